/*
 * Exposes the Google login through the WAIUser interface, delegating each call to the shared
 * GoogleLogin instance. The extraInfo argument and getAccountInfo's activity are ignored.
 */
package com.wa.sdk.gg.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.user.WAIUser;

public final class WAGGUser extends WAIUser {

    @Override
    public void initialize(Context context) {
        GoogleLogin.getInstance().initialize(context);
    }

    @Override
    public void login(Activity currentActivity, boolean callbackOnly, WACallback callback, String extraInfo) {
        GoogleLogin.getInstance().login(currentActivity, callbackOnly, callback);
    }

    @Override
    public void logout() {
        GoogleLogin.getInstance().logout();
    }

    @Override
    public void getAccountInfo(Activity currentActivity, WACallback callback) {
        GoogleLogin.getInstance().getAccountInfo(callback);
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Always returns false; results for this module's request codes arrive through the
        // handlers that GoogleLogin registers with the callback manager.
        return false;
    }

}
