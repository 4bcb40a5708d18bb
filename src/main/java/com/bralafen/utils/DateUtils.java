/*
 * Formats times with SimpleDateFormat in the default locale. The String overloads take unix
 * seconds, convert them to milliseconds, and fall back to the current time when the text is not a
 * number. formatTime picks one of two patterns by whether the time falls on today's date.
 */
package com.bralafen.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date formatting. The server sends times as unix-second strings.
 */
public class DateUtils {

    public static String format(long millis, String pattern) {
        // A fresh formatter on each call means no SimpleDateFormat instance is shared between
        // threads.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    public static String format(String seconds, String pattern) {
        return format(toMillis(seconds), pattern);
    }

    public static String formatDate(String seconds, String pattern) {
        return format(seconds, pattern);
    }

    /** 今天的时间用 timePattern，其他日期用 dayPattern */
    public static String formatTime(long millis, String dayPattern, String timePattern) {
        Calendar now = Calendar.getInstance();
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(millis);
        // Today means the same year and the same day of year in the default time zone, so a time
        // from yesterday evening uses dayPattern.
        boolean today = now.get(Calendar.YEAR) == time.get(Calendar.YEAR)
                && now.get(Calendar.DAY_OF_YEAR) == time.get(Calendar.DAY_OF_YEAR);
        return format(millis, today ? timePattern : dayPattern);
    }

    private static long toMillis(String seconds) {
        try {
            // Converts seconds to milliseconds, so "1500000000" becomes 1500000000000. Null or
            // non-numeric text throws NumberFormatException, and the current time is used instead.
            return Long.parseLong(seconds) * 1000;
        } catch (NumberFormatException e) {
            return System.currentTimeMillis();
        }
    }
}
