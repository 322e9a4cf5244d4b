// Part of the server stand-in (stubs/): not the real server API, only what JoinBook calls.
package org.bukkit.event;

/** The order in which handlers receive an event: LOWEST first, MONITOR last. */
public enum EventPriority {
    LOWEST, LOW, NORMAL, HIGH, HIGHEST, MONITOR
}
