/*
 * Tests the Rounds plugin through a test Console: players join, ticks advance the round timer, and
 * the printed lines show the round end, rewards, scoring, commands and the core hunt. In these
 * runs the first round ends at tick 20, the next round starts 200 ticks after an end, and a full
 * round ends 11800 ticks after it starts. Scores come from kills, deaths and /round updatescore,
 * and go back to 0 when a round starts. Further tests check the countdown notices, play without an
 * economy, and the masking of chat and name tags.
 */
package me.ralvilio.rounds;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.lang.reflect.Field;

import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Console;

class RoundsTest {
    @TempDir
    File root;
    Console console;

    @BeforeEach
    void start() throws Exception {
        console = new Console(root, new File("target/classes"));
    }

    String score(String player) {
        // Only the number is left, such as "227".
        return console.run(player + ": /round score").replace("[" + player + "] [MeloCo] Your score is: ", "");
    }

    @Test
    void aRoundEndsWithRewardsAndTheCoreHunt() {
        Rounds plugin = JavaPlugin.getPlugin(Rounds.class);
        assertNotNull(plugin.getEcon());
        assertNotNull(plugin.getWorldGuard());
        console.run("join Alice", "join Bob");
        // Nothing happens through tick 19; the 20th tick ends the first round.
        assertEquals("", console.run("tick 19"));
        String end = console.run("tick");
        for (String told : new String[] {"[Bob] [Clio] You downloaded the Core!!!!", "[MeloCo] ----------- ROUND ENDED -----------",
                "[MeloCo] The glorious victor of this round is Alice", "[Alice] sidebar: Top Players", "[Bob]   Alice 0",
                "[Alice] [Clio] You won this round!", "[Bob] [Clio] You lost this round.", "[Vault] Alice +100.0, balance 100.0",
                "[Vault] Bob +25.0, balance 25.0", "[Alice] [Clio] The core is at: 0x, 64y, 0z!"}) {
            assertTrue(end.contains(told), told);
        }
        assertFalse(end.contains("[Bob] [Clio] The core is at"));
        // The winner gets 25 diamonds of ammo and the loser 5, and the winner alone learns where
        // the core is.
        assertTrue(console.run("Alice: drop").endsWith("Alice drops DIAMOND x25 \"Alice's Hyper Ammo\""));
        assertTrue(console.run("Bob: die").contains("DIAMOND x5 \"Bob's Hyper Ammo\"]"));
        console.run("round updatescore Alice 5", "tick 199");
        assertTrue(console.run("tick").contains("[MeloCo] -------- NEXT ROUND STARTED --------"));
        // Next round begins 200 ticks after the end and resets the score that was raised just
        // before it.
        assertEquals("0", score("Alice"));
    }

    @Test
    void killsAndDeathsScore() {
        console.run("join Alice", "join Bob", "Bob: die Alice");
        // A kill gives the killer 227 and the victim −118.
        assertEquals("227", score("Alice"));
        assertEquals("-118", score("Bob"));
        console.run("Alice: die", "quit Alice", "join Alice");
        // A death with no killer costs 118, so 227 − 118 = 109, and the score survives quitting
        // and joining again.
        assertEquals("109", score("Alice"));
        console.server.getPlayerExact("Alice").setDisplayName("Ally");
        console.run("tick 220", "Bob: die Alice");
        // A new round resets the score, and after a display name change the kill is still counted
        // under the player's name: 0 + 227.
        assertEquals("227", score("Alice"));
    }

    @Test
    void roundCommands() {
        console.run("join Alice");
        assertEquals("/round <score|top|updatescore <player> <score>|reset>", console.run("round"));
        assertEquals("Consoles don't get scores...", console.run("round score"));
        assertEquals("Consoles cant see scoreboards...", console.run("round top"));
        console.run("round updatescore Alice 50", "Alice: /round updatescore Alice 50", "Alice: /round reset");
        // Only the console's +50 counts; Alice is no op, so her update and reset are refused.
        assertEquals("[Alice] sidebar: Top Players\n[Alice]   Alice 50", console.run("Alice: /round top"));
        assertFalse(console.run("tick 239").contains("sidebar"));
        // The sidebar is shown for 240 ticks and then cleared.
        assertTrue(console.run("tick").contains("[Alice] sidebar: none"));
        console.run("join Bob", "round updatescore Bob 5", "Alice: /round top", "quit Bob", "tick 12000");
        // After the long wait Bob, who quit, is gone from the list and Alice's score is back to 0.
        assertEquals("[Alice] sidebar: Top Players\n[Alice]   Alice 0", console.run("Alice: /round top"));
        assertEquals("Unknown command. Type \"help\" for help.", console.run("round reset"));
        console.run("tick 99");
        assertFalse(console.server.isStopped());
        console.run("tick");
        // The server is still running after tick 12339 and stops on tick 12340.
        assertTrue(console.server.isStopped());
    }

    @Test
    void theHolderScoreDoublesAndOnePlayerWinsNothing() {
        console.run("join Alice", "tick 220", "round updatescore Alice 50");
        String end = console.run("tick 11800");
        assertTrue(end.contains("[MeloCo] Not enough players to decide a winner :("));
        assertFalse(end.contains("victor"));
        // With one player no winner is named, and the holder's 50 is doubled to 100.
        assertEquals("100", score("Alice"));
    }

