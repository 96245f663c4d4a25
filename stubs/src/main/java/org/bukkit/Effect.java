// Stand-in for Bukkit's Effect: the visual and sound effects a world plays.
package org.bukkit;

public enum Effect {
    SMOKE, MOBSPAWNER_FLAMES, POTION_BREAK, ENDER_SIGNAL, BLAZE_SHOOT, CLICK1, CLICK2, EXTINGUISH, GHAST_SHOOT, GHAST_SHRIEK
}
