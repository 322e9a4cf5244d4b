// Part of the server stand-in (stubs/): not the real server API, only what JoinBook calls.
package org.bukkit.inventory;

/** The owner of an inventory, handed back with its events. */
public interface InventoryHolder {

    Inventory getInventory();
}
