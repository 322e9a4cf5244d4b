// Part of the server stand-in (stubs/): not the real server API, only what JoinBook calls.
package org.bukkit.plugin;

/** What a plug-in's plugin.yml says of it. */
public final class PluginDescriptionFile {

    private final String name;
    private final String version;

    public PluginDescriptionFile(String name, String version) {
        this.name = name;
        this.version = version;
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }
}
