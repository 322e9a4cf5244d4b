package com.lorvetro.joinbook.config;

import java.util.List;
import java.util.logging.Level;

import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.plugin.Plugin;

/**
 * Immutable, pre-parsed snapshot of a single GUI button from {@code config.yml}
 * under {@code gui.buttons}.
 *
 * <p>Materials, slots, and sounds are validated and parsed once at load time.
 * An invalid value falls back to a default and logs a warning.
 */
public final class GuiButtonConfig {

    private final boolean enabled;
    private final int slot;
    private final Material material;
    private final String name;
    private final List<String> lore;
    private final Sound sound;

    private GuiButtonConfig(boolean enabled, int slot, Material material, String name,
                            List<String> lore, Sound sound) {
        this.enabled = enabled;
        this.slot = slot;
        this.material = material;
        this.name = name;
        this.lore = lore;
        this.sound = sound;
    }

    /**
     * Loads and validates a single button section. An invalid or missing
     * {@code slot}, {@code material}, or {@code sound} falls back to a safe
     * default and a warning is logged. A missing section yields a disabled
     * placeholder button.
     */
    public static GuiButtonConfig load(Plugin plugin, ConfigurationSection section, String key, int defaultSlot) {
        // A null section yields a disabled BARRIER button named after the key, with no lore and no
        // sound.
        if (section == null) {
            return new GuiButtonConfig(false, defaultSlot, Material.BARRIER, "<red>Missing button: " + key, List.of(), null);
        }

        boolean enabled = section.getBoolean("enabled", true);

        int slot = section.getInt("slot", defaultSlot);
        // 0..53 covers a six-row inventory (6 × 9 = 54 slots). The configured row count is not
        // checked here, so slot 40 passes even with 3 rows.
        if (slot < 0 || slot > 53) {
            plugin.getLogger().log(Level.WARNING,
                    "GUI button '" + key + "' has an invalid slot (" + slot + "); using " + defaultSlot + " instead.");
            slot = defaultSlot;
        }

        String materialName = section.getString("material", "STONE");
        // A null value becomes an empty name. That matches nothing, so it falls to STONE with a
        // warning.
        Material material = Material.matchMaterial(materialName == null ? "" : materialName);
        if (material == null) {
            plugin.getLogger().log(Level.WARNING,
                    "GUI button '" + key + "' has an invalid material '" + materialName + "'; using STONE instead.");
            material = Material.STONE;
        }

        // Kept raw, not parsed. The default is the key in white, e.g. "<white>rules".
        String name = section.getString("name", "<white>" + key);
        List<String> lore = section.getStringList("lore");

        // Stays null when the sound is absent, blank or unknown. Only the unknown case logs a
        // warning.
        Sound sound = null;
        String soundName = section.getString("sound");
        if (soundName != null && !soundName.isBlank()) {
            try {
                sound = SoundResolver.resolve(soundName);
                // Lets a null lookup share the warning path with an exception.
                if (sound == null) {
                    throw new IllegalArgumentException("Unknown sound");
                }
            } catch (IllegalArgumentException ex) {
                plugin.getLogger().log(Level.WARNING,
                        "GUI button '" + key + "' has an invalid sound '" + soundName + "'; sound will be skipped.");
            }
        }

        return new GuiButtonConfig(enabled, slot, material, name, lore, sound);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int getSlot() {
        return slot;
    }

    public Material getMaterial() {
        return material;
    }

    /** Returns the raw (unparsed) button name configured in {@code config.yml}. */
    public String getName() {
        return name;
    }

    /** Returns the raw (unparsed) button lore lines configured in {@code config.yml}. */
    public List<String> getLore() {
        return lore;
    }

    /** Returns the parsed click sound, or {@code null} if none/invalid. */
    public Sound getSound() {
        return sound;
    }
}