    @Test
    void withoutAnEconomyEveryoneIsStillRewarded() throws Exception {
        // Servers started before in this JVM share the class, so the economy is cleared as a fresh start has it.
        Field econ = Rounds.class.getDeclaredField("econ");
        econ.setAccessible(true);
        // The static field is cleared by reflection.
        econ.set(null, null);
        // The property is set only while this Console is built and is removed even if the start
        // fails.
        System.setProperty("standin.without", "Vault");
        try {
            console = new Console(root, new File("target/classes"));
        } finally {
            System.clearProperty("standin.without");
        }
        String end = console.run("join Alice", "join Bob", "tick 20");
        // Without an economy the round still ends with its messages, and the ammo is still handed
        // out.
        assertTrue(end.contains("[Bob] [Clio] You lost this round.") && end.contains("Next round starts in 10 seconds!"), end);
        assertTrue(console.run("Bob: die").contains("DIAMOND x5 \"Bob's Hyper Ammo\"]"));
    }

    @Test
    void countdownNoticesBeforeTheNextRoundEnd() {
        console.run("join Alice", "tick 20");
        long now = 20;
        String[] notices = {"5 minutes", "2 minutes", "1 minute", "30 seconds", "10 seconds", "5 seconds", "4 seconds", "3 seconds", "2 seconds", "1 second"};
        long[] ticksLeft = {6000, 2400, 1200, 600, 200, 100, 80, 60, 40, 20};
        for (int i = 0; i < notices.length; i++) {
            // The notice is due when the given number of ticks is left before the end at tick
            // 12020; for "5 minutes", 12020 − 6000 = 6020, so no notice appears through tick 6019
            // and it prints on tick 6020.
            long at = 12020 - ticksLeft[i];
            assertFalse(console.run("tick " + (at - 1 - now)).contains("left in round"), notices[i]);
            assertTrue(console.run("tick").contains("[MeloCo] " + notices[i] + " left in round..."), notices[i]);
            now = at;
        }
        // The last notice comes at tick 12000, and 20 more ticks end the round.
        assertTrue(console.run("tick 20").contains("ROUND ENDED"));
    }

    @Test
    void theCoreGoesToOneLowRankedHolderAndIsAnnounced() {
        // Carol has quit, and Bob, at 0, scores below Alice's 10, so the core goes to him.
        console.run("join Alice", "join Bob", "join Carol", "quit Carol", "round updatescore Alice 10", "round updatescore Carol -10");
        assertTrue(console.run("tick 20").contains("[Bob] [Clio] You downloaded the Core!!!!"));
        console.run("tick 200", "give Alice SPONGE", "give Bob SPONGE");
        String hunt = console.run("tick 1000");
        // Alice, not Bob, is told that her core has disintegrated and where the core lies.
        assertTrue(hunt.contains("[Alice] [Clio] Your core has disintegrated!"), hunt);
        assertTrue(hunt.contains("[Alice] [Clio] The core is at: 0x, 64y, 0z!"));
        assertFalse(hunt.contains("[Bob] [Clio] Your core"));

        CoreHunt coreHunt = JavaPlugin.getPlugin(Rounds.class).getCoreHunt();
        console.run("Bob: move -3.7 64 2");
        // The disintegration notices are stripped, so nothing else may appear.
        assertEquals("", console.run("tick 399").replaceAll("(?s).*Your core has disintegrated!\n?", ""));
        coreHunt.announceCoreLocation(console.server.getPlayerExact("Bob"));
        assertEquals("", console.run("tick"));
        coreHunt.announceCoreLocation(console.server.getPlayerExact("Bob"));
        // Announcing Bob's core location directly prints nothing on the next tick, and a second
        // call does the same.
        assertTrue(console.run("tick").isEmpty());
    }

    @Test
    void theWorldIsSilent() {
        // Joining and quitting print nothing.
        assertEquals("", console.run("join Alice", "join Bob", "join Carol", "quit Carol", "join Carol"));
        console.run("Bob: move 7.5 64 0.5", "Carol: move 8.6 64 0.5");
        // Bob at x 7.5 hears the chat and Carol at x 8.6 does not; the second line masks each
        // letter and keeps the spaces, so "Alice" and "hi there" become "*****" and "** *****".
        assertEquals("[Alice] [Clio] decoded: hi there\n[Bob] [Clio] decoded: hi there\n[Alice] [*****]** *****\n[Bob] [*****]** *****", console.run("Alice: chat hi there"));
        // A dying player drops nothing.
        assertEquals("Carol drops []", console.run("Bob: move 0.5 64 0.5", "Carol: die"));
        assertEquals("block 0 64 3 is now SIGN\n[Alice] Your sign crumbles to dust...\nblock 0 64 3 is now AIR", console.run("give Alice SIGN", "Alice: place 0 64 3"));
        assertEquals("Alice crafts PAPER x1", console.run("Alice: craft BOOK_AND_QUILL"));
        // Using a sign item while holding a book and quill removes the item, and the hand ends up
        // empty.
        assertEquals("[Alice] You have no need for this item...\nAlice holds nothing", console.run("give Alice BOOK_AND_QUILL", "Alice: clickitem SIGN", "Alice: drop"));
        // The name tag lines for Bob are stripped, leaving only the drop.
        assertEquals("Bob drops SIGN x1", console.run("give Bob SIGN", "Bob: drop").replaceAll("\\[\\w+\\] name tag of Bob: \\*\\*\\*\n", ""));
        assertEquals("[Bob] name tag of Alice: *****\n[Carol] name tag of Alice: *****\nAlice picks up SIGN x1", console.run("Alice: pickup"));
        // On the next tick the held sign brings the message again.
        assertEquals("[Alice] You have no need for this item...", console.run("tick"));
        console.run("op Alice", "give Alice SIGN", "Alice: drop", "Alice: pickup");
        // As an op, Alice keeps her sign placed and gets no messages.
        assertEquals("block 0 64 3 is now SIGN", console.run("Alice: place 0 64 3", "Alice: clickitem SIGN", "tick"));
    }
}
