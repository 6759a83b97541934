package com.google.android.gms.games.achievement;

/**
 * Part of the Play Games stand-in (not a library class): lets the stand-in Games update the state
 * it keeps in its Achievement objects.
 */
public final class AchievementAccess {
    private AchievementAccess() {
    }

    public static void set(Achievement achievement, int state, int steps) {
        achievement.state = state;
        achievement.currentSteps = steps;
        achievement.lastUpdatedTimestamp = System.currentTimeMillis();
    }
}
