package com.lorvetro.joinbook.data;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Instant;
import java.time.format.DateTimeParseException;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

/**
 * Manages persistent player data, stored in {@code data.yml} inside the plugin's data folder.
 *
 * <ul>
 *   <li>Data is loaded synchronously once at {@link #load()}.</li>
 *   <li>All runtime reads operate on a concurrent in-memory cache.</li>
 *   <li>Mutations mark the cache dirty; {@link #saveAsync()} flushes them
 *       asynchronously on a worker thread.</li>
 * </ul>
 */
public final class PlayerDataManager {

    private final Plugin plugin;
    private final File file;
    private final Map<UUID, PlayerData> cache = new ConcurrentHashMap<>();
    private volatile boolean dirty = false;

    public PlayerDataManager(Plugin plugin) {
        this.plugin = plugin;
        this.file = new File(plugin.getDataFolder(), "data.yml");
        // Loading runs inside the constructor, so the cache is filled before any caller can read
        // it. The file read blocks the thread that builds this manager.
        load();
    }

    /**
     * Loads the data file from disk into the in-memory cache.
     * Called once on construction. Corrupted files are backed up and the
     * cache starts out empty.
     */
    private void load() {
        if (!file.exists()) {
            return; // First run - nothing to load yet.
        }

        FileConfiguration cfg;
        try {
            // On a parse failure the file is backed up and the cache stays empty. The next save
            // then rewrites data.yml with only the records created after this point.
            cfg = new YamlConfiguration();
            cfg.load(file);
        } catch (Exception ex) {
            plugin.getLogger().log(Level.SEVERE,
                    "data.yml is corrupted and could not be parsed. Backing it up and starting fresh.", ex);
            backupCorruptedFile();
            return;
        }

        ConfigurationSection players = cfg.getConfigurationSection("players");
        if (players == null) {
            return;
        }

        int loaded = 0;
        int skipped = 0;

        // Each key under "players" must be a UUID string. A malformed key throws
        // IllegalArgumentException, is counted as skipped, and the loop carries on.
        for (String key : players.getKeys(false)) {
            try {
                UUID uuid = UUID.fromString(key);
                String firstJoinedRaw = players.getString(key + ".first-joined");
                boolean onboardingSeen = players.getBoolean(key + ".onboarding-seen", false);

                Instant firstJoined;
                try {
                    // DateTimeParseException is not an IllegalArgumentException, so without this
                    // inner catch a bad timestamp would escape the loop. Missing or bad timestamps
                    // become the load time.
                    firstJoined = firstJoinedRaw != null ? Instant.parse(firstJoinedRaw) : Instant.now();
                } catch (DateTimeParseException ex) {
                    firstJoined = Instant.now(); // Corrupted timestamp - fall back gracefully.
                }

                cache.put(uuid, new PlayerData(uuid, firstJoined, onboardingSeen));
                loaded++;
            } catch (IllegalArgumentException ex) {
                skipped++; // Malformed UUID entry - skip it but keep loading the rest.
            }
        }

        if (skipped > 0) {
            plugin.getLogger().log(Level.WARNING,
                    "Skipped " + skipped + " malformed entr" + (skipped == 1 ? "y" : "ies") + " in data.yml.");
        }
        if (plugin.getConfig().getBoolean("plugin.debug", false)) {
            plugin.getLogger().info("Loaded onboarding data for " + loaded + " player(s).");
        }
    }

    /** Makes a timestamped copy of a corrupted data.yml so it is not silently destroyed. */
    private void backupCorruptedFile() {
        try {
            // The millisecond suffix keeps backups from separate restarts distinct.
            // REPLACE_EXISTING only matters when two backups land in the same millisecond.
            File backup = new File(plugin.getDataFolder(), "data.yml.corrupted-" + System.currentTimeMillis());
            Files.copy(file.toPath(), backup.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException ex) {
            plugin.getLogger().log(Level.WARNING, "Could not back up corrupted data.yml.", ex);
        }
    }

    /** @return true if this player has an existing record in the cache. */
    public boolean isKnownPlayer(UUID uuid) {
        return cache.containsKey(uuid);
    }

    /** Returns the player's record, creating a fresh one if they are new. */
    public PlayerData getOrCreate(UUID uuid) {
        // The dirty flag is set only when a record is actually created. Looking up an existing
        // player leaves the flag unchanged.
        return cache.computeIfAbsent(uuid, id -> {
            dirty = true;
            return PlayerData.newPlayer(id);
        });
    }

    /** Marks the player as having completed (or skipped) the onboarding flow. */
    public void markOnboardingSeen(UUID uuid) {
        PlayerData data = getOrCreate(uuid);
        // The flag is raised only on a real change, so repeated calls for the same player do not
        // cause extra saves.
        if (!data.hasSeenOnboarding()) {
            data.setOnboardingSeen(true);
            dirty = true;
        }
    }

    /** Clears a single player's record, causing re-onboarding on their next join. */
    public boolean reset(UUID uuid) {
        // An unknown player returns false and leaves the dirty flag untouched.
        if (cache.containsKey(uuid)) {
            cache.remove(uuid);
            dirty = true;
            return true;
        }
        return false;
    }

    /** Asynchronously persists the cache to disk if any changes are pending. */
    public void saveAsync() {
        if (!dirty) {
            return;
        }
        // The flag is cleared before the copy, so a change made after the snapshot sets it again
        // and is written by the next save. A failed write does not set it back.
        dirty = false;

        plugin.getServer().getScheduler().runTaskAsynchronously(plugin, this::writeToDisk);
    }

    /** Blocking save of the whole cache. */
    public void saveSync() {
        // This always writes, whether or not the dirty flag is set, and it leaves the flag as it
        // is.
        writeToDisk();
    }

    private synchronized void writeToDisk() {
        // Writes run one at a time, and each copies the map only once it holds the lock, so the
        // last write holds the newest records. Only the map is copied: the same PlayerData objects
        // can still be changed by the main thread.
        final Map<UUID, PlayerData> snapshot = Map.copyOf(cache);
        // A fresh configuration is built on every write, so players removed by reset drop out of
        // the file instead of lingering.
        YamlConfiguration cfg = new YamlConfiguration();
        for (PlayerData data : snapshot.values()) {
            String base = "players." + data.getUuid();
            // Instant.toString gives the ISO-8601 form that Instant.parse reads back in load.
            cfg.set(base + ".first-joined", data.getFirstJoined().toString());
            cfg.set(base + ".onboarding-seen", data.hasSeenOnboarding());
        }

        try {
            cfg.save(file);
        } catch (IOException ex) {
            plugin.getLogger().log(Level.SEVERE, "Failed to save data.yml.", ex);
        }
    }
}
