package com.pelrarex.livetver.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

/**
 * Whether the device can take the big gift animations.
 */
public class DeviceUtil {
    /** Memory class (MB per app) from which a device counts as high end. */
    private static final int HIGH_END_MEMORY_CLASS = 128;

    public static boolean isHighEndDevice(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        return am.getMemoryClass() >= HIGH_END_MEMORY_CLASS
                && (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT || !am.isLowRamDevice());
    }

    public static boolean isPlayBigGift(Context context) {
        return isHighEndDevice(context);
    }

    /** The animations need hardware-accelerated views (Android 4.1+). */
    public static boolean isModelAllowed() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    public static boolean isSupportBigGift() {
        return isModelAllowed();
    }
}
