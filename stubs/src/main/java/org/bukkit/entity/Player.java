// Part of the server stand-in (stubs/): not the real server API, only what JoinBook calls.
package org.bukkit.entity;

import java.util.UUID;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.title.Title;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;

import standin.StandInServer;

/** A connected player. What the player sees and hears is printed by the server, after the name. */
public final class Player implements HumanEntity, CommandSender {

    private final StandInServer server;
    private final String name;
    private final UUID uniqueId;
    private InventoryView openInventory;

    public Player(StandInServer server, String name, UUID uniqueId) {
        this.server = server;
        this.name = name;
        this.uniqueId = uniqueId;
    }

    public String getName() {
        return name;
    }

    public UUID getUniqueId() {
        return uniqueId;
    }

    public boolean isOnline() {
        return server.getPlayerExact(name) == this;
    }

    @Override
    public boolean hasPermission(String permission) {
        return server.hasPermission(name, permission);
    }

    @Override
    public void sendMessage(Component message) {
        server.print(name, "chat: " + StandInServer.text(message));
    }

    @Override
    public void showTitle(Title title) {
        Title.Times times = title.times();
        server.print(name, "title: " + StandInServer.text(title.title()) + " | " + StandInServer.text(title.subtitle())
                + (times == null ? "" : " (fade-in " + times.fadeIn().toMillis() + "ms, stay " + times.stay().toMillis()
                + "ms, fade-out " + times.fadeOut().toMillis() + "ms)"));
    }

    /**
     * Gives a new empty Location on each call, unlike Bukkit, where it is the player's current
     * position.
     */
    public Location getLocation() {
        return new Location();
    }

    /**
     * The location is ignored and the sound is only printed, unlike Bukkit, which plays it to the
     * player at that location.
     */
    public void playSound(Location location, Sound sound, float volume, float pitch) {
        server.print(name, "sound: " + sound.getKey() + " volume " + volume + " pitch " + pitch);
    }

    public InventoryView getOpenInventory() {
        return openInventory;
    }

    /** Closes the open inventory first, then shows this one. */
    public InventoryView openInventory(Inventory inventory) {
        closeInventory();
        openInventory = new InventoryView(inventory, this);
        server.printInventory(name, inventory);
        return openInventory;
    }

    public void closeInventory() {
        InventoryView view = openInventory;
        if (view != null) {
            openInventory = null;
            server.print(name, "closed: " + StandInServer.text(view.getTopInventory().getTitle()));
            server.getPluginManager().callEvent(new InventoryCloseEvent(view));
        }
    }
}
