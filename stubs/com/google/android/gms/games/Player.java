package com.google.android.gms.games;

import android.net.Uri;

/**
 * Stand-in for a Play Games player (com.google.android.gms.games.Player): the stand-in player has
 * an id, a name and a level, and no images.
 */
public class Player {
    private final String playerId;
    private final String displayName;
    private final PlayerLevelInfo levelInfo;
    private final long retrievedTimestamp = System.currentTimeMillis();

    public Player(String playerId, String displayName, PlayerLevelInfo levelInfo) {
        this.playerId = playerId;
        this.displayName = displayName;
        this.levelInfo = levelInfo;
    }

    public String getPlayerId() {
        return playerId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getTitle() {
        return null;
    }

    public PlayerLevelInfo getLevelInfo() {
        return levelInfo;
    }

    public Uri getBannerImageLandscapeUri() {
        return null;
    }

    public String getBannerImageLandscapeUrl() {
        return null;
    }

    public Uri getBannerImagePortraitUri() {
        return null;
    }

    public String getBannerImagePortraitUrl() {
        return null;
    }

    public Uri getHiResImageUri() {
        return null;
    }

    public String getHiResImageUrl() {
        return null;
    }

    public Uri getIconImageUri() {
        return null;
    }

    public String getIconImageUrl() {
        return null;
    }

    public long getLastPlayedWithTimestamp() {
        return -1;
    }

    public long getRetrievedTimestamp() {
        return retrievedTimestamp;
    }

    public boolean hasHiResImage() {
        return false;
    }

    public boolean hasIconImage() {
        return false;
    }
}
