package com.baidu.mobstat;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for Baidu mobile statistics (com.baidu.mobstat.StatService): accepts page and event
 * calls, logs them in debug mode and keeps the event ids in memory; nothing is uploaded.
 */
public class StatService {
    private static final String TAG = "StatServiceStandIn";
    private static final List<String> events = Collections.synchronizedList(new ArrayList<String>());
    private static volatile boolean debug;

    public static void setDebugOn(boolean on) {
        debug = on;
    }

    public static void onResume(Context context) {
        if (debug) {
            Log.d(TAG, "onResume " + context.getClass().getSimpleName());
        }
    }

    public static void onPause(Context context) {
        if (debug) {
            Log.d(TAG, "onPause " + context.getClass().getSimpleName());
        }
    }

    public static void onEvent(Context context, String eventId, String label) {
        record(eventId, label);
    }

    public static void onEventStart(Context context, String eventId, String label) {
        record(eventId + ":start", label);
    }

    public static void onEventEnd(Context context, String eventId, String label) {
        record(eventId + ":end", label);
    }

    /** Event ids recorded so far, oldest first. */
    public static List<String> getEvents() {
        return new ArrayList<>(events);
    }

    private static void record(String eventId, String label) {
        events.add(eventId);
        if (debug) {
            Log.d(TAG, eventId + " " + label);
        }
    }
}
