// Part of the server stand-in (stubs/): not the real server API, only what JoinBook calls.
package org.bukkit.event;

/** A class whose {@link EventHandler} methods receive events. */
public interface Listener {
}
