/*
 * Wraps one parsed config.yml and turns its keys into typed values for the rest of the plugin. The
 * static load reads the disk file, creating it from the jar copy when it is absent, and attaches
 * the jar copy as defaults. The constructor then builds the button map, so each instance is a
 * fixed snapshot and a reload means building a new one. Scalar getters read the configuration
 * object on every call and apply their own fallback, clamp or validation, while buttons are parsed
 * once. MessagesManager shares the same file-loading step.
 */
package com.lorvetro.joinbook.config;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

/**
 * Configuration manager for {@code config.yml}.
 *
 * <p>Owns a {@link FileConfiguration} loaded from disk and defaulted from the
 * jar's bundled resource. Values are read through typed getters with
 * defaults.
 *
 * <p>GUI buttons are parsed and validated at load time; invalid sounds and
 * materials elsewhere fall back to a default when read.
 */
public final class ConfigManager {

    /**
     * Kept for logging in safeSound and for handing to GuiButtonConfig.load.
     */
    private final Plugin plugin;
    private final FileConfiguration config;

    /** Built once per load, keyed by button identifier. */
    private final Map<String, GuiButtonConfig> buttons = new LinkedHashMap<>();

    private ConfigManager(Plugin plugin, FileConfiguration config) {
        this.plugin = plugin;
        this.config = config;
        // loadButtons runs only after both fields are set, because it reads config and logs
        // through plugin.
        loadButtons();
    }

    /**
     * Loads (or reloads) {@code config.yml} from the plugin data folder, using
     * the jar-bundled copy as the source of defaults for any missing keys.
     */
    public static ConfigManager load(Plugin plugin) {
        return new ConfigManager(plugin, loadFile(plugin, "config.yml"));
    }

    /**
     * Loads a YAML file of the plugin data folder the way {@link #load} loads
     * {@code config.yml}; {@link MessagesManager} reads {@code messages.yml} through it.
     */
    static FileConfiguration loadFile(Plugin plugin, String name) {
        // On first run saveResource copies the jar copy into the data folder with replace set to
        // false, so an existing file is never overwritten.
        File file = new File(plugin.getDataFolder(), name);
        if (!file.exists()) {
            plugin.saveResource(name, false);
        }

        FileConfiguration config = YamlConfiguration.loadConfiguration(file);

        // Default every missing key from the jar's bundled copy without writing it back.
        try (InputStream defStream = plugin.getResource(name)) {
            if (defStream != null) {
                YamlConfiguration defaults = YamlConfiguration.loadConfiguration(
                        new InputStreamReader(defStream, StandardCharsets.UTF_8));
                config.setDefaults(defaults);
                // Defaults are consulted only by lookups that pass no fallback, such as
                // getStringList, getConfigurationSection and single-argument getString. Getters
                // below that pass an explicit fallback use that value instead of the jar value
                // when a key is missing from disk.
                config.options().copyDefaults(false);
            }
        } catch (IOException ex) {
            plugin.getLogger().log(Level.WARNING, "Could not load bundled default " + name + " for defaulting.", ex);
        }

        return config;
    }

    private void loadButtons() {
        // When gui.buttons resolves to no section the map stays empty, and getButton then returns
        // null for every key.
        ConfigurationSection buttonsSection = config.getConfigurationSection("gui.buttons");
        if (buttonsSection == null) {
            return;
        }
        for (String key : buttonsSection.getKeys(false)) {
            // Each child section is passed with fallback slot 0. A key whose value is not a
            // section gives a null child, which GuiButtonConfig.load turns into a disabled
            // placeholder, and an out-of-range slot also becomes 0.
            buttons.put(key, GuiButtonConfig.load(plugin, buttonsSection.getConfigurationSection(key), key, 0));
        }
    }

    // plugin
    public boolean isEnabled() {
        return config.getBoolean("plugin.enabled", true);
    }

    public boolean isDebug() {
        return config.getBoolean("plugin.debug", false);
    }

    // server info
    public String getServerName() {
        return config.getString("server.name", "My Server");
    }

    /** Returns the server description lines, or an empty list when unset. */
    public List<String> getServerDescription() {
        return config.getStringList("server.description");
    }

    // first-join behavior
    public boolean isFirstJoinEnabled() {
        return config.getBoolean("first-join.enabled", true);
    }

    public boolean isOnlyFirstJoin() {
        return config.getBoolean("first-join.only-first-join", true);
    }

    public boolean isOpenGuiOnFirstJoin() {
        return config.getBoolean("first-join.open-gui", true);
    }

    public long getFirstJoinDelayTicks() {
        // Negative delays clamp to 0, so -5 becomes 0 while 40 stays 40.
        return Math.max(0L, config.getLong("first-join.delay-ticks", 20L));
    }

    public boolean isFirstJoinChatMessageEnabled() {
        return config.getBoolean("first-join.chat-message.enabled", true);
    }

    public List<String> getFirstJoinChatMessage() {
        return config.getStringList("first-join.chat-message.lines");
    }

    public boolean isFirstJoinSoundEnabled() {
        return config.getBoolean("first-join.sound.enabled", true);
    }

    public Sound getFirstJoinSound() {
        // No explicit fallback is passed, so a key missing on disk is first taken from the bundled
        // defaults before safeSound's own fallback applies.
        return safeSound(config.getString("first-join.sound.type"), Sound.ENTITY_PLAYER_LEVELUP);
    }

    public float getFirstJoinSoundVolume() {
        // Narrowed from double to float with no range check; whatever number the file holds is
        // passed through.
        return (float) config.getDouble("first-join.sound.volume", 0.7D);
    }

