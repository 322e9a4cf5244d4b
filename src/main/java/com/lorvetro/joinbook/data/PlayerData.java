/*
 * Holds one player's record: an identifier fixed at construction, a first-join instant set only by
 * the constructor, and a flag saying whether onboarding was seen. The flag is the only field with
 * a setter.
 */
package com.lorvetro.joinbook.data;

import java.time.Instant;
import java.util.UUID;

/**
 * Represents a single player's persisted state.
 */
public final class PlayerData {

    private final UUID uuid;
    private Instant firstJoined;
    private boolean onboardingSeen;

    public PlayerData(UUID uuid, Instant firstJoined, boolean onboardingSeen) {
        this.uuid = uuid;
        // A null instant is replaced by the current time, so getFirstJoined never returns null.
        this.firstJoined = firstJoined == null ? Instant.now() : firstJoined;
        this.onboardingSeen = onboardingSeen;
    }

    /** Creates a brand-new record for a player who has never joined before. */
    public static PlayerData newPlayer(UUID uuid) {
        return new PlayerData(uuid, Instant.now(), false);
    }

    public UUID getUuid() {
        return uuid;
    }

    public Instant getFirstJoined() {
        return firstJoined;
    }

    public boolean hasSeenOnboarding() {
        return onboardingSeen;
    }

    public void setOnboardingSeen(boolean onboardingSeen) {
        this.onboardingSeen = onboardingSeen;
    }
}
