package com.facebook;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the Facebook SDK entry point (com.facebook.FacebookSdk). There is no Facebook
 * service here: sign-in, Graph, sharing and app events answer locally with a stand-in account
 * (see AccessToken.STANDIN_*). Only the members the app calls.
 */
public final class FacebookSdk {
    private static volatile boolean initialized;
    private static volatile boolean debugEnabled;
    private static Context applicationContext;
    private static final Set<LoggingBehavior> loggingBehaviors = new HashSet<>();

    private FacebookSdk() {
    }

    public static synchronized void sdkInitialize(Context context) {
        applicationContext = context.getApplicationContext();
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static Context getApplicationContext() {
        return applicationContext;
    }

    public static void setIsDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }

    public static boolean isDebugEnabled() {
        return debugEnabled;
    }

    public static synchronized void addLoggingBehavior(LoggingBehavior behavior) {
        loggingBehaviors.add(behavior);
    }

    public static synchronized boolean isLoggingBehaviorEnabled(LoggingBehavior behavior) {
        return debugEnabled && loggingBehaviors.contains(behavior);
    }
}
