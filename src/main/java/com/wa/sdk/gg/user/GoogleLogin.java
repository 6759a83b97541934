/*
 * Drives a Google account sign-in from one shared instance and, unless the caller asks for the
 * Google result alone, passes the Google id and token on to a separate user component. login
 * stores the activity, flag and callback, then asks for the accounts permission.
 * PermissionResultCallback then calls signIn, which builds and connects the GoogleApiClient and,
 * once connected, launches the sign-in intent under the pick-account request code.
 * SignInResultCallback receives that result and calls signIn again with the account, so LoginTask
 * fetches the token off the main thread. The package-visible fields are read and written by those
 * helper classes, and initialize must run before a non-callback-only login so that prefHelper
 * exists.
 */
package com.wa.sdk.gg.user;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.wa.sdk.common.WACommonProxy;
import com.wa.sdk.common.WASharedPrefHelper;
import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.common.model.WACallbackManager;
import com.wa.sdk.common.model.WACallbackManagerImpl;
import com.wa.sdk.common.utils.LogUtil;
import com.wa.sdk.core.WAComponentFactory;
import com.wa.sdk.gg.GameLogTags;
import com.wa.sdk.user.WAIUser;
import com.wa.sdk.user.model.WAUser;

public class GoogleLogin implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    /**
     * Created lazily by getInstance under the class lock, so the constructor, and with it the
     * registration of both activity-result handlers, runs only once.
     */
    private static GoogleLogin instance = null;

    /**
     * The pick-account handler receives the sign-in intent's result and the resolutions for error
     * codes 4 and 5. The error handler receives every other resolution and the availability error
     * dialog.
     */
    private static final int pickAccountRequestCode = WACallbackManagerImpl.RequestCodeOffset.GoogleLoginPickAccount.toRequestCode();
    private static final int errorRequestCode = WACallbackManagerImpl.RequestCodeOffset.GoogleLoginError.toRequestCode();



    /**
     * Built on the first signIn from the activity current at that time, then reused by later
     * logins.
     */
    public GoogleApiClient apiClient;

    /**
     * Set by LoginTask after a successful token fetch; while it is null, getAccountInfo reports an
     * error.
     */
    WAUser user;
    WACallback callback = null;

    WASharedPrefHelper prefHelper;

    private boolean initialized;

    Activity activity = null;

    /**
     * True while a resolution intent or error dialog is showing, so that repeated connection
     * failures do not open a second one; both result handlers reset it.
     */
    boolean resolving = false;

    /**
     * When true, LoginTask hands the Google result straight to the callback instead of logging
     * into the user component.
     */
    boolean callbackOnly = false;

    private Object lock = null;

    private WAIUser waUser;


    public static GoogleLogin getInstance() {

        synchronized (GoogleLogin.class) {
            if (instance == null) {
                instance = new GoogleLogin();
            }
        }

        return instance;
    }

    private GoogleLogin() {
        user = null;
        initialized = false;
        // Registered once here, so these handlers outlive each single login; they read the owner's
        // current callback at the moment a result arrives.
        registerCallback(pickAccountRequestCode, new SignInResultCallback(this));
        registerCallback(errorRequestCode, new SignInErrorCallback(this));
    }

    public void initialize(Context context) {
        if (!initialized) {
            // Holds the last login platform and the saved user id and token, which logout and
            // LoginTask read.
            prefHelper = WASharedPrefHelper.newInstance(context.getApplicationContext(), "wa_sdk_login_config");

            // The factory can return null; loginWaUser then reports a 400 error instead of logging
            // in.
            waUser = (WAIUser) WAComponentFactory.createComponent("WINGA", "USR");
            if (waUser != null) {
                waUser.initialize(context);
            }
            initialized = true;
        }
    }

    @Override
    public void onConnected(Bundle bundle) {
        LogUtil.d(GameLogTags.TAG, "WAGGLogin--on service connected");
        // Re-entering signIn with no account launches the sign-in intent, because the client is
        // now connected.
        signIn(null);
    }

    @Override
    public void onConnectionSuspended(int i) {
        // Reconnecting on suspension leads back to onConnected and so to a fresh sign-in intent.
        if (apiClient != null) {
            apiClient.connect();
        }

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        LogUtil.e(GameLogTags.TAG, "WAGGLogin--on service connect failed");
        // While a resolution is pending, further failures are ignored.
        if (!resolving) {
            if (connectionResult.hasResolution()) {
                try {
                    resolving = true;
                    // Codes 4 and 5 are routed to the pick-account handler, whose successful
                    // result is read as a sign-in result. Any other resolvable error goes to the
                    // error handler, which on success simply retries signIn.
                    if (4 == connectionResult.getErrorCode() || 5 == connectionResult.getErrorCode()) {
                        connectionResult.startResolutionForResult(activity, pickAccountRequestCode);
                    } else {
                        connectionResult.startResolutionForResult(activity, errorRequestCode);
                    }
                } catch (IntentSender.SendIntentException e) {
                    // If the resolution intent cannot be sent, the flag is cleared and the client
                    // reconnects, which retries the connection.
                    resolving = false;
                    if (apiClient != null) {
                        apiClient.connect();
                    }
                }
            } else {
                Dialog errorDialog = GoogleApiAvailability.getInstance().getErrorDialog(activity, connectionResult.getErrorCode(), errorRequestCode);
                // When no dialog is available for the error code, the caller gets a 400 error and
                // resolving stays false.
                if (errorDialog == null) {
                    if (callback != null) {
                        callback.onError(400, "Connection failed with no resolution", null, null);
                    }
                } else {
                    errorDialog.setOnCancelListener(new ErrorDialogCancelListener(this));
                    errorDialog.setOnDismissListener(new ErrorDialogDismissListener(this));
                    errorDialog.show();
                    resolving = true;
                }
            }
        }
    }


    public void login(Activity activity, boolean callbackOnly, WACallback callback) {
        // These are stored before the permission check because the permission, connection and
        // result callbacks all read them from this instance.
        this.callbackOnly = callbackOnly;
        this.activity = activity;
        this.callback = callback;

        WACommonProxy.checkSelfPermission(
                activity,
            Manifest.permission.GET_ACCOUNTS,
            new PermissionResultCallback(this, callback)
        );
    }

    public void logout() {

        // Before initialize, prefHelper is null, so logout does nothing at all.
        if (prefHelper == null) {
            return;
        }

        // Callbacks are unregistered before the reconnect, so it does not trigger another sign-in
        // through onConnected.
        disconnect();

        callback = null;
        callbackOnly = false;

        String platform = prefHelper.getString("wa_sdk_login_platform", "");

        // The user component is logged out only when the saved login platform is GOOGLE.
        if ("GOOGLE".equals(platform)) {
            logoutWaUser();
        }
    }

    public void getAccountInfo(WACallback callback) {

        if (callback == null) {
            return;
        }

        if (user == null) {
            callback.onError(400, "Not login by google account", null, null);
        } else {
            callback.onSuccess(200, "Get google account info success", user);
        }
    }

    private void registerCallback(int requestCode, WACallbackManagerImpl.Callback callback) {
        WACallbackManager.getInstance().registerCallbackImpl(requestCode, callback);
    }

    final void signIn(GoogleSignInAccount account) {
        // The client is built once. It requests the id, email and profile, and this instance is
        // attached as both connection listener and failure listener.
        if (apiClient == null) {
            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestId()
                .requestEmail()
                .requestProfile()
                .build();

            apiClient = new GoogleApiClient.Builder(activity)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();
        }

        if (apiClient.isConnected()) {
            // With no account, the user is asked to pick one. With an account, the token is
            // fetched in the background.
            if (account == null) {
                Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(apiClient);
                activity.startActivityForResult(signInIntent, pickAccountRequestCode);
            } else {
                new LoginTask(this).execute(account);
            }
        } else {
            // Callbacks are registered again because disconnect removes them; onConnected then
            // re-enters this method. A connection already in progress ends in an immediate 400
            // error.
            if (!apiClient.isConnecting()) {
                apiClient.registerConnectionCallbacks(this);
                apiClient.connect();
            } else {
                if (callback != null) {
                    callback.onError(400, "Login failed with unknown error.", null, null);
                }
            }
        }
    }

    final void disconnect() {

        // clearDefaultAccountAndReconnect drops the selected account, so the next sign-in intent
        // asks for an account again.
        if ((apiClient != null) && apiClient.isConnected()) {
            apiClient.unregisterConnectionCallbacks(this);
            apiClient.clearDefaultAccountAndReconnect();
        }
    }

    final void loginWaUser(String waUserId, String waToken, String platform, String platformUserId, String platformToken, WACallback callback) {
        if (waUser == null) {
            if (callback != null) {
                callback.onError(400, "Dependence of WA Sdk, you need integrate WA Sdk first", null, null);
            }
        } else {
            waUser.loginWA(waUserId, waToken, platform, platformUserId, platformToken, callback, null);
        }
    }

    private void logoutWaUser() {
        if (waUser != null) {
            waUser.logout();
        }
    }

}
