/*
 * Exposes the social features of the SDK as static calls that each look up, on every call, the
 * component registered for a platform name under the "SOC" module and pass the arguments on to its
 * WAISocial interface. The class keeps no state between calls, so it imposes no call order of its
 * own; any order a feature needs is set by the platform component. When the lookup returns null,
 * most methods send error code 400 to the callback, some also write an error log, and some only
 * log or return a fixed value. Several Facebook-specific methods fix the platform name to
 * "FACEBOOK" rather than taking it from the caller.
 */
package com.wa.sdk.social;

import android.app.Activity;
import android.content.Context;

import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.common.model.WAResult;
import com.wa.sdk.common.utils.LogUtil;
import com.wa.sdk.core.WAComponent;
import com.wa.sdk.core.WAComponentFactory;
import com.wa.sdk.core.WASdkProperties;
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
import java.util.Map;

/**
 * Holds only static methods; the platform name passed in picks the implementation, and a name that
 * resolves to null is handled separately in each method.
 */
public class WASocialProxy {

    // 是否存在该平台的社交模块
    public static boolean isAvailable(String packageName) {
        // The component is resolved only for this null test and then dropped; every later call
        // resolves its own instance again through the factory.
        WAISocial waiSocial = (WAISocial) WAComponentFactory.createComponent(packageName, "SOC");
        return waiSocial != null;
    }

    //获取当前使用的渠道（packageName）
    public static String getCurrChannel(){
        // Starting from an empty string means an empty "SOC" map makes the method return an empty
        // string.
        String currChannelName = "";
        Map<String,WAComponent> map = WASdkProperties.getInstance().getComponentsByModule("SOC");
        // Returns the first platform name that is not "WINGA"; if every entry is "WINGA", the loop
        // runs to the end and the last name seen is returned. For example, values with plafs WINGA
        // then FACEBOOK return FACEBOOK, while a map holding only WINGA returns WINGA. Which entry
        // comes first follows the map's own iteration order.
        for (WAComponent waComponent : map.values()) {
            currChannelName = waComponent.getPlaf();
            if (!currChannelName.equals("WINGA")) {
                break;
            }
        }
        return currChannelName;
    }

    //分享
    public static void share(Activity activity, String packageName, WAShareContent shareContent, boolean isUI,
                             String iconUrl, WACallback<WAShareResult> callback) {
        // This lookup and the branch below set the pattern that most callback-taking methods
        // repeat. The method resolves the "SOC" component for the given name and forwards the call
        // when it is found. Otherwise it sends code 400 with a message naming the platform and the
        // module, and passes null for the last two arguments. A null callback makes the
        // missing-platform case silent, because this method writes no log.
        WAISocial waiSocial = (WAISocial) WAComponentFactory.createComponent(packageName, "SOC");
        if (waiSocial != null) {
            // isUI and iconUrl are passed through unchanged, and the platform component decides
            // how they affect the share.
            waiSocial.share(activity, shareContent, isUI, iconUrl, callback);
        } else {
            if (callback != null) {
                String error = "Platform \"" + packageName + "\" not found module named \"SOC\"";
                callback.onError(400, error, null, null);
            }
        }
    }

    /**
     * The link URL and preview image URL go to the component in the same order; the callback
     * receives a plain WAResult rather than a typed invite result.
     */
    public static void appInvite(Activity activity, String packageName, String appLinkUrl, String previewImgUrl,
                                 final WACallback<WAResult> callback) {
        WAISocial waiSocial = (WAISocial) WAComponentFactory.createComponent(packageName, "SOC");
        if (waiSocial != null) {
            waiSocial.appInvite(activity, appLinkUrl, previewImgUrl, callback);
        } else {
            if (callback != null) {
                String error = "Platform \"" + packageName + "\" not found module named \"SOC\"";
                callback.onError(400, error, null, null);
            }
        }
    }

    /**
     * The long query value is handed to the component unchanged, and its meaning is defined there;
     * the friends list comes back through WAFriendsResult.
     */
    public static void queryInvitableFriends(Activity activity, String packageName, long query,
                                             final WACallback<WAFriendsResult> callback) {
        WAISocial waiSocial = (WAISocial) WAComponentFactory.createComponent(packageName, "SOC");
        if (waiSocial != null) {
            waiSocial.queryInvitableFriends(activity, query, callback);
        } else {
            if (callback != null) {
                String error = "Platform \"" + packageName + "\" not found module named \"SOC\"";
                callback.onError(400, error, null, null);
            }
        }
    }

