/*
 * Asks the Essentials plugin whether a player is jailed; SneakAttack calls jailChecker only while
 * its essentials setting is on.
 */
package me.cyrotia.sneakattack;

import com.earth2me.essentials.Essentials;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class EssJail {

	Essentials e =(Essentials) Bukkit.getServer().getPluginManager().getPlugin("Essentials");
	
	public static boolean jailChecker(Player player) {
		Essentials e = Essentials.getPlugin(Essentials.class);
		return e.getUser(player).isJailed();
	}

}
