package com.lorvetro.joinbook.gui;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.entity.Player;

/**
 * Central registry that tracks which JoinBook menu (if any) each player
 * currently has open, and supports single-level back-navigation.
 */
public final class GUIManager {

    /** Currently open menu per player. */
    private final Map<UUID, JoinBookMenu> openMenus = new ConcurrentHashMap<>();

    /** Previous menu per player, used for the back arrow. */
    private final Map<UUID, JoinBookMenu> previousMenus = new ConcurrentHashMap<>();

    /**
     * Opens a menu for a player, remembering the menu they came from.
     *
     * @param player The player to show the menu to.
     * @param menu   The menu to open.
     */
    public void open(Player player, JoinBookMenu menu) {
        JoinBookMenu current = openMenus.get(player.getUniqueId());

        // Reopening the same instance keeps the stored previous menu, so back still leads to the
        // earlier one. Only one level is ever kept.
        if (current != null && current != menu) {
            previousMenus.put(player.getUniqueId(), current);
        }

        // The new menu is recorded before the inventory switches, so it is already tracked by the
        // time the old inventory closes.
        openMenus.put(player.getUniqueId(), menu);
        player.openInventory(menu.getInventory());
    }

    /**
     * Returns the player to the menu they previously opened, or closes
     * the inventory if no previous menu exists.
     *
     * @param player The player performing the back action.
     */
    public void openPrevious(Player player) {
        JoinBookMenu previous = previousMenus.get(player.getUniqueId());
        if (previous != null) {
            // The previous entry is left in place, so pressing back again reopens the same menu.
            openMenus.put(player.getUniqueId(), previous);
            player.openInventory(previous.getInventory());
        } else {
            player.closeInventory();
        }
    }

    /** @return The menu the player currently has open, or {@code null}. */
    public JoinBookMenu getOpenMenu(Player player) {
        return openMenus.get(player.getUniqueId());
    }

    /**
     * Removes a player's tracked menu when their inventory closes.
     *
     * @param player     The player whose inventory closed.
     * @param closedMenu The menu that was just closed. Only removed if still tracked.
     */
    public void forget(Player player, JoinBookMenu closedMenu) {
        // The two-argument remove clears the entry only when it still maps to this menu. A close
        // of an old menu therefore cannot erase a newer one.
        openMenus.remove(player.getUniqueId(), closedMenu);
    }

    /** Clears all menu state for a player. */
    public void clear(UUID uuid) {
        // Unlike forget, this drops the back-navigation entry as well.
        openMenus.remove(uuid);
        previousMenus.remove(uuid);
    }
}
