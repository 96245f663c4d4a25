// Stand-in for Bukkit's Entity: something at a location.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.World;

public class Entity {
    private Location location;

    public Entity(Location location) {
        this.location = location;
    }

    public Location getLocation() {
        return location.clone();
    }

    public World getWorld() {
        return location.getWorld();
    }

    /**
     * Bukkit's teleport returns success; this returns nothing.
     */
    public void teleport(Location location) {
        this.location = location.clone();
    }
}
