package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for Tencent Bugly crash reporting (com.tencent.bugly.crashreport.CrashReport): accepts
 * the settings and user data and keeps them in memory; nothing is uploaded. Only the members the
 * app calls.
 */
public class CrashReport {
    private static final Map<String, String> userData = new LinkedHashMap<>();
    private static volatile boolean initialized;
    private static volatile boolean developmentDevice;
    private static volatile String userId;

    public static void setIsDevelopmentDevice(Context context, boolean isDevelopmentDevice) {
        developmentDevice = isDevelopmentDevice;
    }

    public static void initCrashReport(Context context, UserStrategy strategy) {
        initialized = true;
        if (developmentDevice) {
            Log.d("CrashReportStandIn", "initCrashReport channel=" + strategy.getAppChannel());
        }
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void putUserData(Context context, String key, String value) {
        synchronized (userData) {
            userData.put(key, value);
        }
    }

    public static String getUserData(Context context, String key) {
        synchronized (userData) {
            return userData.get(key);
        }
    }

    public static void setUserId(String id) {
        userId = id;
    }

    public static String getUserId() {
        return userId;
    }

    public static class UserStrategy {
        private String appChannel;
        private boolean uploadProcess = true;
        private boolean buglyLogUpload;
        private boolean anrCrashMonitor;
        private boolean nativeCrashMonitor;

        public UserStrategy(Context context) {
        }

        public UserStrategy setUploadProcess(boolean upload) {
            uploadProcess = upload;
            return this;
        }

        public UserStrategy setAppChannel(String channel) {
            appChannel = channel;
            return this;
        }

        public String getAppChannel() {
            return appChannel;
        }

        public UserStrategy setBuglyLogUpload(boolean upload) {
            buglyLogUpload = upload;
            return this;
        }

        public UserStrategy setEnableANRCrashMonitor(boolean enable) {
            anrCrashMonitor = enable;
            return this;
        }

        public UserStrategy setEnableNativeCrashMonitor(boolean enable) {
            nativeCrashMonitor = enable;
            return this;
        }
    }
}
