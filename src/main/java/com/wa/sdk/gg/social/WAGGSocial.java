/*
 * Implements WAISocial for Google Play Games by forwarding each call to the GoogleGameClient
 * singleton. Results reach the caller through the WACallback passed in or through the returned
 * code.
 */
package com.wa.sdk.gg.social;

import android.app.Activity;
import android.content.Intent;

import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.social.WAISocial;

public class WAGGSocial extends WAISocial {

    @Override
    public void signInGame(Activity context, WACallback callback) {
        GoogleGameClient.getInstance().signIn(context, callback);
    }

    @Override
    public void signOutGame() {
        GoogleGameClient.getInstance().signOut();
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returns false without acting. GoogleGameClient's constructor registers its own handlers
        // by request code with WACallbackManager instead.
        return false;
    }

    @Override
    public void unlockAchievement(String achievementId, WACallback callback) {
        GoogleGameClient.getInstance().unlockAchievement(achievementId, callback);
    }

    @Override
    public void increaseAchievement(String achievementId, int steps, WACallback callback) {
        // Adds steps to the current count; setStepsAchievement below is the form that sets an
        // absolute count.
        GoogleGameClient.getInstance().incrementAchievement(achievementId, steps, callback);
    }

    @Override
    public int displayAchievement(Activity context) {
        // Returns 200 once the screen is started, or -202 when not signed in.
        return GoogleGameClient.getInstance().displayAchievements(context);
    }

    @Override
    public int displayAchievement(Activity context, WACallback callback) {
        // Returns -605 when not signed in and also tells the callback, where the single-argument
        // form returns -202.
        return GoogleGameClient.getInstance().displayAchievementsWithCallback(context, callback);
    }

    @Override
    public boolean isGameSignedIn() {
        return GoogleGameClient.getInstance().isSignedIn();
    }

    @Override
    public void setStepsAchievement(String achievementId, int steps, WACallback callback) {
        GoogleGameClient.getInstance().setAchievementSteps(achievementId, steps, callback);
    }

    @Override
    public void revealAchievement(String achievementId, WACallback callback) {
        GoogleGameClient.getInstance().revealAchievement(achievementId, callback);
    }

    @Override
    public void loadAchievements(boolean forceReload, WACallback callback) {
        GoogleGameClient.getInstance().loadAchievements(forceReload, callback);
    }

}
