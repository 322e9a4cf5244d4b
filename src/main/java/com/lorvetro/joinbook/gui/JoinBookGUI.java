package com.lorvetro.joinbook.gui;

import com.lorvetro.joinbook.JoinBook;
import com.lorvetro.joinbook.config.ConfigManager;
import com.lorvetro.joinbook.config.GuiButtonConfig;
import com.lorvetro.joinbook.message.MessageUtil;
import com.lorvetro.joinbook.util.ItemBuilder;

import java.util.Map;
import java.util.function.Consumer;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.event.ClickEvent;
import net.kyori.adventure.text.event.HoverEvent;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;

/**
 * The main onboarding menu.
 *
 * <p>Each button's slot, material, name, lore, sound and enabled state are
 * read via {@link ConfigManager#getButton(String)}. Optional feature buttons
 * also respect their feature flag in addition to the per-button flag.</p>
 */
public final class JoinBookGUI extends AbstractMenu {

    public JoinBookGUI(JoinBook plugin, Player viewer) {
        super(plugin, viewer, plugin.getConfigManager().getGuiTitle(),
                plugin.getConfigManager().getGuiRows());
        render();
    }

    private void render() {
        ConfigManager config = plugin.getConfigManager();
        Map<String, String> placeholders = plugin.getPlaceholderUtil().forPlayer(viewer);

        // Welcome (informational)
        placeButton("welcome", placeholders, event -> { /* no-op */ });

        // Rules - gated by both feature flag and button flag
        if (config.isRulesFeatureEnabled()) {
            // Every click builds a new menu, so the page reflects config at click time. GUIManager
            // keeps this menu as the previous one for the back button.
            placeButton("rules", placeholders, event -> new RulesGUI(plugin, viewer).open());
        }

        if (config.isGettingStartedFeatureEnabled()) {
            placeButton("getting-started", placeholders,
                    event -> new GettingStartedGUI(plugin, viewer).open());
        }

        if (config.isDiscordFeatureEnabled()) {
            placeButton("discord", placeholders, event -> sendDiscordLink());
        }

        if (config.isServerInfoFeatureEnabled()) {
            placeButton("server-info", placeholders,
                    event -> new ServerInfoGUI(plugin, viewer).open());
        }

        placeButton("close", placeholders, event -> viewer.closeInventory());

        placeButton("skip", placeholders, event -> {
            // The player is marked before the save, so the snapshot carries the flag. If nothing
            // changed, saveAsync writes nothing.
            plugin.getPlayerDataManager().markOnboardingSeen(viewer.getUniqueId());
            plugin.getPlayerDataManager().saveAsync();
            // The inventory is closed last, after the data change and the save request.
            viewer.closeInventory();
        });

        // Runs after all buttons, so slots whose buttons are disabled or missing get filler
        // instead of staying empty.
        fill(config.getFillerMaterial(), config.getFillerName());
    }

    /** Builds and places a single configured button, skipping it if missing or disabled in config. */
    private void placeButton(String key, Map<String, String> placeholders,
                             Consumer<InventoryClickEvent> action) {
        GuiButtonConfig cfg = plugin.getConfigManager().getButton(key);
        // A missing config entry or a false per-button flag skips the button, on top of the
        // feature flag checked in render.
        if (cfg == null || !cfg.isEnabled()) {
            return;
        }

        ItemStack item = ItemBuilder.of(cfg.getMaterial())
                .name(MessageUtil.parse(cfg.getName(), placeholders))
                .lore(MessageUtil.parseList(cfg.getLore(), placeholders))
                .build();

        // Two keys configured for the same slot: the later placement wins, for both the item and
        // the action.
        setButton(cfg.getSlot(), item, cfg.getSound(), action);
    }

    /**
     * Closes the menu and sends the configured Discord link as a clickable
     * chat message.
     */
    private void sendDiscordLink() {
        // The menu closes even when no link is configured.
        viewer.closeInventory();

        String discord = plugin.getConfigManager().getDiscordUrl();
        // A null or blank URL sends no message at all.
        if (discord == null || discord.isBlank()) {
            return;
        }

        Component link = Component.text("Click here to join our Discord: ", NamedTextColor.GRAY)
                .append(Component.text(discord, NamedTextColor.BLUE)
                        .clickEvent(ClickEvent.openUrl(discord))
                        .hoverEvent(HoverEvent.showText(Component.text("Click to open"))));

        viewer.sendMessage(link);
    }
}
