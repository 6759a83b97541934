package com.google.android.gms.auth;

/**
 * Stand-in for com.google.android.gms.auth.UserRecoverableAuthException.
 */
public class UserRecoverableAuthException extends GoogleAuthException {
    public UserRecoverableAuthException(String message) {
        super(message);
    }
}
