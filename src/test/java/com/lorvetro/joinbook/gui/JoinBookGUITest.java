package com.lorvetro.joinbook.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.lorvetro.joinbook.TestServer;

/** The book menu, its pages and its buttons, clicked as a player clicks them. */
class JoinBookGUITest {

    @TempDir
    Path folder;

    /** Opens the book for Alex, then runs the lines; returns what the opening and the lines print. */
    private String inBook(String... lines) throws Exception {
        try (TestServer server = new TestServer(folder)) {
            server.run("join Alex");
            return server.run("Alex: /joinbook") + server.run(lines);
        }
    }

    @Test
    void menuShowsTheButtonsAndCancelsEveryClick() throws Exception {
        try (TestServer server = new TestServer(folder)) {
            server.run("join Alex");
            String menu = server.run("Alex: /joinbook");
            assertTrue(menu.contains("Alex   slot 4: NETHER_STAR <gold>Welcome, Alex! | <gray>Start here to find your way."), menu);
            assertTrue(menu.contains("Alex   slot 10: BOOK <yellow>Rules | <gray>Read the server rules."), menu);
            assertTrue(menu.contains("Alex   slot 12: COMPASS <aqua>Getting Started"), menu);
            assertTrue(menu.contains("Alex   slot 14: PAPER <blue>Discord"), menu);
            assertTrue(menu.contains("Alex   slot 16: CLOCK <white>Server Info"), menu);
            assertTrue(menu.contains("Alex   slot 22: BARRIER <red>Close"), menu);
            assertTrue(menu.contains("Alex   slot 26: FEATHER <gray>Skip"), menu);
            assertTrue(menu.contains("Alex   slot 0: GRAY_STAINED_GLASS_PANE"), menu);
            assertEquals(27, menu.split("\n").length - 2);
            assertEquals("> click Alex 0\n> click Alex 4\n> click Alex 40\n", server.run("click Alex 0", "click Alex 4", "click Alex 40"));
            assertTrue(server.run("click Alex 10").startsWith("> click Alex 10\nAlex sound: minecraft:item.book.page_turn volume 1.0 pitch 1.0\n"));
        }
    }

    @Test
    void disabledFeatureOrButtonLeavesItsSlotToTheFiller() throws Exception {
        TestServer.edit(folder, "config.yml", "  rules: true", "  rules: false");
        TestServer.edit(folder, "config.yml", "    discord:\n      slot: 14", "    discord:\n      enabled: false\n      slot: 14");
        String menu = inBook();
        assertTrue(menu.contains("Alex   slot 10: GRAY_STAINED_GLASS_PANE"), menu);
        assertTrue(menu.contains("Alex   slot 14: GRAY_STAINED_GLASS_PANE"), menu);
        assertTrue(menu.contains("Alex   slot 12: COMPASS"), menu);
    }

    @Test
    void rulesPageShowsTheRulesAndBackReturns() throws Exception {
        String printed = inBook("click Alex 10", "click Alex 13", "click Alex 18");
        assertTrue(printed.contains("Alex   slot 13: BOOK <bold><yellow>Rules | <white>1. Be kind to other players. "
                + "| <white>2. No griefing or cheating. | <white>3. Keep the chat friendly.\n"), printed);
        assertTrue(printed.contains("Alex   slot 18: ARROW <yellow>Back\n"), printed);
        assertFalse(printed.contains("takes"), printed);
        assertTrue(printed.endsWith("Alex   slot 26: FEATHER <gray>Skip | <gray>Don't show this book again.\n"), printed);
    }

    @Test
    void gettingStartedPageFillsItsPlaceholders() throws Exception {
        String printed = inBook("click Alex 12", "click Alex 18");
        assertTrue(printed.contains("Alex   slot 13: COMPASS <bold><aqua>Getting Started | <gray>Welcome, Alex! "
                + "| <gray>Type <white>/joinbook</white> to open this book again. | <gray>1 players are online on My Server.\n"), printed);
        assertTrue(printed.contains("Alex   slot 10: BOOK <yellow>Rules"), printed);
    }

    @Test
    void serverInfoPageShowsEachEnabledField() throws Exception {
        TestServer.edit(folder, "config.yml", "show-max-players: true", "show-max-players: false");
        String printed = inBook("click Alex 16");
        assertTrue(printed.contains("Alex   slot 13: PLAYER_HEAD <bold><white>Server Info | <gray>Server: <white>My Server "
                + "| <gray>Version: <white>1.21.1-R0.1-STANDIN | <gray>Online: <white>1 | <gray>Uptime: <white>0s "
                + "| <gray>World: <white>world\n"), printed);
    }

    @Test
    void discordButtonClosesAndSendsTheLink() throws Exception {
        assertTrue(inBook("click Alex 14").endsWith("Alex closed: JoinBook\nAlex chat: <gray>Click here to join our Discord: "
                + "<blue><click:open_url:'https://discord.gg/your-invite'><hover:show_text:'Click to open'>https://discord.gg/your-invite\n"));
        TestServer.edit(folder, "config.yml", "url: \"https://discord.gg/your-invite\"", "url: \" \"");
        assertTrue(inBook("click Alex 14").endsWith("Alex closed: JoinBook\n"));
    }

    @Test
    void skipButtonRecordsOnboardingSeenAndCloses() throws Exception {
        try (TestServer server = new TestServer(folder)) {
            server.run("join Alex", "Alex: /joinbook");
            assertTrue(server.run("click Alex 26").endsWith("Alex closed: JoinBook\n"));
            server.server().getScheduler().awaitAsync();
            String data = Files.readString(TestServer.dataFolder(folder).resolve("data.yml"));
            assertTrue(data.contains(TestServer.uuid("Alex") + ":\n    first-joined:"), data);
            assertTrue(data.contains("onboarding-seen: true"), data);
        }
    }

    @Test
    void closeForgetsTheMenuAndQuitClearsTheBackStep() throws Exception {
        try (TestServer server = new TestServer(folder)) {
            server.run("join Alex", "Alex: /joinbook");
            GUIManager menus = server.plugin().getGuiManager();
            assertTrue(server.run("click Alex 22").endsWith("Alex closed: JoinBook\n"));
            assertNull(menus.getOpenMenu(server.server().getPlayerExact("Alex")));
            server.run("Alex: /joinbook", "click Alex 10", "quit Alex", "join Alex");
            new RulesGUI(server.plugin(), server.server().getPlayerExact("Alex")).open();
            assertTrue(server.run("click Alex 18").endsWith("Alex closed: JoinBook\n"));
        }
    }
}
