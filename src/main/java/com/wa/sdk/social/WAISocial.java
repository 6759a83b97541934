/*
 * Declares a base type for social features such as sharing, invites, friends, gifts, game sign-in,
 * achievements, groups and rankings. Every concrete method here is an empty default that does no
 * work and never calls the supplied callback. A subclass overrides only the features it supports,
 * and calling any other method on it does nothing. Most methods take a WACallback instead of
 * returning a value; only isGameSignedIn and the displayAchievement overloads return something
 * directly.
 */
package com.wa.sdk.social;

import android.app.Activity;
import android.content.Intent;

import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.common.model.WAResult;
import com.wa.sdk.social.model.WAFBGameRequestResult;
import com.wa.sdk.social.model.WAFBGraphObjectResult;
import com.wa.sdk.social.model.WAFriendsResult;
import com.wa.sdk.social.model.WAGiftingResult;
import com.wa.sdk.social.model.WAGroupResult;
import com.wa.sdk.social.model.WAInviteResult;
import com.wa.sdk.social.model.WALoadAchievementResult;
import com.wa.sdk.social.model.WAPlayer;
import com.wa.sdk.social.model.WARankResult;
import com.wa.sdk.social.model.WARequestSendResult;
import com.wa.sdk.social.model.WAShareContent;
import com.wa.sdk.social.model.WAShareResult;
import com.wa.sdk.social.model.WAUpdateAchievementResult;

import java.util.Collection;
import java.util.List;

/**
 * Abstract only because of onActivityResult: all other members have bodies, so a subclass compiles
 * once it implements that single method.
 */
public abstract class WAISocial {

    /**
     * Empty default, with every argument ignored: a caller expecting a WAShareResult gets none
     * unless a subclass overrides this.
     */
    public void share(Activity activity, WAShareContent content, boolean silent, String shareId,
                      WACallback<WAShareResult> callback) {
    }

    public void appInvite(Activity activity, String appLinkUrl, String previewImage,
                          WACallback<WAResult> callback) {
    }

    /**
     * The default ignores offset along with the other arguments and never reports any friends.
     */
    public void queryInvitableFriends(final Activity activity, long offset, WACallback<WAFriendsResult> callback) {
    }

    public void gameInvite(Activity activity, String title, String message,
                           List<String> receivers, WACallback<WAInviteResult> callback) {
    }

    public void createInviteRecord(String requestId, Collection<String> recipientIds, WACallback<WAResult> callback) {
    }

    public void inviteInstallReward(Activity activity, WACallback<WAResult> callback) {
    }

    public void inviteEventReward(String requestId, WACallback<WAResult> callback) {
    }

    public void queryFriends(Activity activity, WACallback<WAFriendsResult> callback) {
    }

    public void queryFBGraphObjects(Activity activity, String graphRequestUrl, WACallback<WAFBGraphObjectResult> callback) {
    }

    public void fbSendGift(Activity activity, String title, String message, String actionType,
                           List<String> receivers, WACallback<WAGiftingResult> callback) {
    }

    public void fbAskForGift(Activity activity, String title, String message, String actionType,
                             List<String> receivers, WACallback<WAGiftingResult> callback) {
    }

    public void fbQueryReceivedGifts(Activity activity, WACallback<WAFBGameRequestResult> callback) {
    }

    public void fbQueryAskForGiftRequests(Activity activity, WACallback<WAFBGameRequestResult> callback) {
    }

    public void fbDeleteRequest(Activity activity, String requestId, WACallback<WAResult> callback) {
    }

    /**
     * Unlike the other methods, the callback is not the last parameter here; requestId follows it,
     * so overrides must keep this exact order to override rather than overload.
     */
    public void sendRequest(Activity activity, String title, String message, String data, String actionTyoe,
                            List<String> receivers, WACallback<WARequestSendResult> callback, String requestId) {
    }

    public void signInGame(Activity activity, WACallback<WAPlayer> callback) {
    }

    /**
     * Empty, like signInGame, so by default there is no sign-in state to clear.
     */
    public void signOutGame() {
    }

    /**
     * Always false by default, even after signInGame, since sign-in does nothing here; a subclass
     * that overrides sign-in should override this too, or the reported state will disagree with
     * it.
     */
    public boolean isGameSignedIn() {
        return false;
    }

    public void unlockAchievement(String achievementId, WACallback<WAUpdateAchievementResult> callback) {
    }

    public void revealAchievement(String achievementId, WACallback<WAUpdateAchievementResult> callback) {
    }

    public void setStepsAchievement(String achievementId, int steps, WACallback<WAUpdateAchievementResult> callback) {
    }

    public void increaseAchievement(String achievementId, int numSteps, WACallback<WAUpdateAchievementResult> callback) {
    }

    public void loadAchievements(boolean forceReload, WACallback<WALoadAchievementResult> callback) {
    }

    /**
     * Returns the fixed value 400 without showing anything; this and the overload below are the
     * only achievement methods with a direct return value.
     */
    public int displayAchievement(Activity activity) {
        return 400;
    }

    /**
     * Returns the same fixed 400 as the one-argument overload and never calls the callback.
     */
    public int displayAchievement(Activity activity, WACallback<WAResult> callback) {
        return 400;
    }

    public void getGroupByGid(Activity activity, String[] gidlist, String key, WACallback<WAGroupResult> callback) {
    }

    public void getCurrentAppLinkedGroup(Activity activity, String key, WACallback<WAGroupResult> callback) {
    }

    public void getCurrentUserGroup(Activity activity, String key, WACallback<WAGroupResult> callback) {
    }

    /**
     * The answer is meant to arrive as a Boolean through the callback, not as a return value; the
     * default never calls it.
     */
    public void isCurrentUserGroupMember(Activity activity, String gid, String google_play_groupId,
                                         WACallback<Boolean> callback) {
    }

    public void joinGroup(Activity activity, String gid, String google_play_groupId,
                          WACallback<WAResult> callback) {
    }

    public void openGroupPage(Activity activity, String key, String value) {
    }

    public void queryInitInfoIntent(Activity activity, WACallback<String> callback) {
    }

    public void queryUserDetail(Activity activity, String key, WACallback<String> logsListener) {
    }

    public void inviteFriendUI(Activity activity, String shareTitle, WACallback<WARequestSendResult> callback) {
    }

    /**
     * The Integer callback result is never produced by this default.
     */
    public void uploadScore(Activity activity, int score, String rankName, WACallback<Integer> callback) {
    }

    public void queryRankFriend(Activity context, int myScore, boolean isForceRefresh, WACallback<WARankResult> callback) {
    }

    public void queryGlobalRankList(Activity context, int myScore, boolean isForceRefresh, WACallback<WARankResult> callback) {
    }

    public void queryGlobalRankListUI(Activity context, int showPlayerInfo, WACallback<Integer> callback) {
    }

    public void entryShareInit(Activity activity, WACallback<WAResult> callback) {
    }

    /**
     * The only abstract member, so every subclass must implement it even if it starts no Activity
     * and has nothing to handle.
     */
    public abstract boolean onActivityResult(int requestCode, int resultCode, Intent data);
}
