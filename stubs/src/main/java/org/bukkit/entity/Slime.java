// Stand-in for Bukkit's Slime.
package org.bukkit.entity;

import org.bukkit.Location;

public class Slime extends LivingEntity {
    public Slime(Location location) {
        super(location);
    }
}
