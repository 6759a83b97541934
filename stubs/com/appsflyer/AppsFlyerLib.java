package com.appsflyer;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the AppsFlyer attribution SDK (com.appsflyer.AppsFlyerLib). Accepts the calls and
 * keeps nothing but the settings and a log of the events it was given (no network). Only the
 * members the app calls.
 */
public class AppsFlyerLib {
    private static final String TAG = "AppsFlyerStandIn";
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    private final List<String> trackedEvents = Collections.synchronizedList(new ArrayList<String>());
    private boolean debugLog;
    private String customerUserId;
    private String appKey;

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public void setDeviceTrackingDisabled(boolean disabled) {
    }

    public void setCollectIMEI(boolean collect) {
    }

    public void setCollectAndroidID(boolean collect) {
    }

    public void setImeiData(String imei) {
    }

    public void setAndroidIdData(String androidId) {
    }

    public void setCustomerUserId(String id) {
        customerUserId = id;
    }

    public void setDebugLog(boolean debug) {
        debugLog = debug;
    }

    public void startTracking(Application application, String key) {
        appKey = key;
        if (debugLog) {
            Log.d(TAG, "startTracking key=" + key + " user=" + customerUserId);
        }
    }

    public void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
        trackedEvents.add(eventName);
        if (debugLog) {
            Log.d(TAG, "trackEvent " + eventName + " " + eventValues);
        }
    }

    /** Events given to trackEvent so far, oldest first. */
    public List<String> getTrackedEvents() {
        return new ArrayList<>(trackedEvents);
    }
}
