// Part of the server stand-in (stubs/): not the real server API, only what JoinBook calls.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/** A configuration in YAML, read and written by SnakeYAML. */
public final class YamlConfiguration extends FileConfiguration {

    private static final Logger LOGGER = Logger.getLogger(YamlConfiguration.class.getName());

    /** Reads a file; one that cannot be read or parsed is logged and gives an empty configuration. */
    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        try {
            config.load(file);
        } catch (IOException | RuntimeException ex) {
            LOGGER.log(Level.SEVERE, "Cannot load " + file, ex);
        }
        return config;
    }

    /** Reads a stream; one that cannot be parsed is logged and gives an empty configuration. */
    public static YamlConfiguration loadConfiguration(Reader reader) {
        YamlConfiguration config = new YamlConfiguration();
        try {
            config.load(reader);
        } catch (RuntimeException ex) {
            LOGGER.log(Level.SEVERE, "Cannot load configuration from stream", ex);
        }
        return config;
    }

    @Override
    public void load(File file) throws IOException {
        try (Reader reader = Files.newBufferedReader(file.toPath())) {
            load(reader);
        }
    }

    @SuppressWarnings("unchecked")
    private void load(Reader reader) {
        Object tree = new Yaml().load(reader);
        if (tree != null && !(tree instanceof Map)) {
            throw new IllegalArgumentException("Top level is not a map");
        }
        data = tree == null ? new LinkedHashMap<>() : (Map<String, Object>) tree;
    }

    public void save(File file) throws IOException {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        file.getAbsoluteFile().getParentFile().mkdirs();
        Files.writeString(file.toPath(), new Yaml(options).dump(data));
    }
}
