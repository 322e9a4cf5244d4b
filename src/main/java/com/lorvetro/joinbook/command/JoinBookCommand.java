/*
 * Handles /joinbook by sending the lower-cased first argument to one handler per subcommand, with
 * no argument meaning open. Each handler checks its own permission and replies through the
 * MessagesManager it fetches from the plugin at call time, so replies follow a reload. Reset turns
 * a name into a UUID, first from online players and then through an offline lookup, before
 * clearing stored data. Tab completion hides admin subcommands from senders without joinbook.admin
 * and suggests online names for reset.
 */
package com.lorvetro.joinbook.command;

import com.lorvetro.joinbook.JoinBook;
import com.lorvetro.joinbook.config.MessagesManager;
import com.lorvetro.joinbook.gui.JoinBookGUI;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.minimessage.MiniMessage;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Single command handler for {@code /joinbook} and its subcommands. Replies
 * are taken from the {@link MessagesManager}.
 */
public final class JoinBookCommand implements CommandExecutor, TabCompleter {

    /**
     * This order is the order of first-argument tab suggestions; keep it in step with the switch
     * in onCommand.
     */
    private static final List<String> SUBCOMMANDS = List.of("open", "reload", "help", "version", "reset");
    /**
     * Only affects which suggestions are shown; execution is gated by each handler's own
     * permission check.
     */
    private static final List<String> ADMIN_SUBCOMMANDS = List.of("reload", "reset");

    private final JoinBook plugin;

    public JoinBookCommand(JoinBook plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, String[] args) {
        MessagesManager messages = plugin.getMessagesManager();

        if (args.length == 0) {
            return handleOpen(sender);
        }

        // Lower-casing makes dispatch case-insensitive, so OPEN and Open both reach handleOpen.
        // Every branch returns true, so Bukkit never prints the plugin.yml usage text.
        switch (args[0].toLowerCase()) {
            case "open" -> { return handleOpen(sender); }
            case "reload" -> { return handleReload(sender); }
            case "help" -> { return handleHelp(sender); }
            case "version" -> { return handleVersion(sender); }
            case "reset" -> { return handleReset(sender, args); }
            default -> {
                sender.sendMessage(messages.get("general.unknown-command"));
                return true;
            }
        }
    }

    private boolean handleOpen(CommandSender sender) {
        // The pattern match binds player for the rest of the method; senders such as the console
        // stop here because JoinBookGUI takes a Player.
        if (!(sender instanceof Player player)) {
            sender.sendMessage(plugin.getMessagesManager().get("general.player-only"));
            return true;
        }
        if (!player.hasPermission("joinbook.use")) {
            player.sendMessage(plugin.getMessagesManager().get("general.no-permission"));
            return true;
        }
        // Any exception while building or opening the GUI is reported to the player and logged as
        // a warning with its message only, so it never propagates to the command dispatcher.
        try {
            new JoinBookGUI(plugin, player).open();
        } catch (Exception ex) {
            player.sendMessage(plugin.getMessagesManager().get("gui.open-failed"));
            plugin.getLogger().warning("Failed to open JoinBook GUI for " + player.getName() + ": " + ex.getMessage());
        }
        return true;
    }

    private boolean handleReload(CommandSender sender) {
        if (!sender.hasPermission("joinbook.reload")) {
            sender.sendMessage(plugin.getMessagesManager().get("general.no-permission"));
            return true;
        }
        // The reply is fetched after reload, so it comes from the new messages on success and from
        // the previous ones on failure.
        boolean success = plugin.reload();
        sender.sendMessage(success
                ? plugin.getMessagesManager().get("reload.success")
                : plugin.getMessagesManager().get("reload.failure"));
        return true;
    }

    private boolean handleHelp(CommandSender sender) {
        MessagesManager messages = plugin.getMessagesManager();
        // help.header is sent twice, above and below the title line.
        sender.sendMessage(messages.get("help.header"));
        sender.sendMessage(messages.get("help.title"));
        sender.sendMessage(messages.get("help.header"));
        sender.sendMessage(Component.empty());
        // Each raw entry is deserialized with MiniMessage and sent as its own chat line; an empty
        // list prints only the blank separators.
        for (String entry : messages.rawList("help.entries")) {
            sender.sendMessage(MiniMessage.miniMessage().deserialize(entry));
        }
        sender.sendMessage(Component.empty());
        sender.sendMessage(messages.get("help.footer-line"));
        return true;
    }

