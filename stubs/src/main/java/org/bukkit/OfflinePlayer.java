// Part of the server stand-in (stubs/): not the real server API, only what JoinBook calls.
package org.bukkit;

import java.util.UUID;

/** A player known by name, online or not. */
public final class OfflinePlayer {

    private final UUID uniqueId;
    private final boolean playedBefore;

    public OfflinePlayer(UUID uniqueId, boolean playedBefore) {
        this.uniqueId = uniqueId;
        this.playedBefore = playedBefore;
    }

    public UUID getUniqueId() {
        return uniqueId;
    }

    public boolean hasPlayedBefore() {
        return playedBefore;
    }
}
