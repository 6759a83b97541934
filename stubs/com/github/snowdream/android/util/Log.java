package com.github.snowdream.android.util;

/**
 * Stand-in for the snowdream android logger's Log (not served), handing on to android.util.Log.
 * The code calls its static log methods by obfuscated letters: a = debug, b = error, c = info,
 * d = verbose, e = warn, and the plain names i and w; a(boolean) switches logging on or off.
 */
public class Log {

    private static boolean enabled = true;

    protected Log() {
    }

    public static void a(boolean enable) {
        enabled = enable;
    }

    public static void a(String tag, String msg) {
        if (enabled) android.util.Log.d(tag, String.valueOf(msg));
    }

    public static void a(String tag, String msg, Throwable tr) {
        if (enabled) android.util.Log.d(tag, String.valueOf(msg), tr);
    }

    public static void b(String tag, String msg) {
        if (enabled) android.util.Log.e(tag, String.valueOf(msg));
    }

    public static void b(String tag, String msg, Throwable tr) {
        if (enabled) android.util.Log.e(tag, String.valueOf(msg), tr);
    }

    public static void c(String tag, String msg) {
        if (enabled) android.util.Log.i(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        if (enabled) android.util.Log.v(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        if (enabled) android.util.Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable tr) {
        if (enabled) android.util.Log.w(tag, String.valueOf(msg), tr);
    }

    public static void i(String tag, String msg) {
        if (enabled) android.util.Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        if (enabled) android.util.Log.w(tag, String.valueOf(msg));
    }
}
