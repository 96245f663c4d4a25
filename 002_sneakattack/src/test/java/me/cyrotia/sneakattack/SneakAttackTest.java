/*
 * Tests the SneakAttack plugin through a test Console: each test writes a config.yml, starts the
 * server with Alice online and compares the printed lines with expected text. The tests cover
 * start and stop logging, the update check and metrics, invisibility from sneaking, the /sneak
 * command and darkness, with its cooldown and duration, the hooks that refuse it, what ends it
 * early, the trail and mob targeting, and the commands that edit and reload the config. start can
 * run again within a test, building a fresh Console on the same folder with other settings.
 */
package me.cyrotia.sneakattack;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Console;

class SneakAttackTest {
	/**
	 * The text ends in "for " so tests append the duration, such as "200 ticks".
	 */
	static final String INVISIBLE = "[Alice] + INVISIBILITY 2 for ";
	static final String VISIBLE = "[Alice] - INVISIBILITY";
	static final String REFUSED = "[Alice] You do not have permission for that command.";

	@TempDir
	File root;
	Console console;

	/** Starts with the shipped config.yml, each "key: value" replacing its line, and Alice online. */
	void start(String... settings) throws Exception {
		String config = Files.readString(new File("target/classes/config.yml").toPath());
		for (String setting : settings) {
			// (?m) makes ^ and $ match at every line, so "timeInvisible: 20" replaces the whole
			// line that begins with that key; only keys at the start of a line match.
			config = config.replaceAll("(?m)^" + setting.split(":")[0] + ":.*$", setting);
		}
		File file = new File(root, "plugins/SneakAttack/config.yml");
		file.getParentFile().mkdirs();
		// The file is written before the Console starts so the plugin loads these settings and
		// does not write its defaults.
		Files.writeString(file.toPath(), config);
		console = new Console(root, new File("target/classes"));
		console.run("join Alice");
	}

	@Test
	void startWritesTheConfigAndStopLogs() throws Exception {
		// No config is written first here, so the plugin must save its own default file, which the
		// next check reads back.
		console = new Console(root, new File("target/classes"));
		assertTrue(console.server.output.contains("SneakAttack Version 1.0 has been enabled!"));
		assertTrue(Files.readString(new File(root, "plugins/SneakAttack/config.yml").toPath()).contains("timeInvisible: 10"));
		assertFalse(String.join("\n", console.server.output).contains("Metrics Activated!"));
		console.run("join Alice");
		SneakAttack plugin = JavaPlugin.getPlugin(SneakAttack.class);
		// Emptying the cooldown map and calling onEnable again must restore an entry of false for
		// the online Alice.
		plugin.cooldown.clear();
		plugin.onEnable();
		assertEquals(false, plugin.cooldown.get(console.server.getPlayerExact("Alice")));
		assertTrue(console.run("stop").contains("SneakAttack has been disabled!"));
	}

	@Test
	void updateCheckMetricsAndTheNoticeToOps() throws Exception {
		// The property is removed in the finally block so a newer version is not reported in any
		// later test in this JVM.
		System.setProperty("updater.latest", "2.0");
		try {
			start("auto-update: true", "metrics: true");
			String log = String.join("\n", console.server.output);
			assertTrue(log.contains("[SneakAttack] Updater Result: UPDATE_AVAILABLE"));
			assertTrue(log.contains("[SneakAttack] Metrics Activated!"));
			String notice = "A new version of SneakAttack is available.";
			// Bob is no op and hears nothing; Carol is made op before joining and is told.
			assertFalse(console.run("join Bob").contains(notice));
			assertTrue(console.run("op Carol", "join Carol").contains("[Carol] " + notice));
		} finally {
			System.clearProperty("updater.latest");
		}
		// This restart runs after the property is cleared, so the check reports no update.
		start("auto-install: true");
		assertTrue(console.server.output.contains("[SneakAttack] Updater Result: NO_UPDATE"));
	}

