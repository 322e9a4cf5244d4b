// Part of the server stand-in (stubs/): not the real server API, only what JoinBook calls.
package org.bukkit;

/** A namespaced id such as {@code minecraft:block.bell.use}. */
public record NamespacedKey(String namespace, String key) {

    public static NamespacedKey minecraft(String key) {
        return new NamespacedKey("minecraft", key);
    }

    /** Reads {@code namespace:key} or a bare key; returns null for a malformed one. */
    public static NamespacedKey fromString(String string) {
        String[] parts = string.split(":", -1);
        String namespace = parts.length == 2 && !parts[0].isEmpty() ? parts[0] : "minecraft";
        String key = parts[parts.length - 1];
        boolean valid = parts.length <= 2 && namespace.matches("[a-z0-9._-]+") && key.matches("[a-z0-9/._-]+");
        return valid ? new NamespacedKey(namespace, key) : null;
    }

    @Override
    public String toString() {
        return namespace + ":" + key;
    }
}
