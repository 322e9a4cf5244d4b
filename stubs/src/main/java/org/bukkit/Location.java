// Part of the server stand-in (stubs/): not the real server API, only what JoinBook calls.
package org.bukkit;

/** Where a player stands; the stand-in plays every sound at the player, so it holds nothing. */
public final class Location {
}
