/*
 * Converts the outcome of Games.Achievements.load into a WALoadAchievementResult. On success the
 * owning GoogleGameClient turns the buffer into WAAchievement objects; on failure the caller gets
 * 400 with the status message.
 */
package com.wa.sdk.gg.social;

import android.support.annotation.NonNull;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.achievement.Achievements;
import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.social.model.WALoadAchievementResult;

class LoadAchievementsCallback implements ResultCallback {
    final GoogleGameClient owner;
    final WACallback callback;

    LoadAchievementsCallback(GoogleGameClient owner, WACallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onResult(@NonNull Result result) {
        // The cast relies on GoogleGameClient attaching this only to Games.Achievements.load.
        handleLoadResult((Achievements.LoadAchievementsResult)result);
    }

    public void handleLoadResult(@NonNull Achievements.LoadAchievementsResult result) {
        String message = result.getStatus().getStatusMessage();
        if (result.getStatus().isSuccess()) {
            if (callback != null) {
                WALoadAchievementResult achievementResult = new WALoadAchievementResult(200, message);
                // toWAAchievements returns null for an empty buffer, and that value is passed to
                // addAll as it is.
                achievementResult.addAll(owner.toWAAchievements(result.getAchievements()));
                callback.onSuccess(200, message, achievementResult);
            }
        } else {
            // The switch has only a default branch, so every failure status maps to 400 and no
            // list is attached.
            switch (result.getStatus().getStatusCode()) {
                default: {
                    if (callback != null) {
                        WALoadAchievementResult achievementResult = new WALoadAchievementResult(400, message);
                        callback.onError(400, message, achievementResult, null);
                    }
                    break;
                }
            }
        }
    }
}
