/*
 * Tests the Randrops plugin by loading the built classes into a test Console in a temporary
 * folder, letting Alice join, then driving kills and deaths as console actions and parsing the
 * drop list printed for each. Mob kills must yield only materials from the plugin's own materials
 * array, 1 to 3 of a stackable item and exactly 1 of any other. A wither's list must start with
 * one nether star, and a dying player drops just what it carried.
 */
package me.JalroVan.Randrops;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.Material;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Console;

class RandropsTest {
	@TempDir
	File root;
	Console console;

	@BeforeEach
	void start() throws Exception {
		console = new Console(root, new File("target/classes"));
		console.run("join Alice");
	}

	/** The drops printed for the death, as "MATERIAL xAMOUNT". */
	List<String> drops(String action) {
		String line = console.run(action);
		// The marker " drops [" is 8 characters long, and the closing bracket is cut off, so
		// "Alice drops [STONE x5]" becomes the list ["STONE x5"]; an empty bracket gives one empty
		// string.
		return Arrays.asList(line.substring(line.indexOf(" drops [") + 8, line.length() - 1).split(", "));
	}

	@Test
	void mobsDropOnlyListedMaterialsInTheirQuantities() {
		List<Material> listed = Arrays.asList(JavaPlugin.getPlugin(Randrops.class).materials);
		Set<Material> seen = new HashSet<>();
		for (int i = 0; i < 300; i++) {
			// Cycling on i % 3 kills each of the three mobs 100 times.
			for (String drop : drops("Alice: kill " + new String[] {"zombie", "slime", "bat"}[i % 3])) {
				Material material = Material.valueOf(drop.split(" x")[0]);
				int amount = Integer.parseInt(drop.split(" x")[1]);
				assertTrue(listed.contains(material), drop);
				assertTrue(material.getMaxStackSize() > 1 ? amount >= 1 && amount <= 3 : amount == 1, drop);
				seen.add(material);
			}
		}
		// Over 300 kills one of the rarer materials must show up at least once, so the random pick
		// must sometimes reach them.
		assertTrue(seen.contains(Material.DIAMOND) || seen.contains(Material.EMERALD) || seen.contains(Material.ENDER_PEARL), "rarer materials drop too");
	}

	@Test
	void aWitherDropsANetherStarFirst() {
		List<String> drops = drops("Alice: kill wither");
		assertEquals("NETHER_STAR x1", drops.get(0));
		assertTrue(drops.size() > 1);
	}

	@Test
	void aPlayerKeepsItsOwnDrops() {
		console.run("give Alice STONE 5");
		assertEquals(List.of("STONE x5"), drops("Alice: die"));
	}
}
