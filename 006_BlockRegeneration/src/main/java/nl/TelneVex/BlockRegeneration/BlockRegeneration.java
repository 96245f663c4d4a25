/*
 * Grants permitted players a short, strong regeneration effect whenever a move event finds them
 * standing on an emerald block. onEnable registers the plugin as its own listener, so the handler
 * runs only once enabled.
 */
package nl.TelneVex.BlockRegeneration;

import java.util.ArrayList;
import java.util.UUID;
import java.util.logging.Logger;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class BlockRegeneration extends JavaPlugin implements Listener {
	public final Logger logger = Logger.getLogger("Minecraft");
	public static BlockRegeneration plugin;

	public void onEnable() {
		logger.info("[BlockRegeneration] Has been enabled!");
		getServer().getPluginManager().registerEvents(this, this);
	}

	public void onDisable() {
		logger.info("[BlockRegeneration] Has been disabled!");
	}

	private ArrayList<UUID> regenPlayers = new ArrayList<UUID>();

	@EventHandler
	public void regenPlayers(PlayerMoveEvent e) {
		Player p = e.getPlayer();

		if (!p.hasPermission("blockregeneration.use")) {
			return;
		} else if (p.hasPotionEffect(PotionEffectType.REGENERATION)) {
			return;
		}
		// The block one below the player's feet location is the block they stand on.
		Block under = e.getPlayer().getLocation().getBlock()
				.getRelative(BlockFace.DOWN);
		if (under.getType().equals(Material.EMERALD_BLOCK)) {
			e.getPlayer().sendMessage(
					ChatColor.GREEN + "[BlockRegeneration]" + ChatColor.GRAY
							+ " Here is your Regeneration!");
			// 100 ticks is five seconds at 20 ticks per second; amplifier 10 means level 11.
			e.getPlayer().addPotionEffect(
					new PotionEffect(PotionEffectType.REGENERATION, 100, 10));
		} else if (regenPlayers.contains(e.getPlayer().getUniqueId())) {
			// Listed players who leave emerald lose their regeneration at once, even with ticks
			// left.
			regenPlayers.remove(e.getPlayer().getUniqueId());
			e.getPlayer().removePotionEffect(PotionEffectType.REGENERATION);
		}
	}

}
