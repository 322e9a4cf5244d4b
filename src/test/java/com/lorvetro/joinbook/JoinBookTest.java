package com.lorvetro.joinbook;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Enabling and disabling the plug-in. */
class JoinBookTest {

    @TempDir
    Path folder;

    @Test
    void enableWritesTheFilesAndRegistersTheCommand() throws Exception {
        try (TestServer server = new TestServer(folder)) {
            String log = server.run("joinbook foo");
            assertTrue(log.contains("[INFO] [JoinBook] JoinBook enabled!\n[INFO] [JoinBook] Version: 1.0.0"), log);
            assertTrue(log.contains("CONSOLE chat: <red>Unknown subcommand."), log);
        }
        assertTrue(Files.exists(TestServer.dataFolder(folder).resolve("config.yml")));
        assertTrue(Files.exists(TestServer.dataFolder(folder).resolve("messages.yml")));
    }

    @Test
    void configurationThatFailsToLoadDisablesThePlugin() throws Exception {
        // A file where the data folder belongs: config.yml cannot be written there.
        Files.createDirectories(folder.resolve("plugins"));
        Files.writeString(TestServer.dataFolder(folder), "");
        try (TestServer server = new TestServer(folder)) {
            String log = server.run("joinbook help");
            assertTrue(log.contains("[SEVERE] [JoinBook] Failed to load configuration."), log);
            assertTrue(log.contains("JoinBook failed to load its configuration. Disabling."), log);
            assertFalse(server.plugin().isEnabled());
            assertTrue(log.contains("CONSOLE chat: Unknown command: joinbook"), log);
        }
    }

    @Test
    void disableWritesDataSynchronously() throws Exception {
        try (TestServer server = new TestServer(folder)) {
            server.run("join Alex");
            server.server().getScheduler().awaitAsync();
            Files.delete(TestServer.dataFolder(folder).resolve("data.yml"));
        }
        String data = Files.readString(TestServer.dataFolder(folder).resolve("data.yml"));
        assertTrue(data.contains(TestServer.uuid("Alex")), data);
    }
}
