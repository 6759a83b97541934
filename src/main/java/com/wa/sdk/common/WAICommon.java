/*
 * Base class for common components: every method is a no-op or returns a fixed default, so a
 * platform's subclass overrides only what it supports. WACommonProxy calls these methods on
 * whatever component the factory builds. For anything not overridden, the defaults are what
 * callers see.
 */
package com.wa.sdk.common;

import android.app.Activity;
import android.graphics.Point;
import android.support.annotation.NonNull;

import com.wa.sdk.WAActivityAnalytics;
import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.common.model.WAPermissionCallback;
import com.wa.sdk.common.model.WAResult;

public abstract class WAICommon {
    public void enableLogcat(Activity context) {
    }

    public void disableLogcat(Activity context) {
    }

    public void log(String tag, String msg) {
    }

    public void logEvent(String channel, String event, long timestamp, String extra) {
    }

    public void checkSelfPermission(@NonNull Activity activity, @NonNull String permission,
                                    WAPermissionCallback callback) {
    }

    public boolean onRequestPermissionsResult(@NonNull Activity activity, int requestCode,
                                              String[] permissions, int[] grantResults) {
        // False is also what WACommonProxy returns when no component exists, so callers cannot
        // tell the two cases apart.
        return false;
    }

    public void getAppUpdateLink(WACallback<String> callback) {
    }

    public void createInviteRecord(String userId, String appId, String inviteCode, WACallback<WAResult> callback) {
    }

    public void inviteInstallReward(String userId, String channel, String appId, String inviteCode, WACallback<WAResult> callback) {
    }

    /**
     * Returns an empty string by default rather than null.
     */
    public String getInviteRewardStatusSPKey(String userId, String packageName) {
        return "";
    }

    public void inviteEventReward(String userId, String eventName, WACallback<WAResult> callback) {
    }

    public void createFloatButton(Activity activity) {
    }

    public void floatView(Activity activity, Point point, boolean isShow) {
    }

    public void destoryFloatButton(Activity activity) {
    }

    public void getAnnouncementInfo(Activity activity) {
    }

    /**
     * Null by default, like the proxy's own failure result, so callers of getActivityAdPage and
     * getActivityAnalytics must check for null.
     */
    public WAActivityAdPage getActivityAdPage(Activity activity, WACallback<WAResult> callback) {
        return null;
    }

    public WAActivityAnalytics getActivityAnalytics(Activity activity) {
        return null;
    }
}
