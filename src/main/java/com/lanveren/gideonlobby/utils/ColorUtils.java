/*
 * Converts text that may mix ampersand codes and MiniMessage tags into an Adventure component.
 * component detects each style on its own. Pure legacy text goes to the legacy serializer, pure
 * MiniMessage text goes to MiniMessage, and mixed text is rewritten into tags first. Plain text
 * becomes an unstyled component.
 */
package com.lanveren.gideonlobby.utils;

import java.util.Locale;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.minimessage.MiniMessage;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;

public final class ColorUtils {
    private static final MiniMessage MINI_MESSAGE = MiniMessage.miniMessage();
    private static final LegacyComponentSerializer LEGACY_AMPERSAND = LegacyComponentSerializer.builder()
        .character('&')
        .hexColors()
        .useUnusualXRepeatedCharacterHexFormat()
        .build();

    private ColorUtils() {
    }

    public static Component component(String value) {
        String text = value == null ? "" : value;
        boolean legacy = hasLegacyColor(text);
        // Any < together with any > counts as MiniMessage, so text like "a < b > c" is sent to
        // MiniMessage too.
        boolean mini = text.contains("<") && text.contains(">");
        if (legacy && mini) {
            return MINI_MESSAGE.deserialize(legacyToMiniMessage(text));
        }
        if (mini) {
            return MINI_MESSAGE.deserialize(text);
        }
        if (legacy) {
            return LEGACY_AMPERSAND.deserialize(text);
        }
        return Component.text(text);
    }

    private static boolean hasLegacyColor(String text) {
        // Stops one short of the end, so a trailing lone & is never read as a code. The check is
        // case-insensitive and accepts &#, &x and the usual color and format letters.
        for (int i = 0; i < text.length() - 1; i++) {
            if (text.charAt(i) == '&') {
                char code = Character.toLowerCase(text.charAt(i + 1));
                if ("0123456789abcdefklmnorx".indexOf(code) >= 0 || code == '#') {
                    return true;
                }
            }
        }
        return false;
    }

    // Rewrites &-codes and &#rrggbb colors as MiniMessage tags so mixed input can be parsed in one pass.
    private static String legacyToMiniMessage(String text) {
        StringBuilder builder = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char current = text.charAt(i);
            if (current == '&' && i + 1 < text.length()) {
                char code = Character.toLowerCase(text.charAt(i + 1));
                // The check i + 7 < length guarantees six characters after &#. On a match the loop
                // skips all eight, so &#ff8800 becomes <#ff8800>.
                if (code == '#' && i + 7 < text.length()) {
                    String hex = text.substring(i + 2, i + 8);
                    if (hex.matches("(?i)[0-9a-f]{6}")) {
                        builder.append("<#").append(hex).append(">");
                        i += 7;
                        continue;
                    }
                }
                // A # with invalid hex falls through here, gets no tag, and is copied literally
                // with the rest of the text.
                String tag = legacyTag(code);
                if (tag != null) {
                    builder.append(tag);
                    // Skips the code letter too: &c yields <red>, and both characters are
                    // consumed.
                    i++;
                    continue;
                }
            }
            builder.append(current);
        }
        return builder.toString();
    }

    private static String legacyTag(char code) {
        // Unknown letters, x included, return null, so the & and its letter are kept as text.
        return switch (Character.toString(code).toLowerCase(Locale.ROOT)) {
            case "0" -> "<black>";
            case "1" -> "<dark_blue>";
            case "2" -> "<dark_green>";
            case "3" -> "<dark_aqua>";
            case "4" -> "<dark_red>";
            case "5" -> "<dark_purple>";
            case "6" -> "<gold>";
            case "7" -> "<gray>";
            case "8" -> "<dark_gray>";
            case "9" -> "<blue>";
            case "a" -> "<green>";
            case "b" -> "<aqua>";
            case "c" -> "<red>";
            case "d" -> "<light_purple>";
            case "e" -> "<yellow>";
            case "f" -> "<white>";
            case "k" -> "<obfuscated>";
            case "l" -> "<bold>";
            case "m" -> "<strikethrough>";
            case "n" -> "<underlined>";
            case "o" -> "<italic>";
            case "r" -> "<reset>";
            default -> null;
        };
    }
}
