package com.lorvetro.joinbook.gui;

import com.lorvetro.joinbook.JoinBook;

import java.util.List;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * Displays the configured server rules.
 *
 * <p>This class only forwards raw rule strings to
 * {@link AbstractMenu#buildItem} for parsing, keeping formatting concerns
 * in one place.</p>
 */
public final class RulesGUI extends AbstractMenu {

    public RulesGUI(JoinBook plugin, Player viewer) {
        super(plugin, viewer, plugin.getConfigManager().getGuiTitle(),
                plugin.getConfigManager().getGuiRows());
        render();
    }

    private void render() {
        List<String> rules = plugin.getConfigManager().getRules();
        // Rules get an empty placeholder map, so no player values are filled in. An empty rules
        // list gives a book with no lore.
        ItemStack info = buildItem(Material.BOOK, "<yellow><bold>Rules</bold></yellow>",
                rules, Map.of());
        renderContentLayout(info);
    }
}
