/*
 * Gives players temporary invisibility when they sneak, use /sneak or stand in darkness, and takes
 * it away on damage, falls, block clicks or sneaking again. Bukkit events lead into triggerInvis,
 * darkInvis and disableInvis, which share the per-player cooldown map, the /sneak list and the
 * darkSneak opt-out list. Settings are copied from the config into fields when the object is
 * created and copied again by the reload command. The time and effect commands only edit the
 * in-memory config, so their changes reach the fields after a reload. Jail status and Acrobatics
 * level come from the two helper classes while their settings are on.
 */
package me.cyrotia.sneakattack;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Effect;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityTargetEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerToggleSneakEvent;
import org.bukkit.permissions.Permission;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitScheduler;

public class SneakAttack extends JavaPlugin implements Listener {
	
	public final Logger log = Logger.getLogger("Minecraft");
	Plugin plugin = this;
	FileConfiguration config;
	PluginDescriptionFile pdfFile = this.getDescription();
	public Permission use = new Permission("sneakattack.use");
	public Permission reload = new Permission("sneakattack.reload");
	public Permission time = new Permission("sneakattack.time");
	public Permission effect = new Permission("sneakattack.effect");
	public Permission sneak = new Permission("sneakattack.sneak");
	public Permission update = new Permission("sneakattack.update");
	/**
	 * Updater result text that onEnable stores while auto-update is on; onLogin compares it with
	 * UPDATE_AVAILABLE.
	 */
	String updateStatus;
	
	/**
	 * Plays, at the player's location, each effect or sound whose config flag is on; the 250 is
	 * the radius in which the effect is shown. With every flag off nothing plays. triggerInvis
	 * calls this after granting invisibility, but darkInvis does not, so dark invisibility starts
	 * without effects.
	 */
	public void playEffects(World world, Player player) {
		if (smoke) {world.playEffect(player.getLocation(), Effect.SMOKE, 9, 250);}
		if (flames) {world.playEffect(player.getLocation(), Effect.MOBSPAWNER_FLAMES, 0, 250);}
		if (potion) {world.playEffect(player.getLocation(), Effect.POTION_BREAK, 0, 250);}
		if (ender) {world.playEffect(player.getLocation(), Effect.ENDER_SIGNAL, 0, 250);}
		if (blaze) {world.playEffect(player.getLocation(), Effect.BLAZE_SHOOT, 0, 250);}
		if (click1) {world.playEffect(player.getLocation(), Effect.CLICK1, 0, 250);}
		if (click2) {world.playEffect(player.getLocation(), Effect.CLICK2, 0, 250);}
		if (extinguish) {world.playEffect(player.getLocation(), Effect.EXTINGUISH, 0, 250);}
		if (ghastshot) {world.playEffect(player.getLocation(), Effect.GHAST_SHOOT, 0, 250);}
		if (ghastshriek) {world.playEffect(player.getLocation(), Effect.GHAST_SHRIEK, 0, 250);}
		if (pop) {world.playSound(player.getLocation(), Sound.CHICKEN_EGG_POP, 15, 7);}
	}
	
