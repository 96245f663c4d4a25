// Stand-in for Clio's Decode: shows the recipient a chat message in plain text.
package me.ralvilio.clio.operation;

import me.ralvilio.clio.Clio;

import org.bukkit.entity.Player;

public class Decode {
    private final Player recipient;

    public Decode(Player recipient) {
        this.recipient = recipient;
    }

    public void clioDecoder(String message) {
        recipient.sendMessage(Clio.getPrefix() + "decoded: " + message);
    }
}