    //Request
    public static void sendRequest(Activity activity, String packageName, String title, String message, String objectId,
                                   String extra, List<String> tos, final WACallback<WARequestSendResult> callback, String type) {
        // The callback comes before type both in this signature and in the forwarded call, so
        // callers must keep that order; tos and extra go through without any checks.
        WAISocial waiSocial = (WAISocial) WAComponentFactory.createComponent(packageName, "SOC");
        if (waiSocial != null) {
            waiSocial.sendRequest(activity, title, message, objectId, extra, tos, callback, type);
        } else {
            if (callback != null) {
                String error = "Platform \"" + packageName + "\" not found module named \"SOC\"";
                callback.onError(400, error, null, null);
            }
        }
    }

    /**
     * The tos recipient list is passed straight through, so an empty or null list is left for the
     * component to handle.
     */
    public static void gameInvite(Activity activity, String packageName, String title, String content, List<String> tos,
                                  final WACallback<WAInviteResult> callback) {
        WAISocial waiSocial = (WAISocial) WAComponentFactory.createComponent(packageName, "SOC");
        if (waiSocial != null) {
            waiSocial.gameInvite(activity, title, content, tos, callback);
        } else {
            if (callback != null) {
                String error = "Platform \"" + packageName + "\" not found module named \"SOC\"";
                callback.onError(400, error, null, null);
            }
        }
    }

    /**
     * Passes the same three values, inviteType, friendUids and callback, as the overload below, so
     * both overloads produce the same component call for the same input.
     */
    public static void createInviteRecord(Context context, String packageName, String inviteType,
                                          Collection<String> friendUids, WACallback<WAResult> callback) {
        WAISocial waiSocial = (WAISocial) WAComponentFactory.createComponent(packageName, "SOC");
        if (waiSocial != null) {
            waiSocial.createInviteRecord(inviteType, friendUids, callback);
        } else {
            if (callback != null) {
                String error = "Platform \"" + packageName + "\" not found module named \"SOC\"";
                callback.onError(400, error, null, null);
            }
        }
    }

    /**
     * friendUids is a Collection, so any list or set of user ids can be passed; the order and any
     * duplicates are exactly what the caller supplies.
     */
    public static void createInviteRecord(String packageName, String inviteType,
                                          Collection<String> friendUids, WACallback<WAResult> callback) {
        WAISocial waiSocial = (WAISocial) WAComponentFactory.createComponent(packageName, "SOC");
        if (waiSocial != null) {
            waiSocial.createInviteRecord(inviteType, friendUids, callback);
        } else {
            if (callback != null) {
                String error = "Platform \"" + packageName + "\" not found module named \"SOC\"";
                callback.onError(400, error, null, null);
            }
        }
    }

    /**
     * Only the activity and the callback reach the component; the method takes no invite type.
     */
    public static void inviteInstallReward(Activity activity, String packageName, final WACallback<WAResult> callback) {
        WAISocial waiSocial = (WAISocial) WAComponentFactory.createComponent(packageName, "SOC");
        if (waiSocial != null) {
            waiSocial.inviteInstallReward(activity, callback);
        } else {
            if (callback != null) {
                String error = "Platform \"" + packageName + "\" not found module named \"SOC\"";
                callback.onError(400, error, null, null);
            }
        }
    }

    /**
     * Passes on only inviteType and callback, so for the same type this makes the same component
     * call as the overload that takes no activity.
     */
    public static void inviteEventReward(Activity activity, String packageName, String inviteType,
                                         final WACallback<WAResult> callback) {
        WAISocial waiSocial = (WAISocial) WAComponentFactory.createComponent(packageName, "SOC");
        if (waiSocial != null) {
            waiSocial.inviteEventReward(inviteType, callback);
        } else {
            if (callback != null) {
                String error = "Platform \"" + packageName + "\" not found module named \"SOC\"";
                callback.onError(400, error, null, null);
            }
        }
    }