    private boolean handleVersion(CommandSender sender) {
        MessagesManager messages = plugin.getMessagesManager();
        String pluginVersion = plugin.getDescription().getVersion();
        // Bukkit.getVersion gives the server implementation string and getBukkitVersion the API
        // version; each fills its own placeholder in lines two and three.
        String paperVersion = Bukkit.getVersion();
        sender.sendMessage(messages.get("version.line1", Map.of("%plugin_version%", pluginVersion)));
        sender.sendMessage(messages.get("version.line2", Map.of("%version%", Bukkit.getBukkitVersion())));
        sender.sendMessage(messages.get("version.line3", Map.of("%paper_version%", paperVersion)));
        sender.sendMessage(messages.get("version.line4"));
        return true;
    }

    private boolean handleReset(CommandSender sender, String[] args) {
        MessagesManager messages = plugin.getMessagesManager();
        if (!sender.hasPermission("joinbook.reset")) {
            sender.sendMessage(messages.get("general.no-permission"));
            return true;
        }
        if (args.length < 2) {
            sender.sendMessage(messages.get("general.invalid-usage", "%usage%", "/joinbook reset <player>"));
            return true;
        }
        String targetName = args[1];
        // An online player matching the whole name is tried first, which avoids the offline
        // lookup.
        Player targetPlayer = Bukkit.getPlayerExact(targetName);
        UUID targetUuid;
        if (targetPlayer != null) {
            targetUuid = targetPlayer.getUniqueId();
        } else {
            OfflinePlayer offline = Bukkit.getOfflinePlayer(targetName);
            // hasPlayedBefore rejects names that never joined this server, so a typo reports
            // not-found instead of resetting a UUID that has no data.
            if (!offline.hasPlayedBefore()) {
                sender.sendMessage(messages.get("general.player-not-found", "%target%", targetName));
                return true;
            }
            targetUuid = offline.getUniqueId();
        }
        // The save is queued whether or not reset returned true; only the reply depends on reset's
        // result.
        boolean reset = plugin.getPlayerDataManager().reset(targetUuid);
        plugin.getPlayerDataManager().saveAsync();
        sender.sendMessage(reset
                ? messages.get("reset.success", "%target%", targetName)
                : messages.get("reset.failure", "%target%", targetName));
        return true;
    }

    @Override
    public @Nullable List<String> onTabComplete(@NotNull CommandSender sender, @NotNull Command command, @NotNull String alias, String[] args) {
        if (args.length == 1) {
            // Admins get the shared immutable list; others get a filtered copy holding open, help
            // and version.
            List<String> options = sender.hasPermission("joinbook.admin")
                    ? SUBCOMMANDS
                    : SUBCOMMANDS.stream().filter(s -> !ADMIN_SUBCOMMANDS.contains(s)).collect(Collectors.toList());
            return filterStartsWith(options, args[0]);
        }
        // Names are suggested only for reset and only to holders of joinbook.reset; only online
        // players are listed, although reset also accepts offline names.
        if (args.length == 2 && args[0].equalsIgnoreCase("reset") && sender.hasPermission("joinbook.reset")) {
            List<String> names = Bukkit.getOnlinePlayers().stream()
                    .map(Player::getName)
                    .collect(Collectors.toList());
            return filterStartsWith(names, args[1]);
        }
        // An empty list rather than null, so Bukkit does not fall back to its default player-name
        // completion.
        return List.of();
    }

    /**
     * Case-insensitive prefix match that keeps the original casing and input order; for example
     * the prefix Re over SUBCOMMANDS yields reload and reset, and an empty prefix keeps
     * everything.
     */
    private List<String> filterStartsWith(List<String> options, String prefix) {
        String lower = prefix.toLowerCase();
        List<String> result = new ArrayList<>();
        for (String option : options) {
            if (option.toLowerCase().startsWith(lower)) {
                result.add(option);
            }
        }
        return result;
    }
}
