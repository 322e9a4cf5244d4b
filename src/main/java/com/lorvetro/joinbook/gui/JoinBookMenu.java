package com.lorvetro.joinbook.gui;

import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.jetbrains.annotations.NotNull;

/**
 * Common contract for every menu registered with JoinBook.
 *
 * <p>As the holder of its inventory, a menu can receive the click and close
 * events for that inventory.</p>
 */
public interface JoinBookMenu extends InventoryHolder {

    /** @return The inventory backing this menu. */
    @NotNull
    Inventory getInventory();

    /**
     * Handles a click on this menu.
     *
     * @param event The click event.
     */
    void handleClick(InventoryClickEvent event);

    /**
     * Called when the viewer closes this menu.
     *
     * <p>Does nothing by default; implementations may override for cleanup.</p>
     */
    default void handleClose(InventoryCloseEvent event) {
        // no-op by default
    }
}
