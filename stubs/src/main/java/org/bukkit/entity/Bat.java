// Stand-in for Bukkit's Bat.
package org.bukkit.entity;

import org.bukkit.Location;

public class Bat extends LivingEntity {
    public Bat(Location location) {
        super(location);
    }
}
