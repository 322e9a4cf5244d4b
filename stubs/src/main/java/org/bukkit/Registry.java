// Part of the server stand-in (stubs/): not the real server API, only what JoinBook calls.
package org.bukkit;

import java.util.Arrays;

/** Lookup of game objects by their namespaced key. */
public interface Registry<T> {

    Registry<Sound> SOUNDS = key -> Arrays.stream(Sound.values())
            .filter(sound -> sound.getKey().equals(key)).findFirst().orElse(null);

    T get(NamespacedKey key);
}
