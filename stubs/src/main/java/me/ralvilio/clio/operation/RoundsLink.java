// Stand-in for Clio's RoundsLink: tells a player the round's outcome.
package me.ralvilio.clio.operation;

import me.ralvilio.clio.Clio;

import org.bukkit.entity.Player;

public class RoundsLink {
    private final Player player;

    public RoundsLink(Player player) {
        this.player = player;
    }

    public void notifyWin() {
        player.sendMessage(Clio.getPrefix() + "You won this round!");
    }

    public void notifyLoose() {
        player.sendMessage(Clio.getPrefix() + "You lost this round.");
    }
}
