package com.lorvetro.joinbook;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;

import standin.StandInServer;

/**
 * Runs the server stand-in with the plug-in from target/classes, as the README's start runs the
 * jar, and collects what it prints.
 */
public final class TestServer implements AutoCloseable {

    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    private final StandInServer server;
    private final JoinBook plugin;

    public TestServer(Path folder) throws Exception {
        server = new StandInServer(folder.toFile(), new PrintStream(output, true, StandardCharsets.UTF_8));
        plugin = (JoinBook) server.start(new File("target/classes"));
    }

    /** Runs lines of the start; returns all printed since the last call, the start's log first. */
    public String run(String... lines) throws InterruptedException {
        for (String line : lines) {
            server.execute(line);
        }
        String printed = output.toString(StandardCharsets.UTF_8);
        output.reset();
        return printed;
    }

    public JoinBook plugin() {
        return plugin;
    }

    public StandInServer server() {
        return server;
    }

    @Override
    public void close() {
        server.stop();
    }

    public static Path dataFolder(Path folder) {
        return folder.resolve("plugins/JoinBook");
    }

    /** Replaces text in a file of the data folder, written first from the jar's copy when absent. */
    public static void edit(Path folder, String name, String from, String to) throws IOException {
        Path file = dataFolder(folder).resolve(name);
        if (!Files.exists(file)) {
            Files.createDirectories(file.getParent());
            Files.copy(Path.of("target/classes", name), file);
        }
        String text = Files.readString(file);
        assertTrue(text.contains(from), from);
        Files.writeString(file, text.replace(from, to));
    }

    /** The offline-mode UUID of a name, the key of its data.yml record. */
    public static String uuid(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)).toString();
    }
}
