/*
 * Holds one RoundPlayer per name, in a map for lookup and in a list that is re-sorted, highest
 * score first, each time a sorted view is requested. Both collections are filled together by
 * setPlayer and emptied together by resetPlayers, which then re-registers whoever is online with
 * fresh RoundPlayer objects.
 */
package me.ralvilio.rounds;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.entity.Player;

/**
 * Score registry; keys are player names and a list is kept in score order.
 */
public class Players {

    private final Rounds plugin;

    private Map<String, RoundPlayer> players = new HashMap<>();

    private List<RoundPlayer> sortedPlayers = new ArrayList<>();

    public Players(Rounds plugin) {
        this.plugin = plugin;
    }

    public RoundPlayer getRoundPlayer(String name) {
        // Returns null for a name that was never registered or was dropped by the last reset.
        return players.get(name);
    }

    public RoundPlayer getSortedPlayer(int i) {
        sortPlayers();
        // Index 0 is the highest score; an index outside the list throws.
        return sortedPlayers.get(i);
    }

    public List<RoundPlayer> getSortedPlayers() {
        sortPlayers();
        // Returns the internal list itself, so a later sort reorders what the caller holds.
        return sortedPlayers;
    }

    public void setPlayer(Player player) {
        String name = player.getName();

        // A name already present is left alone, so rejoining keeps the existing score.
        if(!players.containsKey(name)) {
            RoundPlayer roundPlayer = new RoundPlayer(name);
            players.put(name, roundPlayer);
            sortedPlayers.add(roundPlayer);
        }
    }

    public void resetPlayers() {
        players.clear();
        sortedPlayers.clear();

        for(Player player : plugin.getServer().getOnlinePlayers()) {
            setPlayer(player);
        }
    }

    private void sortPlayers() {
        Collections.sort(sortedPlayers, new Comparator<RoundPlayer>() {
            @Override
            public int compare(RoundPlayer p1, RoundPlayer p2) {
                // Descending order: scores 10 and 30 give 30 - 10 = 20, placing the 30 first.
                // Collections.sort is stable, so tied players keep their earlier relative order.
                return p2.getScore() - p1.getScore();
            }
        });
    }

}
