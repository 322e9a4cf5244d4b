// Part of the server stand-in (stubs/): not the real server API, only what JoinBook calls.
package org.bukkit.command;

/** Runs a command. */
public interface CommandExecutor {

    boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
