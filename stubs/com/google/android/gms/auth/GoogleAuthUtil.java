package com.google.android.gms.auth;

import android.accounts.Account;
import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

/**
 * Stand-in for com.google.android.gms.auth.GoogleAuthUtil. No Google token service is reachable:
 * the OAuth token handed out is "gg-standin:" + the account id, the form the server replacement
 * accepts for a Google sign-in. Only the members the app calls.
 */
public final class GoogleAuthUtil {
    public static final String TOKEN_PREFIX = "gg-standin:";

    private GoogleAuthUtil() {
    }

    public static String getAccountId(Context context, String accountName) throws GoogleAuthException {
        if (GoogleSignInAccount.STANDIN_EMAIL.equals(accountName)) {
            return GoogleSignInAccount.STANDIN_ID;
        }
        // Another account gets a stable id derived from its name.
        return String.valueOf(Math.abs((long) accountName.hashCode()));
    }

    public static String getToken(Context context, Account account, String scope) throws GoogleAuthException {
        if (account == null || account.name == null) {
            throw new GoogleAuthException("No account");
        }
        return TOKEN_PREFIX + getAccountId(context, account.name);
    }
}