	/**
	 * Runs on every sneak toggle and on /sneak. Without mcMMO the level is minSneakAcroLevel
	 * itself, so the level test passes and the bonus is minSneakAcroLevel * levelmultiplier ticks.
	 */
	public void triggerInvis(Player player) {
		boolean jailed = false;
		if (essentials == true) {jailed = EssJail.jailChecker(player);}
		
		int level = minSneakAcroLevel;
		if (mcmmo == true) {level = mcmmoJava.acrobaticsLevel(player);}
		
		// The duration is in ticks: timeInvisible is already scaled, and the level bonus is added
		// unscaled. Example: timeInvisible 10 s gives 200; level 50 with multiplier 2 adds 100,
		// for 300 ticks, or 15 seconds.
		PotionEffect invis = new PotionEffect(PotionEffectType.INVISIBILITY, timeInvisible + (level * levelmultiplier), 1);
		World world = player.getWorld();
		// Creative players are skipped before any other check while creativeSneak is off, so here
		// they neither gain nor lose invisibility.
		if (player.getGameMode() == GameMode.CREATIVE && creativeSneak == false) {
			return;
		}
		else if (player.hasPermission(use) && jailed == false && !player.isInsideVehicle() && level >= minSneakAcroLevel){
			// Players on the /sneak list take the else branch, which ignores the cooldown and
			// sneaking state.
			if (!sneakCommand.contains(player)) {
				// A player who is not sneaking is made invisible unless the cooldown flag is set;
				// a sneaking player loses invisibility through disableInvis, which starts the
				// cooldown. cooldown.get needs an entry for the player, and onLogin and onEnable
				// put one in.
				if(!player.isSneaking()) {
					if (cooldown.get(player) == false) {
						player.addPotionEffect(invis, true);
						playEffects(world, player);
					}
					else {
						player.sendMessage(ChatColor.RED + "SneakAttack is on cooldown!");
					}
				}
				else {
					disableInvis(player);
				}
			}
			else {
				// 120000 ticks is 100 minutes, so /sneak invisibility lasts until disableInvis
				// removes it or that time runs out.
				player.addPotionEffect(new PotionEffect(PotionEffectType.INVISIBILITY, 120000, 1), true);
				playEffects(world, player);
				return;
			}
		}
	}
	
	/**
	 * Does nothing unless the player is invisible, so damage, moves or clicks while visible never
	 * start a cooldown. Any invisibility is removed here, whether it came from sneaking, /sneak or
	 * darkness.
	 */
	public void disableInvis(Player player) {
		if (player.hasPotionEffect(PotionEffectType.INVISIBILITY)) {
			if (sneakCommand.contains(player)) {
				sneakCommand.remove(player);
			}
			player.removePotionEffect(PotionEffectType.INVISIBILITY);
			// The flag is set before the reset is scheduled, and the task clears it cd ticks
			// later; Cooldown 5 in the config gives 100 ticks. A second removal inside that window
			// schedules another reset, and the earlier task may clear the flag first.
			cooldown.put(player, true);
			BukkitScheduler sch = Bukkit.getServer().getScheduler();
			sch.scheduleSyncDelayedTask(this, new Runnable() {
				public void run() {
					cooldown.put(player, false);
					
				}
			}, cd);
		}
	}
	
	/**
	 * Gives invisibility for timeInvisible ticks with no level bonus, no effects and no cooldown
	 * test. It is called on each block move in darkness, so each call renews the duration. Without
	 * mcMMO the level equals minDarkSneakAcroLevel and passes. Players who used
	 * SneakAttack-toggledark are in darkDisable and are skipped.
	 */
	public void darkInvis(Player player) {
		boolean jailed = false;
		if (essentials == true) {jailed = EssJail.jailChecker(player);}
		
		int level = minDarkSneakAcroLevel;
		if (mcmmo == true) {level = mcmmoJava.acrobaticsLevel(player);}
		
		if (player.getGameMode() == GameMode.CREATIVE && creativeSneak == false) {
			return;
		}
		else if (player.isInsideVehicle() == false && jailed == false && !darkDisable.contains(player) && level >= minDarkSneakAcroLevel) {
			player.addPotionEffect(new PotionEffect(PotionEffectType.INVISIBILITY, timeInvisible, 1), true);
		}
	}
	
	public void onDisable() {
		log.info(pdfFile.getName() + " has been disabled!");
	}
	
