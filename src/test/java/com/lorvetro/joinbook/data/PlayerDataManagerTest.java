package com.lorvetro.joinbook.data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.time.Instant;
import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.lorvetro.joinbook.TestServer;

/** The data.yml rules: what survives a restart, what is skipped, what is backed up. */
class PlayerDataManagerTest {

    @TempDir
    Path folder;

    @Test
    void recordsSurviveARestart() throws Exception {
        try (TestServer server = new TestServer(folder)) {
            server.run("join Alex", "wait 20", "click Alex 26");
        }
        try (TestServer server = new TestServer(folder)) {
            UUID uuid = UUID.fromString(TestServer.uuid("Alex"));
            assertTrue(server.plugin().getPlayerDataManager().isKnownPlayer(uuid));
            PlayerData alex = server.plugin().getPlayerDataManager().getOrCreate(uuid);
            assertTrue(alex.hasSeenOnboarding());
            assertTrue(alex.getFirstJoined().isAfter(Instant.now().minus(Duration.ofMinutes(1))));
        }
    }

    @Test
    void malformedEntriesAreSkippedAndBadTimesBecomeNow() throws Exception {
        Path data = TestServer.dataFolder(folder).resolve("data.yml");
        Files.createDirectories(data.getParent());
        Files.writeString(data, "players:\n  not-a-uuid:\n    onboarding-seen: true\n  "
                + TestServer.uuid("Alex") + ":\n    first-joined: yesterday\n    onboarding-seen: true\n");
        Instant before = Instant.now();
        try (TestServer server = new TestServer(folder)) {
            assertTrue(server.run().contains("[WARNING] [JoinBook] Skipped 1 malformed entry in data.yml."));
            PlayerDataManager manager = server.plugin().getPlayerDataManager();
            assertTrue(manager.isKnownPlayer(UUID.fromString(TestServer.uuid("Alex"))));
            assertFalse(manager.getOrCreate(UUID.fromString(TestServer.uuid("Alex"))).getFirstJoined().isBefore(before));
        }
        assertFalse(Files.readString(data).contains("not-a-uuid"));
    }

    @Test
    void corruptedFileIsBackedUpAndLoadingStartsEmpty() throws Exception {
        Path data = TestServer.dataFolder(folder).resolve("data.yml");
        Files.createDirectories(data.getParent());
        Files.writeString(data, "players: [unclosed\n");
        try (TestServer server = new TestServer(folder)) {
            assertTrue(server.run().contains("[SEVERE] [JoinBook] data.yml is corrupted and could not be parsed."));
            assertTrue(server.run("join Alex").contains("Alex chat: <gold>Welcome to"));
        }
        List<Path> backups;
        try (var files = Files.list(data.getParent())) {
            backups = files.filter(file -> file.getFileName().toString().matches("data\\.yml\\.corrupted-\\d+")).toList();
        }
        assertEquals(1, backups.size());
        assertEquals("players: [unclosed\n", Files.readString(backups.get(0)));
    }
}
