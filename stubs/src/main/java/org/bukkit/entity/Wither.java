// Stand-in for Bukkit's Wither.
package org.bukkit.entity;

import org.bukkit.Location;

public class Wither extends Creature {
    public Wither(Location location) {
        super(location);
    }
}