    public static void inviteEventReward(String packageName, String inviteType,
                                         final WACallback<WAResult> callback) {
        // Same missing-platform handling as the Activity overload: code 400 goes to the callback,
        // and no log is written.
        WAISocial waiSocial = (WAISocial) WAComponentFactory.createComponent(packageName, "SOC");
        if (waiSocial != null) {
            waiSocial.inviteEventReward(inviteType, callback);
        } else {
            if (callback != null) {
                String error = "Platform \"" + packageName + "\" not found module named \"SOC\"";
                callback.onError(400, error, null, null);
            }
        }
    }

    /**
     * The friends list arrives asynchronously through the callback; this method returns nothing
     * itself.
     */
    public static void queryFriends(Activity activity, String packageName, final WACallback<WAFriendsResult> callback) {
        WAISocial waiSocial = (WAISocial) WAComponentFactory.createComponent(packageName, "SOC");
        if (waiSocial != null) {
            waiSocial.queryFriends(activity, callback);
        } else {
            if (callback != null) {
                String error = "Platform \"" + packageName + "\" not found module named \"SOC\"";
                callback.onError(400, error, null, null);
            }
        }
    }

    public static void queryFBGraphObjects(Activity activity, String objectType, WACallback<WAFBGraphObjectResult> callback) {
        // The platform is fixed to "FACEBOOK", so this method and the other fb-prefixed ones fail
        // with code 400 whenever no Facebook social component is registered, whatever channel
        // getCurrChannel reports.
        String packageName = "FACEBOOK";
        WAISocial waiSocial = (WAISocial) WAComponentFactory.createComponent(packageName, "SOC");
        if (waiSocial != null) {
            waiSocial.queryFBGraphObjects(activity, objectType, callback);
        } else {
            if (callback != null) {
                String error = "Platform \"" + packageName + "\" not found module named \"SOC\"";
                callback.onError(400, error, null, null);
            }
        }
    }

    public static void fbSendGift(Activity activity, String receiverUid, String message, String extra, List<String> friends, WACallback<WAGiftingResult> callback) {
        String packageName = "FACEBOOK";
        // Both receiverUid and the friends list are forwarded, so the component decides which of
        // the two picks the recipients.
        WAISocial waiSocial = (WAISocial) WAComponentFactory.createComponent(packageName, "SOC");
        if (waiSocial != null) {
            waiSocial.fbSendGift(activity, receiverUid, message, extra, friends, callback);
        } else {
            if (callback != null) {
                String error = "Platform \"" + packageName + "\" not found module named \"SOC\"";
                callback.onError(400, error, null, null);
            }
        }
    }

    public static void fbAskForGift(Activity activity, String message, String extra, String receiverFbId, List<String> friends, WACallback<WAGiftingResult> callback) {
        String packageName = "FACEBOOK";
        // The parameter order differs from fbSendGift: message and extra come before the receiver
        // id here, and the forwarded call keeps this method's order.
        WAISocial waiSocial = (WAISocial) WAComponentFactory.createComponent(packageName, "SOC");
        if (waiSocial != null) {
            waiSocial.fbAskForGift(activity, message, extra, receiverFbId, friends, callback);
        } else {
            if (callback != null) {
                String error = "Platform \"" + packageName + "\" not found module named \"SOC\"";
                callback.onError(400, error, null, null);
            }
        }
    }

    public static void fbQueryReceivedGifts(Activity activity, WACallback<WAFBGameRequestResult> callback) {
        String packageName = "FACEBOOK";
        // Takes no filter arguments; the received gifts come back as a WAFBGameRequestResult built
        // by the Facebook component.
        WAISocial waiSocial = (WAISocial) WAComponentFactory.createComponent(packageName, "SOC");
        if (waiSocial != null) {
            waiSocial.fbQueryReceivedGifts(activity, callback);
        } else {
            if (callback != null) {
                String error = "Platform \"" + packageName + "\" not found module named \"SOC\"";
                callback.onError(400, error, null, null);
            }
        }
    }

