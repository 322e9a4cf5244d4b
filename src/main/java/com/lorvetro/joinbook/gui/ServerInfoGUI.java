/*
 * Builds a menu whose single player-head item lists server facts as lore lines, each included only
 * when its config flag is set. The item then goes to the shared content layout with its back
 * button and filler.
 */
package com.lorvetro.joinbook.gui;

import com.lorvetro.joinbook.JoinBook;
import com.lorvetro.joinbook.config.ConfigManager;
import com.lorvetro.joinbook.util.TimeUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * Displays runtime server information to the viewer.
 *
 * <p>Every field is individually toggleable in the config. Values are
 * gathered live from Bukkit at render time - nothing is cached.</p>
 */
public final class ServerInfoGUI extends AbstractMenu {

    public ServerInfoGUI(JoinBook plugin, Player viewer) {
        super(plugin, viewer, plugin.getConfigManager().getGuiTitle(),
                plugin.getConfigManager().getGuiRows());
        render();
    }

    private void render() {
        ConfigManager config = plugin.getConfigManager();

        // Lore lines appear in the order of the checks below, and if every flag is off the item
        // gets no lore.
        List<String> lines = new ArrayList<>();

        if (config.showServerName()) {
            lines.add("<gray>Server: <white>" + config.getServerName());
        }
        if (config.showMinecraftVersion()) {
            lines.add("<gray>Version: <white>" + Bukkit.getBukkitVersion());
        }
        if (config.showOnlinePlayers()) {
            lines.add("<gray>Online: <white>" + Bukkit.getOnlinePlayers().size());
        }
        if (config.showMaxPlayers()) {
            lines.add("<gray>Max Players: <white>" + Bukkit.getMaxPlayers());
        }
        // Uptime is the milliseconds elapsed since the plugin's recorded startup time, so a
        // startup 90000 ms ago passes 90000 to TimeUtil for formatting.
        if (config.showUptime()) {
            lines.add("<gray>Uptime: <white>"
                    + TimeUtil.formatDuration(System.currentTimeMillis()
                    - plugin.getStartupTime()));
        }
        // The empty check keeps get(0) from throwing when no world is loaded, and only the first
        // world is shown.
        if (config.showWorldName() && !Bukkit.getWorlds().isEmpty()) {
            lines.add("<gray>World: <white>" + Bukkit.getWorlds().get(0).getName());
        }

        ItemStack info = buildItem(Material.PLAYER_HEAD, "<white><bold>Server Info</bold></white>",
                lines, Map.of());
        renderContentLayout(info);
    }
}
