package com.google.android.gms.analytics;

/**
 * Stand-in for a Google Analytics tracker (com.google.android.gms.analytics.Tracker): keeps its
 * settings and the current screen name; nothing is sent.
 */
public class Tracker {
    private final String trackingId;
    private String screenName;
    private boolean autoActivityTracking;
    private boolean advertisingIdCollection;
    private boolean exceptionReporting;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public String getTrackingId() {
        return trackingId;
    }

    public void setScreenName(String name) {
        screenName = name;
    }

    public String getScreenName() {
        return screenName;
    }

    public void enableAutoActivityTracking(boolean enable) {
        autoActivityTracking = enable;
    }

    public void enableAdvertisingIdCollection(boolean enable) {
        advertisingIdCollection = enable;
    }

    public void enableExceptionReporting(boolean enable) {
        exceptionReporting = enable;
    }
}
