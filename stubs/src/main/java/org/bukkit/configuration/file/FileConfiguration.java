// Part of the server stand-in (stubs/): not the real server API, only what JoinBook calls.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.ConfigurationSection;

/** A configuration read from and written to a file. */
public abstract class FileConfiguration extends ConfigurationSection {

    private final FileConfigurationOptions options = new FileConfigurationOptions();

    public void setDefaults(ConfigurationSection defaults) {
        this.defaults = defaults;
    }

    public FileConfigurationOptions options() {
        return options;
    }

    /** Reads a file, throwing when it cannot be read or parsed. */
    public abstract void load(File file) throws IOException;
}
