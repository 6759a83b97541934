package com.pelrarex.livetver.util;

import android.os.Build;

/**
 * Hardware video encoding choice for the pusher.
 */
public class DeviceModelUtil {
    /** Pusher hardware acceleration: off, on, or chosen by the SDK. */
    public static final int ENCODE_SOFTWARE = 0;
    public static final int ENCODE_AUTO = 2;

    /** Hardware encoding (chosen by the SDK) from Android 4.3, whose MediaCodec takes surfaces; else software. */
    public static int getModelListFlag() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 ? ENCODE_AUTO : ENCODE_SOFTWARE;
    }
}
