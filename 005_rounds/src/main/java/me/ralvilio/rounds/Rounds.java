/*
 * Plugin entry point that wires the round game together. On enable it looks up an optional Vault
 * economy, creates the player registry, registers both listeners, schedules the round-end task and
 * the core task, and binds the round command. Shared objects are handed out through getters, so
 * construction order matters: anything that reads getPlayers or getEcon in its constructor must be
 * built after those are set.
 */
package me.ralvilio.rounds;

import com.sk89q.worldguard.bukkit.WorldGuardPlugin;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class Rounds extends JavaPlugin {

    private Players players;
    /**
     * Chat prefix that other classes reach through getPrefix.
     */
    private static final String PREFIX = ChatColor.GRAY + "[" + ChatColor.RED + "Melo" + ChatColor.DARK_GRAY + "Co" + ChatColor.GRAY + "]" + ChatColor.RED + " ";
    /**
     * Static and left null when Vault or an economy provider is missing; every reader must check
     * for null.
     */
    private static Economy econ = null;

    /**
     * Built during field initialisation, before onEnable, and handed to the round runnable through
     * getCoreHunt.
     */
    private CoreHunt coreHunt = new CoreHunt(this);

    @Override
    public void onEnable() {

        // Must run before RoundsRunnable is built, since that class copies the economy in its
        // constructor.
        setupEconomy();

        //Creates the player registry
        players = new Players(this);

        //Registers listeners
        PluginManager pm = getServer().getPluginManager();
        pm.registerEvents(new PlayerListener(players), this);
        pm.registerEvents(new SilentWorldListener(this), this);

        //Creates a roundsRunnable and timer
        RoundsRunnable roundsRunnable = new RoundsRunnable(this);

        BukkitScheduler scheduler = Bukkit.getServer().getScheduler();


        // Rounds end every 12000 ticks (10 minutes) and the core check runs every 1200 ticks (1
        // minute); both first run 20 ticks after enable.
        scheduler.scheduleSyncRepeatingTask(this, roundsRunnable, 20L, 12000L);
        scheduler.scheduleSyncRepeatingTask(this, coreHunt, 20L, 1200L);

        //Prepares the commands
        RoundCommand roundCommand = new RoundCommand(this);
        this.getCommand("round").setExecutor(roundCommand);
    }

    public WorldGuardPlugin getWorldGuard() {
        Plugin plugin = getServer().getPluginManager().getPlugin("WorldGuard");

        // WorldGuard may not be loaded
        if (plugin == null || !(plugin instanceof WorldGuardPlugin)) {
            return null;
        }

        return (WorldGuardPlugin) plugin;
    }

    private boolean setupEconomy() {
        if (getServer().getPluginManager().getPlugin("Vault") == null) {
            return false;
        }
        RegisteredServiceProvider<Economy> rsp = getServer().getServicesManager().getRegistration(Economy.class);
        if (rsp == null) {
            return false;
        }
        econ = rsp.getProvider();
        // The result reports whether an economy was found; onEnable ignores it and relies on econ
        // staying null otherwise.
        return econ != null;
    }


    public Players getPlayers() {
        return players;
    }

    public Economy getEcon() {
        return econ;
    }

    public CoreHunt getCoreHunt() {
        return coreHunt;
    }

    public static String getPrefix() {
        return PREFIX;
    }
}
