// Part of the server stand-in (stubs/): not the real server API, only what JoinBook calls.
package org.bukkit.plugin;

import java.io.File;
import java.io.InputStream;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;

/** A loaded plug-in. */
public interface Plugin {

    File getDataFolder();

    InputStream getResource(String name);

    void saveResource(String name, boolean replace);

    FileConfiguration getConfig();

    Logger getLogger();

    Server getServer();
}
