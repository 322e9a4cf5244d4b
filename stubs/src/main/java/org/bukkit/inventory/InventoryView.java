// Part of the server stand-in (stubs/): not the real server API, only what JoinBook calls.
package org.bukkit.inventory;

import org.bukkit.entity.HumanEntity;

/** A player's view of an open inventory (the top one) above the player's own. */
public final class InventoryView {

    private final Inventory topInventory;
    private final HumanEntity player;

    public InventoryView(Inventory topInventory, HumanEntity player) {
        this.topInventory = topInventory;
        this.player = player;
    }

    public Inventory getTopInventory() {
        return topInventory;
    }

    public HumanEntity getPlayer() {
        return player;
    }
}
