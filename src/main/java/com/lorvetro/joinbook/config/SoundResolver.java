package com.lorvetro.joinbook.config;

import java.lang.reflect.Method;
import java.util.Locale;

import org.bukkit.NamespacedKey;
import org.bukkit.Registry;
import org.bukkit.Sound;

/**
 * Resolves sound ids.
 *
 * <p>Registry ids such as {@code minecraft:block.bell.use} are looked up as
 * namespaced keys; ids without a namespace get the {@code minecraft} one.
 * Enum-style ids such as {@code BLOCK_BELL_USE} are tried as a fallback.
 * Returns {@code null} when nothing matches.
 */
final class SoundResolver {

    private SoundResolver() {
    }

    static Sound resolve(String name) {
        // Locale.ROOT keeps case conversion independent of the server's default locale.
        String normalized = name.trim().toLowerCase(Locale.ROOT);
        // fromString returns null for a malformed key, which skips the registry lookup.
        NamespacedKey key = normalized.indexOf(':') >= 0
                ? NamespacedKey.fromString(normalized)
                : NamespacedKey.minecraft(normalized);
        Sound sound = key == null ? null : Registry.SOUNDS.get(key);
        if (sound != null) {
            return sound;
        }

        // Fallback: look up the enum-style constant reflectively.
        try {
            // Upper-cases the normalized id, e.g. block_bell_use becomes BLOCK_BELL_USE. Any
            // reflective or runtime failure, including an unknown constant, returns null instead
            // of throwing.
            Method valueOf = Sound.class.getMethod("valueOf", String.class);
            Object result = valueOf.invoke(null, normalized.toUpperCase(Locale.ROOT));
            return result instanceof Sound legacySound ? legacySound : null;
        } catch (ReflectiveOperationException | RuntimeException ignored) {
            return null;
        }
    }
}
