package com.google.android.gms.games;

/**
 * Stand-in for Play Games activity result codes (com.google.android.gms.games.GamesActivityResultCodes).
 */
public final class GamesActivityResultCodes {
    public static final int RESULT_RECONNECT_REQUIRED = 10001;

    private GamesActivityResultCodes() {
    }
}
