/*
 * Plugin entry point that builds the shared services in a fixed order and exposes them through
 * getters to the command handler and listeners, each of which receives this instance.
 * Configuration is loaded first, and on failure the plugin disables itself before any other
 * manager, listener or command is created. After startup, reload replaces only the config and
 * message managers. The player data manager is saved synchronously on shutdown.
 */
package com.lorvetro.joinbook;

import com.lorvetro.joinbook.command.JoinBookCommand;
import com.lorvetro.joinbook.config.ConfigManager;
import com.lorvetro.joinbook.config.MessagesManager;
import com.lorvetro.joinbook.data.PlayerDataManager;
import com.lorvetro.joinbook.gui.GUIManager;
import com.lorvetro.joinbook.listener.GUIListener;
import com.lorvetro.joinbook.listener.PlayerJoinListener;
import com.lorvetro.joinbook.placeholder.PlaceholderUtil;

import java.util.logging.Level;

import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.java.JavaPlugin;

public final class JoinBook extends JavaPlugin {

    private ConfigManager configManager;
    private MessagesManager messagesManager;
    private PlayerDataManager playerDataManager;
    private GUIManager guiManager;
    private PlaceholderUtil placeholderUtil;
    /**
     * Wall-clock milliseconds taken when onEnable begins; it is never updated afterwards,
     * including on reload.
     */
    private long startupTime;

    @Override
    public void onEnable() {
        startupTime = System.currentTimeMillis();

        // On failure the early return skips all registration, so no listener or command is ever
        // wired to a plugin whose managers were never built.
        if (!loadConfigs()) {
            getLogger().severe("JoinBook failed to load its configuration. Disabling.");
            // Disabling from inside onEnable still runs onDisable, where playerDataManager is null
            // at this point; the null check there exists for this path.
            getServer().getPluginManager().disablePlugin(this);
            return;
        }

        playerDataManager = new PlayerDataManager(this);
        guiManager = new GUIManager();
        placeholderUtil = new PlaceholderUtil(this);

        getServer().getPluginManager().registerEvents(new PlayerJoinListener(this), this);
        getServer().getPluginManager().registerEvents(new GUIListener(this), this);

        JoinBookCommand commandHandler = new JoinBookCommand(this);
        PluginCommand command = getCommand("joinbook");
        // getCommand returns null when plugin.yml does not declare the command; the plugin then
        // stays enabled without it.
        if (command != null) {
            command.setExecutor(commandHandler);
            command.setTabCompleter(commandHandler);
        } else {
            getLogger().warning("Could not register /joinbook command — check plugin.yml.");
        }

        getLogger().info("JoinBook enabled!");
        getLogger().info("Version: " + getDescription().getVersion());
        getLogger().info("Loaded successfully.");
    }

    @Override
    public void onDisable() {
        // Null when configuration failed during onEnable, because the data manager is only created
        // after a successful load.
        if (playerDataManager != null) {
            playerDataManager.saveSync();
        }
    }

    private boolean loadConfigs() {
        try {
            // Copies the bundled config.yml into the data folder only when no file exists there,
            // leaving an edited file untouched.
            saveDefaultConfig();
            ConfigManager newConfigManager = ConfigManager.load(this);
            MessagesManager newMessagesManager = MessagesManager.load(this);
            // Fields are assigned only after both loads succeed, so an exception while loading
            // messages leaves both unset and the method returns false.
            configManager = newConfigManager;
            messagesManager = newMessagesManager;
            return true;
        } catch (Exception ex) {
            getLogger().log(Level.SEVERE, "Failed to load configuration.", ex);
            return false;
        }
    }

    /**
     * Reloads the configuration and the messages. Both managers are built
     * completely before anything is assigned, so a failure leaves the
     * previously-valid references untouched rather than nulling them out.
     */
    public boolean reload() {
        try {
            ConfigManager newConfigManager = ConfigManager.load(this);
            MessagesManager newMessagesManager = MessagesManager.load(this);
            configManager = newConfigManager;
            messagesManager = newMessagesManager;
            // Reads the newly loaded configuration, so turning debug on in the file takes effect
            // for this reload's own log line.
            if (configManager.isDebug()) {
                getLogger().info("Configuration reloaded.");
            }
            return true;
        } catch (Exception ex) {
            getLogger().log(Level.WARNING, "Failed to reload configuration; keeping previous configuration active.", ex);
            return false;
        }
    }

    public ConfigManager getConfigManager() {
        return configManager;
    }

    public MessagesManager getMessagesManager() {
        return messagesManager;
    }

    public PlayerDataManager getPlayerDataManager() {
        return playerDataManager;
    }

    public GUIManager getGuiManager() {
        return guiManager;
    }

    public PlaceholderUtil getPlaceholderUtil() {
        return placeholderUtil;
    }

    public long getStartupTime() {
        return startupTime;
    }
}
