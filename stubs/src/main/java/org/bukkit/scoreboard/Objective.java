// Stand-in for Bukkit's Objective: a titled set of scores by name.
package org.bukkit.scoreboard;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.OfflinePlayer;

/**
 * Keeps no name or criteria, which Bukkit's Objective returns through getName and getCriteria.
 */
public class Objective {
    private final Map<String, Score> scores = new LinkedHashMap<>();
    private String displayName;
    private DisplaySlot displaySlot;

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public DisplaySlot getDisplaySlot() {
        return displaySlot;
    }

    public void setDisplaySlot(DisplaySlot slot) {
        displaySlot = slot;
    }

    public Score getScore(OfflinePlayer player) {
        return scores.computeIfAbsent(player.getName(), name -> new Score());
    }

    public Map<String, Score> getScores() {
        return scores;
    }
}
