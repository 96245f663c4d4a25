/*
 * Registers each joining player in Players and adjusts round scores on death: the killer, if a
 * player, gains 227 and the dead player loses 118.
 */
package me.ralvilio.rounds;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerJoinEvent;

public class PlayerListener implements Listener {

    private Players players;

    public PlayerListener(Players players) {
        this.players = players;
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent event) {
        Player player = event.getPlayer();
        players.setPlayer(player);
    }

    @EventHandler
    public void onDeath(PlayerDeathEvent event) {
        String killed = event.getEntity().getName();
        // Deaths with no player killer, such as falls, only take the 118 from the victim.
        if(event.getEntity().getKiller() != null) {
            String killer = event.getEntity().getKiller().getName();
            players.getRoundPlayer(killer).updateScore(227);
        }
        players.getRoundPlayer(killed).updateScore(-118);
    }

}
