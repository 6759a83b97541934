package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for Facebook app events (com.facebook.appevents.AppEventsLogger): accepts the events,
 * logs them when APP_EVENTS logging is on and keeps their names (no network).
 */
public class AppEventsLogger {
    private static final List<String> loggedEvents = Collections.synchronizedList(new ArrayList<String>());
    private static volatile String pushRegistrationId;

    private AppEventsLogger() {
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public static void activateApp(Context context) {
    }

    public static void setPushNotificationsRegistrationId(String registrationId) {
        pushRegistrationId = registrationId;
    }

    public static String getPushNotificationsRegistrationId() {
        return pushRegistrationId;
    }

    public void logEvent(String eventName) {
        logEvent(eventName, null);
    }

    public void logEvent(String eventName, Bundle parameters) {
        loggedEvents.add(eventName);
        if (FacebookSdk.isLoggingBehaviorEnabled(LoggingBehavior.APP_EVENTS)) {
            Log.d("AppEventsStandIn", eventName + " " + parameters);
        }
    }

    public void logEvent(String eventName, double valueToSum, Bundle parameters) {
        loggedEvents.add(eventName);
        if (FacebookSdk.isLoggingBehaviorEnabled(LoggingBehavior.APP_EVENTS)) {
            Log.d("AppEventsStandIn", eventName + " " + valueToSum + " " + parameters);
        }
    }

    /** Names of the events logged so far, oldest first. */
    public static List<String> getLoggedEvents() {
        return new ArrayList<>(loggedEvents);
    }
}
