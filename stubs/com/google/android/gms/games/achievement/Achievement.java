package com.google.android.gms.games.achievement;

import android.net.Uri;

import com.google.android.gms.games.Player;

/**
 * Stand-in for a Play Games achievement (com.google.android.gms.games.achievement.Achievement),
 * kept in memory by Games.Achievements.
 */
public class Achievement {
    public static final int TYPE_STANDARD = 0;
    public static final int TYPE_INCREMENTAL = 1;
    public static final int STATE_UNLOCKED = 0;
    public static final int STATE_REVEALED = 1;
    public static final int STATE_HIDDEN = 2;

    private final String achievementId;
    private final int type;
    private final int totalSteps;
    private final Player player;
    int state = STATE_HIDDEN;
    int currentSteps;
    long lastUpdatedTimestamp;

    public Achievement(String achievementId, int type, int totalSteps, Player player) {
        this.achievementId = achievementId;
        this.type = type;
        this.totalSteps = totalSteps;
        this.player = player;
    }

    public String getAchievementId() {
        return achievementId;
    }

    public String getName() {
        return achievementId;
    }

    public String getDescription() {
        return "";
    }

    public int getType() {
        return type;
    }

    public int getState() {
        return state;
    }

    public int getCurrentSteps() {
        return currentSteps;
    }

    public int getTotalSteps() {
        return totalSteps;
    }

    public String getFormattedCurrentSteps() {
        return String.valueOf(currentSteps);
    }

    public String getFormattedTotalSteps() {
        return String.valueOf(totalSteps);
    }

    public long getLastUpdatedTimestamp() {
        return lastUpdatedTimestamp;
    }

    public Player getPlayer() {
        return player;
    }

    public Uri getRevealedImageUri() {
        return null;
    }

    public Uri getUnlockedImageUri() {
        return null;
    }

    public long getXpValue() {
        return 0;
    }
}
