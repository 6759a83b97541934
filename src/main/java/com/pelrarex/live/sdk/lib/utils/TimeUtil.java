package com.pelrarex.live.sdk.lib.utils;

import java.util.Calendar;

public class TimeUtil {

    /** Whether the time (ms) falls on today's date in the device's time zone. */
    public static boolean isToday(long time) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        return now.get(Calendar.YEAR) == then.get(Calendar.YEAR)
                && now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR);
    }
}