    public static void fbQueryAskForGiftRequests(Activity activity, WACallback<WAFBGameRequestResult> callback) {
        String packageName = "FACEBOOK";
        // Uses the same result type as fbQueryReceivedGifts, so callers tell the two queries apart
        // by which method they called, not by the result type.
        WAISocial waiSocial = (WAISocial) WAComponentFactory.createComponent(packageName, "SOC");
        if (waiSocial != null) {
            waiSocial.fbQueryAskForGiftRequests(activity, callback);
        } else {
            if (callback != null) {
                String error = "Platform \"" + packageName + "\" not found module named \"SOC\"";
                callback.onError(400, error, null, null);
            }
        }
    }

    public static void fbDeleteRequest(Activity activity, String requestId, WACallback<WAResult> callback) {
        String packageName = "FACEBOOK";
        // requestId is forwarded unchanged, so it must be an id the Facebook component recognises,
        // such as one from the two query methods above.
        WAISocial waiSocial = (WAISocial) WAComponentFactory.createComponent(packageName, "SOC");
        if (waiSocial != null) {
            waiSocial.fbDeleteRequest(activity, requestId, callback);
        } else {
            if (callback != null) {
                String error = "Platform \"" + packageName + "\" not found module named \"SOC\"";
                callback.onError(400, error, null, null);
            }
        }
    }

    public static void signInGame(Activity activity, String packageName, WACallback<WAPlayer> callback) {
        // From this method onward, several methods both notify the callback and write an error
        // log, so a missing platform stays visible even when the callback is null.
        WAISocial waiSocial = (WAISocial) WAComponentFactory.createComponent(packageName, "SOC");
        if (waiSocial != null) {
            waiSocial.signInGame(activity, callback);
        } else {
            if (callback != null) {
                String error = "Platform \"" + packageName + "\" not found module named \"SOC\"";
                callback.onError(400, error, null, null);
            }
            LogUtil.e("WA_INTERFACE_3.6.0", "Sign in game service failed: Platform \"" + packageName + "\" not found");
        }
    }

    public static void signOutGame(String packageName) {
        // Takes no callback, so a missing platform is reported only in the error log and the
        // caller gets no signal.
        WAISocial waiSocial = (WAISocial) WAComponentFactory.createComponent(packageName, "SOC");
        if (waiSocial != null) {
            waiSocial.signOutGame();
        } else {
            LogUtil.e("WA_INTERFACE_3.6.0", "Sign out game service failed: Platform \"" + packageName + "\" not found");
        }
    }

    public static void unlockAchievement(String packageName, String id, WACallback<WAUpdateAchievementResult> callback) {
        // The achievement id is forwarded as given; the outcome arrives as a
        // WAUpdateAchievementResult.
        WAISocial waiSocial = (WAISocial) WAComponentFactory.createComponent(packageName, "SOC");
        if (waiSocial != null) {
            waiSocial.unlockAchievement(id, callback);
        } else {
            if (callback != null) {
                String error = "Platform \"" + packageName + "\" not found module named \"SOC\"";
                callback.onError(400, error, null, null);
            }
            LogUtil.e("WA_INTERFACE_3.6.0", "Unlock achievement failed: Platform \"" + packageName + "\" not found");
        }
    }

    public static int displayAchievement(Activity activity ,String packageName){
        // When the component is found, its own int result is returned as-is. A missing platform
        // returns 400, the same code the callback-based methods report, so callers can test for
        // that value.
        WAISocial waiSocial = (WAISocial) WAComponentFactory.createComponent(packageName, "SOC");
        if (waiSocial != null) {
            return waiSocial.displayAchievement(activity);
        } else  {
            String error = "Display achievement failed: Platform \"" + packageName + "\" not found";
            LogUtil.e("WA_INTERFACE_3.6.0" , error);
            return 400;
        }
    }

    //自带打开success回调
    public static int displayAchievement(Activity activity ,String packageName,WACallback<WAResult> callback){
        // Unlike most callback-taking methods, a missing platform here only logs and returns 400,
        // and the callback is not called on that path.
        WAISocial waiSocial = (WAISocial) WAComponentFactory.createComponent(packageName, "SOC");
        if (waiSocial != null) {
            return waiSocial.displayAchievement(activity,callback);
        } else  {
            String error = "Display achievement failed: Platform \"" + packageName + "\" not found";
            LogUtil.e("WA_INTERFACE_3.6.0" , error);
            return 400;
        }
    }

