// Part of the server stand-in (stubs/): not the real server API, only what JoinBook calls.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

/** Fired when a player disconnects. */
public final class PlayerQuitEvent extends PlayerEvent {

    public PlayerQuitEvent(Player player) {
        super(player);
    }
}
