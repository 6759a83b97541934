package com.pelrarex.live.sdk.lib.utils;

import android.os.Build;

/**
 * Device checks for video playback.
 */
public class TelephonyUtil {

    /** Video decoding needs MediaCodec with surfaces (Android 4.3+). */
    public static boolean isSupportVideo() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;
    }

    /** Devices whose surface views misdraw when put on top: those before Android 5. */
    public static boolean isSpecialModel() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP;
    }
}
