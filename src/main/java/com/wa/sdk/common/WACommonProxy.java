/*
 * Static facade over the common component, WAICommon. Most methods share one component for the
 * WINGA platform, created on first use and cached in mCommonComponent. If creation fails, nothing
 * is cached, so the next call tries again. The float-button, announcement and activity methods
 * instead take a platform flag, check WASdkProperties for a registered CMN component, and create a
 * fresh one on each call without caching it. When no component is available, each method logs an
 * error and returns early, with a fallback result where it returns a value.
 */
package com.wa.sdk.common;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.support.annotation.NonNull;
import android.util.Log;

import com.wa.sdk.WAActivityAnalytics;
import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.common.model.WACallbackManager;
import com.wa.sdk.common.model.WAPermissionCallback;
import com.wa.sdk.common.model.WAResult;
import com.wa.sdk.core.WAComponentFactory;
import com.wa.sdk.core.WASdkProperties;

public final class WACommonProxy {
    /**
     * Cached WINGA CMN component shared by the methods that take no flag; it stays null until one
     * of them creates it successfully.
     */
    private static WAICommon mCommonComponent;

    /**
     * enableLogcat, disableLogcat and log share the cached-component pattern; log's message is
     * lost if no component exists.
     */
    public static void enableLogcat(Activity activity) {
        if (mCommonComponent == null) {
            mCommonComponent = (WAICommon) WAComponentFactory.createComponent("WINGA", "CMN");
            if (mCommonComponent == null) {
                Log.e("WA_INTERFACE_3.6.0", "Logcat dose not supported");
                return;
            }
        }
        mCommonComponent.enableLogcat(activity);
    }

    public static void disableLogcat(Activity activity) {
        if (mCommonComponent == null) {
            mCommonComponent = (WAICommon) WAComponentFactory.createComponent("WINGA", "CMN");
            if (mCommonComponent == null) {
                Log.e("WA_INTERFACE_3.6.0", "Logcat dose not supported");
                return;
            }
        }
        mCommonComponent.disableLogcat(activity);
    }

    public static void log(String tag, String msg) {
        if (mCommonComponent == null) {
            mCommonComponent = (WAICommon) WAComponentFactory.createComponent("WINGA", "CMN");
            if (mCommonComponent == null) {
                Log.e("WA_INTERFACE_3.6.0", "Logcat dose not supported");
                return;
            }
        }
        mCommonComponent.log(tag, msg);
    }

    /**
     * Used by AppsFlyerTrack to record the start of tracking and each tracked event; the first
     * call creates the component, and without one the record is lost after an error log.
     */
    public static void logEvent(String channelName, String eventName, long timestamp, String extra) {
        if (mCommonComponent == null) {
            mCommonComponent = (WAICommon) WAComponentFactory.createComponent("WINGA", "CMN");
            if (mCommonComponent == null) {
                Log.e("WA_INTERFACE_3.6.0", "Logcat dose not supported");
                return;
            }
        }
        mCommonComponent.logEvent(channelName, eventName, timestamp, extra);
    }

    /**
     * Needs no component; the result is passed straight to WACallbackManager and its answer is
     * returned.
     */
    public static boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return WACallbackManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Without a component the request is dropped after an error log, and the callback is never
     * invoked.
     */
    public static void checkSelfPermission(@NonNull Activity activity, @NonNull String permission, WAPermissionCallback callback) {
        if (mCommonComponent == null) {
            mCommonComponent = (WAICommon) WAComponentFactory.createComponent("WINGA", "CMN");
            if (mCommonComponent == null) {
                Log.e("WA_INTERFACE_3.6.0", "Logcat dose not supported");
                return;
            }
        }
        mCommonComponent.checkSelfPermission(activity, permission, callback);
    }

