/*
 * Reads a player's Acrobatics level from mcMMO's experience API for the level checks.
 */
package me.cyrotia.sneakattack;

import com.gmail.nossr50.api.ExperienceAPI;

import org.bukkit.entity.Player;

public class mcmmoJava {
	
	public static int acrobaticsLevel(Player player) {
		return ExperienceAPI.getLevel(player, "Acrobatics");
	}
}
