// Stand-in for Bukkit's Scoreboard.
package org.bukkit.scoreboard;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;

public class Scoreboard {
    private final Map<String, Objective> objectives = new LinkedHashMap<>();

    /**
     * Ignores the criteria, which Bukkit stores on the objective.
     */
    public Objective registerNewObjective(String name, String criteria) {
        if (objectives.containsKey(name)) {
            throw new IllegalArgumentException("An objective of name '" + name + "' already exists");
        }
        Objective objective = new Objective();
        objectives.put(name, objective);
        return objective;
    }

    public Objective getSidebar() {
        return objectives.values().stream().filter(o -> o.getDisplaySlot() == DisplaySlot.SIDEBAR).findFirst().orElse(null);
    }

    public Set<OfflinePlayer> getPlayers() {
        Set<OfflinePlayer> players = new LinkedHashSet<>();
        objectives.values().forEach(o -> o.getScores().keySet().forEach(name -> players.add(Bukkit.getOfflinePlayer(name))));
        return players;
    }

    public void resetScores(OfflinePlayer player) {
        objectives.values().forEach(o -> o.getScores().remove(player.getName()));
    }
}