	public void onEnable() {
		log.info(pdfFile.getName() + " Version " + pdfFile.getVersion() + " has been enabled!");
		Bukkit.getServer().getPluginManager().registerEvents(this, this);
		// Listeners are registered first; then the config defaults are written to disk.
		getConfig().options().copyDefaults(true);
		saveConfig();
			
		if (autoupdate == true) {
			// NO_DOWNLOAD only checks and keeps the result for onLogin's notice. The downloading
			// mode runs only when auto-update is off and auto-install is on.
			Updater updater = new Updater(this, 79117, this.getFile(), Updater.UpdateType.NO_DOWNLOAD, false);
			log.info("[SneakAttack] Updater Result: " + updater.getResult());
			updateStatus = updater.getResult().toString();
		}
		else {
			if (autoinstall == true) {
				Updater updater = new Updater(this, 79117, this.getFile(), Updater.UpdateType.DEFAULT, false);
				log.info("[SneakAttack] Updater Result: " + updater.getResult());
			}
		}
		if (metrics == true) {
			try {
			    Metrics metrics = new Metrics(this);
			    metrics.start();
			    log.info("[SneakAttack] Metrics Activated!");
			} catch (IOException e) {
			    // Metrics could not be started; continue without them
			}
		}
		// Players already online at enable never fire a join event, so their cooldown entries are
		// added here; triggerInvis needs one.
		for (Player player : Bukkit.getServer().getOnlinePlayers()) {
			cooldown.put(player,  false);
		}
	}

	/**
	 * These settings are read when the plugin object is created. Values multiplied by 20 turn
	 * seconds into server ticks, at 20 per second: timeInvisible 10 becomes 200. levelmultiplier,
	 * the level thresholds and nightLight stay as written.
	 */
	int timeInvisible = (getConfig().getInt("timeInvisible") * 20);
	int trailTime = (getConfig().getInt("trailTime") * 20);
	int levelmultiplier = (getConfig().getInt("levelmultiplier"));
	int minSneakAcroLevel = (getConfig().getInt("minSneakAcroLevel"));
	int minDarkSneakAcroLevel = (getConfig().getInt("minDarkSneakAcroLevel"));
	int cd = (getConfig().getInt("Cooldown") * 20);
	
	boolean autoupdate = (getConfig().getBoolean("auto-update"));
	boolean autoinstall = (getConfig().getBoolean("auto-install"));
	boolean metrics = (getConfig().getBoolean("metrics"));
	boolean mcmmo = (getConfig().getBoolean("mcmmo"));
	boolean essentials = (getConfig().getBoolean("essentials"));
	boolean trails = (getConfig().getBoolean("trails"));
	boolean creativeSneak = (getConfig().getBoolean("creativeSneak"));
	boolean darkSneak = (getConfig().getBoolean("darkSneak"));
	boolean invisInteract = (getConfig().getBoolean("invisInteract"));
	boolean disableMobTracking = (getConfig().getBoolean("disableMobTracking"));
	
	boolean smoke = (getConfig().getBoolean("smoke"));
	boolean flames = (getConfig().getBoolean("flames"));
	boolean potion = (getConfig().getBoolean("potion"));
	boolean ender = (getConfig().getBoolean("ender"));
	boolean blaze = (getConfig().getBoolean("blaze"));
	boolean click1 = (getConfig().getBoolean("click1"));
	boolean click2 = (getConfig().getBoolean("click2"));
	boolean extinguish = (getConfig().getBoolean("extinguish"));
	boolean ghastshot = (getConfig().getBoolean("ghastshot"));
	boolean ghastshriek = (getConfig().getBoolean("ghastshriek"));
	boolean pop = (getConfig().getBoolean("pop"));
	
	/**
	 * Per-player state keyed by Player: in cooldown, true means sneaking cannot give invisibility;
	 * sneakCommand holds players made invisible through /sneak; darkDisable holds players who
	 * opted out of darkSneak.
	 */
	public Map<Player,Boolean> cooldown = new HashMap<Player,Boolean>();
	public List<Player> sneakCommand = new ArrayList<Player>();
	public List<Player> darkDisable = new ArrayList<Player>();
	/**
	 * Light level at or below which darkSneak gives invisibility on land; in water the limit is
	 * two lower.
	 */
	int nightLight = (getConfig().getInt("nightLight"));
	
