// Stand-in for the Clio plugin.
package me.ralvilio.clio;

import org.bukkit.ChatColor;
import org.bukkit.plugin.java.JavaPlugin;

public class Clio extends JavaPlugin {
    public static String getPrefix() {
        return ChatColor.DARK_GRAY + "[" + ChatColor.AQUA + "Clio" + ChatColor.DARK_GRAY + "] ";
    }
}
