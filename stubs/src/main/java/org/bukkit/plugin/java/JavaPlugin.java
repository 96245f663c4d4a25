// Stand-in for Bukkit's JavaPlugin: description, data folder, config and commands, known from construction on.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin implements Plugin, CommandExecutor {
    /** Set by the server just before it creates the plugin's main class. */
    public static PluginDescriptionFile loadingDescription;
    public static File loadingFile;

    private final PluginDescriptionFile description = loadingDescription;
    private final File file = loadingFile;
    private final Map<String, PluginCommand> commands = new LinkedHashMap<>();
    private FileConfiguration config;

    /**
     * Reads the description from loadingDescription, so that must be set first, while Bukkit's
     * constructor takes it from the plugin class loader.
     */
    protected JavaPlugin() {
        description.getCommands().forEach((name, settings) -> commands.put(name, new PluginCommand(name, this, settings)));
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        return false;
    }

    @Override
    public PluginDescriptionFile getDescription() {
        return description;
    }

    public Server getServer() {
        return Bukkit.getServer();
    }

    public File getFile() {
        return file;
    }

    public File getDataFolder() {
        return new File(Bukkit.getServer().getRoot(), "plugins/" + description.getName());
    }

    public Map<String, PluginCommand> getCommands() {
        return commands;
    }

    public PluginCommand getCommand(String name) {
        return commands.get(name);
    }

    public FileConfiguration getConfig() {
        if (config == null) {
            reloadConfig();
        }
        return config;
    }

    public void reloadConfig() {
        File saved = new File(getDataFolder(), "config.yml");
        try (InputStream defaults = getClass().getClassLoader().getResourceAsStream("config.yml")) {
            config = new FileConfiguration(FileConfiguration.read(saved.exists() ? new java.io.FileInputStream(saved) : null),
                    FileConfiguration.read(defaults));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void saveConfig() {
        try {
            getConfig().save(new File(getDataFolder(), "config.yml"));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the first loaded plugin of the type, or null, where Bukkit throws instead of
     * returning null.
     */
    public static <T extends JavaPlugin> T getPlugin(Class<T> type) {
        for (Plugin plugin : Bukkit.getServer().getPluginManager().getPlugins()) {
            if (type.isInstance(plugin)) {
                return type.cast(plugin);
            }
        }
        return null;
    }
}