    public static boolean isGameSignedIn(String packageName){
        // A missing platform reads as not signed in, because false is returned after logging.
        WAISocial waiSocial = (WAISocial) WAComponentFactory.createComponent(packageName, "SOC");
        if (waiSocial != null) {
            return waiSocial.isGameSignedIn();
        } else  {
            String error = "Display achievement failed: Platform \"" + packageName + "\" not found";
            LogUtil.e("WA_INTERFACE_3.6.0" , error);
            return false;
        }
    }

    public static void increaseAchievement(String packageName, String id, int num, WACallback<WAUpdateAchievementResult> callback) {
        // num is passed unchanged as the increment; nothing here checks its range, so zero or
        // negative values reach the component.
        WAISocial waiSocial = (WAISocial) WAComponentFactory.createComponent(packageName, "SOC");
        if (waiSocial != null) {
            waiSocial.increaseAchievement(id, num, callback);
        } else {
            if (callback != null) {
                String error = "Platform \"" + packageName + "\" not found module named \"SOC\"";
                callback.onError(400, error, null, null);
            }
            LogUtil.e("WA_INTERFACE_3.6.0", "Increase achievement failed: Platform \"" + packageName + "\" not found");
        }
    }

    public static void setStepsAchievement(String packageName, String id, int num, WACallback<WAUpdateAchievementResult> callback) {
        // Takes the same arguments as increaseAchievement but calls the component's
        // setStepsAchievement, so the two cannot be told apart by their arguments.
        WAISocial waiSocial = (WAISocial) WAComponentFactory.createComponent(packageName, "SOC");
        if (waiSocial != null) {
            waiSocial.setStepsAchievement(id, num, callback);
        } else {
            if (callback != null) {
                String error = "Platform \"" + packageName + "\" not found module named \"SOC\"";
                callback.onError(400, error, null, null);
            }
            LogUtil.e("WA_INTERFACE_3.6.0", "Set achievement steps failed: Platform \"" + packageName + "\" not found");
        }
    }

    public static void revealAchievement(String packageName, String id, WACallback<WAUpdateAchievementResult> callback) {
        // Same failure handling as unlockAchievement: code 400 goes to the callback if there is
        // one, followed by an error log.
        WAISocial waiSocial = (WAISocial) WAComponentFactory.createComponent(packageName, "SOC");
        if (waiSocial != null) {
            waiSocial.revealAchievement(id, callback);
        } else {
            if (callback != null) {
                String error = "Platform \"" + packageName + "\" not found module named \"SOC\"";
                callback.onError(400, error, null, null);
            }
            LogUtil.e("WA_INTERFACE_3.6.0", "Reveal achievement failed: Platform \"" + packageName + "\" not found");
        }
    }

    public static void loadAchievements(String packageName, boolean isForceReload, WACallback<WALoadAchievementResult> callback) {
        // isForceReload is forwarded as-is, so any caching it skips is kept in the component, not
        // here.
        WAISocial waiSocial = (WAISocial) WAComponentFactory.createComponent(packageName, "SOC");
        if (waiSocial != null) {
            waiSocial.loadAchievements(isForceReload, callback);
        } else {
            if (callback != null) {
                String error = "Platform \"" + packageName + "\" not found module named \"SOC\"";
                callback.onError(400, error, null, null);
            }
            LogUtil.e("WA_INTERFACE_3.6.0", "Load achievements failed: Platform \"" + packageName + "\" not found");
        }
    }

    public static void getGroupByGid(Activity activity, String packageName, final String[] gids, String icon,
                                     WACallback<WAGroupResult> callback) {
        // gids is forwarded as the same array reference; final only stops reassignment within this
        // method and does not stop changes to the elements.
        WAISocial waiSocial = (WAISocial) WAComponentFactory.createComponent(packageName, "SOC");

        if (waiSocial != null) {
            waiSocial.getGroupByGid(activity, gids, icon, callback);
        } else {
            if (callback != null) {
                String error = "Platform \"" + packageName + "\" not found module named \"SOC\"";
                callback.onError(400, error, null, null);
            }
            LogUtil.e("WA_INTERFACE_3.6.0", "Get group by id failed: Platform \"" + packageName + "\" not found");
        }

    }

