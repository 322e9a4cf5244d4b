package com.lorvetro.joinbook.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.bukkit.Sound;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.lorvetro.joinbook.TestServer;

/** The rules by which config.yml's sounds, buttons, rows and filler are read. */
class ConfigManagerTest {

    @TempDir
    Path folder;

    @Test
    void soundIdsResolveInEachForm() {
        assertEquals(Sound.BLOCK_BELL_USE, SoundResolver.resolve("minecraft:block.bell.use"));
        assertEquals(Sound.BLOCK_BELL_USE, SoundResolver.resolve(" block.bell.use "));
        assertEquals(Sound.BLOCK_BELL_USE, SoundResolver.resolve("BLOCK_BELL_USE"));
        assertNull(SoundResolver.resolve("minecraft:no.such.sound"));
        assertNull(SoundResolver.resolve("not a:sound:id"));
    }

    @Test
    void unknownSoundsWarnThenFallBackOrAreSkipped() throws Exception {
        TestServer.edit(folder, "config.yml", "type: \"minecraft:entity.player.levelup\"", "type: \"no.such.sound\"");
        TestServer.edit(folder, "config.yml", "sound: \"minecraft:item.book.page_turn\"\n    getting",
                "sound: \"BELL\"\n    getting");
        try (TestServer server = new TestServer(folder)) {
            String log = server.run("join Alex");
            assertTrue(log.contains("[WARNING] [JoinBook] GUI button 'rules' has an invalid sound 'BELL'; sound will be skipped."), log);
            assertTrue(log.contains("[WARNING] [JoinBook] Invalid sound 'no.such.sound' in config.yml; using default."), log);
            assertTrue(log.contains("Alex sound: minecraft:entity.player.levelup volume 0.7 pitch 1.2"), log);
            server.run("Alex: /joinbook");
            assertTrue(server.run("click Alex 10").startsWith("> click Alex 10\nAlex closed: JoinBook\n"));
        }
    }

    @Test
    void badButtonsRowsAndFillerFallBack() throws Exception {
        TestServer.edit(folder, "config.yml", "slot: 10\n      material: BOOK", "slot: 99\n      material: BOOK");
        TestServer.edit(folder, "config.yml", "material: COMPASS", "material: NO_SUCH_ITEM");
        TestServer.edit(folder, "config.yml", "rows: 3", "rows: 9");
        TestServer.edit(folder, "config.yml", "filler-material: GRAY_STAINED_GLASS_PANE", "filler-material: NO_SUCH_PANE");
        try (TestServer server = new TestServer(folder)) {
            String log = server.run("join Alex", "Alex: /joinbook");
            assertTrue(log.contains("[WARNING] [JoinBook] GUI button 'rules' has an invalid slot (99); using 0 instead."), log);
            assertTrue(log.contains("[WARNING] [JoinBook] GUI button 'getting-started' has an invalid material "
                    + "'NO_SUCH_ITEM'; using STONE instead."), log);
            assertTrue(log.contains("Alex opened: JoinBook (54 slots)"), log);
            assertTrue(log.contains("Alex   slot 0: BOOK <yellow>Rules"), log);
            assertTrue(log.contains("Alex   slot 12: STONE <aqua>Getting Started"), log);
            assertTrue(log.contains("Alex   slot 53: GRAY_STAINED_GLASS_PANE"), log);
        }
        TestServer.edit(folder, "config.yml", "rows: 9", "rows: 0");
        try (TestServer server = new TestServer(folder)) {
            assertTrue(server.run("join Alex", "Alex: /joinbook").contains("Alex opened: JoinBook (9 slots)"));
        }
    }
}
