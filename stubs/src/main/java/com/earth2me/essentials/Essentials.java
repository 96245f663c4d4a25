// Stand-in for the Essentials plugin: its jail command toggles whether a player is jailed.
package com.earth2me.essentials;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class Essentials extends JavaPlugin {
    private final Set<String> jailed = new HashSet<>();

    public User getUser(Player player) {
        return new User(jailed.contains(player.getName().toLowerCase()));
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Any one-argument command toggles jail here, whatever its name, unlike Essentials, which
        // dispatches by command name.
        if (args.length != 1) {
            return false;
        }
        String name = args[0].toLowerCase();
        boolean now = jailed.add(name) || !jailed.remove(name);
        sender.sendMessage(args[0] + (now ? " is jailed." : " is released."));
        return true;
    }
}
