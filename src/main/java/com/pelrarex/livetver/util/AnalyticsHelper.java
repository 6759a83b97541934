/*
 * Wraps Facebook app-event logging and a Firebase topic subscription behind static helpers and one
 * lazily created instance. initFacebookSdk sets up the SDK on its own, and getInstance does not
 * call it. getInstance builds a single shared AppEventsLogger. logPurchase, logContentView and
 * logPushNotificationOpen each fill a Bundle of parameters and log through that logger.
 * logPushNotificationOpen reads push extras from an Intent and logs an open event only for type
 * "1", registering the current Firebase token first when there is one.
 */
package com.pelrarex.livetver.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.github.snowdream.android.util.Log;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.pelrarex.livetver.application.YayaApplication;

public class AnalyticsHelper
{
    private static final String TAG = AnalyticsHelper.class.getSimpleName();
    /**
     * Set by the first getInstance call and returned unchanged by every later call.
     */
    private static AnalyticsHelper instance = null;

    /**
     * Bound to the context given on the first getInstance call; every log method of this class
     * writes through it.
     */
    public AppEventsLogger logger;

    /**
     * Subscribes this device to the given Firebase Messaging topic; the call returns nothing here,
     * so its outcome is not seen by the caller.
     */
    public static void subscribeToTopic2(String topic){
        FirebaseMessaging.getInstance().subscribeToTopic(topic);
    }
    /**
     * Initializes the SDK with the given context, turns debug mode on or off from
     * YayaApplication.debug, and adds app-event logging output.
     */
    public static void initFacebookSdk(Context context)
    {
        FacebookSdk.sdkInitialize(context);
        FacebookSdk.setIsDebugEnabled(YayaApplication.debug);
        FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
    }

    private AnalyticsHelper(Context context)
    {
        logger = AppEventsLogger.newLogger(context);
    }

    /**
     * Only the context from the first call is used to build the logger; contexts passed later are
     * ignored.
     */
    public static AnalyticsHelper getInstance(Context context)
    {

        if (instance == null)
        {
            instance = new AnalyticsHelper(context);
        }
        return instance;
    }

    /**
     * Logs a purchased event with value as the amount to sum and the currency fixed to "USD"; the
     * content ID and content type go into the parameter Bundle.
     */
    public void logPurchase(String contentID, String contentIDType, int currencyId, int value)
    {
        Bundle params = new Bundle();
        params.putInt(AppEventsConstants.EVENT_PARAM_NUM_ITEMS, currencyId);
        params.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, "USD");
        params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, contentIDType);
        params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, contentID);

        logger.logEvent(AppEventsConstants.EVENT_NAME_PURCHASED, value, params);
    }

    /**
     * Same shape as logPurchase but logs a viewed-content event with no item count; valueToSum is
     * the event's numeric value.
     */
    public void logContentView(String contentID, String contentIDType, int valueToSum)
    {
        Bundle params = new Bundle();
        params.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, "USD");
        params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, contentIDType);
        params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, contentID);

        logger.logEvent(AppEventsConstants.EVENT_NAME_VIEWED_CONTENT, valueToSum, params);
    }

    /**
     * When payload is null, or its "type" extra is anything other than exactly "1", only the first
     * log line runs and no event is sent.
     */
    public void logPushNotificationOpen(Intent payload) {
        Log.e(TAG, "logPushNotificationOpen");

        if (payload != null) {
            Bundle extras = new Bundle();
            String type = payload.getStringExtra("type");
            String fenberixId = payload.getStringExtra("fenberixId");
            String roomId = payload.getStringExtra("roomId");
            String title = payload.getStringExtra("title");
            // The "id" extra is forwarded below as the push campaign parameter.
            String campaign = payload.getStringExtra("id");
            String message = payload.getStringExtra("message");
            Log.e(TAG, "id:" + campaign + " type:" + type + " fenberixId:" + fenberixId + " roomId:" + roomId + " title:" + title + " message:" + message);

            if (type != null && type.equals("1")) {
                extras.putString("type", type);
                extras.putString("fenberixId", fenberixId);
                extras.putString("roomId", roomId);
                extras.putString("title", title);
                extras.putString("fb_push_campaign", campaign);
                extras.putString("message", message);
                // The token is registered before the event is logged; a null token is not.
                String token = FirebaseInstanceId.getInstance().getToken();
                Log.e(TAG, "logPushNotificationOpen token:" + (token != null ? "<present>" : null));
                if (token != null) {
                    AppEventsLogger.setPushNotificationsRegistrationId(token);
                }
                // Uses a literal event name rather than an AppEventsConstants entry; any Intent
                // extra that is missing is put into the Bundle as null.
                logger.logEvent("fb_mobile_push_opened", extras);
                Log.e(TAG, "logPushNotificationOpen done");
            }
        }
    }

}