    public float getFirstJoinSoundPitch() {
        return (float) config.getDouble("first-join.sound.pitch", 1.2D);
    }

    public boolean isFirstJoinTitleEnabled() {
        return config.getBoolean("first-join.title.enabled", true);
    }

    /** Returns the raw (unparsed) first-join title configured in {@code config.yml}. */
    public String getFirstJoinTitle() {
        return config.getString("first-join.title.title", "");
    }

    /** Returns the raw (unparsed) first-join subtitle configured in {@code config.yml}. */
    public String getFirstJoinSubtitle() {
        return config.getString("first-join.title.subtitle", "");
    }

    public int getFirstJoinTitleFadeIn() {
        return config.getInt("first-join.title.fade-in-ticks", 10);
    }

    public int getFirstJoinTitleStay() {
        return config.getInt("first-join.title.stay-ticks", 40);
    }

    public int getFirstJoinTitleFadeOut() {
        return config.getInt("first-join.title.fade-out-ticks", 10);
    }

    // returning-player behavior
    public boolean isReturningPlayerEnabled() {
        return config.getBoolean("returning-player.enabled", false);
    }

    public boolean isReturningPlayerChatMessageEnabled() {
        return config.getBoolean("returning-player.chat-message.enabled", true);
    }

    public List<String> getReturningPlayerChatMessage() {
        return config.getStringList("returning-player.chat-message.lines");
    }

    public boolean isReturningPlayerSoundEnabled() {
        return config.getBoolean("returning-player.sound.enabled", false);
    }

    public Sound getReturningPlayerSound() {
        return safeSound(config.getString("returning-player.sound.type"), Sound.ENTITY_EXPERIENCE_ORB_PICKUP);
    }

    public float getReturningPlayerSoundVolume() {
        return (float) config.getDouble("returning-player.sound.volume", 0.5D);
    }

    public float getReturningPlayerSoundPitch() {
        return (float) config.getDouble("returning-player.sound.pitch", 1.0D);
    }

    // features
    public boolean isRulesFeatureEnabled() {
        return config.getBoolean("features.rules", true);
    }

    public boolean isGettingStartedFeatureEnabled() {
        return config.getBoolean("features.getting-started", true);
    }

    public boolean isDiscordFeatureEnabled() {
        // Needs both the features toggle and discord.enabled; setting either one to false disables
        // it, and each defaults to true when absent.
        return config.getBoolean("features.discord", true) && config.getBoolean("discord.enabled", true);
    }

    public boolean isServerInfoFeatureEnabled() {
        return config.getBoolean("features.server-info", true);
    }

    // discord
    public String getDiscordUrl() {
        return config.getString("discord.url", "");
    }

    // content
    public List<String> getRules() {
        return config.getStringList("rules");
    }

    public List<String> getGettingStartedLines() {
        return config.getStringList("getting-started.lines");
    }

    // server-info display toggles
    public boolean showServerName() {
        return config.getBoolean("server-info.show-server-name", true);
    }

    public boolean showMinecraftVersion() {
        return config.getBoolean("server-info.show-minecraft-version", true);
    }

    public boolean showOnlinePlayers() {
        return config.getBoolean("server-info.show-online-players", true);
    }

    public boolean showMaxPlayers() {
        return config.getBoolean("server-info.show-max-players", true);
    }

    public boolean showUptime() {
        return config.getBoolean("server-info.show-uptime", true);
    }

    public boolean showWorldName() {
        return config.getBoolean("server-info.show-world-name", true);
    }

    // gui
    public String getGuiTitle() {
        return config.getString("gui.title", "JoinBook");
    }

    public int getGuiRows() {
        int rows = config.getInt("gui.rows", 3);
        // Clamped into 1 to 6: 0 becomes 1, 9 becomes 6, and 4 stays 4.
        return Math.min(6, Math.max(1, rows));
    }

    public Material getFillerMaterial() {
        return safeMaterial(config.getString("gui.filler-material", "GRAY_STAINED_GLASS_PANE"),
                Material.GRAY_STAINED_GLASS_PANE);
    }

    public String getFillerName() {
        return config.getString("gui.filler-name", " ");
    }

    public GuiButtonConfig getButton(String key) {
        // Returns null for keys not present under gui.buttons, so callers must check the result.
        return buttons.get(key);
    }

    private Sound safeSound(String name, Sound fallback) {
        // Blank or missing names return the fallback silently; only a non-blank name that fails to
        // resolve is logged.
        if (name == null || name.isBlank()) {
            return fallback;
        }
        try {
            // A null result is turned into the same exception, so not-found and exceptions thrown
            // during resolution share one log-and-fallback path. For example, an unknown name such
            // as foo logs a warning on every call, since nothing is cached.
            Sound sound = SoundResolver.resolve(name);
            if (sound == null) {
                throw new IllegalArgumentException("Unknown sound");
            }
            return sound;
        } catch (IllegalArgumentException ex) {
            plugin.getLogger().log(Level.WARNING, "Invalid sound '" + name + "' in config.yml; using default.");
            return fallback;
        }
    }

    private Material safeMaterial(String name, Material fallback) {
        if (name == null || name.isBlank()) {
            return fallback;
        }
        // Unlike safeSound this logs nothing; matchMaterial receives the trimmed name, so " stone
        // " resolves to STONE.
        Material material = Material.matchMaterial(name.trim());
        return material != null ? material : fallback;
    }
}