	@Test
	void sneakingGivesInvisibilityThenACooldown() throws Exception {
		start();
		String sneak = console.run("Alice: sneak");
		// The shipped timeInvisible of 10 seconds becomes 10 × 20 = 200 ticks.
		assertTrue(sneak.contains(INVISIBLE + "200 ticks") && sneak.contains("[Alice] * SMOKE"), sneak);
		assertEquals(VISIBLE, console.run("Alice: sneak"));
		// While on cooldown, two sneak actions print one cooldown notice.
		assertEquals("[Alice] SneakAttack is on cooldown!", console.run("Alice: sneak", "Alice: sneak"));
		console.run("tick 99");
		// The cooldown is 100 ticks: after 99 the sneak is still refused, after one more tick it
		// works.
		assertTrue(console.run("Alice: sneak", "Alice: sneak").contains("on cooldown"));
		console.run("tick");
		assertTrue(console.run("Alice: sneak").contains(INVISIBLE + "200 ticks"));
		// When the 200 ticks run out the effect ends and VISIBLE is printed.
		assertTrue(console.run("tick 200").contains(VISIBLE));
	}

	@Test
	void sneakingIsRefused() throws Exception {
		start("essentials: true", "mcmmo: true", "minSneakAcroLevel: 10");
		// Acrobatics is at level 0, below the required 10, so the sneak is refused without a
		// message.
		assertEquals("", console.run("Alice: sneak", "Alice: sneak"));
		// At acrobatics 10 the duration rises to 220 ticks, 20 more than the base 200.
		assertTrue(console.run("addlevels Alice acrobatics 10", "Alice: sneak", "Alice: sneak").contains(INVISIBLE + "220 ticks"));
		console.run("tick 100");
		// Jail is toggled on before the sneak and off after it; the jail lines are stripped so
		// only plugin output would remain.
		assertEquals("", console.run("jail Alice", "Alice: sneak", "Alice: sneak", "jail Alice").replaceAll("\\S+ is (jailed|released)\\.\n?", ""));
		assertEquals("", console.run("Alice: ride", "Alice: sneak", "Alice: sneak", "Alice: ride"));
		assertEquals("", console.run("gamemode creative Alice", "Alice: sneak", "Alice: sneak", "gamemode survival Alice"));
		// Denying sneakattack.use refuses the sneak as silently as the other cases.
		console.server.getPlayerExact("Alice").addAttachment(null, "sneakattack.use", false);
		assertEquals("", console.run("Alice: sneak", "Alice: sneak"));
		start("creativeSneak: true");
		assertTrue(console.run("gamemode creative Alice", "Alice: sneak").contains(INVISIBLE));
	}

	@Test
	void sneakCommandAndWhatEndsInvisibility() throws Exception {
		start();
		assertEquals(REFUSED, console.run("Alice: /sneak"));
		console.run("op Alice", "setblock 1 64 0 LEVER", "setblock 2 64 0 STONE_BUTTON", "setblock 3 64 0 WOODEN_DOOR");
		// The command gives a far longer effect than sneaking does.
		assertTrue(console.run("Alice: /sneak").contains(INVISIBLE + "120000 ticks"));
		// Using a lever, a button or a door, stepping onto a block and moving level all leave the
		// player invisible.
		assertEquals("", console.run("Alice: click 1 64 0", "Alice: click 2 64 0", "Alice: click 3 64 0", "Alice: step 0 63 0", "Alice: move 0.5 64 1.5"));
		// Clicking an ordinary block ends the effect.
		assertEquals(VISIBLE, console.run("Alice: click 0 63 0"));
		// Waiting 100 ticks lets the cooldown pass before the next /sneak.
		console.run("tick 100", "Alice: /sneak");
		assertEquals(VISIBLE, console.run("Alice: hurt"));
		console.run("tick 100", "Alice: /sneak");
		// Moving 4 blocks up ends the effect.
		assertEquals(VISIBLE, console.run("Alice: move 0.5 68 0.5"));
		console.run("tick 100", "gamemode creative Alice", "Alice: /sneak", "gamemode survival Alice");
		// The smoke is reported at the player's current block, 0 68 0 after the earlier move.
		assertEquals(INVISIBLE + "200 ticks\n[Alice] * SMOKE at 0 68 0", console.run("Alice: sneak"));
	}

	@Test
	void invisiblePlayersLeaveTrailsAndCannotBeTargeted() throws Exception {
		start();
		console.run("setblock 0 64 5 LONG_GRASS", "op Alice", "Alice: /sneak");
		// Walking into long grass while invisible turns it to air.
		assertEquals("block 0 64 5 is now AIR", console.run("Alice: move 0.5 64 5.5"));
		assertEquals("", console.run("tick 99"));
		// The grass comes back on the 100th tick.
		assertEquals("block 0 64 5 is now LONG_GRASS", console.run("tick"));
		console.run("Alice: move 0.5 64 6.5", "Alice: move 0.5 64 5.5", "setblock 0 64 5 STONE");
		// The block was replaced with stone before its restore, and nothing is printed, so the
		// restore does not overwrite it.
		assertEquals("", console.run("tick 100"));
		// By default mobs cannot target an invisible player; restarting with disableMobTracking
		// false lets the zombie target her.
		assertEquals("The zombie cannot target Alice", console.run("Alice: target"));
		start("disableMobTracking: false");
		console.run("op Alice", "Alice: /sneak");
		assertEquals("The zombie targets Alice", console.run("Alice: target"));
	}

