package com.google.android.gms.auth;

/**
 * Stand-in for com.google.android.gms.auth.GoogleAuthException.
 */
public class GoogleAuthException extends Exception {
    public GoogleAuthException(String message) {
        super(message);
    }
}
