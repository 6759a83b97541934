package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;
import java.util.LinkedHashSet;

/**
 * Stand-in for com.facebook.login.LoginManager. A login signs in the stand-in account at once (no
 * Facebook screen): the registered callback's onSuccess runs on the main thread with the stand-in
 * AccessToken, which also becomes the current token. logOut clears it.
 */
public class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();

    private FacebookCallback<LoginResult> callback;

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public synchronized void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        final FacebookCallback<LoginResult> target;
        synchronized (this) {
            target = callback;
        }
        final LoginResult result = new LoginResult(AccessToken.standIn(),
                new LinkedHashSet<>(permissions == null ? java.util.Collections.<String>emptyList() : permissions));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AccessToken.setCurrentAccessToken(result.getAccessToken());
                if (target != null) {
                    target.onSuccess(result);
                }
            }
        });
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}