	@Test
	void darknessGivesInvisibility() throws Exception {
		start();
		// Light 7 counts as dark and gives invisibility; light 8 ends it.
		assertEquals(INVISIBLE + "200 ticks", console.run("light 7", "Alice: move 0.5 64 1.5"));
		assertEquals(VISIBLE, console.run("light 8", "Alice: move 0.5 64 0.5"));
		console.run("setblock 0 64 0 WATER", "setblock 0 64 1 WATER");
		// In water the limit is lower: light 6 gives nothing and light 5 gives invisibility.
		assertEquals("", console.run("light 6", "Alice: move 0.5 64 1.5"));
		assertEquals(INVISIBLE + "200 ticks", console.run("light 5", "Alice: move 0.5 64 0.5"));
		assertEquals(VISIBLE, console.run("light 6", "Alice: move 0.5 64 1.5"));
		// The toggle turns darkSneak off for Alice, so even light 0 gives nothing until she
		// toggles it back on.
		assertEquals("[Alice] SneakAttack's darkSneak has been disabled", console.run("Alice: /sneakattack-toggledark"));
		assertEquals("", console.run("light 0", "Alice: move 0.5 64 0.5"));
		assertEquals("[Alice] SneakAttack's darkSneak has been enabled", console.run("Alice: /sneakattack-toggledark"));
		assertEquals(INVISIBLE + "200 ticks", console.run("Alice: move 0.5 64 1.5"));
	}

	@Test
	void settingsCommandsChangeTheConfigFile() throws Exception {
		start();
		// Alice is not yet an op, so each of the three commands is refused.
		assertEquals(REFUSED + "\n" + REFUSED + "\n" + REFUSED, console.run("Alice: /sneakattack-time 20", "Alice: /sneakattack-effect pop on", "Alice: /sneakattack-reload"));
		assertEquals("This command can only be used by a player.", console.run("sneakattack-reload"));
		console.run("op Alice");
		assertEquals("[Alice] /sneakattack-time <time in seconds>", console.run("Alice: /sneakattack-time"));
		assertEquals("[Alice] SneakAttack's time invisible in the config has been set to: 20", console.run("Alice: /sneakattack-time 20"));
		assertEquals("[Alice] SneakAttack's pop effect is enabled in the config.", console.run("Alice: /sneakattack-effect pop on"));
		assertEquals("[Alice] SneakAttack's smoke effect is disabled in the config.", console.run("Alice: /sneakattack-effect smoke off"));
		String usage = "[Alice] /sneakattack effect <effect> <on/off>";
		String list = usage + "\n[Alice] effect list: [ender, flames, potion, smoke, blaze, click1, click2, extinguish, ghastshot, ghastshriek, pop]";
		assertEquals(list, console.run("Alice: /sneakattack-effect"));
		// An unknown effect name gets the same usage and list as no arguments.
		assertEquals(list, console.run("Alice: /sneakattack-effect sparks on"));
		assertEquals("[Alice] /sneakattack-effect <effect> <on/off>", console.run("Alice: /sneakattack-effect pop"));
		assertEquals(usage, console.run("Alice: /sneakattack-effect pop maybe"));
		File file = new File(root, "plugins/SneakAttack/config.yml");
		// The time and effect commands have not yet changed the file on disk.
		assertTrue(Files.readString(file.toPath()).contains("timeInvisible: 10"));
		assertEquals("[Alice] SneakAttack configuration reloaded.", console.run("Alice: /sneakattack-reload"));
		String saved = Files.readString(file.toPath());
		// The reload has saved the changed values to the file.
		assertTrue(saved.contains("timeInvisible: 20") && saved.contains("pop: true") && saved.contains("smoke: false"), saved);
		// 20 seconds gives 400 ticks; pop is on and smoke is off, so only the pop effect is shown.
		assertEquals(INVISIBLE + "400 ticks\n[Alice] * CHICKEN_EGG_POP at 0 64 0", console.run("Alice: sneak"));
	}
}
