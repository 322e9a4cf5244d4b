package com.lorvetro.joinbook.util;

/**
 * Formats durations for display.
 */
public final class TimeUtil {

    private TimeUtil() {
    }

    /**
     * Formats milliseconds from the largest unit that is not zero down to
     * seconds: 90000 gives {@code 1m 30s}, 3690000 gives {@code 1h 1m 30s}.
     */
    public static String formatDuration(long millis) {
        long seconds = millis / 1000;
        long days = seconds / 86400;
        long hours = seconds / 3600 % 24;
        long minutes = seconds / 60 % 60;
        StringBuilder text = new StringBuilder();
        if (days > 0) {
            text.append(days).append("d ");
        }
        if (days > 0 || hours > 0) {
            text.append(hours).append("h ");
        }
        if (days > 0 || hours > 0 || minutes > 0) {
            text.append(minutes).append("m ");
        }
        return text.append(seconds % 60).append('s').toString();
    }
}
