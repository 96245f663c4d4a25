// Stand-in for the mcMMO plugin: skill levels that its addlevels command raises.
package com.gmail.nossr50;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.java.JavaPlugin;

public class mcMMO extends JavaPlugin {
    /** Levels by "player/skill", lower case. */
    public final Map<String, Integer> levels = new HashMap<>();

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (args.length != 3) {
            return false;
        }
        int level = levels.merge((args[0] + "/" + args[1]).toLowerCase(), Integer.parseInt(args[2]), Integer::sum);
        sender.sendMessage(args[0] + "'s " + args[1] + " level is now " + level + ".");
        return true;
    }
}
