/*
 * Tests the BlockRegeneration plugin through a test Console: the enable and disable log lines, and
 * regeneration given to a player who stands on an emerald block. The effect is given once and not
 * again while it lasts, 100 ticks here, and a player without the use permission gets nothing.
 */
package nl.TelneVex.BlockRegeneration;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.Collections;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Console;

class BlockRegenerationTest {
	@TempDir
	File root;

	@Test
	void startAndStopLog() throws Exception {
		Console console = new Console(root, new File("target/classes"));
		console.run("stop");
		assertTrue(console.server.output.contains("[BlockRegeneration] Has been enabled!"));
		assertTrue(console.server.output.contains("[BlockRegeneration] Has been disabled!"));
	}

	@Test
	void standingOnEmeraldGivesRegenerationOnceWhileItLasts() throws Exception {
		Console console = new Console(root, new File("target/classes"));
		String given = "[Alice] [BlockRegeneration] Here is your Regeneration!";
		console.run("join Alice", "join Bob", "Alice: move 0.5 64 0.5", "setblock 0 63 0 EMERALD_BLOCK",
				"Alice: move 0.5 64 0.5", "Alice: move 0.5 64 0.6", "tick 99", "Alice: move 0.5 64 0.5");
		// Several moves onto the emerald block within 99 ticks bring only one message.
		assertEquals(1, Collections.frequency(console.server.output, given));
		assertTrue(console.server.output.contains("[Alice] + REGENERATION 11 for 100 ticks"));
		console.run("tick", "Alice: move 0.5 64 0.5");
		// Once the 100 ticks have passed, a move gives the effect again.
		assertEquals(2, Collections.frequency(console.server.output, given));

		console.server.getPlayerExact("Bob").addAttachment(null, "blockregeneration.use", false);
		// Denying blockregeneration.use makes standing on the block do nothing.
		assertEquals("", console.run("Bob: move 0.5 64 0.5"));
	}
}
