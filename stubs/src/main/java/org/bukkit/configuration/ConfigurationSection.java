// Part of the server stand-in (stubs/): not the real server API, only what JoinBook calls.
package org.bukkit.configuration;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * A section of a configuration: a view at a dotted path into the root's tree of nested maps. A value
 * that the tree lacks is taken from the root's defaults, then from the getter's own default.
 */
public class ConfigurationSection {

    /** The tree, as SnakeYAML reads it; used on the root only. */
    protected Map<String, Object> data = new LinkedHashMap<>();
    /** Consulted for values the tree lacks; used on the root only. */
    protected ConfigurationSection defaults;

    private final ConfigurationSection root;
    private final String path;

    protected ConfigurationSection() {
        this.root = this;
        this.path = "";
    }

    private ConfigurationSection(ConfigurationSection root, String path) {
        this.root = root;
        this.path = path;
    }

    private String fullPath(String path) {
        return this.path.isEmpty() ? path : this.path + "." + path;
    }

    private static Object find(Object node, String path) {
        if (path.isEmpty()) {
            return node;
        }
        for (String part : path.split("\\.")) {
            node = node instanceof Map<?, ?> map ? map.get(part) : null;
        }
        return node;
    }

    public Object get(String path) {
        Object value = find(root.data, fullPath(path));
        return value != null || root.defaults == null ? value : root.defaults.get(fullPath(path));
    }

    public String getString(String path) {
        return getString(path, null);
    }

    public String getString(String path, String def) {
        Object value = get(path);
        return value != null ? value.toString() : def;
    }

    public boolean getBoolean(String path, boolean def) {
        return get(path) instanceof Boolean value ? value : def;
    }

    public int getInt(String path, int def) {
        return get(path) instanceof Number value ? value.intValue() : def;
    }

    public long getLong(String path, long def) {
        return get(path) instanceof Number value ? value.longValue() : def;
    }

    public double getDouble(String path, double def) {
        return get(path) instanceof Number value ? value.doubleValue() : def;
    }

    /** The list's entries as strings; empty when the path holds no list. */
    public List<String> getStringList(String path) {
        return get(path) instanceof List<?> list
                ? list.stream().filter(Objects::nonNull).map(String::valueOf).toList()
                : List.of();
    }

    public ConfigurationSection getConfigurationSection(String path) {
        return get(path) instanceof Map ? new ConfigurationSection(root, fullPath(path)) : null;
    }

    /** The keys directly under this section (deep keys are not listed), from the defaults when the tree lacks it. */
    public Set<String> getKeys(boolean deep) {
        Object node = find(root.data, path);
        if (node == null && root.defaults != null) {
            node = find(root.defaults.data, path);
        }
        Set<String> keys = new LinkedHashSet<>();
        if (node instanceof Map<?, ?> map) {
            map.keySet().forEach(key -> keys.add(String.valueOf(key)));
        }
        return keys;
    }

    /** Sets the value at a dotted path, creating the sections on the way. */
    @SuppressWarnings("unchecked")
    public void set(String path, Object value) {
        String[] parts = fullPath(path).split("\\.");
        Map<String, Object> node = root.data;
        for (int i = 0; i < parts.length - 1; i++) {
            node = (Map<String, Object>) node.computeIfAbsent(parts[i], key -> new LinkedHashMap<>());
        }
        node.put(parts[parts.length - 1], value);
    }
}
