package com.lorvetro.joinbook.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.lorvetro.joinbook.TestServer;

/** /joinbook and its subcommands, from a player and from the console. */
class JoinBookCommandTest {

    @TempDir
    Path folder;

    @Test
    void openGivesPlayersTheBookAndTheConsoleThePlayerOnlyReply() throws Exception {
        try (TestServer server = new TestServer(folder)) {
            server.run("join Alex");
            assertTrue(server.run("Alex: /joinbook").contains("Alex opened: JoinBook (27 slots)"));
            assertTrue(server.run("Alex: /joinbook open").contains("Alex opened: JoinBook (27 slots)"));
            assertEquals("> joinbook open\nCONSOLE chat: <red>Only players can open the book.\n", server.run("joinbook open"));
        }
    }

    @Test
    void reloadAppliesEditsAndKeepsThePreviousFilesOnFailure() throws Exception {
        try (TestServer server = new TestServer(folder)) {
            server.run("join Alex");
            assertTrue(server.run("Alex: /joinbook reload").contains("Alex chat: <red>You don't have permission to do that."));
            TestServer.edit(folder, "messages.yml", "JoinBook reloaded.", "Edited reload.");
            TestServer.edit(folder, "config.yml", "name: \"My Server\"", "name: \"Edited Server\"");
            assertTrue(server.run("joinbook reload").contains("CONSOLE chat: <green>Edited reload."));
            assertTrue(server.run("quit Alex", "joinbook reset Alex", "join Alex").contains("Welcome to <yellow>Edited Server"));

            // A file where the data folder was: config.yml can no longer be written.
            Path data = TestServer.dataFolder(folder);
            try (var files = Files.list(data)) {
                for (Path file : files.toList()) {
                    Files.delete(file);
                }
            }
            Files.delete(data);
            Files.writeString(data, "");
            String failed = server.run("joinbook reload");
            assertTrue(failed.contains("Failed to reload configuration; keeping previous configuration active."), failed);
            assertTrue(failed.contains("CONSOLE chat: <red>Reload failed"), failed);
            assertTrue(server.run("joinbook reset Nobody").contains("<red>No player named <white>Nobody"));
            Files.delete(data);
        }
    }

    @Test
    void helpPrintsItsFrameAndEntries() throws Exception {
        try (TestServer server = new TestServer(folder)) {
            server.run();
            String[] lines = server.run("joinbook help").split("\n");
            assertEquals(12, lines.length);
            assertEquals("CONSOLE chat: <dark_gray>------------------------------", lines[1]);
            assertEquals("CONSOLE chat: <gold>JoinBook help", lines[2]);
            assertEquals(lines[1], lines[3]);
            assertEquals("CONSOLE chat: ", lines[4]);
            assertEquals("CONSOLE chat: <yellow>/joinbook</yellow> <gray>- open the book", lines[5]);
            assertEquals("CONSOLE chat: ", lines[10]);
            assertEquals(lines[1], lines[11]);
        }
    }

    @Test
    void versionShowsThePluginAndServerVersions() throws Exception {
        try (TestServer server = new TestServer(folder)) {
            server.run();
            assertEquals("> joinbook version\n"
                    + "CONSOLE chat: <gold>JoinBook <white>1.0.0\n"
                    + "CONSOLE chat: <gray>Bukkit version: <white>1.21.1-R0.1-STANDIN\n"
                    + "CONSOLE chat: <gray>Server version: <white>stand-in 1.0.0 (MC: 1.21.1)\n"
                    + "CONSOLE chat: <gray>Made for new players.\n", server.run("joinbook version"));
        }
    }

    @Test
    void resetMakesTheNextJoinAFirstJoin() throws Exception {
        try (TestServer server = new TestServer(folder)) {
            server.run("join Alex", "quit Alex");
            assertTrue(server.run("joinbook reset Alex").contains("CONSOLE chat: <green>Reset Alex;"));
            server.server().getScheduler().awaitAsync();
            assertFalse(Files.readString(TestServer.dataFolder(folder).resolve("data.yml")).contains(TestServer.uuid("Alex")));
            assertTrue(server.run("join Alex").contains("Alex chat: <gold>Welcome to"));
        }
    }

    @Test
    void resetRefusals() throws Exception {
        try (TestServer server = new TestServer(folder)) {
            server.run("join Alex", "quit Alex", "joinbook reset Alex", "join Bea");
            assertTrue(server.run("Bea: /joinbook reset Alex").contains("Bea chat: <red>You don't have permission to do that."));
            assertTrue(server.run("joinbook reset").contains("CONSOLE chat: <red>Usage: <white>/joinbook reset \\<player>"));
            assertTrue(server.run("joinbook reset Nobody").contains("<red>No player named <white>Nobody</white> has played here."));
            assertTrue(server.run("joinbook reset Alex").contains("<yellow>Alex has no JoinBook record."));
        }
    }

    @Test
    void unknownSubcommand() throws Exception {
        try (TestServer server = new TestServer(folder)) {
            server.run("join Alex");
            assertEquals("> Alex: /joinbook foo\nAlex chat: <red>Unknown subcommand. Try <white>/joinbook help</white>.\n",
                    server.run("Alex: /joinbook foo"));
        }
    }

    @Test
    void tabCompletionShowsAdminSubcommandsOnlyToAdmins() throws Exception {
        try (TestServer server = new TestServer(folder)) {
            server.run("join Alex");
            assertTrue(server.run("tab Alex /joinbook ").contains("Alex tab: [open, help, version]"));
            assertTrue(server.run("tab Alex /joinbook r").contains("Alex tab: []"));
            assertTrue(server.run("tab Alex /joinbook reset ").contains("Alex tab: []"));
            server.run("op Alex");
            assertTrue(server.run("tab Alex /joinbook R").contains("Alex tab: [reload, reset]"));
            assertTrue(server.run("tab Alex /joinbook reset a").contains("Alex tab: [Alex]"));
        }
    }
}
