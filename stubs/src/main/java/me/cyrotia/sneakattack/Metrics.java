// Stand-in for the statistics service: nothing goes over the network.
package me.cyrotia.sneakattack;

import java.io.IOException;
import java.util.logging.Logger;

import org.bukkit.plugin.Plugin;

public class Metrics {
    private final Plugin plugin;

    public Metrics(Plugin plugin) throws IOException {
        this.plugin = plugin;
    }

    public boolean start() {
        // Only logs a line, where the real start schedules recurring reporting.
        Logger.getLogger("Minecraft").info("[Metrics] " + plugin.getDescription().getName() + " " + plugin.getDescription().getVersion() + ": figures would be reported");
        return true;
    }
}
