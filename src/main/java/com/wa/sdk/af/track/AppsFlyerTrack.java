/*
 * Bridges SDK events to the AppsFlyer library. init reads the app key from the manifest meta-data,
 * sets up device identifiers and starts tracking, and trackEvent forwards events only after that
 * has succeeded. Each event's name and values come from its AppsFlyer-specific fields. Failing
 * that, they come from its defaults, which are renamed through two lookup tables built in the
 * constructor. Both the start of tracking and each tracked event are also recorded through
 * WACommonProxy.logEvent.
 */
package com.wa.sdk.af.track;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.appsflyer.AppsFlyerLib;
import com.wa.sdk.appsflyer.SdkTags;
import com.wa.sdk.common.WACommonProxy;
import com.wa.sdk.common.utils.StringUtil;
import com.wa.sdk.common.utils.WAUtil;
import com.wa.sdk.core.WACoreProxy;
import com.wa.sdk.track.model.WAEvent;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class AppsFlyerTrack {
    private static AppsFlyerTrack instance;

    /**
     * Maps default event names to AppsFlyer names; it is consulted only when the event reports
     * isDefaultEventName for this channel.
     */
    private Map eventNameMap = new HashMap<>();// key:defaultEventName,value:channelEventName
    /**
     * Renames default value keys to AppsFlyer keys; several keys share one target, such as
     * itemName, contentType and iapName all becoming af_content_type.
     */
    private Map eventValueMap = new HashMap<>();// key:defaultEventValueKey,value:channelEventValueKey

    /**
     * Set once init finds a non-empty app key; trackEvent drops every event while it is false.
     */
    private boolean enabled = false;
    private String appKey;

    private AppsFlyerTrack() {
        initEventNameMap();
        initEventValueMap();
    }

    /**
     * Lazily creates the single instance; the constructor fills both lookup tables, so they are
     * ready before any call.
     */
    public static AppsFlyerTrack getInstance() {
        if (instance == null) {
            instance = new AppsFlyerTrack();
        }
        return instance;
    }

    public synchronized void init(Activity activity) {
        // The manifest is read only until a key is found; later calls reuse appKey but still redo
        // the configuration and call startTracking again.
        if (!enabled) {
            Bundle metaData = WAUtil.getMataDatasFromManifest(activity);
            // Missing meta-data or an empty key leaves enabled false and AppsFlyer unstarted.
            if (metaData == null) {
                return;
            }
            appKey = metaData.getString("com.wa.sdk.track.APPSFLYER_APP_KEY");
            if (StringUtil.isEmpty(appKey)) {
                return;
            }
            enabled = true;
        }

        AppsFlyerLib.getInstance().setDeviceTrackingDisabled(false);
        AppsFlyerLib.getInstance().setCollectIMEI(true);
        AppsFlyerLib.getInstance().setCollectAndroidID(true);
        AppsFlyerLib.getInstance().setCustomerUserId(WACoreProxy.getClientId(activity));

        // Identifier values are handed to AppsFlyer only on API level 19 and above, and only when
        // non-empty.
        if (Build.VERSION.SDK_INT >= 19) {
            String imei = WAUtil.getDeviceId(activity);
            if (!StringUtil.isEmpty(imei)) {
                AppsFlyerLib.getInstance().setImeiData(imei);
            }

            String androidId = WAUtil.getAndroidId(activity);
            if (!StringUtil.isEmpty(androidId)) {
                AppsFlyerLib.getInstance().setAndroidIdData(androidId);
            }
        }

        AppsFlyerLib.getInstance().startTracking(activity.getApplication(), appKey);
        WACommonProxy.logEvent("APPSFLYER", "startTracking(Application, String)" + appKey, System.currentTimeMillis(), "");
    }

    public synchronized void setDebug(boolean isShowLogcat) {
        AppsFlyerLib.getInstance().setDebugLog(isShowLogcat);
    }

    public void trackEvent(Context context, WAEvent eventBean) {
        if (!enabled) {
            Log.d(SdkTags.tag, "AppsFlyerTrack--AppsFlyer uninitialized or disabled");
            return;
        }
        if (!eventBean.isChannelEnabled("APPSFLYER")) {
            Log.d(SdkTags.tag, "AppsFlyerTrack--AppsFlyer tracking was disabled by event");
            return;
        }
        // The AppsFlyer-specific name wins and the default name is the fallback; an event with
        // neither is logged and dropped.
        String eventName = eventBean.getChannelEventName("APPSFLYER");
        if (StringUtil.isEmpty(eventName)) {
            eventName = eventBean.getDefaultEventName();
        }
        if (StringUtil.isEmpty(eventName)) {
            Log.e(SdkTags.tag, "AppsFlyerTrack--AppsFlyer tracking error: eventName was null");
            return;
        }
        Map eventValues = new HashMap();
        fillEventValues(eventBean, eventValues);
        // Example: default name ghw_payment with values {price: 9.99, currencyType: USD} becomes
        // af_purchase with {af_price: 9.99, af_currency: USD, af_revenue: 9.99}; without a price,
        // af_revenue takes the event's channel value.
        if (eventBean.isDefaultEventName("APPSFLYER")) {
            if (eventNameMap.containsKey(eventName)) {
                eventName = (String) eventNameMap.get(eventName);
                if ("af_purchase".equals(eventName) && !eventValues.containsKey("af_revenue")) {
                    if (eventValues.containsKey("af_price")) {
                        eventValues.put("af_revenue", eventValues.get("af_price"));
                    } else {
                        eventValues.put("af_revenue", eventBean.getChannelValue("APPSFLYER"));
                    }
                }
            }
        }
        AppsFlyerLib.getInstance().trackEvent(context, eventName, eventValues);
        WACommonProxy.logEvent("APPSFLYER", eventName, System.currentTimeMillis(), eventValues.toString());
    }

    /**
     * Uses the AppsFlyer-specific values unchanged when present. Otherwise it copies the default
     * values, renaming keys found in eventValueMap and keeping the others as they are. When two
     * default keys map to one target, the one iterated later overwrites the earlier.
     */
    private void fillEventValues(WAEvent eventBean, Map eventValues) {
        Map avm = eventBean.getChannelEventValues("APPSFLYER");
        if (null == avm) {
            Map deValues = eventBean.getDefaultEventValues();
            if (null != deValues) {
                // do the convert
                Set keys = deValues.keySet();
                for (String key : (Set<String>) keys) {
                    if (eventValueMap.containsKey(key)) {
                        eventValues.put(eventValueMap.get(key), deValues.get(key));
                    } else {
                        eventValues.put(key, deValues.get(key));
                    }
                }
            }
        } else {
            eventValues.putAll(avm);
        }
    }

    private void initEventNameMap() {
        eventNameMap.put("ghw_login", "af_login");
        eventNameMap.put("ghw_initiated_payment", "af_initiated_checkout");
        eventNameMap.put("ghw_payment", "af_purchase");
        eventNameMap.put("ghw_level_achieved", "af_level_achieved");
    }

    private void initEventValueMap() {
        eventValueMap.put("success", "af_success");
        eventValueMap.put("level", "af_level");
        eventValueMap.put("currencyType", "af_currency");
        eventValueMap.put("itemName", "af_content_type");
        eventValueMap.put("itemAmount", "af_quantity");
        eventValueMap.put("score", "af_score");

        eventValueMap.put("price", "af_price");
        eventValueMap.put("currencyAmount", "af_revenue");
        eventValueMap.put("contentType", "af_content_type");
        eventValueMap.put("contentId", "af_content_id");
        eventValueMap.put("quantity", "af_quantity");
        eventValueMap.put("searchString", "af_search_string");
        eventValueMap.put("description", "af_description");
        eventValueMap.put("currencyType", "af_currency");
        eventValueMap.put("iapName", "af_content_type");
        eventValueMap.put("iapId", "af_content_id");
        eventValueMap.put("iapAmount", "af_quantity");
        eventValueMap.put("transactionId", "af_receipt_id");
    }
}
