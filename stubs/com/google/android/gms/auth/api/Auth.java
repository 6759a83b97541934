package com.google.android.gms.auth.api;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;

/**
 * Stand-in for Google sign-in (com.google.android.gms.auth.api.Auth). No Google account service is
 * reachable here: the sign-in "screen" is an intent that the caller starts for a result, and whatever
 * answers it with RESULT_OK and a data intent signs in the stand-in account
 * (GoogleSignInAccount.STANDIN_*), unless the data intent names another account with the extras
 * "email", "id" and "displayName". Only the members the app calls.
 */
public final class Auth {

    public static final Api<GoogleSignInOptions> GOOGLE_SIGN_IN_API = new Api<>("Auth.GOOGLE_SIGN_IN_API");

    public static final GoogleSignInApi GoogleSignInApi = new GoogleSignInApi();

    private Auth() {
    }

    public static final class GoogleSignInApi {
        public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";

        GoogleSignInApi() {
        }

        public Intent getSignInIntent(GoogleApiClient client) {
            Intent intent = new Intent(ACTION_SIGN_IN);
            if (client.getContext() != null) {
                intent.setPackage(client.getContext().getPackageName());
            }
            return intent;
        }

        public GoogleSignInResult getSignInResultFromIntent(Intent data) {
            if (data == null) {
                return new GoogleSignInResult(null, new Status(12501, "Sign in cancelled"));
            }
            String email = data.getStringExtra("email");
            GoogleSignInAccount account = email == null
                    ? GoogleSignInAccount.standIn()
                    : new GoogleSignInAccount(data.getStringExtra("id"), email, data.getStringExtra("displayName"));
            return new GoogleSignInResult(account, new Status(0, "OK"));
        }

        public void signOut(GoogleApiClient client) {
        }
    }
}
