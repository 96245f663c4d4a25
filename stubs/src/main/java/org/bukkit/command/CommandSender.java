// Stand-in for Bukkit's CommandSender.
package org.bukkit.command;

import org.bukkit.permissions.Permission;

public interface CommandSender {
    void sendMessage(String message);

    String getName();

    boolean hasPermission(String name);

    /**
     * Checks the node name only, whereas Bukkit also applies the permission's default.
     */
    default boolean hasPermission(Permission permission) {
        return hasPermission(permission.getName());
    }
}
