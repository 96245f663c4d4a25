// Stand-in for the update service: the newest published version is -Dupdater.latest, and nothing is downloaded.
package me.cyrotia.sneakattack;

import java.io.File;

import org.bukkit.plugin.Plugin;

public class Updater {
    public enum UpdateType {
        DEFAULT, NO_DOWNLOAD
    }

    public enum UpdateResult {
        UPDATE_AVAILABLE, NO_UPDATE
    }

    private final UpdateResult result;

    public Updater(Plugin plugin, int id, File file, UpdateType type, boolean announce) {
        String latest = System.getProperty("updater.latest");
        result = latest != null && !latest.equals(plugin.getDescription().getVersion()) ? UpdateResult.UPDATE_AVAILABLE : UpdateResult.NO_UPDATE;
    }

    public UpdateResult getResult() {
        return result;
    }
}
