package com.lorvetro.joinbook.message;

import java.util.List;
import java.util.Map;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.TextReplacementConfig;
import net.kyori.adventure.text.minimessage.MiniMessage;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

/**
 * Turns the raw MiniMessage strings of the configuration files into
 * components.
 *
 * <p>Placeholder keys are literal tokens such as {@code %player%}. They are
 * replaced after the markup is parsed, so their values always show as plain
 * text and never as markup.</p>
 */
public final class MessageUtil {

    private static final MiniMessage MINI_MESSAGE = MiniMessage.miniMessage();

    private MessageUtil() {
    }

    public static Component parse(String raw) {
        return parse(raw, Map.of());
    }

    public static Component parse(String raw, Map<String, String> placeholders) {
        Component component = MINI_MESSAGE.deserialize(raw);
        for (Map.Entry<String, String> placeholder : placeholders.entrySet()) {
            component = component.replaceText(TextReplacementConfig.builder()
                    .matchLiteral(placeholder.getKey())
                    .replacement(placeholder.getValue())
                    .build());
        }
        return component;
    }

    public static List<Component> parseList(List<String> lines, Map<String, String> placeholders) {
        return lines.stream().map(line -> parse(line, placeholders)).toList();
    }

    /** Returns the text of a component without any formatting. */
    public static String plain(Component component) {
        return PlainTextComponentSerializer.plainText().serialize(component);
    }
}
