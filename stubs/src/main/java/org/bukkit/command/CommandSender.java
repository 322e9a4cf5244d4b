// Part of the server stand-in (stubs/): not the real server API, only what JoinBook calls.
package org.bukkit.command;

import net.kyori.adventure.audience.Audience;
import net.kyori.adventure.text.Component;

/** Whoever runs a command: a player or the console. */
public interface CommandSender extends Audience {

    boolean hasPermission(String permission);

    @Override
    void sendMessage(Component message);
}
