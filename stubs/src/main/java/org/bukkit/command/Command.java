// Part of the server stand-in (stubs/): not the real server API, only what JoinBook calls.
package org.bukkit.command;

/** A command known by its name. */
public class Command {

    private final String name;

    protected Command(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
