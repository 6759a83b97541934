package com.pelrarex.livetver.util;

import android.app.ActivityThread;
import android.content.Context;

import com.baidu.mobstat.StatService;
import com.github.snowdream.android.util.Log;

/**
 * Reports an event by id alone, from places that hold no context. Unlike EventTracker2.trackEvent
 * every id is sent; the label is the registered one, or the id itself.
 */
public class Analytics {

    public static void onEvent(String key) {
        if (key == null) {
            return;
        }
        Context context = ActivityThread.currentApplication();
        String label = EventTracker2.eventNameMap.containsKey(key) ? EventTracker2.eventNameMap.get(key) : key;
        Log.e(Analytics.class.getSimpleName(), label);
        StatService.onEvent(context, key, label);
    }
}
