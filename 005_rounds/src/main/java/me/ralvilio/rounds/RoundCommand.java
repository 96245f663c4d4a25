/*
 * Handles the round command's four subcommands: score and top for players, updatescore and reset
 * for the console only. Returning false makes Bukkit show the command's usage. Every other path
 * returns true, including a subcommand sent by the wrong kind of sender or an unknown subcommand,
 * and those then do nothing.
 */
package me.ralvilio.rounds;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class RoundCommand implements CommandExecutor {

    private final Rounds plugin;

    private RoundsScoreboard roundsScoreboard;

    private Players players;

    public RoundCommand(Rounds plugin) {
        this.plugin = plugin;
        // Owns its own scoreboard instance, separate from the one the round runnable builds.
        roundsScoreboard = new RoundsScoreboard(plugin);
        // Read at construction, so Rounds must create its Players before this command.
        players = plugin.getPlayers();
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        if(args.length == 0) {
            return false;
        }
        if(args[0].equalsIgnoreCase("score")) {
            if(!(sender instanceof Player)) {
                sender.sendMessage("Consoles don't get scores...");
            } else {
                sender.sendMessage(Rounds.getPrefix() + "Your score is: " + ChatColor.RED + players.getRoundPlayer(sender.getName()).getScore());
            }
        } else if(args[0].equalsIgnoreCase("top")) {
            if(!(sender instanceof Player)) {
                sender.sendMessage("Consoles cant see scoreboards...");
            } else {
                Player player = plugin.getServer().getPlayer(sender.getName());
                roundsScoreboard.showScoreboard(player);
            }
        } else if(args[0].equalsIgnoreCase("updatescore")) {
            // Console only; a missing or unknown player or a score that is not a whole number shows
            // the usage.
            if(!(sender instanceof Player)) {
                if(args.length < 3 || players.getRoundPlayer(args[1]) == null) {
                    return false;
                }
                try {
                    // The parsed value, which may be negative, is passed straight to updateScore,
                    // e.g. "updatescore <name> -50".
                    players.getRoundPlayer(args[1]).updateScore(Integer.parseInt(args[2]));
                } catch (NumberFormatException e) {
                    return false;
                }
            }
        } else if(args[0].equalsIgnoreCase("reset")) {
            if (!(sender instanceof Player)) {
                // Runs a fixed console command, then stops the server 100 ticks (5 seconds) later
                // through a delayed task.
                Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), "ir reset Tanatay");
                plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
                    @Override
                    public void run() {
                        Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), "stop");
                    }
                }, 100L);

            }
        }
        return true;
    }
}
