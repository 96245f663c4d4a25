// Stand-in for the Bukkit server: one world, online players, plugins loaded from plugin.yml, ticks on demand.
package org.bukkit;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scoreboard.ScoreboardManager;

public class Server {
    /** Every line printed, as shown. */
    public final List<String> output = new ArrayList<>();
    /** The names of ops, in lower case, online or not. */
    public final java.util.Set<String> operators = new java.util.HashSet<>();
    private final File root;
    private final World world = new World("world");
    private final List<Player> players = new ArrayList<>();
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final ServicesManager servicesManager = new ServicesManager();
    private final ScoreboardManager scoreboardManager = new ScoreboardManager();
    private final ConsoleCommandSender console = new ConsoleCommandSender();
    private boolean stopped;

    public Server(File root) {
        this.root = root;
        Bukkit.server = this;
        Logger logger = Logger.getLogger("");
        for (Handler handler : logger.getHandlers()) {
            logger.removeHandler(handler);
        }
        logger.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                print(record.getMessage());
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
    }

    public void print(String text) {
        String shown = ChatColor.render(text);
        output.add(shown);
        System.out.println(shown);
    }

    public File getRoot() {
        return root;
    }

    /** Loads the stand-in plugins, then each plugin jar in plugins/ and each extra jar or class folder, and enables them all. */
    @SuppressWarnings("unchecked")
    public void start(File... extra) throws Exception {
        Map<String, Object> standIns = FileConfiguration.read(Server.class.getResourceAsStream("/standins.yml"));
        standIns.keySet().removeAll(Arrays.asList(System.getProperty("standin.without", "").split(",")));
        for (Object description : standIns.values()) {
            load(new PluginDescriptionFile((Map<String, Object>) description), null, Server.class.getClassLoader());
        }
        List<File> files = new ArrayList<>();
        File[] jars = new File(root, "plugins").listFiles((dir, name) -> name.endsWith(".jar"));
        if (jars != null) {
            Arrays.sort(jars);
            files.addAll(Arrays.asList(jars));
        }
        files.addAll(Arrays.asList(extra));
        for (File file : files) {
            URLClassLoader loader = new URLClassLoader(new URL[] {file.toURI().toURL()}, Server.class.getClassLoader());
            try (InputStream yaml = loader.findResource("plugin.yml").openStream()) {
                load(new PluginDescriptionFile(FileConfiguration.read(yaml)), file, loader);
            }
        }
        // Plugins are enabled in load order, with no sorting by depend or softdepend. A plugin
        // whose onEnable throws stays in the list, whereas Bukkit disables such a plugin.
        for (Plugin plugin : pluginManager.getPlugins()) {
            announce(plugin, "Enabling");
            try {
                ((JavaPlugin) plugin).onEnable();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    private void load(PluginDescriptionFile description, File file, ClassLoader loader) throws Exception {
        JavaPlugin.loadingDescription = description;
        JavaPlugin.loadingFile = file;
        pluginManager.getPlugins().add((Plugin) Class.forName(description.getMain(), true, loader).getDeclaredConstructor().newInstance());
    }

    public void stop() {
        if (stopped) {
            return;
        }
        stopped = true;
        List<Plugin> plugins = new ArrayList<>(pluginManager.getPlugins());
        java.util.Collections.reverse(plugins);
        // An exception from onDisable ends this loop and the plugins after it are never disabled,
        // whereas Bukkit logs the error and goes on with the rest.
        for (Plugin plugin : plugins) {
            announce(plugin, "Disabling");
            ((JavaPlugin) plugin).onDisable();
        }
    }

    private void announce(Plugin plugin, String what) {
        PluginDescriptionFile description = plugin.getDescription();
        print("[" + description.getName() + "] " + what + " " + description.getName() + " v" + description.getVersion());
    }

    public boolean isStopped() {
        return stopped;
    }

    /** The default of a node that a plugin.yml declares, or null. */
    public String getPermissionDefault(String node) {
        for (Plugin plugin : pluginManager.getPlugins()) {
            for (Map.Entry<String, Map<?, ?>> permission : plugin.getDescription().getPermissions().entrySet()) {
                if (permission.getKey().equalsIgnoreCase(node)) {
                    Object def = permission.getValue() == null ? null : permission.getValue().get("default");
                    return def == null ? "op" : def.toString().toLowerCase();
                }
            }
        }
        return null;
    }

    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.trim().split(" +");
        String label = words[0];
        // Only the console can stop the server here, whereas on Bukkit a player holding the stop
        // command's permission can too.
        if (sender == console && label.equalsIgnoreCase("stop")) {
            stop();
            return true;
        }
        for (Plugin plugin : pluginManager.getPlugins()) {
            for (PluginCommand command : ((JavaPlugin) plugin).getCommands().values()) {
                if (command.matches(label)) {
                    try {
                        command.execute(sender, label, Arrays.copyOfRange(words, 1, words.length));
                    } catch (RuntimeException e) {
                        sender.sendMessage("An internal error occurred while attempting to perform this command");
                        e.printStackTrace();
                    }
                    return true;
                }
            }
        }
        sender.sendMessage("Unknown command. Type \"help\" for help.");
        return false;
    }

    /** Time passes by the given number of ticks. */
    public void tick(int ticks) {
        for (int i = 0; i < ticks && !stopped; i++) {
            scheduler.tick();
            for (Player player : getOnlinePlayers()) {
                player.tick();
            }
        }
    }

    public Player join(String name) {
        Player player = new Player(name, new Location(world, 0.5, 64, 0.5));
        players.add(player);
        PlayerJoinEvent event = new PlayerJoinEvent(player, name + " joined the game");
        pluginManager.callEvent(event);
        if (event.getJoinMessage() != null) {
            broadcastMessage(event.getJoinMessage());
        }
        return player;
    }

    public void quit(Player player) {
        PlayerQuitEvent event = new PlayerQuitEvent(player, player.getName() + " left the game");
        pluginManager.callEvent(event);
        players.remove(player);
        if (event.getQuitMessage() != null) {
            broadcastMessage(event.getQuitMessage());
        }
    }

    public int broadcastMessage(String message) {
        for (Player player : getOnlinePlayers()) {
            player.sendMessage(message);
        }
        console.sendMessage(message);
        return players.size();
    }

    public Player[] getOnlinePlayers() {
        return players.toArray(new Player[0]);
    }

    public Player getPlayerExact(String name) {
        return players.stream().filter(p -> p.getName().equalsIgnoreCase(name)).findFirst().orElse(null);
    }

    /**
     * Matches only a full name. Bukkit's getPlayer also accepts the start of an online name and
     * picks the closest match.
     */
    public Player getPlayer(String name) {
        return getPlayerExact(name);
    }

    public OfflinePlayer getOfflinePlayer(String name) {
        Player player = getPlayerExact(name);
        return player != null ? player : () -> name;
    }

    /**
     * Gives null for a UUID that belongs to no online player, whereas Bukkit always returns an
     * OfflinePlayer.
     */
    public OfflinePlayer getOfflinePlayer(UUID id) {
        return players.stream().filter(p -> p.getUniqueId().equals(id)).findFirst().orElse(null);
    }

    public World getWorld() {
        return world;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public ServicesManager getServicesManager() {
        return servicesManager;
    }

    public ScoreboardManager getScoreboardManager() {
        return scoreboardManager;
    }

    public ConsoleCommandSender getConsoleSender() {
        return console;
    }
}
