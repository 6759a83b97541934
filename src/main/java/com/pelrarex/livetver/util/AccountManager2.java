package com.pelrarex.livetver.util;

import android.app.Activity;

import com.github.snowdream.android.util.Log;
import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.core.WAComponentFactory;
import com.wa.sdk.user.WAIUser;
import com.wa.sdk.user.WAUserProxy;
import com.wa.sdk.user.model.WALoginResult;

/**
 * The app's account in the WA SDK: signs the app's own user (id and access token) in to WA, and
 * out again.
 */
public class AccountManager2 {
    private static final String TAG = AccountManager2.class.getSimpleName();
    /** The WA component that holds WA accounts. */
    private static final String WA_PLATFORM = "WINGA";
    /** The platform name of the app's own accounts at the WA login. */
    public static final String APP_PLATFORM = "APPSELF";

    private static AccountManager2 instance;

    private WAIUser waUser;

    private AccountManager2() {
    }

    public static synchronized AccountManager2 getInstance() {
        if (instance == null) {
            instance = new AccountManager2();
        }
        return instance;
    }

    /** Loads and initialises the WA user component. */
    public void init(Activity activity) {
        waUser = (WAIUser) WAComponentFactory.createComponent(WA_PLATFORM, "USR");
        if (waUser != null) {
            waUser.initialize(activity.getApplicationContext());
        } else {
            Log.e(TAG, "WA user component not available");
        }
    }

    /** Signs the app's user in to WA; the result comes to callback. */
    public void loginWithFenberix(Activity activity, String fenberixId, String accessToken,
                                  WACallback<WALoginResult> callback) {
        if (waUser == null) {
            init(activity);
        }
        if (waUser == null) {
            callback.onError(-102, "WA user component not available", null, null);
            return;
        }
        waUser.loginWA(null, null, APP_PLATFORM, fenberixId, accessToken, callback, null);
    }

    public void logout() {
        WAUserProxy.logout();
    }
}
