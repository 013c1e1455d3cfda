package com.syredor.util;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Formats seconds as m:ss, or h:mm:ss from one hour up.
 */
public final class TimeFormatter {
    // ISO-8601 durations as the API gives them, such as PT4M5S or P1DT2H.
    private static final Pattern DURATION = Pattern.compile("P(?:(\\d+)D)?(?:T(?:(\\d+)H)?(?:(\\d+)M)?(?:(\\d+)S)?)?");

    private TimeFormatter() {
    }

    public static String format(int seconds) {
        int hours = seconds / 3600;
        // For example, 3725 gives 1:02:05 and 125 gives 2:05.
        int minutes = seconds / 60 % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds % 60);
        }
        return String.format(Locale.US, "%d:%02d", minutes, seconds % 60);
    }

    /**
     * Null or anything that is not an ISO-8601 duration gives an empty string.
     */
    public static String formatDuration(String duration) {
        if (duration == null) {
            return "";
        }
        Matcher matcher = DURATION.matcher(duration);
        // "P" or "PT" with no units still matches and gives 0:00.
        if (!matcher.matches()) {
            return "";
        }
        // The order matches the groups: days, hours, minutes, seconds.
        int[] unitSeconds = {86400, 3600, 60, 1};
        int seconds = 0;
        for (int i = 0; i < unitSeconds.length; i++) {
            if (matcher.group(i + 1) != null) {
                // PT4M5S gives 245 seconds, shown as 4:05. P1DT2H gives 93600, shown as 26:00:00.
                // Digits too long for an int throw NumberFormatException.
                seconds += Integer.parseInt(matcher.group(i + 1)) * unitSeconds[i];
            }
        }
        return format(seconds);
    }
}
