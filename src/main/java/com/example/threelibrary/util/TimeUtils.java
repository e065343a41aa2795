package com.example.threelibrary.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Conversions between timestamps, date texts and durations.
 */
public class TimeUtils {

    private static final String PATTERN = "yyyy-MM-dd HH:mm:ss";

    /**
     * A timestamp (milliseconds, or seconds when it has at most 10 digits) as
     * "yyyy-MM-dd HH:mm:ss"; text that is no number is returned as it is.
     */
    public static String formatTimestamp(String timestamp) {
        if (StringUtils.isEmpty(timestamp)) {
            return "";
        }
        long value;
        try {
            value = Long.parseLong(timestamp.trim());
        } catch (NumberFormatException e) {
            return timestamp;
        }
        if (Math.abs(value) < 100000000000L) {
            value = value * 1000L;
        }
        return new SimpleDateFormat(PATTERN, Locale.CHINA).format(new Date(value));
    }

    /** "yyyy-MM-dd HH:mm:ss" (months and days with or without leading zero) as milliseconds. */
    public static String dateToStamp(String date) throws ParseException {
        Date parsed = new SimpleDateFormat(PATTERN, Locale.CHINA).parse(date);
        return String.valueOf(parsed.getTime());
    }

    /** A duration in seconds as "mm:ss", or "h:mm:ss" from one hour on. */
    public static String formatDuration(int seconds) {
        if (seconds < 0) {
            seconds = 0;
        }
        int hours = seconds / 3600;
        int minutes = (seconds % 3600) / 60;
        int secs = seconds % 60;
        if (hours > 0) {
            return String.format(Locale.CHINA, "%d:%02d:%02d", hours, minutes, secs);
        }
        return String.format(Locale.CHINA, "%02d:%02d", minutes, secs);
    }
}
