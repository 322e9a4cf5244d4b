// Part of the server stand-in (stubs/): not the real server API, only what JoinBook calls.
package org.bukkit.entity;

/** Whoever can click in and close an inventory. */
public interface HumanEntity {
}
