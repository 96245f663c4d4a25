// Stand-in for Bukkit's PluginCommand: a plugin.yml command, run by its executor or else by its plugin.
package org.bukkit.command;

import java.util.List;
import java.util.Map;

import org.bukkit.plugin.java.JavaPlugin;

public class PluginCommand extends Command {
    private final JavaPlugin plugin;
    private final String usage;
    private final List<?> aliases;
    private CommandExecutor executor;

    public PluginCommand(String name, JavaPlugin plugin, Map<?, ?> settings) {
        super(name);
        this.plugin = plugin;
        this.usage = settings == null || settings.get("usage") == null ? "/" + name : settings.get("usage").toString();
        Object aliases = settings == null ? null : settings.get("aliases");
        this.aliases = aliases instanceof List ? (List<?>) aliases : aliases == null ? List.of() : List.of(aliases);
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    public boolean matches(String label) {
        return getName().equalsIgnoreCase(label) || aliases.stream().anyMatch(a -> a.toString().equalsIgnoreCase(label));
    }

    /**
     * Skips the permission check Bukkit makes first, so a permission set on the command in
     * plugin.yml never blocks the sender here.
     */
    public void execute(CommandSender sender, String label, String[] args) {
        if (!(executor != null ? executor : plugin).onCommand(sender, this, label, args)) {
            for (String line : usage.replace("<command>", label).split("\n")) {
                sender.sendMessage(line);
            }
        }
    }
}
