// Part of the server stand-in (stubs/): not the real server API, only what JoinBook calls.
package org.bukkit;

import java.util.Locale;

/** The item types that JoinBook and its config.yml name. */
public enum Material {
    ARROW, BARRIER, BOOK, CLOCK, COMPASS, FEATHER, GRAY_STAINED_GLASS_PANE, NETHER_STAR, PAPER, PLAYER_HEAD, STONE;

    /** Matches a name ignoring case and an optional {@code minecraft:}; null when none matches. */
    public static Material matchMaterial(String name) {
        String id = name.toLowerCase(Locale.ROOT);
        id = id.startsWith("minecraft:") ? id.substring("minecraft:".length()) : id;
        try {
            return valueOf(id.toUpperCase(Locale.ROOT));
        } catch (IllegalArgumentException ex) {
            return null;
        }
    }
}
