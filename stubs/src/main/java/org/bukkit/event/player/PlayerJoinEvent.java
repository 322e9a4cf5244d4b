// Part of the server stand-in (stubs/): not the real server API, only what JoinBook calls.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

/** Fired when a player connects. */
public final class PlayerJoinEvent extends PlayerEvent {

    public PlayerJoinEvent(Player player) {
        super(player);
    }
}
