// Part of the server stand-in (stubs/): not the real server API, only what JoinBook calls.
package org.bukkit;

/** The sounds that JoinBook and its config.yml name, each with its registry key. */
public enum Sound {
    ENTITY_PLAYER_LEVELUP("entity.player.levelup"),
    ENTITY_EXPERIENCE_ORB_PICKUP("entity.experience_orb.pickup"),
    BLOCK_BELL_USE("block.bell.use"),
    UI_BUTTON_CLICK("ui.button.click"),
    ITEM_BOOK_PAGE_TURN("item.book.page_turn");

    private final NamespacedKey key;

    Sound(String key) {
        this.key = NamespacedKey.minecraft(key);
    }

    public NamespacedKey getKey() {
        return key;
    }
}