	@EventHandler
	public void onLogin(PlayerJoinEvent e) {
		Player player = e.getPlayer();
		cooldown.put(player, false);
		// autoupdate is tested before updateStatus, which onEnable sets only while autoupdate is
		// on, so equals is never reached on an unset status.
		if (player.isOp() == true && autoupdate == true && updateStatus.equals(Updater.UpdateResult.UPDATE_AVAILABLE.toString())) {
			player.sendMessage(ChatColor.BOLD + "A new version of SneakAttack is available. Visit Bukkit or Curse to download the latest version.");
		}
	}
	
	@EventHandler
	public final void onSneak(PlayerToggleSneakEvent event) {
		Player player = event.getPlayer();
		triggerInvis(player);
	}

	@EventHandler(priority = EventPriority.HIGH)
	public void dmg(EntityDamageEvent event) {
	  Entity e = event.getEntity();
	  if (e instanceof Player == true) {
		  Player player = (Player) e;
		  if (player.hasPotionEffect(PotionEffectType.INVISIBILITY)) {
			  disableInvis(player);
		  }
	  }
	}
	 
	@EventHandler(priority = EventPriority.HIGH)
	public void playerMovement(PlayerMoveEvent e) {
		// Moves already cancelled by another listener are ignored.
		if(e.isCancelled()) {
			return;
		}
		else if (!e.getFrom().getBlock().getLocation().equals(e.getTo().getBlock().getLocation())) {
			Player player = e.getPlayer();
			// Three air blocks straight below, as when falling or flying, end invisibility.
			if (player.getLocation().add(0, -1, 0).getBlock().getType() == Material.AIR && player.getLocation().add(0, -2, 0).getBlock().getType() == Material.AIR && player.getLocation().add(0, -3, 0).getBlock().getType() == Material.AIR) {
				disableInvis(player);
			}
			if (trails == true && e.getPlayer().hasPotionEffect(PotionEffectType.INVISIBILITY)) {
				// Tall grass, dead bushes, crops, snow layers and wheat at the feet of an
				// invisible player are cleared to air and put back after trailTime ticks, leaving
				// a visible path.
				if (e.getPlayer().getLocation().getBlock().getType() == Material.LONG_GRASS || e.getPlayer().getLocation().getBlock().getType() == Material.DEAD_BUSH || e.getPlayer().getLocation().getBlock().getType() == Material.CROPS || e.getPlayer().getLocation().getBlock().getType() == Material.SNOW || e.getPlayer().getLocation().getBlock().getType() == Material.WHEAT) {
					final Block bl = e.getPlayer().getLocation().getBlock();
					final Material mat = bl.getType();
					bl.setType(Material.AIR);
					BukkitScheduler sch = Bukkit.getServer().getScheduler();
					sch.scheduleSyncDelayedTask(this, new Runnable() {
						public void run() {
							// A block placed in the gap meanwhile is left alone.
							if (bl.getType() == Material.AIR) {bl.setType(mat);}
						}
					}, trailTime);
				}
			}
			// Example with nightLight 7: in water, light 5 or less grants invisibility and 6 or
			// more removes it; on land, 7 or less grants and 8 or more removes. Removal spares
			// players who are sneaking or on the /sneak list.
			if (darkSneak == true) {
				int pLight = (player.getLocation().getBlock().getLightLevel());
				if (player.getLocation().getBlock().getType() == Material.WATER) {
					if(pLight <= (nightLight - 2)) {
						darkInvis(player);
					}
					else if (pLight > (nightLight - 2) && player.hasPotionEffect(PotionEffectType.INVISIBILITY) && !player.isSneaking() && !sneakCommand.contains(player)) {
						disableInvis(player);
					}
				}
				else if (pLight <= nightLight) {
					darkInvis(player);
				}
				else if (pLight > nightLight && player.hasPotionEffect(PotionEffectType.INVISIBILITY) && !player.isSneaking() && !sneakCommand.contains(player)) {
					disableInvis(player);
				}
			}
		}
		else {
			return;
		}
	}
	
