package com.lorvetro.joinbook.listener;

import com.lorvetro.joinbook.JoinBook;
import com.lorvetro.joinbook.config.ConfigManager;
import com.lorvetro.joinbook.gui.JoinBookGUI;
import com.lorvetro.joinbook.message.MessageUtil;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.title.Title;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.scheduler.BukkitTask;

/**
 * Everything that fires when a player joins the server lives here:
 * first-join welcome, returning-player messages, and the optional
 * auto-open of the book GUI.
 *
 * <p>{@link EventPriority#MONITOR} is used so the join is observed
 * after all other listeners have handled it.</p>
 *
 * <p><b>First-join detection.</b> The plugin's player data manager is
 * the source of truth. The first time a UUID is seen the first-join
 * flow runs and an entry is created; every later join treats the
 * player as returning.</p>
 *
 * <p><b>Delayed GUI open.</b> The auto-open runs after the configured
 * delay via {@link #scheduleGuiOpen(Player, long)}. The scheduled task
 * is tracked so it can be cancelled in {@link #onQuit(PlayerQuitEvent)}
 * when the player disconnects before the delay completes.</p>
 */
public final class PlayerJoinListener implements Listener {

    private final JoinBook plugin;

    /** Holds pending GUI-open tasks keyed by player UUID. */
    private final Map<UUID, BukkitTask> pendingOpens = new ConcurrentHashMap<>();

    public PlayerJoinListener(JoinBook plugin) {
        this.plugin = plugin;
    }

    @EventHandler(priority = EventPriority.MONITOR)
    public void onJoin(PlayerJoinEvent event) {
        ConfigManager config = plugin.getConfigManager();
        // When disabled, the join is not recorded at all, so the player still counts as new on a
        // later join once the plugin is enabled.
        if (!config.isEnabled()) return;

        Player player = event.getPlayer();
        // Must be read before getOrCreate below, because that call registers the UUID and would
        // make every join look like a returning one.
        boolean isFirstJoin = !plugin.getPlayerDataManager().isKnownPlayer(player.getUniqueId());

        // Register the entry before any output is sent.
        plugin.getPlayerDataManager().getOrCreate(player.getUniqueId());

        // A first join never falls through to the returning-player branch, even when the
        // first-join welcome itself is turned off.
        if (isFirstJoin) {
            handleFirstJoin(player);
        } else if (config.isReturningPlayerEnabled()) {
            handleReturningPlayer(player);
        }

        // Runs on every join, whether or not any message was sent, so the new entry is persisted.
        plugin.getPlayerDataManager().saveAsync();
    }

    /**
     * Fires the full first-join welcome: chat message, sound,
     * title, and optional auto-opened book GUI.
     */
    private void handleFirstJoin(Player player) {
        ConfigManager config = plugin.getConfigManager();
        if (!config.isFirstJoinEnabled()) return;

        // Built once so the chat lines and the title share the same snapshot of values.
        Map<String, String> placeholders = plugin.getPlaceholderUtil().forPlayer(player);

        if (config.isFirstJoinChatMessageEnabled()) {
            sendLines(player, config.getFirstJoinChatMessage(), placeholders);
        }
        if (config.isFirstJoinSoundEnabled()) {
            player.playSound(player.getLocation(), config.getFirstJoinSound(),
                    config.getFirstJoinSoundVolume(), config.getFirstJoinSoundPitch());
        }
        if (config.isFirstJoinTitleEnabled()) {
            Component title    = MessageUtil.parse(config.getFirstJoinTitle(),    placeholders);
            Component subtitle = MessageUtil.parse(config.getFirstJoinSubtitle(), placeholders);
            // Times are configured in ticks; Title.Times needs Durations (50 ms per tick).
            player.showTitle(Title.title(title, subtitle, Title.Times.times(
                    Duration.ofMillis(config.getFirstJoinTitleFadeIn() * 50L),
                    Duration.ofMillis(config.getFirstJoinTitleStay()   * 50L),
                    Duration.ofMillis(config.getFirstJoinTitleFadeOut()* 50L))));
        }
        if (config.isOpenGuiOnFirstJoin()) {
            scheduleGuiOpen(player, config.getFirstJoinDelayTicks());
        }
    }

    /**
     * Fires the lighter returning-player message — no GUI auto-open
     * and no title.
     */
    private void handleReturningPlayer(Player player) {
        ConfigManager config = plugin.getConfigManager();
        Map<String, String> placeholders = plugin.getPlaceholderUtil().forPlayer(player);

        if (config.isReturningPlayerChatMessageEnabled()) {
            sendLines(player, config.getReturningPlayerChatMessage(), placeholders);
        }
        if (config.isReturningPlayerSoundEnabled()) {
            player.playSound(player.getLocation(), config.getReturningPlayerSound(),
                    config.getReturningPlayerSoundVolume(), config.getReturningPlayerSoundPitch());
        }
    }

    private void sendLines(Player player, List<String> lines,
                           Map<String, String> placeholders) {
        // An empty list sends nothing.
        for (String line : lines) {
            player.sendMessage(MessageUtil.parse(line, placeholders));
        }
    }

    /**
     * Schedules a book-GUI open for the given delay. The task is
     * cancelled on quit via {@link #pendingOpens}.
     */
    private void scheduleGuiOpen(Player player, long delayTicks) {
        UUID uuid = player.getUniqueId();
        // Delay of at least one tick.
        long delay = Math.max(1L, delayTicks);
        // The delay is in server ticks. A delay of 0 or below has already been raised to 1.
        BukkitTask task = plugin.getServer().getScheduler().runTaskLater(plugin, () -> {
            // Dropping the entry first keeps the map from holding finished tasks, so a later quit
            // finds nothing to cancel.
            pendingOpens.remove(uuid);
            // Re-check online state: the player may have disconnected
            // between scheduling and execution.
            if (player.isOnline()) {
                new JoinBookGUI(plugin, player).open();
            }
        }, delay);
        // Stored after scheduling so onQuit can cancel the task while it is still pending.
        pendingOpens.put(uuid, task);
    }

    /** Cancels any pending auto-open for this player and drops tracking state. */
    @EventHandler
    public void onQuit(PlayerQuitEvent event) {
        BukkitTask pending = pendingOpens.remove(event.getPlayer().getUniqueId());
        // The entry is null when no open was scheduled or the task has already run.
        if (pending != null) pending.cancel();
        // Runs for every quit, whether or not a GUI open was pending.
        plugin.getGuiManager().clear(event.getPlayer().getUniqueId());
    }
}
