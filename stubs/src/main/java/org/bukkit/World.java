// Part of the server stand-in (stubs/): not the real server API, only what JoinBook calls.
package org.bukkit;

/** A world of the server, known by its name. */
public final class World {

    private final String name;

    public World(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
