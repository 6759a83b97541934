/*
 * Groups size values, Long mode and code constants, and process-wide mutable counters and flags.
 * Its class initializer stores a localized timeout text under TIMEOUT_CODE (-1) in a private map.
 * That text is resolved from app resources, so it needs the application context when the class
 * first loads.
 */
package com.pelrarex.livetver.common;

import com.pelrarex.livetver.R;
import com.pelrarex.livetver.application.YayaApplication;

import java.util.HashMap;
import java.util.Map;

public class AppConstants
{
    public static int QUALITY_LEVEL = 2;
    public static int SIZE_480 = 480;
    public static int SIZE_360 = 360;
    public static int SIZE_320 = 320;
    public static int SIZE_240 = 240;

    public static final Long MODE_THREE = 3L;
    public static final Long MODE_FOUR = 4L;
    public static final Long ZERO_VALUE = 0L;
    public static final Long TIMEOUT_CODE = -1L;

    /**
     * Plain static fields that are shared by the whole process and have no synchronization.
     */
    public static int retryCount = 0;
    public static int failCount = 0;
    public static byte statusByte = 0;
    public static boolean isEnabledA = false;
    public static boolean isEnabledB = false;

    private static Map<Long, String> timeoutMessages = new HashMap<Long, String>();

    static
    {
        // The string is resolved once at class load, so it keeps the locale that was active at
        // that moment.
        timeoutMessages.put(TIMEOUT_CODE, YayaApplication.getAppContext().getString(R.string.timeout_try_again));
    }

    public AppConstants()
    {
    }
}
