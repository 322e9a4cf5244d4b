// Part of the server stand-in (stubs/): not the real server API, only what JoinBook calls.
package org.bukkit.event;

/** Something that happened on the server, handed to the listeners. */
public abstract class Event {
}
