// Part of the server stand-in (stubs/): not the real server API, only what JoinBook calls.
package org.bukkit;

import java.util.Collection;
import java.util.List;

import net.kyori.adventure.text.Component;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

/** The running server; the stand-in's is standin.StandInServer. */
public interface Server {

    PluginManager getPluginManager();

    BukkitScheduler getScheduler();

    Inventory createInventory(InventoryHolder holder, int size, Component title);

    String getVersion();

    String getBukkitVersion();

    Player getPlayerExact(String name);

    OfflinePlayer getOfflinePlayer(String name);

    Collection<? extends Player> getOnlinePlayers();

    int getMaxPlayers();

    List<World> getWorlds();
}
