package com.lorvetro.joinbook.placeholder;

import com.lorvetro.joinbook.JoinBook;
import com.lorvetro.joinbook.message.MessageUtil;
import com.lorvetro.joinbook.util.TimeUtil;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

/**
 * Builds the plugin's {@code %player%}-style placeholders as a map
 * keyed by those literal tokens, for use with {@link MessageUtil}.
 *
 * <p>Values such as {@code online}/{@code max_players} are fetched
 * each time the map is built, so they reflect the current server
 * state.</p>
 */
public final class PlaceholderUtil {

    private final JoinBook plugin;

    public PlaceholderUtil(JoinBook plugin) {
        this.plugin = plugin;
    }

    /**
     * Builds a placeholder map for the supplied player, pulling live
     * server information from {@link Bukkit}.
     *
     * @param player the player the placeholders should refer to;
     *               may be {@code null}, in which case the
     *               {@code %player%} placeholder resolves to empty
     */
    public Map<String, String> forPlayer(Player player) {
        // A fresh map on each call, so callers may change it without affecting other messages.
        Map<String, String> map = new HashMap<>();
        // With a null player, the other placeholders still resolve.
        map.put("%player%",      player != null ? player.getName() : "");
        // The configured server name is MiniMessage; flatten it to plain
        // text before it becomes a placeholder value.
        map.put("%server%",      MessageUtil.plain(MessageUtil.parse(plugin.getConfigManager().getServerName())));
        map.put("%online%",      String.valueOf(Bukkit.getOnlinePlayers().size()));
        map.put("%max_players%", String.valueOf(Bukkit.getMaxPlayers()));
        map.put("%version%",     Bukkit.getBukkitVersion());
        // Milliseconds elapsed since the recorded startup time. For example, 90000 is passed for a
        // server started 90 seconds ago.
        map.put("%uptime%",      TimeUtil.formatDuration(System.currentTimeMillis() - plugin.getStartupTime()));
        return map;
    }
}