    public static void getCurrentAppLinkedGroup(Activity activity, String packageName, String icon,
                                                WACallback<WAGroupResult> callback) {
        // Takes no group id; the component finds the group linked to the current app and reports
        // it through WAGroupResult.
        WAISocial waiSocial = (WAISocial) WAComponentFactory.createComponent(packageName, "SOC");

        if (waiSocial != null) {
            waiSocial.getCurrentAppLinkedGroup(activity, icon, callback);
        } else {
            if (callback != null) {
                String error = "Platform \"" + packageName + "\" not found module named \"SOC\"";
                callback.onError(400, error, null, null);
            }
            LogUtil.e("WA_INTERFACE_3.6.0", "Get Current app linked group failed: Platform \"" + packageName + "\" not found");
        }

    }

    public static void getCurrentUserGroup(Activity activity, String packageName, String icon,
                                           WACallback<WAGroupResult> callback) {
        // Same argument shape as getCurrentAppLinkedGroup; only the component method called is
        // different.
        WAISocial waiSocial = (WAISocial) WAComponentFactory.createComponent(packageName, "SOC");

        if (waiSocial != null) {
            waiSocial.getCurrentUserGroup(activity, icon, callback);
        } else {
            if (callback != null) {
                String error = "Platform \"" + packageName + "\" not found module named \"SOC\"";
                callback.onError(400, error, null, null);
            }
            LogUtil.e("WA_INTERFACE_3.6.0", "Get current user group failed: Platform \"" + packageName + "\" not found");
        }
    }

    public static void isCurrentUserGroupMember(Activity activity, String packageName, String icon, String gid,
                                                WACallback<Boolean> callback) {
        // The membership answer comes back as a Boolean through the callback, and a missing
        // platform gives code 400 there instead of a false value.
        WAISocial waiSocial = (WAISocial) WAComponentFactory.createComponent(packageName, "SOC");

        if (waiSocial != null) {
            waiSocial.isCurrentUserGroupMember(activity, icon, gid, callback);
        } else {
            if (callback != null) {
                String error = "Platform \"" + packageName + "\" not found module named \"SOC\"";
                callback.onError(400, error, null, null);
            }
            LogUtil.e("WA_INTERFACE_3.6.0", "Get current user if member of group failed: Platform \"" + packageName + "\" not found");
        }
    }

    public static void joinGroup(Activity activity, String packageName, String icon, String gid,
                                 WACallback<WAResult> callback) {
        // icon and gid are forwarded in that order, the same order used by
        // isCurrentUserGroupMember and openGroupPage.
        WAISocial waiSocial = (WAISocial) WAComponentFactory.createComponent(packageName, "SOC");

        if (waiSocial != null) {
            waiSocial.joinGroup(activity, icon, gid, callback);
        } else {
            if (callback != null) {
                String error = "Platform \"" + packageName + "\" not found module named \"SOC\"";
                callback.onError(400, error, null, null);
            }
            LogUtil.e("WA_INTERFACE_3.6.0", "Join group failed: Platform \"" + packageName + "\" not found");
        }
    }

    public static void openGroupPage(Activity activity, String packageName, String icon, String gid) {
        // Takes no callback, so a missing platform is visible only as an error log entry.
        WAISocial waiSocial = (WAISocial) WAComponentFactory.createComponent(packageName, "SOC");
        if (waiSocial != null) {
            waiSocial.openGroupPage(activity, icon, gid);
        } else {
            LogUtil.e("WA_INTERFACE_3.6.0", "Open group page failed: Platform \"" + packageName + "\" not found");
        }
    }

    public static void queryInitInfoIntent(Activity activity, String packageName, WACallback<String> callback) {
        // From this method to the end of the class, a missing platform is only logged and the
        // callback is never called on that path, so a caller waiting on it gets no result.
        WAISocial waiSocial = (WAISocial) WAComponentFactory.createComponent(packageName, "SOC");
        if (waiSocial != null) {
            waiSocial.queryInitInfoIntent(activity, callback);
        } else {
            LogUtil.e("WA_INTERFACE_3.6.0", "Query Init Info Intent failed: Platform \"" + packageName + "\" not found");
        }
    }

