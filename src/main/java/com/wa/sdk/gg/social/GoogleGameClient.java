/*
 * Keeps one GoogleApiClient for the Games API in a process-wide singleton and turns its
 * asynchronous sign-in, failure resolution and achievement calls into WACallback results. signIn
 * stores the activity and callback and then connects. onConnected converts the current player and
 * reports success. onConnectionFailed starts a resolution or an error dialog, and its outcome
 * comes back through the request-code handlers registered in the constructor, which call connect
 * again on success. The package-level fields resolving, signedOut, callback and player are shared
 * with those handler and listener classes, which read and reset them.
 */
package com.wa.sdk.gg.social;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.PlayerLevel;
import com.google.android.gms.games.PlayerLevelInfo;
import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.AchievementBuffer;
import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.common.model.WACallbackManager;
import com.wa.sdk.common.model.WACallbackManagerImpl;
import com.wa.sdk.common.utils.LogUtil;
import com.wa.sdk.gg.GameLogTags;
import com.wa.sdk.social.model.WAAchievement;
import com.wa.sdk.social.model.WAPlayer;
import com.wa.sdk.social.model.WAPlayerLevel;
import com.wa.sdk.social.model.WAPlayerLevelInfo;

import java.util.ArrayList;
import java.util.List;

public final class GoogleGameClient implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    /**
     * Each request code is registered once in the constructor, so an activity result carrying it
     * reaches its handler: the account pick, any other resolution or the error dialog, and the
     * achievements screen.
     */
    private static final int signInPickAccountRequestCode = WACallbackManagerImpl.RequestCodeOffset.SignInGameServicePickAccount.toRequestCode();
    private static final int signInErrorRequestCode = WACallbackManagerImpl.RequestCodeOffset.SignInGameServiceError.toRequestCode();
    private static final int achievementsRequestCode = WACallbackManagerImpl.RequestCodeOffset.DisplayAchievement.toRequestCode();

    /**
     * Built lazily in getInstance; the constructor is private, so the handlers are registered once
     * per process.
     */
    private static GoogleGameClient instance = null;

    /**
     * Application context captured on the first signIn and used to build the client. Until a
     * signIn has run it is null, and onConnectionSuspended then does nothing.
     */
    private Context context;
    /**
     * Activity from the latest signIn; it hosts the resolution intents and the error dialog
     * started in onConnectionFailed.
     */
    private Activity activity = null;
    private GoogleApiClient client;
    /**
     * One-shot sign-in listener. signIn sets it, it is cleared after a success is reported, and
     * the sign-in handlers and dialog listeners read it directly to report a cancel or an error.
     */
    WACallback callback;
    /**
     * Set by displayAchievementsWithCallback; SignOutCallback reports -605 to it when the
     * achievements screen ends with reconnect-required.
     */
    WACallback achievementsCallback = null;
    /**
     * Last converted player. signIn answers from it while connected, and SignOutCallback clears it
     * so that the next signIn goes back to the client.
     */
    WAPlayer player;

    /**
     * True while a resolution activity or error dialog is pending, so further connection failures
     * don't start a second one; handlers and dialog listeners reset it.
     */
    boolean resolving = false;
    /**
     * Set by SignOutCallback and cleared in onConnected. While it is set, isSignedIn is false even
     * if the client is connected, and signIn uses reconnect on the existing client.
     */
    boolean signedOut = false;

    public static GoogleGameClient getInstance() {
        // The class lock keeps two threads from both seeing null and building two clients, which
        // would register the handlers twice.
        synchronized (GoogleGameClient.class) {
            if (instance == null) {
                instance = new GoogleGameClient();
            }
        }

        return instance;
    }

    private GoogleGameClient() {
        // Each handler holds this instance and changes its fields. SignOutCallback is bound to the
        // achievements request code, so it receives the result of the achievements screen.
        registerCallback(signInPickAccountRequestCode, new SignInResultCallback(this));
        registerCallback(signInErrorRequestCode, new SignInRetryCallback(this));
        registerCallback(achievementsRequestCode, new SignOutCallback(this));
    }

    //---Section Start----Implement interface 'GoogleApiClient.ConnectionCallbacks'---------------
    @Override
    public void onConnected(@Nullable Bundle bundle) {
        Player p = Games.Players.getCurrentPlayer(client);
        // A missing player is only logged; toWAPlayer then returns null, so the success callback
        // carries a null player.
        if (p == null) {
            LogUtil.e(GameLogTags.TAG, "WAGoogleGameService--Payer data is null");
        }
        player = toWAPlayer(p);
        if (callback != null) {
            callback.onSuccess(200, "Sing-in success", player);
        }
        // Clearing callback makes the success report one-shot. Clearing signedOut makes isSignedIn
        // true again now that the client is connected.
        callback = null;
        signedOut = false;
    }

    @Override
    public void onConnectionSuspended(int i) {
        if (context != null) {
            if(client == null) {
                GoogleApiClient.Builder builder = new GoogleApiClient.Builder(context)
                        .addConnectionCallbacks(this)
                        .addOnConnectionFailedListener(this)
                        .addApi(Games.API).addScope(Games.SCOPE_GAMES);

                client = builder.build();
            }

            client.connect();
        }
    }
    //---Section End----Implement interface 'GoogleApiClient.ConnectionCallbacks'-----------------

    //---Section Start----Implement interface 'GoogleApiClient.OnConnectionFailedListener'---------
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        LogUtil.e(GameLogTags.TAG, "WAGGLogin--on service connectGoogleService failed");
        // The guard stops failures that arrive while a resolution or dialog is still open from
        // stacking further activities.
        if(!resolving) {
            if (connectionResult.hasResolution()) {
                try {
                    resolving = true;
                    // Account errors go to the pick-account code and every other resolvable error
                    // to the error code. Both handlers call connect on RESULT_OK, report a cancel
                    // on RESULT_CANCELED and report 400 otherwise.
                    if (ConnectionResult.SIGN_IN_REQUIRED == connectionResult.getErrorCode()
                            || ConnectionResult.INVALID_ACCOUNT == connectionResult.getErrorCode()) {
                        connectionResult.startResolutionForResult(activity, signInPickAccountRequestCode);
                    } else {
                        connectionResult.startResolutionForResult(activity, signInErrorRequestCode);
                    }
                } catch (IntentSender.SendIntentException e) {
                    // If the intent cannot be sent, the guard is released and a plain connect is
                    // retried, which may come back here with the next failure.
                    resolving = false;
                    if (client != null) {
                        client.connect();
                    }
                }
            } else {
                // getErrorDialog starts any activity under signInErrorRequestCode, so that result
                // also reaches SignInRetryCallback. A null dialog means nothing can be shown, and
                // the caller gets 400.
                Dialog dialog = GoogleApiAvailability.getInstance().getErrorDialog(activity, connectionResult.getErrorCode(), signInErrorRequestCode);
                if (dialog == null) {
                    if (callback != null) {
                        callback.onError(400, "Connection failed with no resolution", null, null);
                    }
                } else {
                    // The cancel listener clears resolving before the dismiss that follows, so the
                    // cancel is reported once. Setting resolving here lets a dismiss without a
                    // cancel also be reported.
                    dialog.setOnCancelListener(new SignInCancelListener(this));
                    dialog.setOnDismissListener(new SignInDismissListener(this));
                    dialog.show();
                    resolving = true;
                }
            }
        }
    }
    //---Section End----Implement interface 'GoogleApiClient.OnConnectionFailedListener'-----------

    public void signIn(Activity activity, WACallback callback) {
        if (context == null) {
            context = activity.getApplicationContext();
        }
        // Reset on each call so that a flag left by an abandoned resolution cannot block
        // onConnectionFailed.
        resolving = false;
        this.activity = activity;
        this.callback = callback;
        // Already connected with a cached player: answer at once without touching the client.
        if (isSignedIn() && player != null) {
            if (callback != null) {
                this.callback.onSuccess(200, "Sing-in success", player);
            }
            this.callback = null;
        } else {
            // The normal path drops any live connection and connects again, building the client on
            // first use. After a reconnect-required result, with a client present, reconnect is
            // used instead. Either way the outcome arrives in onConnected or onConnectionFailed.
            if (!signedOut || client == null) {
                disconnect();
                connect();
            } else {
                client.reconnect();
            }
        }
    }

    public void signOut() {
        // Games.signOut is skipped once signedOut is set, and an exception from it is only logged,
        // so the disconnect below still runs. signedOut and player are left unchanged; isSignedIn
        // turns false because the client is disconnected.
        if (client != null) {
            try {
                if (!signedOut) {
                    Games.signOut(client);
                }
            } catch (Exception e) {
                LogUtil.e(GameLogTags.TAG, "Sign out game service when on need reconnect status");
            }
            if (client.isConnected()) {
                client.disconnect();
            }
        }
    }

    public boolean isSignedIn() {
        // All three conditions must hold. For example, a connected client after a
        // reconnect-required result still gives false.
        return client != null && client.isConnected() && !signedOut;
    }

    /**
     * Returns 200 once the screen is started and -202 when not signed in. The screen's result
     * reaches SignOutCallback through achievementsRequestCode.
     */
    public int displayAchievements(Activity activity) {
        int result;
        if (isSignedIn()) {
            Intent intent = Games.Achievements.getAchievementsIntent(client);
            activity.startActivityForResult(intent, achievementsRequestCode);
            result = 200;
        } else {
            result = -202;
        }
        return result;
    }

    /**
     * Like displayAchievements, but when not signed in it returns -605 and also tells the
     * callback. On launch the callback is stored for SignOutCallback.
     */
    public int displayAchievementsWithCallback(Activity activity, WACallback callback) {
        int result;
        if (isSignedIn()) {
            this.achievementsCallback = callback;
            Intent intent = Games.Achievements.getAchievementsIntent(client);
            activity.startActivityForResult(intent, achievementsRequestCode);
            result = 200;
        } else {
            result = -605;
            if (callback != null) {
                callback.onError(-605,
                        "Google Game service had been sign out", null, null);
            }
        }

        return result;
    }

    /**
     * The achievement methods share one pattern: -202 goes to the callback when not signed in;
     * otherwise an immediate Games call is made, and a per-call ResultCallback maps its status to
     * WA codes.
     */
    public void unlockAchievement(String achievementId, WACallback callback) {
        if (!isSignedIn()) {
            if (callback != null) {
                callback.onError(-202,
                        "Not sign in to Game Service", null, null);
            }
        } else {
            Games.Achievements.unlockImmediate(client, achievementId)
                    .setResultCallback(new UnlockAchievementCallback(this, callback));
        }
    }

    public void incrementAchievement(String achievementId, int steps, WACallback callback) {
        if (!isSignedIn()) {
            if (callback != null) {
                callback.onError(-202,
                        "Not sign in to Game Service", null, null);
            }
        } else {
            Games.Achievements.incrementImmediate(client, achievementId, steps)
                    .setResultCallback(new IncrementAchievementCallback(this, callback));
        }
    }

    public void setAchievementSteps(String achievementId, int steps, WACallback callback) {
        if (!isSignedIn()) {
            if (callback != null) {
                callback.onError(-202,
                        "Not sign in to Game Service", null, null);
            }
        } else {
            Games.Achievements.setStepsImmediate(client, achievementId, steps)
                    .setResultCallback(new SetStepsAchievementCallback(this, callback));
        }
    }

    public void revealAchievement(String achievementId, WACallback callback) {
        if (!isSignedIn()) {
            if (callback != null) {
                callback.onError(-202,
                        "Not sign in to Game Service", null, null);
            }
        } else {
            Games.Achievements.revealImmediate(client, achievementId)
                    .setResultCallback(new RevealAchievementCallback(this, callback));
        }
    }

    public void loadAchievements(boolean forceReload, WACallback callback) {
        if (!isSignedIn()) {
            if (callback != null) {
                callback.onError(-202,
                        "Not sign in to Game Service", null, null);
            }
        } else {
            // forceReload is passed straight through. LoadAchievementsCallback converts the
            // returned buffer with toWAAchievements.
            Games.Achievements.load(client, forceReload)
                    .setResultCallback(new LoadAchievementsCallback(this, callback));
        }
    }

    /**
     * Builds the client on first use, with this object as both connection and failure listener,
     * then connects. It relies on signIn having set context. The sign-in handlers call it after a
     * successful resolution.
     */
    final void connect() {
        if (client == null) {
            GoogleApiClient.Builder builder = new GoogleApiClient.Builder(context)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(Games.API).addScope(Games.SCOPE_GAMES);

            client = builder.build();
        }
        client.connect();
    }

    private void disconnect() {
        if (client != null && client.isConnected()) {
            client.disconnect();
        }
    }

    private WAPlayer toWAPlayer(Player player) {
        // Null in, null out. The display name fills both displayName and name. Current and next
        // level are copied only when present, so a null next level leaves nextLevel unset.
        if (player == null) return null;

        WAPlayer waPlayer = new WAPlayer("GOOGLE");
        waPlayer.setPlayerId(player.getPlayerId());
        waPlayer.setDisplayName(player.getDisplayName());
        waPlayer.setName(player.getDisplayName());
        waPlayer.setTitle(player.getTitle());
        PlayerLevelInfo levelInfo = player.getLevelInfo();
        if (levelInfo != null) {
            WAPlayerLevelInfo waPlayerLevelInfo = new WAPlayerLevelInfo();
            PlayerLevel currentLevel = levelInfo.getCurrentLevel();
            if (currentLevel != null) {
                WAPlayerLevel waPlayerLevel = new WAPlayerLevel();
                waPlayerLevel.setLevelNumber(currentLevel.getLevelNumber());
                waPlayerLevel.setMaxXp(currentLevel.getMaxXp());
                waPlayerLevel.setMinXp(currentLevel.getMinXp());
                waPlayerLevelInfo.setCurrentLevel(waPlayerLevel);
            }
            waPlayerLevelInfo.setCurrentXpTotal(levelInfo.getCurrentXpTotal());
            waPlayerLevelInfo.setLastLevelUpTimestamp(levelInfo.getLastLevelUpTimestamp());
            PlayerLevel nextLevel = levelInfo.getNextLevel();
            if (nextLevel != null) {
                WAPlayerLevel waPlayerLevel = new WAPlayerLevel();
                waPlayerLevel.setLevelNumber(nextLevel.getLevelNumber());
                waPlayerLevel.setMaxXp(nextLevel.getMaxXp());
                waPlayerLevel.setMinXp(nextLevel.getMinXp());
                waPlayerLevelInfo.setNextLevel(waPlayerLevel);
            }
            waPlayerLevelInfo.setMaxLevel(levelInfo.isMaxLevel());
            waPlayer.setLevelInfo(waPlayerLevelInfo);
        }
        waPlayer.setBannerImageLandScapeUri(player.getBannerImageLandscapeUri());
        waPlayer.setBannerImageLandScapeUrl(player.getBannerImageLandscapeUrl());
        waPlayer.setBannerImagePortraitUri(player.getBannerImagePortraitUri());
        waPlayer.setBannerImagePortraitUrl(player.getBannerImagePortraitUrl());
        waPlayer.setHiResImageUri(player.getHiResImageUri());
        waPlayer.setHiResImageUrl(player.getHiResImageUrl());
        waPlayer.setIconImageUri(player.getIconImageUri());
        waPlayer.setIconImageUrl(player.getIconImageUrl());
        waPlayer.setLastPlayedWithTimestamp(player.getLastPlayedWithTimestamp());
        waPlayer.setRetrievedTimestamp(player.getRetrievedTimestamp());
        waPlayer.setHasHiResImage(player.hasHiResImage());
        waPlayer.setHasIconImage(player.hasIconImage());
        return waPlayer;
    }

    List toWAAchievements(AchievementBuffer buffer) {
        // Returns null rather than an empty list for a null or empty buffer, and it skips null
        // entries.
        if (buffer == null || buffer.getCount() < 1) return null;

        List<WAAchievement> achievements = new ArrayList<>();
        for (Achievement achievement : buffer) {
            if (achievement == null) continue;

            WAAchievement waAchievement = new WAAchievement();
            waAchievement.setAchievementId(achievement.getAchievementId());
            waAchievement.setName(achievement.getName());

            // Standard gives 0; incremental gives 1 and copies the step counts. Any other type
            // leaves the WAAchievement default, and steps are set only for incremental.
            switch (achievement.getType()) {
                case Achievement.TYPE_STANDARD: {
                    waAchievement.setType(0);
                    break;
                }
                case Achievement.TYPE_INCREMENTAL: {
                    waAchievement.setType(1);
                    waAchievement.setCurrentSteps(achievement.getCurrentSteps());
                    waAchievement.setFormattedCurrentSteps(achievement.getFormattedCurrentSteps());
                    waAchievement.setFormattedTotalSteps(achievement.getFormattedTotalSteps());
                    waAchievement.setTotalSteps(achievement.getTotalSteps());
                    break;
                }
            }
            // The state codes run against visibility: unlocked 0, revealed 1, hidden 2. For
            // example, a hidden achievement ends with state 2.
            switch (achievement.getState()) {
                case Achievement.STATE_HIDDEN: {
                    waAchievement.setState(2);
                    break;
                }
                case Achievement.STATE_REVEALED: {
                    waAchievement.setState(1);
                    break;
                }
                case Achievement.STATE_UNLOCKED: {
                    waAchievement.setState(0);
                    break;
                }
            }

            waAchievement.setDescription(achievement.getDescription());
            waAchievement.setLastUpdatedTimestamp(achievement.getLastUpdatedTimestamp());
            // Goes through toWAPlayer, so a null player stays null.
            waAchievement.setPlayer(toWAPlayer(achievement.getPlayer()));
            waAchievement.setRevealedImageUri(achievement.getRevealedImageUri());
            waAchievement.setUnlockedImageUri(achievement.getUnlockedImageUri());
            waAchievement.setXpValue(achievement.getXpValue());
            achievements.add(waAchievement);
        }

        return achievements;
    }

    private void registerCallback(int requestCode, WACallbackManagerImpl.Callback callback) {
        WACallbackManager.getInstance().registerCallbackImpl(requestCode, callback);
    }
}
