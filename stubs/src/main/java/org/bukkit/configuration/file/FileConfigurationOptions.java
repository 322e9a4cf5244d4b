// Part of the server stand-in (stubs/): not the real server API, only what JoinBook calls.
package org.bukkit.configuration.file;

/** Options of a file configuration. */
public final class FileConfigurationOptions {

    /** The stand-in never copies defaults into a file, so there is nothing to switch. */
    public FileConfigurationOptions copyDefaults(boolean copyDefaults) {
        return this;
    }
}
