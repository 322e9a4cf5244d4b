// Part of the server stand-in (stubs/): not the real server API, only what JoinBook calls.
package org.bukkit.configuration.file;

/** Options of a file configuration. The stand-in never copies defaults into a file, whatever is set. */
public final class FileConfigurationOptions {

    private boolean copyDefaults;

    public FileConfigurationOptions copyDefaults(boolean copyDefaults) {
        this.copyDefaults = copyDefaults;
        return this;
    }
}
