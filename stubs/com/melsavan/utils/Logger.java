package com.melsavan.utils;

import android.util.Log;

/**
 * Stand-in for the MelsaVan pay SDK's logger (com.melsavan.utils.Logger).
 */
public final class Logger {
    private static final String TAG = "MelsaVan";

    private Logger() {
    }

    public static void error(String message) {
        Log.e(TAG, message);
    }

    public static void debug(String message) {
        Log.d(TAG, message);
    }
}
