/*
 * Tests the Unsign plugin's /unsign command through a test Console with Alice and Bob online. A
 * signed book in hand is turned back into a writable book that keeps its title, author and pages.
 * The tests also check the start and stop log lines, the refusal messages for the wrong item, an
 * unsigned book, missing meta and missing permission, and the extra permission needed to unsign
 * another player's book.
 */
package me.garrivik.Unsign;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Console;

class UnsignTest {
    @TempDir
    File root;
    Console console;

    @BeforeEach
    void start() throws Exception {
        console = new Console(root, new File("target/classes"));
        console.run("join Alice", "join Bob");
    }

    @Test
    void startAndStopLogNameVersionAndMaker() {
        assertTrue(console.server.output.contains("[Metrics] Unsign 1.0: figures would be reported"));
        assertTrue(console.server.output.contains("[Unsign] Unsign 1.0 enabled!"));
        // Stopping prints the disable line, then the version and the maker line, in that order.
        assertTrue(console.run("stop").startsWith("[Unsign] Disabling Unsign v1.0\n[Unsign] Unsign 1.0 disabled.\n[Unsign] Made by Quillmaker:)"));
    }

    @Test
    void unsignsTheBookInHand() {
        console.run("give Alice BOOK_AND_QUILL", "Alice: write Dear diary", "Alice: sign Diary");
        assertEquals("[Alice] [Unsign] Unsigned \"Diary\"!", console.run("Alice: /unsign"));
        // The unsigned item is a book and quill that still carries the title "Diary", the author
        // and the page text.
        assertEquals("Alice drops BOOK_AND_QUILL x1 \"Diary\" by Alice [Dear diary]", console.run("Alice: drop"));
    }

    @Test
    void refusals() {
        assertTrue(console.run("Alice: /unsign").startsWith("[Alice] [Unsign] You are not holding a written book."));
        assertTrue(console.run("give Alice BOOK_AND_QUILL", "Alice: /unsign").startsWith("[Alice] [Unsign] This book is not signed."));
        // A written book given without any meta is refused with its own message.
        assertTrue(console.run("give Bob WRITTEN_BOOK", "Bob: /unsign").startsWith("[Bob] [Unsign] Book meta is missing."));
        // Denying unsign.unsign.own blocks even the player's own book.
        console.server.getPlayerExact("Bob").addAttachment(null, "unsign.unsign.own", false);
        assertTrue(console.run("Bob: /unsign").startsWith("[Bob] [Unsign] You don't have permission to do that."));
    }

    @Test
    void anotherPlayersBookNeedsPermission() {
        // Bob's signed book passes to Alice by dropping and picking it up.
        console.run("give Bob BOOK_AND_QUILL", "Bob: write Secrets", "Bob: sign Notes", "Bob: drop", "Alice: pickup");
        assertTrue(console.run("Alice: /unsign").startsWith("[Alice] [Unsign] You don't have permission to do that."));
        // Becoming an op gives Alice the right to unsign a book written by someone else.
        assertTrue(console.run("op Alice", "Alice: /unsign").startsWith("[Alice] [Unsign] Unsigned \"Notes\"!"));
        // The author stays Bob after unsigning.
        assertEquals("Alice drops BOOK_AND_QUILL x1 \"Notes\" by Bob [Secrets]", console.run("Alice: drop"));
    }
}
