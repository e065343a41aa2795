/*
 * Parses a "yyyy-MM-dd HH:mm:ss" string in the default time zone and returns the first form that
 * fits, checking the newest first.
 */
package com.example.threelibrary.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Shows a "yyyy-MM-dd HH:mm:ss" time relative to now, as the feed and detail screens do:
 * 刚刚, N分钟前, N小时前, 昨天 HH:mm, MM-dd HH:mm this year, else yyyy-MM-dd.
 */
public class DateFormatter {

    public static String formatDate(String date) throws ParseException {
        if (date == null) {
            // A null date gets the same checked exception as an unparsable one.
            throw new ParseException("null date", 0);
        }
        Date time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(date);
        long diff = System.currentTimeMillis() - time.getTime();
        // A time in the future has a negative diff and also ends up here.
        if (diff < 60 * 1000L) {
            return "刚刚";
        }
        if (diff < 60 * 60 * 1000L) {
            return (diff / (60 * 1000L)) + "分钟前";
        }
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTime(time);
        // At 10:30, 08:00 the same day gives "2小时前"; at 01:00, 23:00 the day before is also two
        // hours back but on another day, so it becomes "昨天 23:00".
        if (diff < 24 * 60 * 60 * 1000L && now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR)) {
            return (diff / (60 * 60 * 1000L)) + "小时前";
        }
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        if (yesterday.get(Calendar.YEAR) == then.get(Calendar.YEAR)
                && yesterday.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR)) {
            return "昨天 " + new SimpleDateFormat("HH:mm", Locale.CHINA).format(time);
        }
        if (now.get(Calendar.YEAR) == then.get(Calendar.YEAR)) {
            return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(time);
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(time);
    }
}
