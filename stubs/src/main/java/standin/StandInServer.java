// Part of the server stand-in (stubs/): a plain server that loads one plug-in and runs it, not a rebuilt server.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.minimessage.MiniMessage;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * The server: loads a plug-in from its jar or classes folder, ticks 20 times a second and reads the
 * console lines of the README's start. It prints the log and all that a player sees or hears.
 */
public final class StandInServer implements Server {

    private static final Logger LOGGER = Logger.getLogger("Server");

    private final File folder;
    private final PrintStream out;
    private final File playedBeforeFile;
    private final Set<String> playedBefore = new LinkedHashSet<>();
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final Set<String> ops = new HashSet<>();
    private final Map<String, String> permissionDefaults = new HashMap<>();
    /**
     * A fixed list of one world named world; a Bukkit server instead returns the worlds it has
     * loaded, by default also the nether and the end.
     */
    private final List<World> worlds = List.of(new World("world"));
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final Handler logHandler;
    private final CommandSender console = new CommandSender() {
        @Override
        public boolean hasPermission(String permission) {
            return true;
        }

        @Override
        public void sendMessage(Component message) {
            print("CONSOLE", "chat: " + text(message));
        }
    };
    private JavaPlugin plugin;
    private boolean running;

    public StandInServer(File folder, PrintStream out) throws IOException {
        this.folder = folder;
        this.out = out;
        this.playedBeforeFile = new File(folder, "played-before.txt");
        if (playedBeforeFile.exists()) {
            playedBefore.addAll(Files.readAllLines(playedBeforeFile.toPath()));
        }
        this.logHandler = new Handler() {
            @Override
            public void publish(LogRecord record) {
                out.println("[" + record.getLevel() + "] " + record.getMessage()
                        + (record.getThrown() == null ? "" : ": " + record.getThrown()));
            }

            @Override
            public void flush() {
                out.flush();
            }

            @Override
            public void close() {
            }
        };
    }

