package com.pelrarex.livetver.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

public class PermissionUtils {

    /** Whether the app may show windows over other apps (always allowed before Android 6). */
    public static boolean canDrawOverlays(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        return Settings.canDrawOverlays(context);
    }
}