    /**
     * Returns false when no component can be created, which matches the WAICommon default.
     */
    public static boolean onRequestPermissionsResult(@NonNull Activity activity, int requestCode,
                                                     String[] permissions, int[] grantResults) {
        if (mCommonComponent == null) {
            mCommonComponent = (WAICommon) WAComponentFactory.createComponent("WINGA", "CMN");
            if (mCommonComponent == null) {
                Log.e("WA_INTERFACE_3.6.0", "Logcat dose not supported");
                return false;
            }
        }
        return mCommonComponent.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    /**
     * Unlike the other methods, a failure here is also reported to the callback, with code 400, so
     * a caller waiting on it still gets an answer.
     */
    public static void getAppUpdateLink(WACallback<String> callback) {
        if (mCommonComponent == null) {
            mCommonComponent = (WAICommon) WAComponentFactory.createComponent("WINGA", "CMN");
            if (mCommonComponent == null) {
                Log.e("WA_INTERFACE_3.6.0", "Logcat dose not supported");
                if (callback != null) {
                    callback.onError(400, "WINGA platform not support module CMN", null, null);
                }
                return;
            }
        }
        mCommonComponent.getAppUpdateLink(callback);
    }

    /**
     * Two gates: WASdkProperties must list a CMN component for flag, and the factory must then
     * build it. The local variable hides the cached field, so the component made here is used once
     * and not stored.
     */
    public static void createFloatButton(@NonNull Activity activity, String flag) {
        if (WASdkProperties.getInstance().getComponent(flag, "CMN") == null) {
            Log.e("WA_INTERFACE_3.6.0", "Common module dose not supported");
            return;
        }
        WAICommon mCommonComponent = (WAICommon) WAComponentFactory.createComponent(flag, "CMN");
        if (mCommonComponent == null) {
            Log.e("WA_INTERFACE_3.6.0", "Logcat dose not supported");
            return;
        }
        mCommonComponent.createFloatButton(activity);
    }

    /**
     * Same two gates as createFloatButton; point and isShow pass through unchanged.
     */
    public static void floatView(@NonNull Activity activity, String flag, Point point, boolean isShow) {
        if (WASdkProperties.getInstance().getComponent(flag, "CMN") == null) {
            Log.e("WA_INTERFACE_3.6.0", "Common module dose not supported");
            return;
        }
        WAICommon mCommonComponent = (WAICommon) WAComponentFactory.createComponent(flag, "CMN");
        if (mCommonComponent == null) {
            Log.e("WA_INTERFACE_3.6.0", "Logcat dose not supported");
            return;
        }
        mCommonComponent.floatView(activity, point, isShow);
    }

    /**
     * Same two gates; the call goes to a component fetched from the factory for this call, not to
     * a stored one.
     */
    public static void destoryFloatButton(@NonNull Activity activity, String flag) {
        if (WASdkProperties.getInstance().getComponent(flag, "CMN") == null) {
            Log.e("WA_INTERFACE_3.6.0", "Common module dose not supported");
            return;
        }
        WAICommon mCommonComponent = (WAICommon) WAComponentFactory.createComponent(flag, "CMN");
        if (mCommonComponent == null) {
            Log.e("WA_INTERFACE_3.6.0", "Logcat dose not supported");
            return;
        }
        mCommonComponent.destoryFloatButton(activity);
    }

    /**
     * Same two gates; nothing is returned, so any result must come through the component itself.
     */
    public static void getAnnouncementInfo(@NonNull Activity activity, String flag) {
        if (WASdkProperties.getInstance().getComponent(flag, "CMN") == null) {
            Log.e("WA_INTERFACE_3.6.0", "Common module dose not supported");
            return;
        }
        WAICommon mCommonComponent = (WAICommon) WAComponentFactory.createComponent(flag, "CMN");
        if (mCommonComponent == null) {
            Log.e("WA_INTERFACE_3.6.0", "Logcat dose not supported");
            return;
        }
        mCommonComponent.getAnnouncementInfo(activity);
    }


    /**
     * Returns null when flag has no CMN component or the factory cannot build one. It also passes
     * on the component's own null when the component does not override getActivityAdPage, so
     * callers must handle null.
     */
    public static WAActivityAdPage getActivityAdPage(@NonNull Activity activity, String flag, WACallback<WAResult> callback) {
        if (WASdkProperties.getInstance().getComponent(flag, "CMN") == null) {
            Log.e("WA_INTERFACE_3.6.0", "Common module dose not supported");
            return null;
        }
        WAICommon mCommonComponent = (WAICommon) WAComponentFactory.createComponent(flag, "CMN");
        if (mCommonComponent == null) {
            Log.e("WA_INTERFACE_3.6.0", "Logcat dose not supported");
            return null;
        }
        return mCommonComponent.getActivityAdPage(activity, callback);
    }

    /**
     * Null on the same failures as getActivityAdPage, and from the WAICommon default.
     */
    public static WAActivityAnalytics getActivityAnalytics(@NonNull Activity activity, String flag) {
        if (WASdkProperties.getInstance().getComponent(flag, "CMN") == null) {
            Log.e("WA_INTERFACE_3.6.0", "Common module dose not supported");
            return null;
        }
        WAICommon mCommonComponent = (WAICommon) WAComponentFactory.createComponent(flag, "CMN");
        if (mCommonComponent == null) {
            Log.e("WA_INTERFACE_3.6.0", "Logcat dose not supported");
            return null;
        }
        return mCommonComponent.getActivityAnalytics(activity);
    }
}
