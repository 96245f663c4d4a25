// Stand-in for the statistics service: nothing goes over the network.
package me.garrivik.Unsign;

import java.io.IOException;

import org.bukkit.plugin.Plugin;

public class Metrics extends me.cyrotia.sneakattack.Metrics {
    public Metrics(Plugin plugin) throws IOException {
        super(plugin);
    }
}