    public static void queryUserDetail(Activity activity, String packageName, String packageId, WACallback<String> callback) {

        // packageName picks the platform, while packageId is a separate value passed to the
        // component's user detail query.
        WAISocial waiSocial = (WAISocial) WAComponentFactory.createComponent(packageName, "SOC");
        if (waiSocial != null) {
            waiSocial.queryUserDetail(activity, packageId, callback);
        } else {
            LogUtil.e("WA_INTERFACE_3.6.0", "Query User Detail failed: Platform \"" + packageName + "\" not found");
        }

    }

    public static void inviteFriendUI(Activity activity, String packageName, String optionFlag, WACallback<WARequestSendResult> callback) {
        // optionFlag is a String here and is passed unchanged; the send result arrives as a
        // WARequestSendResult.
        WAISocial waiSocial = (WAISocial) WAComponentFactory.createComponent(packageName, "SOC");
        if (waiSocial != null) {
            waiSocial.inviteFriendUI(activity, optionFlag, callback);
        } else {
            LogUtil.e("WA_INTERFACE_3.6.0", "Invite Friend UI failed: Platform \"" + packageName + "\" not found");
        }
    }

    public static void uploadScore(Activity activity, String packageName, int optionFlag, String rankName, WACallback<Integer> callback) {
        // optionFlag is an int here, unlike the String flag of inviteFriendUI, and the callback
        // receives an Integer chosen by the component.
        WAISocial waiSocial = (WAISocial) WAComponentFactory.createComponent(packageName, "SOC");
        if (waiSocial != null) {
            waiSocial.uploadScore(activity, optionFlag, rankName, callback);
        } else {
            LogUtil.e("WA_INTERFACE_3.6.0", "Upload Score failed: Platform \"" + packageName + "\" not found");
        }
    }

    public static void queryRankFriend(Activity activity, String packageName, int optionFlag, boolean isAll, WACallback<WARankResult> callback) {
        // isAll is forwarded unchanged alongside optionFlag; the ranking rows come back in a
        // WARankResult.
        WAISocial waiSocial = (WAISocial) WAComponentFactory.createComponent(packageName, "SOC");
        if (waiSocial != null) {
            waiSocial.queryRankFriend(activity, optionFlag, isAll, callback);
        } else {
            LogUtil.e("WA_INTERFACE_3.6.0", "Query Rank Friend failed: Platform \"" + packageName + "\" not found");
        }
    }

    public static void queryGlobalRankList(Activity activity, String packageName, int optionFlag, boolean isAll, WACallback<WARankResult> callback) {
        // Same arguments as queryRankFriend, but routed to the component's global list query
        // instead of the friends ranking.
        WAISocial waiSocial = (WAISocial) WAComponentFactory.createComponent(packageName, "SOC");
        if (waiSocial != null) {
            waiSocial.queryGlobalRankList(activity, optionFlag, isAll, callback);
        } else {
            LogUtil.e("WA_INTERFACE_3.6.0", "Query Global Rank List failed: Platform \"" + packageName + "\" not found");
        }
    }

    public static void queryGlobalRankListUI(Activity activity, String packageName, int optionFlag, WACallback<Integer> callback) {
        // Shows the component's ranking UI; like uploadScore, it reports only an Integer through
        // the callback.
        WAISocial waiSocial = (WAISocial) WAComponentFactory.createComponent(packageName, "SOC");
        if (waiSocial != null) {
            waiSocial.queryGlobalRankListUI(activity, optionFlag, callback);
        } else {
            LogUtil.e("WA_INTERFACE_3.6.0", "Query Global Rank List UI failed: Platform \"" + packageName + "\" not found");
        }
    }

    public static void entryShareInit(Activity activity, String packageName, WACallback<WAResult> callback){
        // The activity and callback are forwarded; a missing platform writes only a log entry, so
        // the callback stays uncalled.
        WAISocial waiSocial = (WAISocial) WAComponentFactory.createComponent(packageName, "SOC");
        if (waiSocial != null) {
            waiSocial.entryShareInit(activity,callback);
        } else {
            LogUtil.e("WA_INTERFACE_3.6.0", "entry Share Init failed: Platform \"" + packageName + "\" not found");
        }
    }
}
