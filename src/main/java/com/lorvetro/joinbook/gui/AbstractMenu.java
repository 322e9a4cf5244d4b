package com.lorvetro.joinbook.gui;

import com.lorvetro.joinbook.JoinBook;
import com.lorvetro.joinbook.config.GuiButtonConfig;
import com.lorvetro.joinbook.message.MessageUtil;
import com.lorvetro.joinbook.util.ItemBuilder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import net.kyori.adventure.text.Component;

import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.NotNull;

/**
 * Base implementation for every JoinBook inventory menu.
 *
 * <p>Subclasses add buttons through {@link #setButton} or decorate empty slots
 * through {@link #fill(Material, String)}.</p>
 *
 * <p>Callers supply a fully built {@link ItemStack} (see
 * {@link com.lorvetro.joinbook.util.ItemBuilder}) so this class remains focused
 * on inventory mechanics.</p>
 */
public abstract class AbstractMenu implements JoinBookMenu {

    protected final JoinBook plugin;
    protected final Player viewer;

    private final Inventory inventory;
    private final Map<Integer, GUIButton> buttons = new HashMap<>();

    protected AbstractMenu(JoinBook plugin, Player viewer, String rawTitle, int rows) {
        this.plugin = plugin;
        this.viewer = viewer;

        // This menu is passed as the inventory holder, so click and close events can be routed
        // back to it. Rows 0 gives 9 slots, rows 4 gives 36 and rows 7 gives 54.
        Component title = MessageUtil.parse(rawTitle);
        // Row count is clamped to a valid chest size between 9 and 54 slots.
        this.inventory = plugin.getServer().createInventory(this, Math.min(54, Math.max(9, rows * 9)), title);
    }

    /** Places a button at a slot and registers its click behaviour. */
    protected void setButton(int slot, ItemStack item, Sound sound, Consumer<InventoryClickEvent> action) {
        // Slots read from config are logged and dropped when out of range, because setItem would
        // throw. A later call on the same slot replaces both the item and the handler.
        if (slot < 0 || slot >= inventory.getSize()) {
            plugin.getLogger().warning("Attempted to place a GUI button at an out-of-range slot (" + slot + "); ignoring.");
            return;
        }
        inventory.setItem(slot, item);
        buttons.put(slot, new GUIButton(item, sound, action));
    }

    /** Fills every remaining empty slot with a decorative, non-interactive pane. */
    protected void fill(Material material, String rawName) {
        // A null material falls back to a gray pane, and a null name falls back to a single space.
        ItemStack filler = ItemBuilder.of(material == null ? Material.GRAY_STAINED_GLASS_PANE : material)
                .name(MessageUtil.parse(rawName == null ? " " : rawName))
                .build();

        for (int slot = 0; slot < inventory.getSize(); slot++) {
            // Only empty slots are filled, so this must run after every button and content item is
            // placed. Filler entries have no sound and no action, so clicks on them do nothing.
            if (inventory.getItem(slot) == null) {
                inventory.setItem(slot, filler);
                buttons.put(slot, new GUIButton(filler, null, null));
            }
        }
    }

    /**
     * Builds a display item from a material, parsed name and lore.
     *
     * <p>The name/lore are parsed with {@link MessageUtil} and placeholder
     * support so callers only supply raw strings.</p>
     */
    protected ItemStack buildItem(Material material, String rawName,
                                  List<String> loreLines, Map<String, String> placeholders) {
        ItemBuilder builder = ItemBuilder.of(material)
                .name(MessageUtil.parse(rawName, placeholders));

        if (loreLines != null && !loreLines.isEmpty()) {
            builder.lore(MessageUtil.parseList(loreLines, placeholders));
        }

        return builder.build();
    }

    @Override
    public @NotNull Inventory getInventory() {
        return inventory;
    }

    /**
     * Central click dispatcher shared by every menu: resolves the clicked
     * button and runs its action.
     */
    @Override
    public void handleClick(InventoryClickEvent event) {
        // Raw slots past the menu size belong to the player's own inventory and match no
        // registered button.
        int slot = event.getRawSlot();
        GUIButton button = buttons.get(slot);
        if (button != null) {
            button.click(plugin, event);
        }
    }

    /** Opens this menu for the viewer through the central GUI manager. */
    public void open() {
        plugin.getGuiManager().open(viewer, this);
    }

    /**
     * Renders the standard layout shared by every info menu:
     * a central content item, a configured back-arrow button, and filler for
     * all remaining empty slots.
     */
    protected void renderContentLayout(ItemStack contentItem) {
        int size = inventory.getSize();

        // Worked values: 27 slots gives slot 13, 54 gives 27, and 9 gives 4. The size / 2 result
        // is always below size.
        int contentSlot = (size == 27) ? 13 : Math.min(size - 1, size / 2);
        // The content item is set directly and is never registered as a button, so clicking it
        // runs nothing.
        inventory.setItem(contentSlot, contentItem);

        GuiButtonConfig back = plugin.getConfigManager().getButton("back");
        if (back != null) {
            ItemStack backItem = ItemBuilder.of(back.getMaterial())
                    .name(MessageUtil.parse(back.getName()))
                    .lore(MessageUtil.parseList(back.getLore(), Map.of()))
                    .build();
            // Placed after the content item, so a back slot equal to the content slot overwrites
            // the content.
            setButton(back.getSlot(), backItem, back.getSound(),
                    e -> plugin.getGuiManager().openPrevious(viewer));
        }

        fill(plugin.getConfigManager().getFillerMaterial(),
                plugin.getConfigManager().getFillerName());
    }
}
