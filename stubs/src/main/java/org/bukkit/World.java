// Stand-in for Bukkit's World: a flat world, stone below y 64 unless set, one light level for all of it.
package org.bukkit;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;

public class World {
    private final String name;
    private final Map<List<Integer>, Material> blocks = new HashMap<>();
    private int lightLevel = 15;

    public World(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Block getBlockAt(int x, int y, int z) {
        return new Block(this, x, y, z);
    }

    public Material getType(int x, int y, int z) {
        return blocks.getOrDefault(Arrays.asList(x, y, z), y < 64 ? Material.STONE : Material.AIR);
    }

    public void setType(int x, int y, int z, Material type) {
        blocks.put(Arrays.asList(x, y, z), type);
    }

    public int getLightLevel() {
        return lightLevel;
    }

    public void setLightLevel(int lightLevel) {
        this.lightLevel = lightLevel;
    }

    /**
     * Ignores data and radius and reaches every player in this world, whereas Bukkit sends the
     * effect only to players within the radius.
     */
    public void playEffect(Location location, Effect effect, int data, int radius) {
        show(effect.name(), location);
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
        show(sound.name(), location);
    }

    private void show(String what, Location at) {
        for (Player player : Bukkit.getServer().getOnlinePlayers()) {
            if (player.getWorld() == this) {
                player.sendMessage("* " + what + " at " + at.getBlock());
            }
        }
    }
}
