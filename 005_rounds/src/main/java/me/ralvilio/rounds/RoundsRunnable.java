/*
 * Ends a round each time it runs. It settles the core and passes the holder's score to
 * updateScore, then announces the winner and pays rewards when more than one player is online. It
 * then schedules the next round's start 10 seconds later and starts the countdown toward the
 * following round end. Scores survive until startNextRound resets the registry, so rewards and the
 * scoreboard see the finished round's scores. The economy is copied once at construction, and
 * payments are skipped when it is null.
 */
package me.ralvilio.rounds;

import me.ralvilio.clio.operation.RoundsLink;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.scheduler.BukkitRunnable;

public class RoundsRunnable extends BukkitRunnable {

    private final Rounds plugin;

    private final Players players;

    private final Countdown countdown;

    private RoundsScoreboard roundsScoreboard;

    private Economy econ;

    public RoundsRunnable(Rounds plugin) {
        this.plugin = plugin;
        players = plugin.getPlayers();
        countdown = new Countdown(plugin);
        roundsScoreboard = new RoundsScoreboard(plugin);
        econ = plugin.getEcon();
    }

    @Override
    public void run() {

        // Settles the core first so getCoreHolder reflects the holder at the moment the round
        // ends.
        plugin.getCoreHunt().manageCores();

        if(plugin.getCoreHunt().getCoreHolder() != null) {
            Player coreHolder = plugin.getCoreHunt().getCoreHolder();
            RoundPlayer roundCoreHolder = players.getRoundPlayer(coreHolder.getName());
            // Passes the holder's current score as the amount given to updateScore.
            roundCoreHolder.updateScore(roundCoreHolder.getScore());
        }

        plugin.getServer().broadcastMessage(" ");
        plugin.getServer().broadcastMessage(Rounds.getPrefix() + "----------- ROUND ENDED -----------");
        plugin.getServer().broadcastMessage(" ");

        // With one or zero players online no winner is picked and nobody is rewarded.
        if(plugin.getServer().getOnlinePlayers().length > 1) {
            giveRewards();
        } else {
            plugin.getServer().broadcastMessage(Rounds.getPrefix() + "Not enough players to decide a winner :(");
        }

        plugin.getServer().broadcastMessage(" ");
        // The countdown started below is timed against the next run 12000 ticks from now, not
        // against the 10-second restart.
        plugin.getServer().broadcastMessage(Rounds.getPrefix() + ChatColor.GRAY + "Next round starts in 10 seconds!");

        //Start the new round after 10 seconds
        plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
            @Override
            public void run() {
                // Runs 200 ticks (10 seconds) later; until then the finished round's scores stay
                // in the registry.
                startNextRound();
            }
        }, 200L);

        //Starts countdown for notifying when expiration of round is coming
        countdown.startTimer();
    }

    private void giveRewards() {
        // The highest scorer after sorting. Players are compared by name below, so only that
        // player gets the winner's rewards; if the top player is offline, every online player gets
        // the loser's rewards.
        String winner = players.getSortedPlayer(0).getName();

        plugin.getServer().broadcastMessage(Rounds.getPrefix() + ChatColor.WHITE + "The glorious victor of this round is " + ChatColor.DARK_RED + ChatColor.BOLD + winner);

        for(Player player : plugin.getServer().getOnlinePlayers()) {
            roundsScoreboard.showScoreboard(player);

            RoundsLink roundsLink = new RoundsLink(player);

            // Everyone is healed to full health and food. Losers get 25 money and 5 diamonds, and
            // the winner gets 100 money and 25 diamonds.
            if(!player.getName().equals(winner)) {
                player.setHealth(20.0);
                player.setFoodLevel(20);
                roundsLink.notifyLoose();
                Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), "stats add Looses " + player.getName() + " 1");
                // Uses econ as it was at construction; it is null when no economy was set up, and
                // then nobody is paid.
                if(econ != null) {
                    econ.depositPlayer((Bukkit.getOfflinePlayer(player.getUniqueId()).getName()), 25.0);
                }
                giveDiamonds(player, 5);
            } else {
                player.setHealth(20.0);
                player.setFoodLevel(20);
                roundsLink.notifyWin();
                Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), "stats add Wins " + player.getName() + " 1");
                if(econ != null) {
                    econ.depositPlayer((Bukkit.getOfflinePlayer(player.getUniqueId()).getName()), 100.0);
                }
                giveDiamonds(player, 25);
            }
        }
    }

    private void giveDiamonds(Player player, int amount) {
        // One stack named after the receiving player's display name, so the ammo carries that
        // name.
        ItemStack stack = new ItemStack(Material.DIAMOND);
        String itemName = player.getDisplayName() + "'s Hyper Ammo";
        ItemMeta meta = stack.getItemMeta();
        meta.setDisplayName(itemName);
        stack.setItemMeta(meta);
        stack.setAmount(amount);
        Inventory inventory = player.getInventory();
        inventory.addItem(stack);
    }

    private void startNextRound() {
        plugin.getServer().broadcastMessage(" ");
        plugin.getServer().broadcastMessage(Rounds.getPrefix() + "-------- NEXT ROUND STARTED --------");
        plugin.getServer().broadcastMessage(" ");

        // Wipes all scores by rebuilding the registry from whoever is online now.
        players.resetPlayers();
    }

}
