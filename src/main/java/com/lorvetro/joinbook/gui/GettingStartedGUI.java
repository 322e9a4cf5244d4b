/*
 * Builds a menu that shows the configured getting-started lines as the lore of one compass item.
 * It uses the shared title and row count and fills those lines from the viewer's placeholders.
 */
package com.lorvetro.joinbook.gui;

import com.lorvetro.joinbook.JoinBook;

import java.util.List;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * Simple informational menu shown when a player opens the
 * "Getting Started" page from {@link JoinBookGUI}.
 */
public final class GettingStartedGUI extends AbstractMenu {

    public GettingStartedGUI(JoinBook plugin, Player viewer) {
        super(plugin, viewer, plugin.getConfigManager().getGuiTitle(),
                plugin.getConfigManager().getGuiRows());
        // Render must follow super, which creates the inventory it fills, so the menu is complete
        // before open is called.
        render();
    }

    private void render() {
        List<String> lines = plugin.getConfigManager().getGettingStartedLines();
        Map<String, String> placeholders = plugin.getPlaceholderUtil().forPlayer(viewer);

        ItemStack info = buildItem(Material.COMPASS,
                "<aqua><bold>Getting Started</bold></aqua>",
                lines, placeholders);

        renderContentLayout(info);
    }
}
