/*
 * Shows a sidebar of every registered player's score to one player for 240 ticks (12 seconds).
 * Each instance owns one scoreboard and objective, refilled from the sorted registry on every
 * showing, so each call reflects current scores.
 */
package me.ralvilio.rounds;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Score;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.ScoreboardManager;

public class RoundsScoreboard {

    private Rounds plugin;

    private Players players;

    private ScoreboardManager manager;
    private Scoreboard roundsScoreboard;
    private Objective objective;

    public RoundsScoreboard(Rounds plugin) {
        this.plugin = plugin;
        manager = Bukkit.getScoreboardManager();
        roundsScoreboard = manager.getNewScoreboard();
        // With the dummy criterion, scores change only when this class sets them.
        objective = roundsScoreboard.registerNewObjective("top", "dummy");
        players = plugin.getPlayers();
    }

    public void createScoreboard() {
        List<RoundPlayer> sortedPlayers = players.getSortedPlayers();

        objective.setDisplaySlot(DisplaySlot.SIDEBAR);
        objective.setDisplayName("Top Players");

        // Earlier scores are cleared first, so names removed by a reset no longer show.
        for(OfflinePlayer entry : roundsScoreboard.getPlayers()) {
            roundsScoreboard.resetScores(entry);
        }
        for(RoundPlayer player : sortedPlayers) {
            // Entries are keyed by offline player looked up by name, so registered players who
            // have left still appear.
            Score score = objective.getScore(Bukkit.getOfflinePlayer(player.getName()));
            score.setScore(player.getScore());
        }
    }

    public void showScoreboard(final Player player) {

        createScoreboard();

        // Replaces whatever scoreboard the player had; the task below later gives them a fresh
        // empty board rather than restoring the earlier one.
        player.setScoreboard(roundsScoreboard);

        plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
            @Override
            public void run() {
                player.setScoreboard(manager.getNewScoreboard());
            }
        }, 240L);
    }
}
