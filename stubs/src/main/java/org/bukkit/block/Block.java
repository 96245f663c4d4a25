// Stand-in for Bukkit's Block: one position of a world, read and written through the world.
package org.bukkit.block;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

public class Block {
    private final World world;
    private final int x, y, z;

    public Block(World world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Material getType() {
        return world.getType(x, y, z);
    }

    public void setType(Material type) {
        world.setType(x, y, z, type);
        Bukkit.getServer().print("block " + this + " is now " + type);
    }

    public Block getRelative(BlockFace face) {
        // Ignores the face and always gives the block below, which agrees with Bukkit only for
        // DOWN.
        return new Block(world, x, y - 1, z);
    }

    public Location getLocation() {
        return new Location(world, x, y, z);
    }

    public int getLightLevel() {
        return world.getLightLevel();
    }

    @Override
    public String toString() {
        return x + " " + y + " " + z;
    }
}
