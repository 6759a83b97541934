/*
 * Turns the result of Games.Achievements.revealImmediate into a WAUpdateAchievementResult for the
 * caller's WACallback, with the achievement id attached on both success and failure.
 */
package com.wa.sdk.gg.social;

import android.support.annotation.NonNull;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.achievement.Achievements;
import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.social.model.WAUpdateAchievementResult;

class RevealAchievementCallback implements ResultCallback {
    final GoogleGameClient owner;
    final WACallback callback;

    RevealAchievementCallback(GoogleGameClient owner, WACallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onResult(@NonNull Result result) {
        // The cast relies on GoogleGameClient attaching this only to revealImmediate, which yields
        // an UpdateAchievementResult.
        handleUpdateResult((Achievements.UpdateAchievementResult)result);
    }

    public void handleUpdateResult(@NonNull Achievements.UpdateAchievementResult result) {
        String message = result.getStatus().getStatusMessage();
        // Success reports 200 and the status message. With a null callback nothing is reported on
        // either branch.
        if (result.getStatus().isSuccess()) {
            if (callback != null) {
                WAUpdateAchievementResult achievementResult = new WAUpdateAchievementResult(200, message);
                achievementResult.setAchievementId(result.getAchievementId());
                callback.onSuccess(200, message, achievementResult);
            }
        } else {
            // Status codes not listed stay 400. For example, STATUS_ACHIEVEMENT_UNKNOWN becomes
            // -602 and STATUS_ACHIEVEMENT_UNLOCK_FAILURE becomes -604. The table matches the other
            // update callbacks, so callers see one code space.
            int errorCode = 400;
            switch (result.getStatus().getStatusCode()) {
                case GamesStatusCodes.STATUS_ACHIEVEMENT_UNLOCK_FAILURE:
                    errorCode = -604;
                    break;
                case GamesStatusCodes.STATUS_ACHIEVEMENT_UNKNOWN:
                    errorCode = -602;
                    break;
                case GamesStatusCodes.STATUS_ACHIEVEMENT_NOT_INCREMENTAL:
                    errorCode = -601;
                    break;
                case GamesStatusCodes.STATUS_ACHIEVEMENT_UNLOCKED:
                    errorCode = -603;
                    break;
            }
            if (callback != null) {
                WAUpdateAchievementResult achievementResult = new WAUpdateAchievementResult(errorCode, message);
                achievementResult.setAchievementId(result.getAchievementId());
                callback.onError(errorCode, message, achievementResult, null);
            }
        }
    }
}
