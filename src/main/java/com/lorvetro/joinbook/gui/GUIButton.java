package com.lorvetro.joinbook.gui;

import java.util.function.Consumer;

import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;

/**
 * A single interactive slot inside a {@link JoinBookMenu}.
 *
 * <p>Keeps the rendered {@link ItemStack}, the click sound and the action
 * callback together.</p>
 */
public final class GUIButton {

    private final ItemStack item;
    private final Consumer<InventoryClickEvent> action;
    private final Sound clickSound;

    /**
     * @param item       The item rendered in the inventory slot.
     * @param clickSound The sound played to the clicker, or {@code null} for none.
     * @param action     The action executed on a click, or {@code null} for none.
     */
    public GUIButton(ItemStack item, Sound clickSound, Consumer<InventoryClickEvent> action) {
        this.item = item;
        this.clickSound = clickSound;
        this.action = action;
    }

    public ItemStack getItem() {
        return item;
    }

    /** Plays the configured click sound (if any) and runs the action callback. */
    public void click(Plugin plugin, InventoryClickEvent event) {
        // The sound plays only when the clicker is a Player, at volume 1 and pitch 1. It plays
        // before the action, even when the action closes or replaces the inventory.
        if (clickSound != null && event.getWhoClicked() instanceof Player player) {
            player.playSound(player.getLocation(), clickSound, 1f, 1f);
        }
        // A null action, as used for filler slots, makes the click do nothing beyond the sound.
        if (action != null) {
            action.accept(event);
        }
    }
}
