package me.greenarrow.torchduration;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Listener and command handler that removes each torch a non-operator places in an enabled world,
 * once a configured number of ticks has passed.
 */
public class TorchDuration extends JavaPlugin implements Listener {

	/**
	 * Read only in onEnable, so the reload command does not refresh it; a changed prefix or
	 * language shows only after a restart.
	 */
	public static String prefix = null;

	@Override
	public void onEnable() {
		//Register all the events

		Bukkit.getServer().getPluginManager().registerEvents(this, this);
		//Load the configuration

		prefix = ChatColor.translateAlternateColorCodes('&', this.getConfig().getString("lang." + this.getConfig().getString("settings.language") + "." + "prefix"));
		// Runs after the prefix is read, so defaults are written to disk only once the prefix
		// lookup has already been done.
		getConfig().options().copyDefaults(true);
		saveConfig();
	}

	@Override
	public void onDisable() {
		//Reload the configuration

		reloadConfig();
	}

	/**
	 * Operators, other worlds and non-torch blocks return early, so their torches are never
	 * scheduled for removal.
	 */
	@EventHandler
	public void onBlockPlace(BlockPlaceEvent e) {
		//Check if the plugin is enabled

		if(!this.getConfig().getBoolean("settings.activation-plugin")) return;

		//Check if the world is disabled

		if(!this.getConfig().getStringList("settings.enabled-in-worlds").contains(e.getPlayer().getWorld().getName())) return;

		//Check if the player doesn't have operator privileges

		if(!e.getPlayer().isOp() == false) return;

		//Check if the block that the player was attempting to place is indeed a torch

		if(!e.getBlock().getType().equals(Material.TORCH)) return;

		//Send the torch-placement message to the player

		if(this.getConfig().getBoolean("settings.torch-placement-message")) {
			// Every '&' in the message becomes a colour code character, not only those followed by
			// a valid code.
			e.getPlayer().sendMessage(prefix + this.getConfig().getString("lang." + this.getConfig().getString("settings.language") + "." + "torch-placement-message").replace('&', '§'));
		}

		//Remove the torch after the configured duration

		Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(this, new Runnable() {
			// Runs on the main thread after "settings.torch-duration" ticks; for example 1200
			// ticks is 60 seconds at 20 ticks per second.
			@Override
			public void run() {
				//Check if the torch is still there, so a block put in its place is left alone

				if(!e.getBlock().getType().equals(Material.TORCH)) return;

				//Send the torch-removed message to the player

				if(TorchDuration.this.getConfig().getBoolean("settings.torch-removed-message")) {
					e.getPlayer().sendMessage(prefix + TorchDuration.this.getConfig().getString("lang." + TorchDuration.this.getConfig().getString("settings.language") + "." + "torch-removed-message").replace('&', '§'));
				}

				//Give the player a new torch, if he's in Survival Mode

				if(TorchDuration.this.getConfig().getBoolean("settings.player-give-torch")) {
					// Only Survival players get the torch back, so Creative players never gain
					// extra items.
					if(e.getPlayer().getGameMode().equals(GameMode.SURVIVAL)) {
						e.getPlayer().getInventory().addItem(new ItemStack(Material.TORCH, 1));
						e.getPlayer().sendMessage(prefix + TorchDuration.this.getConfig().getString("lang." + TorchDuration.this.getConfig().getString("settings.language") + "." + "player-give-torch-message").replace('&', '§'));
					}
				}

				//Simulate the removal of the torch by replacing the Torch material with an Air material

				e.getBlock().setType(Material.AIR);
			}
		}, this.getConfig().getLong("settings.torch-duration"));
	}

	/**
	 * Same early exits as placement, so operators and players in other worlds break torches
	 * normally.
	 */
	@EventHandler
	public void onBlockBreak(BlockBreakEvent e) {
		//Check if the plugin is enabled

		if(!this.getConfig().getBoolean("settings.activation-plugin")) return;

		//Check if the world is disabled

		if(!this.getConfig().getStringList("settings.enabled-in-worlds").contains(e.getPlayer().getWorld().getName())) return;

		//Check if the player doesn't have operator privileges

		if(!e.getPlayer().isOp() == false) return;

		//Check if the block that the player was attempting to break is indeed a torch

		if(e.getPlayer().getGameMode().equals(GameMode.SURVIVAL) && e.getBlock().getType().equals(Material.TORCH)) {
			if(this.getConfig().getBoolean("settings.unbreakable-torch")) {
				//Cancel the event

				e.setCancelled(true);

				//Give back the torch to the player

				e.getPlayer().getInventory().addItem(new ItemStack(Material.TORCH, 1));
			}

			// Runs whether or not the break was cancelled. When unbreakable, one torch is added
			// and one removed, so the net change is 0. Otherwise the break still goes ahead and
			// one torch is taken from the inventory.
			e.getPlayer().getInventory().removeItem(new ItemStack(Material.TORCH, 1));
		}

		// In Creative the break is only cancelled; the inventory is left alone.
		if(e.getPlayer().getGameMode().equals(GameMode.CREATIVE) && e.getBlock().getType().equals(Material.TORCH)) {
			if(this.getConfig().getBoolean("settings.unbreakable-torch")) {
				//Cancel the event

				e.setCancelled(true);
			}
		}
	}

	@Override
	public boolean onCommand(CommandSender sender, Command command, String commandLabel, String[] args) {
		//Make sure the sender isn't the console

		if(sender instanceof Player) {
			if(command.getName().equalsIgnoreCase("torchduration") && args.length == 1) {
				if(args[0].equalsIgnoreCase("reload")) {
					//Check if the sender has the permissions to execute the command

					if(sender.hasPermission("torchduration.reload")) {
						sender.sendMessage(prefix + ChatColor.AQUA + "Reloading Configuration...");

						// Waits 20 ticks, about one second, before reloading.
						Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(this, new Runnable() {
							@Override
							public void run() {
								//Reload the configuration & save it

								TorchDuration.this.reloadConfig();

								// Writes the freshly loaded values straight back to the file.
								TorchDuration.this.saveConfig();

								sender.sendMessage(prefix + ChatColor.GREEN + "Reloaded Configuration.");
							}
						}, 20);

						// Returning true stops Bukkit from also printing the command's usage text.
						return true;
					} else {
						sender.sendMessage(prefix + ChatColor.RED + "You don't have enough permissions to perform this command.");

						// Returning false makes Bukkit print the usage text from plugin.yml after
						// this message.
						return false;
					}
				} else {
					sender.sendMessage(prefix + ChatColor.GRAY + "+-----------------------------------------------+");
					sender.sendMessage(prefix + ChatColor.GRAY + "| " + ChatColor.GREEN + "/torchduration reload - Reload the configuration." + ChatColor.GRAY + " |");
					sender.sendMessage(prefix + ChatColor.GRAY + "+-----------------------------------------------+");

					return false;
				}
			} else {
				sender.sendMessage(prefix + ChatColor.GRAY + "+-----------------------------------------------+");
				sender.sendMessage(prefix + ChatColor.GRAY + "| " + ChatColor.GREEN + "/torchduration reload - Reload the configuration." + ChatColor.GRAY + " |");
				sender.sendMessage(prefix + ChatColor.GRAY + "+-----------------------------------------------+");

				return false;
			}
		} else {
			Bukkit.getServer().getConsoleSender().sendMessage("[" + this.getDescription().getName() + "] " + ChatColor.RED + "This command cannot be used from the console.");
		}

		return false;
	}
}
