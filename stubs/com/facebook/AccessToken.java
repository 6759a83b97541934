package com.facebook;

/**
 * Stand-in for com.facebook.AccessToken. STANDIN_* name the stand-in account; its token has the
 * form "fb-standin:" + user id, the form the server replacement accepts for a Facebook sign-in.
 */
public final class AccessToken {
    public static final String STANDIN_USER_ID = "100000000000001";
    public static final String STANDIN_NAME = "Stand-in Facebook User";
    public static final String STANDIN_EMAIL = "standin.user@facebook.example";
    public static final String TOKEN_PREFIX = "fb-standin:";

    private static AccessToken current;

    private final String token;
    private final String userId;

    public AccessToken(String token, String userId) {
        this.token = token;
        this.userId = userId;
    }

    public static AccessToken standIn() {
        return new AccessToken(TOKEN_PREFIX + STANDIN_USER_ID, STANDIN_USER_ID);
    }

    public static synchronized AccessToken getCurrentAccessToken() {
        return current;
    }

    public static synchronized void setCurrentAccessToken(AccessToken token) {
        current = token;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }
}
