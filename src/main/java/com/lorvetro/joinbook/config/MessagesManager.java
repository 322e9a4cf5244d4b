package com.lorvetro.joinbook.config;

import com.lorvetro.joinbook.message.MessageUtil;

import java.util.List;
import java.util.Map;

import net.kyori.adventure.text.Component;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;

/**
 * Player-facing replies from {@code messages.yml}, read the way
 * {@link ConfigManager} reads {@code config.yml}: written from the jar when
 * absent, with the jar's copy as the source of defaults.
 */
public final class MessagesManager {

    private final FileConfiguration messages;

    private MessagesManager(FileConfiguration messages) {
        this.messages = messages;
    }

    /** Loads (or reloads) {@code messages.yml} from the plugin data folder. */
    public static MessagesManager load(Plugin plugin) {
        return new MessagesManager(ConfigManager.loadFile(plugin, "messages.yml"));
    }

    /** Returns the parsed message; a key with no message shows the key itself. */
    public Component get(String key) {
        return get(key, Map.of());
    }

    /** Returns the parsed message with each literal placeholder key replaced by its value. */
    public Component get(String key, Map<String, String> placeholders) {
        return MessageUtil.parse(messages.getString(key, key), placeholders);
    }

    public Component get(String key, String placeholder, String value) {
        return get(key, Map.of(placeholder, value));
    }

    /** Returns the raw (unparsed) lines of a list message, or an empty list when unset. */
    public List<String> rawList(String key) {
        return messages.getStringList(key);
    }
}
