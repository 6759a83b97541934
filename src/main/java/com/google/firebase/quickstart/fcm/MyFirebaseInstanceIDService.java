/*
 * Gets a fresh Firebase token and, when tokens are refreshed, also asks Instance ID for a GCM
 * token. Only a GCM token that arrives without an IOException and is non-null goes to the
 * analytics helper's logger as the push registration ID.
 */
package com.google.firebase.quickstart.fcm;

import com.facebook.appevents.AppEventsLogger;
import com.github.snowdream.android.util.Log;
import com.google.android.gms.iid.InstanceID;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.pelrarex.livetver.R;
import com.pelrarex.livetver.util.AnalyticsHelper;

import java.io.IOException;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    private static final String TAG = MyFirebaseInstanceIDService.class.getSimpleName();

    @Override
    public void onTokenRefresh() {
        // Get updated InstanceID token.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Log.e(TAG, "onTokenRefresh fcmToken: " + refreshedToken);

        // Stays null if the GCM token request throws, and nothing is then passed to the analytics
        // logger.
        String gcmToken = null;
        InstanceID instanceID = InstanceID.getInstance(this);
        try {
             // The sender ID comes from the gcm_defaultSenderId string resource and the scope is
             // "GCM". The call can block on the network, and an IOException here is only printed.
             gcmToken = instanceID.getToken(getString(R.string.gcm_defaultSenderId),
                    "GCM", null);

        } catch (IOException e) {
            e.printStackTrace();
        }
      Log.c(TAG, "GCM Registration gcmToken: " + gcmToken);
        if (gcmToken != null) {
            AnalyticsHelper.getInstance(getApplicationContext()).logger.setPushNotificationsRegistrationId(gcmToken);
        }
    }

    private void sendRegistrationToServer(String token) {
    }
}
