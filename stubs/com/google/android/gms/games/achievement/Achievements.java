package com.google.android.gms.games.achievement;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;

/**
 * Stand-in for Play Games' achievements API (com.google.android.gms.games.achievement.Achievements).
 */
public interface Achievements {

    interface UpdateAchievementResult extends Result {
        String getAchievementId();
    }

    interface LoadAchievementsResult extends Result {
        AchievementBuffer getAchievements();
    }

    Intent getAchievementsIntent(GoogleApiClient client);

    PendingResult<UpdateAchievementResult> unlockImmediate(GoogleApiClient client, String id);

    PendingResult<UpdateAchievementResult> revealImmediate(GoogleApiClient client, String id);

    PendingResult<UpdateAchievementResult> incrementImmediate(GoogleApiClient client, String id, int numSteps);

    PendingResult<UpdateAchievementResult> setStepsImmediate(GoogleApiClient client, String id, int numSteps);

    PendingResult<LoadAchievementsResult> load(GoogleApiClient client, boolean forceReload);
}
