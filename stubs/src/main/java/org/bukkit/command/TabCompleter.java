// Part of the server stand-in (stubs/): not the real server API, only what JoinBook calls.
package org.bukkit.command;

import java.util.List;

/** Suggests the completions of a command's last argument. */
public interface TabCompleter {

    List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args);
}