	@EventHandler(priority = EventPriority.HIGH)
	public void interact(PlayerInteractEvent e) {
		Player player = e.getPlayer();
		if (player.hasPotionEffect(PotionEffectType.INVISIBILITY)) {
			if (invisInteract == true) {
				if (e.getClickedBlock() != null && e.getAction() != Action.PHYSICAL && e.getClickedBlock().getType() != Material.LEVER && e.getClickedBlock().getType() != Material.WOOD_BUTTON && e.getClickedBlock().getType() != Material.STONE_BUTTON && e.getClickedBlock().getType() != Material.WOODEN_DOOR) {
					disableInvis(player);
				}
			}
		}
		else {
			disableInvis(player);
		}
	}
	
	@EventHandler(priority = EventPriority.HIGH)
	public void mobTargetting(EntityTargetEvent e) {
		if (disableMobTracking == true && e.getTarget() instanceof Player) {
			Player player = (Player) e.getTarget();
			if (player.hasPotionEffect(PotionEffectType.INVISIBILITY)) {
				e.setCancelled(true);
			}
		}
	}
	
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args){
		// Each command branch below treats the sender as a player, so other senders are turned away.
		if (!(sender instanceof Player)) {
			sender.sendMessage(ChatColor.RED + "This command can only be used by a player.");
			return true;
		}
		Player player = (Player) sender;
		// Config keys that the effect command may toggle; they match the names of the effect flag
		// fields.
		List<String> effectList = new ArrayList<String>();
		effectList.add("ender");
		effectList.add("flames");
		effectList.add("potion");
		effectList.add("smoke");
		effectList.add("blaze");
		effectList.add("click1");
		effectList.add("click2");
		effectList.add("extinguish");
		effectList.add("ghastshot");
		effectList.add("ghastshriek");
		effectList.add("pop");
		
	    if(cmd.getName().equalsIgnoreCase("SneakAttack-time")) {
	    	if (player.hasPermission(time)) {
	    		if (args.length == 0) {
					player.sendMessage(ChatColor.YELLOW + "/sneakattack-time <time in seconds>");
					return true;
				}
	    		// Stores seconds in the in-memory config only; the timeInvisible field, in ticks,
	    		// changes after SneakAttack-reload. A value that is not a number shows the usage
	    		// line and leaves the config as it was.
	    		try {
	    			getConfig().set("timeInvisible", Integer.parseInt(args[0]));
	    		} catch (NumberFormatException ex) {
	    			player.sendMessage(ChatColor.YELLOW + "/sneakattack-time <time in seconds>");
	    			return true;
	    		}
	    		player.sendMessage(ChatColor.YELLOW + "SneakAttack's time invisible in the config has been set to: " + args[0]);
	    	}
	    	else {
	    		player.sendMessage(ChatColor.RED + "You do not have permission for that command.");
	    	}
	  	  return true;
	  }
	  	if (cmd.getName().equalsIgnoreCase("sneak")) {
	  		if (player.hasPermission(sneak) == true) {
	  			// The player is added once, first, so triggerInvis takes the /sneak branch. disableInvis
	  			// takes them off the list again, and so does a /sneak that made no one invisible.
	  			if (!sneakCommand.contains(player)) {sneakCommand.add(player);}
	  			triggerInvis(player);
	  			if (!player.hasPotionEffect(PotionEffectType.INVISIBILITY)) {sneakCommand.remove(player);}
	  		}
	  		else {
	    		player.sendMessage(ChatColor.RED + "You do not have permission for that command.");
	    	}
	  		return true;
	  	}
	  	if (cmd.getName().equalsIgnoreCase("SneakAttack-reload")) {
	  		if (player.hasPermission(reload)) {
	  			// Saving before reloading keeps the changes made by the time and effect commands;
	  			// reloading first would replace them with the file on disk.
	  			saveConfig();
	  			reloadConfig();
	  			// The fields hold the settings read at start, so they are read again.
	  			timeInvisible = (getConfig().getInt("timeInvisible") * 20);
	  			trailTime = (getConfig().getInt("trailTime") * 20);
	  			levelmultiplier = (getConfig().getInt("levelmultiplier"));
	  			minSneakAcroLevel = (getConfig().getInt("minSneakAcroLevel"));
	  			minDarkSneakAcroLevel = (getConfig().getInt("minDarkSneakAcroLevel"));
	  			cd = (getConfig().getInt("Cooldown") * 20);
	  			mcmmo = (getConfig().getBoolean("mcmmo"));
	  			essentials = (getConfig().getBoolean("essentials"));
	  			trails = (getConfig().getBoolean("trails"));
	  			creativeSneak = (getConfig().getBoolean("creativeSneak"));
	  			darkSneak = (getConfig().getBoolean("darkSneak"));
	  			invisInteract = (getConfig().getBoolean("invisInteract"));
	  			disableMobTracking = (getConfig().getBoolean("disableMobTracking"));
	  			smoke = (getConfig().getBoolean("smoke"));
	  			flames = (getConfig().getBoolean("flames"));
	  			potion = (getConfig().getBoolean("potion"));
	  			ender = (getConfig().getBoolean("ender"));
	  			blaze = (getConfig().getBoolean("blaze"));
	  			click1 = (getConfig().getBoolean("click1"));
	  			click2 = (getConfig().getBoolean("click2"));
	  			extinguish = (getConfig().getBoolean("extinguish"));
	  			ghastshot = (getConfig().getBoolean("ghastshot"));
	  			ghastshriek = (getConfig().getBoolean("ghastshriek"));
	  			pop = (getConfig().getBoolean("pop"));
	  			nightLight = (getConfig().getInt("nightLight"));
	  			player.sendMessage(ChatColor.YELLOW + "SneakAttack configuration reloaded.");
	  		}
	  		else {
	    		player.sendMessage(ChatColor.RED + "You do not have permission for that command.");
	    	}
	  		return true;
	  	}
	  	// Toggles the player's darkSneak opt-out, with no permission test. The list is held only
	  	// in memory.
	  	if (cmd.getName().equalsIgnoreCase("SneakAttack-toggledark")) {
	  		if (darkDisable.contains(player)) {
	  			darkDisable.remove(player);
	  			player.sendMessage(ChatColor.YELLOW + "SneakAttack's darkSneak has been enabled");
	  		}
	  		else {
	  			darkDisable.add(player);
	  			player.sendMessage(ChatColor.YELLOW + "SneakAttack's darkSneak has been disabled");
	  		}
	  		return true;
	  	}
		if (cmd.getName().equalsIgnoreCase("SneakAttack-effect")) {
			if (player.hasPermission(effect)) {
				if (args.length == 0) {
					player.sendMessage(ChatColor.YELLOW + "/sneakattack effect <effect> <on/off>");
					player.sendMessage(ChatColor.YELLOW + "effect list: " + effectList);
				}
				else if (effectList.contains(args[0].toLowerCase())) {
					if (args.length < 2) {
						player.sendMessage(ChatColor.YELLOW + "/sneakattack-effect <effect> <on/off>");
					}
					else {
						if (args[1].equalsIgnoreCase("on")) {
							getConfig().set(args[0].toLowerCase(), true);
							player.sendMessage(ChatColor.YELLOW + "SneakAttack's " + args[0] + " effect is enabled in the config.");
						}
						else if (args[1].equalsIgnoreCase("off")) {
							getConfig().set(args[0].toLowerCase(), false);
							player.sendMessage(ChatColor.YELLOW + "SneakAttack's " + args[0] + " effect is disabled in the config.");
						}
						else {
							player.sendMessage(ChatColor.YELLOW + "/sneakattack effect <effect> <on/off>");
						}
					}
				}
				else {
					player.sendMessage(ChatColor.YELLOW + "/sneakattack effect <effect> <on/off>");
					player.sendMessage(ChatColor.YELLOW + "effect list: " + effectList);
				}
			}
			else {
	    		player.sendMessage(ChatColor.RED + "You do not have permission for that command.");
	    	}
			return true;
		} 
	  	// Each matched command returns true above; an unmatched name returns false, and Bukkit
	  	// then shows the command's usage.
	  	return false; 
	}
}
