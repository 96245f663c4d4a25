/*
 * Tests the TorchDuration plugin through a test Console: start writes a config.yml with chosen
 * settings and gives Alice two torches, then place, break, tick and command actions are checked
 * against the printed lines. A torch placed in survival burns out after torch-duration ticks and
 * is handed back, and the config decides the messages, the active worlds, the plugin switch and
 * whether torches can be broken. The tests also cover the reload command and the reload that
 * happens on stop.
 */
package me.greenarrow.torchduration;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Console;

class TorchDurationTest {
	static final String PLACED = "[Alice] [TorchDuration] Your torch will burn out soon.";

	@TempDir
	File root;
	Console console;

	/** Starts with the shipped config.yml, each "key: value" replacing its line, and Alice online with two torches. */
	void start(String... settings) throws Exception {
		String config = Files.readString(new File("target/classes/config.yml").toPath());
		for (String setting : settings) {
			// Group 1 keeps the line's leading spaces, so the nested key stays under settings: "
			// torch-duration: 1200" becomes "  torch-duration: 10".
			config = config.replaceAll("(?m)^(\\s*)" + setting.split(":")[0] + ":.*$", "$1" + setting);
		}
		File file = new File(root, "plugins/TorchDuration/config.yml");
		file.getParentFile().mkdirs();
		Files.writeString(file.toPath(), config);
		console = new Console(root, new File("target/classes"));
		console.run("join Alice", "give Alice TORCH 2");
	}

	@Test
	void startReadsThePrefixAndWritesTheConfig() throws Exception {
		console = new Console(root, new File("target/classes"));
		// The prefix is a static field filled at start, with § colour codes around the name.
		assertEquals("\u00a78[\u00a76TorchDuration\u00a78] ", TorchDuration.prefix);
		assertTrue(Files.readString(new File(root, "plugins/TorchDuration/config.yml").toPath()).contains("torch-duration: 1200"));
	}

	@Test
	void aPlacedTorchBurnsOutAndComesBack() throws Exception {
		start();
		assertEquals("block 0 64 2 is now TORCH\n" + PLACED, console.run("Alice: place 0 64 2"));
		assertEquals("", console.run("tick 1199"));
		// The shipped duration is 1200 ticks: nothing happens through tick 1199, and on tick 1200
		// the torch burns out, is returned and its block becomes air.
		assertEquals("[Alice] [TorchDuration] Your torch has burned out.\n[Alice] [TorchDuration] You got your torch back.\nblock 0 64 2 is now AIR", console.run("tick"));
		// Both torches are back in the hand, the placed one included.
		assertEquals("Alice drops TORCH x2", console.run("Alice: drop"));
		start("torch-duration: 10", "torch-placement-message: false", "torch-removed-message: false");
		assertEquals("block 0 64 2 is now TORCH", console.run("Alice: place 0 64 2"));
		// With both messages off, only the return notice is left.
		assertEquals("[Alice] [TorchDuration] You got your torch back.\nblock 0 64 2 is now AIR", console.run("tick 10"));
		start("torch-duration: 10");
		console.run("gamemode creative Alice", "Alice: place 0 64 2");
		// In creative mode the burn-out still happens, but no torch is handed back.
		assertEquals("[Alice] [TorchDuration] Your torch has burned out.\nblock 0 64 2 is now AIR", console.run("tick 10"));
		assertEquals("Alice drops TORCH x2", console.run("Alice: drop"));
	}

	@Test
	void torchesLeftAlone() throws Exception {
		start();
		console.run("Alice: drop", "give Alice STONE");
		// A stone block is placed with no torch message.
		assertEquals("block 0 64 2 is now STONE", console.run("Alice: place 0 64 2"));
		start("activation-plugin: false");
		// With activation-plugin false a torch is placed without any notice.
		assertEquals("block 0 64 2 is now TORCH", console.run("Alice: place 0 64 2"));
		start("enabled-in-worlds: [nether]");
		// In a world that is not listed, the torch is an ordinary block: placing it prints no
		// notice and breaking it works.
		assertEquals("block 0 64 2 is now TORCH\nblock 0 64 2 is now AIR\nAlice drops TORCH x1", console.run("Alice: place 0 64 2", "Alice: break 0 64 2", "Alice: drop"));
		start();
		// An op is exempt in the same way.
		assertEquals("block 0 64 2 is now TORCH\nblock 0 64 2 is now AIR\nAlice drops TORCH x1", console.run("op Alice", "Alice: place 0 64 2", "Alice: break 0 64 2", "Alice: drop"));
	}

	@Test
	void breakingATorch() throws Exception {
		start();
		console.run("setblock 0 64 2 TORCH", "Alice: break 0 64 2");
		assertEquals("Alice drops TORCH x1", console.run("Alice: drop"));
		start("unbreakable-torch: true");
		// With unbreakable-torch the break does nothing and both torches stay in the hand.
		assertEquals("Alice drops TORCH x2", console.run("setblock 0 64 2 TORCH", "Alice: break 0 64 2", "Alice: drop"));
		assertEquals("", console.run("gamemode creative Alice", "Alice: break 0 64 2"));
		start("torch-duration: 10");
		console.run("Alice: place 0 64 2", "Alice: break 0 64 2", "setblock 0 64 2 STONE");
		// The placed torch was broken and replaced with stone, and its timer then prints nothing
		// and leaves the stone alone.
		assertEquals("", console.run("tick 10"));
	}

	@Test
	void reloadCommand() throws Exception {
		start();
		// From the console the command is refused, and the usage line follows.
		assertEquals("[TorchDuration] This command cannot be used from the console.\n/torchduration reload", console.run("torchduration reload"));
		assertEquals("[Alice] [TorchDuration] You don't have enough permissions to perform this command.\n[Alice] /torchduration reload", console.run("Alice: /torchduration reload"));
		String help = "[Alice] [TorchDuration] +-----------------------------------------------+\n"
				+ "[Alice] [TorchDuration] | /torchduration reload - Reload the configuration. |\n"
				+ "[Alice] [TorchDuration] +-----------------------------------------------+\n[Alice] /torchduration reload";
		// No argument and "help" both print the same boxed help.
		assertEquals(help, console.run("op Alice", "Alice: /torchduration"));
		assertEquals(help, console.run("Alice: /torchduration help"));
		assertEquals("[Alice] [TorchDuration] Reloading Configuration...", console.run("Alice: /torchduration reload"));
		Files.writeString(new File(root, "plugins/TorchDuration/config.yml").toPath(), "settings:\n  torch-duration: 5\n");
		// "Reloaded Configuration." arrives 20 ticks after the request, and the file was rewritten
		// during that wait.
		assertEquals("[Alice] [TorchDuration] Reloaded Configuration.", console.run("tick 19", "tick"));
		// The reload kept the edited file and did not write defaults over it.
		assertTrue(Files.readString(new File(root, "plugins/TorchDuration/config.yml").toPath()).contains("torch-duration: 5"));
	}

	@Test
	void disableReloadsTheConfig() throws Exception {
		start();
		Files.writeString(new File(root, "plugins/TorchDuration/config.yml").toPath(), "settings:\n  torch-duration: 5\n");
		console.run("stop");
		// Stopping reloads the config from disk, so the value edited by hand is read back.
		assertEquals(5, JavaPlugin.getPlugin(TorchDuration.class).getConfig().getLong("settings.torch-duration"));
	}
}
