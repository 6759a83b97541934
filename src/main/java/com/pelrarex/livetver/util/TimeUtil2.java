package com.pelrarex.livetver.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Time texts of the screens. Every time is in ms since 1970, shown in the device's time zone.
 */
public class TimeUtil2 {

    private static String format(String pattern, long time) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }

    /** "2016-12-29": the day, also used to tell whether two times fall on one day. */
    public static String formatDate(long time) {
        return format("yyyy-MM-dd", time);
    }

    /** "2016-12-29 08:05:09". */
    public static String formatTime(long time) {
        return format("yyyy-MM-dd HH:mm:ss", time);
    }

    /** "2016-12-29 08:05". */
    public static String formatDateTime(long time) {
        return format("yyyy-MM-dd HH:mm", time);
    }

    /** The day of the month, "29". */
    public static String getDay(long time) {
        return format("dd", time);
    }

    /** The month number, "1" to "12". */
    public static String getMonth(long time) {
        return format("M", time);
    }

    /**
     * Times in chats and message lists: "08:05" today, "12-28 08:05" earlier this year, and
     * "2015-12-28 08:05" in an earlier year.
     */
    public static String formatChatTime(long time) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        if (now.get(Calendar.YEAR) != then.get(Calendar.YEAR)) {
            return format("yyyy-MM-dd HH:mm", time);
        }
        if (now.get(Calendar.DAY_OF_YEAR) != then.get(Calendar.DAY_OF_YEAR)) {
            return format("MM-dd HH:mm", time);
        }
        return format("HH:mm", time);
    }

    public static String formatMessageTime(long time) {
        return formatChatTime(time);
    }

    /** A length in seconds as "m:ss", e.g. 75 gives "1:15". */
    public static String formatSeconds(int seconds) {
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }

    /** A length in ms as "HH:mm:ss", e.g. 3723000 gives "01:02:03". */
    public static String formatDuration(long millis) {
        long seconds = millis / 1000;
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }
}
