package com.lorvetro.joinbook.listener;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.lorvetro.joinbook.TestServer;

/** First joins, returning players and the plugin.enabled switch. */
class PlayerJoinListenerTest {

    @TempDir
    Path folder;

    @Test
    void firstJoinWelcomesRecordsAndOpensTheBookAfterTheDelay() throws Exception {
        try (TestServer server = new TestServer(folder)) {
            server.run();
            String joined = server.run("join Alex");
            assertTrue(joined.contains("Alex chat: <gold>Welcome to <yellow>My Server</yellow>, Alex!\n"
                    + "Alex chat: <gray>1/20 online, version 1.21.1-R0.1-STANDIN, up 0s.\n"), joined);
            assertTrue(joined.contains("Alex sound: minecraft:entity.player.levelup volume 0.7 pitch 1.2"), joined);
            assertTrue(joined.contains("Alex title: <gold>Welcome, Alex! | <gray>to My Server "
                    + "(fade-in 500ms, stay 2000ms, fade-out 500ms)"), joined);
            assertFalse(joined.contains("opened"), joined);
            assertTrue(server.run("wait 20").contains("Alex opened: JoinBook (27 slots)"));
            server.server().getScheduler().awaitAsync();
            assertTrue(Files.readString(TestServer.dataFolder(folder).resolve("data.yml")).contains(TestServer.uuid("Alex")));
        }
    }

    @Test
    void quittingBeforeTheDelayCancelsTheBook() throws Exception {
        try (TestServer server = new TestServer(folder)) {
            String printed = server.run("join Bea", "quit Bea", "wait 25");
            assertTrue(printed.contains("Bea title:"), printed);
            assertFalse(printed.contains("Bea opened"), printed);
        }
    }

    @Test
    void returningPlayerGetsItsLinesAndSoundAfterARestart() throws Exception {
        try (TestServer server = new TestServer(folder)) {
            server.run("join Alex");
        }
        TestServer.edit(folder, "config.yml", "returning-player:\n  enabled: false", "returning-player:\n  enabled: true");
        TestServer.edit(folder, "config.yml", "sound:\n    enabled: false", "sound:\n    enabled: true");
        try (TestServer server = new TestServer(folder)) {
            String printed = server.run("join Alex", "wait 25");
            assertTrue(printed.contains("Alex chat: <green>Welcome back, Alex!\n"
                    + "Alex sound: minecraft:entity.experience_orb.pickup volume 0.5 pitch 1.0\n"), printed);
            assertFalse(printed.contains("Welcome to"), printed);
            assertFalse(printed.contains("title:"), printed);
            assertFalse(printed.contains("opened"), printed);
        }
    }

    @Test
    void disabledPluginSendsAndRecordsNothing() throws Exception {
        TestServer.edit(folder, "config.yml", "plugin:\n  enabled: true", "plugin:\n  enabled: false");
        try (TestServer server = new TestServer(folder)) {
            String printed = server.run("join Alex", "wait 25");
            assertTrue(printed.contains("[INFO] Alex joined the game"), printed);
            assertFalse(printed.matches("(?sm).*^Alex .*"), printed);
        }
        assertFalse(Files.readString(TestServer.dataFolder(folder).resolve("data.yml")).contains(TestServer.uuid("Alex")));
    }
}