    /** Usage: PLUGIN_JAR [SERVER_FOLDER]; the folder defaults to ./server. */
    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer(new File(args.length > 1 ? args[1] : "server"), System.out);
        server.start(new File(args[0]));
        server.run(new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)));
    }

    /** Loads the plug-in by its plugin.yml, with a class loader of its own, and enables it. */
    public JavaPlugin start(File pluginFile) throws IOException, ReflectiveOperationException {
        Logger root = Logger.getLogger("");
        Arrays.stream(root.getHandlers()).forEach(root::removeHandler);
        root.addHandler(logHandler);
        Bukkit.setServer(this);
        running = true;

        URLClassLoader loader = new URLClassLoader(new URL[] {pluginFile.toURI().toURL()}, getClass().getClassLoader());
        YamlConfiguration yml;
        try (InputStream in = loader.findResource("plugin.yml").openStream()) {
            yml = YamlConfiguration.loadConfiguration(new InputStreamReader(in, StandardCharsets.UTF_8));
        }
        // Permission names hold dots, so plugin.yml's sections are read as maps, not dotted paths.
        if (yml.get("permissions") instanceof Map<?, ?> permissions) {
            permissions.forEach((name, spec) -> permissionDefaults.put(String.valueOf(name),
                    spec instanceof Map<?, ?> map && map.get("default") != null ? String.valueOf(map.get("default")) : "op"));
        }
        Set<String> commands = new HashSet<>();
        if (yml.get("commands") instanceof Map<?, ?> map) {
            map.keySet().forEach(name -> commands.add(String.valueOf(name)));
        }
        String name = yml.getString("name");
        plugin = (JavaPlugin) loader.loadClass(yml.getString("main")).getConstructor().newInstance();
        plugin.init(this, new PluginDescriptionFile(name, yml.getString("version")), new File(folder, "plugins/" + name),
                loader, commands);
        LOGGER.info("Enabling " + name + " v" + yml.getString("version"));
        plugin.setEnabled(true);
        return plugin;
    }

    /** Reads console lines until stop or the end of input, ticking whenever no line is waiting. */
    public void run(BufferedReader in) throws InterruptedException {
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try {
                for (String line = in.readLine(); line != null; line = in.readLine()) {
                    lines.add(line);
                }
            } catch (IOException ignored) {
                // The end of input, as below.
            }
            lines.add("stop");
        }, "Console reader");
        reader.setDaemon(true);
        reader.start();
        while (running) {
            String line = lines.poll(50, TimeUnit.MILLISECONDS);
            if (line == null) {
                scheduler.tick();
            } else {
                execute(line);
            }
        }
    }

    /** Runs one console line of the README's start. */
    public void execute(String line) throws InterruptedException {
        out.println("> " + line);
        String[] words = line.split(" +", 3);
        try {
            switch (words[0]) {
                case "join" -> join(words[1]);
                case "quit" -> quit(online(words[1]));
                case "op" -> ops.add(words[1].toLowerCase(Locale.ROOT));
                case "tab" -> tab(online(words[1]), words[2]);
                case "click" -> click(online(words[1]), Integer.parseInt(words[2].trim()));
                case "close" -> online(words[1]).closeInventory();
                case "stop" -> stop();
                case "wait" -> {
                    for (int tick = Integer.parseInt(words[1].trim()); tick > 0; tick--) {
                        Thread.sleep(50);
                        scheduler.tick();
                    }
                }
                default -> {
                    if (words[0].endsWith(":") && words.length > 1 && words[1].startsWith("/")) {
                        dispatch(online(words[0].substring(0, words[0].length() - 1)), line.substring(line.indexOf('/') + 1));
                    } else if (!line.isBlank()) {
                        dispatch(console, line.trim());
                    }
                }
            }
        } catch (RuntimeException ex) {
            LOGGER.log(Level.SEVERE, "Could not run '" + line + "'", ex);
        }
    }

    /** Disables the plug-in once the async work queued before is done, then waits for what it queued. */
    public void stop() {
        if (!running) {
            return;
        }
        running = false;
        scheduler.awaitAsync();
        if (plugin != null && plugin.isEnabled()) {
            LOGGER.info("Disabling " + plugin.getDescription().getName());
            pluginManager.disablePlugin(plugin);
        }
        scheduler.awaitAsync();
        Logger.getLogger("").removeHandler(logHandler);
    }

    private Player online(String name) {
        Player player = getPlayerExact(name);
        if (player == null) {
            throw new IllegalArgumentException(name + " is not online");
        }
        return player;
    }

    private void join(String name) {
        if (getPlayerExact(name) != null) {
            throw new IllegalArgumentException(name + " is online already");
        }
        Player player = new Player(this, name, offlineUuid(name));
        players.put(name.toLowerCase(Locale.ROOT), player);
        LOGGER.info(name + " joined the game");
        pluginManager.callEvent(new PlayerJoinEvent(player));
        if (playedBefore.add(name)) {
            try {
                Files.write(playedBeforeFile.toPath(), playedBefore);
            } catch (IOException ex) {
                LOGGER.log(Level.WARNING, "Could not remember " + name, ex);
            }
        }
    }

    private void quit(Player player) {
        player.closeInventory();
        pluginManager.callEvent(new PlayerQuitEvent(player));
        players.remove(player.getName().toLowerCase(Locale.ROOT));
        LOGGER.info(player.getName() + " left the game");
    }

    private PluginCommand command(String label) {
        return plugin != null && plugin.isEnabled() ? plugin.getCommand(label.toLowerCase(Locale.ROOT)) : null;
    }

    private void dispatch(CommandSender sender, String commandLine) {
        String[] parts = commandLine.split(" +");
        PluginCommand command = command(parts[0]);
        if (command == null) {
            sender.sendMessage(Component.text("Unknown command: " + parts[0]));
            return;
        }
        command.execute(sender, parts[0], Arrays.copyOfRange(parts, 1, parts.length));
    }

    /** Completes the last word of a line such as {@code /joinbook r}; a trailing space starts a new word. */
    private void tab(Player player, String commandLine) {
        String[] parts = commandLine.replaceFirst("^/", "").split(" ", -1);
        PluginCommand command = command(parts[0]);
        List<String> completions = command == null ? List.of()
                : command.tabComplete(player, parts[0], Arrays.copyOfRange(parts, 1, parts.length));
        print(player.getName(), "tab: " + completions);
    }

    /** Fires the click; one that no listener cancelled takes the item out of the inventory. */
    private void click(Player player, int rawSlot) {
        InventoryView view = player.getOpenInventory();
        if (view == null) {
            throw new IllegalArgumentException(player.getName() + " has no inventory open");
        }
        InventoryClickEvent event = pluginManager.callEvent(new InventoryClickEvent(view, rawSlot));
        Inventory top = view.getTopInventory();
        if (!event.isCancelled() && rawSlot < top.getSize() && top.getItem(rawSlot) != null) {
            print(player.getName(), "takes slot " + rawSlot + ": " + describe(top.getItem(rawSlot)));
            top.setItem(rawSlot, null);
        }
    }

    /** Permission defaults from plugin.yml: true, false, op or not op; an undeclared one is for ops only. */
    public boolean hasPermission(String playerName, String permission) {
        boolean op = ops.contains(playerName.toLowerCase(Locale.ROOT));
        // Only "true", "false" and "not op" are told apart here, and any other value, such as
        // "notop", "!op" or "TRUE", falls to op. Bukkit's PermissionDefault ignores case, spaces
        // and underscores, so it reads "TRUE" as true and "notop" or "!op" as not op.
        return switch (permissionDefaults.getOrDefault(permission, "op")) {
            case "true" -> true;
            case "false" -> false;
            case "not op" -> !op;
            default -> op;
        };
    }

    public void print(String who, String what) {
        out.println(who + " " + what);
    }

    public void printInventory(String who, Inventory inventory) {
        print(who, "opened: " + text(inventory.getTitle()) + " (" + inventory.getSize() + " slots)");
        for (int slot = 0; slot < inventory.getSize(); slot++) {
            if (inventory.getItem(slot) != null) {
                print(who, "  slot " + slot + ": " + describe(inventory.getItem(slot)));
            }
        }
    }

    private static String describe(ItemStack item) {
        StringBuilder description = new StringBuilder(item.getType().name());
        if (item.getItemMeta().displayName() != null) {
            description.append(' ').append(text(item.getItemMeta().displayName()));
        }
        item.getItemMeta().lore().forEach(line -> description.append(" | ").append(text(line)));
        return description.toString();
    }

    /** A component as MiniMessage, so colours, click and hover events show. */
    public static String text(Component component) {
        return MiniMessage.miniMessage().serialize(component);
    }

    @Override
    public PluginManager getPluginManager() {
        return pluginManager;
    }

    @Override
    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    @Override
    public Inventory createInventory(InventoryHolder holder, int size, Component title) {
        return new Inventory(holder, size, title);
    }

    @Override
    public String getVersion() {
        // A fixed text, where a Bukkit server reports the build it is running.
        return "stand-in 1.0.0 (MC: 1.21.1)";
    }

    @Override
    public String getBukkitVersion() {
        // A fixed text, where a Bukkit server reports its own API version.
        return "1.21.1-R0.1-STANDIN";
    }

    @Override
    public Player getPlayerExact(String name) {
        return players.get(name.toLowerCase(Locale.ROOT));
    }

    @Override
    public OfflinePlayer getOfflinePlayer(String name) {
        return new OfflinePlayer(offlineUuid(name), playedBefore.contains(name));
    }

    /** The UUID that an offline-mode server derives from a name. */
    private static UUID offlineUuid(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public Collection<? extends Player> getOnlinePlayers() {
        return List.copyOf(players.values());
    }

    @Override
    public int getMaxPlayers() {
        // Fixed at 20 whatever the server folder holds; a Bukkit server returns the max-players
        // setting from its server.properties, whose default is 20.
        return 20;
    }

    @Override
    public List<World> getWorlds() {
        return worlds;
    }
}
