// Stand-in for TagAPI's name tag event; getPlayer() is the player whose tag it is.
package org.kitteh.tag;

import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerEvent;

public class AsyncPlayerReceiveNameTagEvent extends PlayerEvent {
    private String tag;

    public AsyncPlayerReceiveNameTagEvent(Player player, String tag) {
        super(player);
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
