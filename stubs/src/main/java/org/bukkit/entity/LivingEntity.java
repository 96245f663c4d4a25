// Stand-in for Bukkit's LivingEntity.
package org.bukkit.entity;

import org.bukkit.Location;

public class LivingEntity extends Entity {
    private Player killer;

    public LivingEntity(Location location) {
        super(location);
    }

    public Player getKiller() {
        return killer;
    }

    /**
     * The killer is only what a caller sets here, while Bukkit reports the player who killed it.
     */
    public void setKiller(Player killer) {
        this.killer = killer;
    }
}
