// Stand-in for TagAPI: each other online player is asked for, and shown, the player's name tag.
package org.kitteh.tag;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public final class TagAPI {
    private TagAPI() {
    }

    public static void refreshPlayer(Player player) {
        for (Player viewer : Bukkit.getServer().getOnlinePlayers()) {
            if (viewer != player) {
                AsyncPlayerReceiveNameTagEvent event = new AsyncPlayerReceiveNameTagEvent(player, player.getName());
                Bukkit.getServer().getPluginManager().callEvent(event);
                viewer.sendMessage("name tag of " + player.getName() + ": " + event.getTag());
            }
        }
    }
}
