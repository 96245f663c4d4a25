// Stand-in for Bukkit's PluginDescriptionFile: what a plugin.yml says.
package org.bukkit.plugin;

import java.util.Map;

public class PluginDescriptionFile {
    private final Map<String, Object> yaml;

    public PluginDescriptionFile(Map<String, Object> yaml) {
        this.yaml = yaml;
    }

    /**
     * A missing key gives the text "null" here, while Bukkit rejects a plugin.yml without name,
     * version or main.
     */
    public String getName() {
        return String.valueOf(yaml.get("name"));
    }

    public String getVersion() {
        return String.valueOf(yaml.get("version"));
    }

    public String getMain() {
        return String.valueOf(yaml.get("main"));
    }

    @SuppressWarnings("unchecked")
    public Map<String, Map<?, ?>> getCommands() {
        return yaml.get("commands") == null ? Map.of() : (Map<String, Map<?, ?>>) yaml.get("commands");
    }

    @SuppressWarnings("unchecked")
    public Map<String, Map<?, ?>> getPermissions() {
        return yaml.get("permissions") == null ? Map.of() : (Map<String, Map<?, ?>>) yaml.get("permissions");
    }
}
