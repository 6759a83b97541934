/*
 * Maps string event ids to readable labels and forwards each tracked event, with its label, to
 * Baidu Mobile Stat's StatService. Each event is declared as a key field plus a label field, and a
 * long run of alias fields gives other names for the same ids. Static initializer blocks put every
 * key/label pair into the shared eventNameMap during class initialization. trackEvent,
 * trackEventStart, trackEventEnd and onEvent each look the key up there first, so only registered
 * ids are logged and sent; any other string is dropped without error. All state is static and is
 * filled before any of these methods can run.
 */
package com.pelrarex.livetver.util;

import android.content.Context;

import com.baidu.mobstat.StatService;
import com.github.snowdream.android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * All members are static, so callers never need an instance. A caller picks an id field (or one of
 * its aliases), hands it to a tracking method together with any Android Context, and the class
 * supplies the label from eventNameMap.
 */
public class EventTracker2 {

	/**
	 * Registry from event id to label, read by every tracking method. Its keys are the exact
	 * strings sent to StatService as event ids, and its values are the labels sent with them and
	 * written to the log. It is a plain public HashMap, so an entry that other code puts at run
	 * time becomes trackable on the next lookup, and a put with an id already present replaces
	 * that id's label. Its declaration must stay above the static blocks, which read it while the
	 * class initializes.
	 */
	public static Map<String, String> eventNameMap = new HashMap<String, String>();

	/**
	 * Each event is a pair of public static Strings, and only the key is passed by callers. The
	 * first nine ids carry a leading underscore, and keys are compared as whole strings:
	 * trackEvent(ctx, "_1") finds this entry, while trackEvent(ctx, "1") finds none and sends
	 * nothing.
	 */
	public static String eventKeyHomeTabClick = "_1";
	public static String eventLabelHomeTabClick = "首页Tab页面点击";

	public static String eventKeyBannerClick = "_2";
	public static String eventLabelBannerClick = "banner位置点击";

	public static String eventKeyHistoryClick = "_3";
	public static String eventLabelHistoryClick = "访问历史的点击";

	public static String eventKeySearchClick = "_4";
	public static String eventLabelSearchClick = "右上角搜索圈的点击";

	public static String eventKeyRoomReportClick = "_5";
	public static String eventLabelRoomReportClick = "频道举报点击";

	/**
	 * This combined id "_6" is its own registration, separate from the split ids "164" and "165"
	 * declared further down. Firing one never counts toward the others. The alias eventKey11
	 * points here, at the combined id, and not at either split id.
	 */
	public static String eventKeyRoomVideoCloseFullscreenOrEndPage = "_6";
	public static String eventLabelRoomVideoCloseFullscreenOrEndPage = "频道视频关闭全屏或结束页面开关";

	public static String eventKeyRoomSound = "_7";
	public static String eventLabelRoomSound = "频道声音";

	/**
	 * The two room share ids "_8" and "_9" are the ones reached through WECHAT_SHARE and
	 * MOMENTS_SHARE. The per-screen share outcome ids declared further down are different keys and
	 * are counted separately.
	 */
	public static String eventKeyRoomShareWechatFriend = "_8";
	public static String eventLabelRoomShareWechatFriend = "频道分享微信好友";

	public static String eventKeyRoomShareWechatMoments = "_9";
	public static String eventLabelRoomShareWechatMoments = "频道分享朋友圈";

	/**
	 * From here numeric ids have no underscore, and some values are skipped ("10" to "12", "14",
	 * "15" and others never appear), so gaps are normal. A new id only has to differ from every
	 * registered key; reusing one would overwrite the earlier label in eventNameMap.
	 */
	public static String eventKeyRoomShareCopyLink = "13";
	public static String eventLabelRoomShareCopyLink = "频道分享复制链接";

	/**
	 * Pressing the full-channel button has its own id. Its reverse,
	 * eventKeyRoomCancelFullChannelButton ("166"), is a different id, so the two actions are
	 * counted independently and not as one toggle.
	 */
	public static String eventKeyRoomFullChannelButton = "16";
	public static String eventLabelRoomFullChannelButton = "频道界面全频按钮";

	public static String eventKeyRoomPublicChat = "17";
	public static String eventLabelRoomPublicChat = "频道界面公屏";

	public static String eventKeyRoomOnline = "18";
	public static String eventLabelRoomOnline = "频道界面在线";

	public static String eventKeyRoomRank = "19";
	public static String eventLabelRoomRank = "频道界面排行";

	public static String eventKeyRoomGrabSeat = "20";
	public static String eventLabelRoomGrabSeat = "频道界面抢座";

	public static String eventKeyRoomFreeSeat = "21";
	public static String eventLabelRoomFreeSeat = "频道界面免费占座";

	public static String eventKeyRoomFollow = "22";
	public static String eventLabelRoomFollow = "频道界面关注";

	public static String eventKeyRoomActivityFloat = "23";
	public static String eventLabelRoomActivityFloat = "频道界面活动浮标";

	/**
	 * The three gift ids "24", "25" and "26" are consecutive. GIFT_COUNT_CLICK and eventKey39 both
	 * alias "25", so code that uses either name reports the same event.
	 */
	public static String eventKeyRoomGiftClick = "24";
	public static String eventLabelRoomGiftClick = "频道界面礼物点击";

	public static String eventKeyRoomGiftCountMenu = "25";
	public static String eventLabelRoomGiftCountMenu = "频道界面数量上拉菜单按钮";

	public static String eventKeyRoomGiftSend = "26";
	public static String eventLabelRoomGiftSend = "频道界面礼物赠送";

	/**
	 * For the Topstar, Rich and Trending list ids, the label is ASCII text that echoes the field
	 * name, unlike the Chinese labels above. trackEvent passes whatever text the label field holds
	 * as is, both to the log and to StatService.
	 */
	public static String eventKeyTopstarListMore = "28";
	public static String eventLabelTopstarListMore = "Topstar_list_more";

	public static String eventKeyTopstarListDaily = "29";
	public static String eventLabelTopstarListDaily = "Topstar_list_daily";

	public static String eventKeyTopstarListWeek = "30";
	public static String eventLabelTopstarListWeek = "Topstar_list_week";

	public static String eventKeyTopstarListMonth = "31";
	public static String eventLabelTopstarListMonth = "Topstar_list_month";

	public static String eventKeyRichListMore = "32";
	public static String eventLabelRichListMore = "Rich_list_more";

	public static String eventKeyRichListDaily = "33";
	public static String eventLabelRichListDaily = "Rich_list_daily";

	public static String eventKeyRichListWeek = "34";
	public static String eventLabelRichListWeek = "Rich_list_week";

	public static String eventKeyRichListMonth = "35";
	public static String eventLabelRichListMonth = "Rich_list_month";

	/**
	 * Aliased twice below, as rankingItemClick and eventKey59, so all three names report the same
	 * "36" event.
	 */
	public static String eventKeyRankListAnchorClick = "36";
	public static String eventLabelRankListAnchorClick = "排行列表内主播点击数";

	public static String eventKeyAddToBlacklist = "37";
	public static String eventLabelAddToBlacklist = "加入黑名单";

	public static String eventKeyUserProfileReport = "38";
	public static String eventLabelUserProfileReport = "用户资料举报";

	public static String eventKeyDiscoverClick = "39";
	public static String eventLabelDiscoverClick = "发现界面点击";

	/**
	 * Ids "40" to "47" cover the moments screens, with "43" unused. MomentsDetail ("46") is also
	 * reached as EVENT_YAYALINE_ITEM_CLICK. The outcome of posting a moment is tracked elsewhere,
	 * through the numeric "147" and the text ids that start with moment_post.
	 */
	public static String eventKeyMoments = "40";
	public static String eventLabelMoments = "动态";

	public static String eventKeyMomentsFollowing = "41";
	public static String eventLabelMomentsFollowing = "动态-我关注的";

	public static String eventKeyMomentsMine = "42";
	public static String eventLabelMomentsMine = "动态-我发表的";

	public static String eventKeyMomentsLike = "44";
	public static String eventLabelMomentsLike = "动态-点赞";

	public static String eventKeyMomentsComment = "45";
	public static String eventLabelMomentsComment = "动态-评论";

	public static String eventKeyMomentsDetail = "46";
	public static String eventLabelMomentsDetail = "动态-详情";

	public static String eventKeyMomentsReport = "47";
	public static String eventLabelMomentsReport = "动态-举报";

	/**
	 * The claim id "50" is also exposed as EVENT_CLAIM_QUEST_REWARD, so code that uses either name
	 * reports "50". Welfare itself ("49") is reached as eventKey81.
	 */
	public static String eventKeyWelfare = "49";
	public static String eventLabelWelfare = "福利社";

	public static String eventKeyWelfareClaim = "50";
	public static String eventLabelWelfareClaim = "福利社-领取";

	public static String eventKeyMineClick = "52";
	public static String eventLabelMineClick = "我的-点击";

	public static String eventKeyMineLevelDetail = "53";
	public static String eventLabelMineLevelDetail = "我的-查看等级详情";

	public static String eventKeyMineTopUp = "54";
	public static String eventLabelMineTopUp = "我的主页-Top up";

	/**
	 * FriendSendMessage ("63") is reached as eventSendMessage and Messages ("65") as eventKey93.
	 * The numbers in such alias names are not the ids they hold.
	 */
	public static String eventKeyFriendSendMessage = "63";
	public static String eventLabelFriendSendMessage = "好友-发消息打开页面";

	public static String eventKeyMessages = "65";
	public static String eventLabelMessages = "消息";

	/**
	 * MyFollowing ("66") is aliased as eventMyAttention. Its unfollow ("67") and follow-anchor
	 * ("69") entries have no alias in this class.
	 */
	public static String eventKeyMyFollowing = "66";
	public static String eventLabelMyFollowing = "我的关注";

	public static String eventKeyMyFollowingUnfollow = "67";
	public static String eventLabelMyFollowingUnfollow = "我的关注-取消关注";

	public static String eventKeyMyFollowingFollowAnchor = "69";
	public static String eventLabelMyFollowingFollowAnchor = "我的关注-关注主播";

	/**
	 * MyGarage ("71") has two aliases below, eventKey101 and eventMyCar. Both resolve to this one
	 * entry, so counts from either name land on "71".
	 */
	public static String eventKeyMyGarage = "71";
	public static String eventLabelMyGarage = "我的车库";

	public static String eventKeyMyGarageCancel = "72";
	public static String eventLabelMyGarageCancel = "我的车库-取消";

	public static String eventKeyMyGarageUse = "73";
	public static String eventLabelMyGarageUse = "我的车库-使用";

	public static String eventKeyBlacklist = "74";
	public static String eventLabelBlacklist = "黑名单";

	/**
	 * Help ("75"), FAQ ("76"), feedback ("77") and the say-something entry ("79") are aliased as
	 * eventHelp, HELP_FAQ, HELP_FEEDBACK and eventKey115. "78" is used further down by the
	 * phone-binding event.
	 */
	public static String eventKeyHelp = "75";
	public static String eventLabelHelp = "帮助";

	public static String eventKeyHelpFaq = "76";
	public static String eventLabelHelpFaq = "帮助-常见问题";

	public static String eventKeyHelpFeedback = "77";
	public static String eventLabelHelpFeedback = "帮助-意见反馈";

	public static String eventKeyHelpSaySomething = "79";
	public static String eventLabelHelpSaySomething = "帮助-我也说两句";

	/**
	 * Settings ("80") and its logout entry ("82") are reached as eventSetting and
	 * eventExitAccount.
	 */
	public static String eventKeySettings = "80";
	public static String eventLabelSettings = "设置";

	public static String eventKeySettingsLogout = "82";
	public static String eventLabelSettingsLogout = "设置-退出当前账号";

	public static String eventKeyRoomBroadcast = "83";
	public static String eventLabelRoomBroadcast = "频道广播";

	public static String eventKeyRoomDice = "84";
	public static String eventLabelRoomDice = "频道筛子";

	public static String eventKeyRoomFingerGuessing = "85";
	public static String eventLabelRoomFingerGuessing = "频道划拳";

	/**
	 * GiftDialogRecharge ("87") has two aliases, RECHARGE_CLICK and eventKey127. Both hold the
	 * same String, so either name reports the same event.
	 */
	public static String eventKeyGiftDialogRecharge = "87";
	public static String eventLabelGiftDialogRecharge = "礼物框-充值点击";

	public static String eventKeyMineCustomerService = "93";
	public static String eventLabelMineCustomerService = "我的-客服";

	/**
	 * Eight consecutive ids, "105" to "112", track a Facebook share dialog and a Messenger dialog
	 * through opened, cancelled, success and error. The FACEBOOK_SHARE* and MESSENGER_SHARE*
	 * aliases map onto these one for one. The *_SUCCESS_FOLLOW, *_SUCCESS_ROOM_ENTER and similar
	 * aliases map instead onto the per-screen share ids declared further down.
	 */
	public static String eventKeyFacebookShareOpen = "105";
	public static String eventLabelFacebookShareOpen = "Facebook_Share_Open";

	public static String eventKeyFacebookMessengerOpen = "106";
	public static String eventLabelFacebookMessengerOpen = "Facebook_Messenger_Open";

	public static String eventKeyFacebookShareCancelled = "107";
	public static String eventLabelFacebookShareCancelled = "Facebook_Share_Cancelled";

	public static String eventKeyFacebookShareSuccess = "108";
	public static String eventLabelFacebookShareSuccess = "Facebook_Share_Success";

	public static String eventKeyFacebookShareError = "109";
	public static String eventLabelFacebookShareError = "Facebook_Share_Error";

	public static String eventKeyFacebookMessengerCancelled = "110";
	public static String eventLabelFacebookMessengerCancelled = "Facebook_Messenger_Cancelled";

	public static String eventKeyFacebookMessengerSuccess = "111";
	public static String eventLabelFacebookMessengerSuccess = "Facebook_Messenger_Success";

	public static String eventKeyFacebookMessengerError = "112";
	public static String eventLabelFacebookMessengerError = "Facebook_Messenger_Error";

	public static String eventKeyStoreVisit = "113";
	public static String eventLabelStoreVisit = "store_visit";

	/**
	 * The room-visit ids "114" to "123" record which entry point opened a room, and "120" is not
	 * used. Several are aliased more than once; for example, "121" is reached through
	 * charmRankingLiveClick and eventKey161. RoomVisitFromRecommendedTab ("119") has no alias.
	 */
	public static String eventKeyRoomVisitFromOther = "114";
	public static String eventLabelRoomVisitFromOther = "room_visit_from_other";

	public static String eventKeyRoomVisitFromSearch = "115";
	public static String eventLabelRoomVisitFromSearch = "room_visit_from_search";

	public static String eventKeyRoomVisitFromUserInfo = "116";
	public static String eventLabelRoomVisitFromUserInfo = "room_visit_from_userinfo";

	public static String eventKeyRoomVisitFromHotTab = "117";
	public static String eventLabelRoomVisitFromHotTab = "room_visit_from_firstpage_hot_tab";

	public static String eventKeyRoomVisitFromNewTab = "118";
	public static String eventLabelRoomVisitFromNewTab = "room_visit_from_firstpage_new_tab";

	public static String eventKeyRoomVisitFromRecommendedTab = "119";
	public static String eventLabelRoomVisitFromRecommendedTab = "room_visit_from_firstpage_recommended_tab";

	public static String eventKeyRoomVisitFromRankListCharm = "121";
	public static String eventLabelRoomVisitFromRankListCharm = "room_visit_from_ranklist_charm";

	public static String eventKeyRoomVisitFromRankListHot = "122";
	public static String eventLabelRoomVisitFromRankListHot = "room_visit_from_ranklist_hot";

	public static String eventKeyRoomVisitFromFollowing = "123";
	public static String eventLabelRoomVisitFromFollowing = "room_visit_from_following";

	/**
	 * Trending ids "124" to "127" follow the same more/daily/week/month pattern as the Topstar and
	 * Rich lists. The daily, week and month entries are aliased as rankingHotDay, rankingHotWeek
	 * and rankingHotMonth, and "more" as eventKey167.
	 */
	public static String eventKeyTrendingListMore = "124";
	public static String eventLabelTrendingListMore = "Trending_list_more";

	public static String eventKeyTrendingListDaily = "125";
	public static String eventLabelTrendingListDaily = "Trending_list_daily";

	public static String eventKeyTrendingListWeek = "126";
	public static String eventLabelTrendingListWeek = "Trending_list_week";

	public static String eventKeyTrendingListMonth = "127";
	public static String eventLabelTrendingListMonth = "Trending_list_month";

	public static String eventKeyRankListTabVisit = "128";
	public static String eventLabelRankListTabVisit = "ranklist_tab_visit";

	/**
	 * Follow and unfollow are split by screen: room ("22"/"132"), user page ("133"/"134") and user
	 * popup ("135"/"136"). Each has its own id, so each screen's follows are counted under a
	 * separate key.
	 */
	public static String eventKeyRoomUnfollow = "132";
	public static String eventLabelRoomUnfollow = "频道界面取消关注";

	public static String eventKeyUserPageFollow = "133";
	public static String eventLabelUserPageFollow = "他人主页关注";

	public static String eventKeyUserPageUnfollow = "134";
	public static String eventLabelUserPageUnfollow = "他人主页取消关注";

	public static String eventKeyUserPopupFollow = "135";
	public static String eventLabelUserPopupFollow = "他人弹出主页框关注";

	public static String eventKeyUserPopupUnfollow = "136";
	public static String eventLabelUserPopupUnfollow = "他人弹出主页框取消关注";

	/**
	 * The three message kinds, "137" to "139", are separate ids and are aliased as eventKey187,
	 * eventKey189 and eventKey191. Sending a picture, for example, reports "138" only.
	 */
	public static String eventKeySendMessageText = "137";
	public static String eventLabelSendMessageText = "action_send_message_text";

	public static String eventKeySendMessagePicture = "138";
	public static String eventLabelSendMessagePicture = "action_send_message_picture";

	public static String eventKeySendMessageVoice = "139";
	public static String eventLabelSendMessageVoice = "action_send_message_voice";

	/**
	 * The room share and follow events ("140", "141") are each aliased twice: shareGiftEvent and
	 * eventKey193 for the share event, and followGiftEvent and eventKey195 for the follow event.
	 */
	public static String eventKeyShareEventPostedInRoom = "140";
	public static String eventLabelShareEventPostedInRoom = "share_event_posted_in_room";

	public static String eventKeyFollowEventPostedInRoom = "141";
	public static String eventLabelFollowEventPostedInRoom = "follow_event_posted_in_room";

	/**
	 * The main page tab ids are reached as hotTabEvent ("143") and newPeopleTabEvent ("144").
	 */
	public static String eventKeyMainPageFeatureTabVisit = "143";
	public static String eventLabelMainPageFeatureTabVisit = "mainpage_featuretab_visit";

	public static String eventKeyMainPageNewTabVisit = "144";
	public static String eventLabelMainPageNewTabVisit = "mainpage_newtab_visit";

	public static String eventKeyDiscoverStoreVisit = "145";
	public static String eventLabelDiscoverStoreVisit = "discover_store_visit";

	public static String eventKeyGiftDialogFromRankTab = "146";
	public static String eventLabelGiftDialogFromRankTab = "gift_dialog_from_ranktab";

	/**
	 * The labels of "147" to "149" are English text. Label text is what appears in the log and is
	 * sent to StatService, so editing it changes both, while the id stays the same.
	 * postSubjectSuccessLabel copies the "147" label.
	 */
	public static String eventKeyMomentPostSucceeded = "147";
	public static String eventLabelMomentPostSucceeded = "moment_post_successed";

	public static String eventKeyMomentUnlikeSucceeded = "148";
	public static String eventLabelMomentUnlikeSucceeded = "moment_unlike_successed";

	public static String eventKeyMomentCommentSucceeded = "149";
	public static String eventLabelMomentCommentSucceeded = "moment_comment_successed";

	/**
	 * The store and following tabs, "150" to "153", are aliased as eventKey211, eventKey213,
	 * eventKey215 and eventKey217.
	 */
	public static String eventKeyStoreCarTab = "150";
	public static String eventLabelStoreCarTab = "store_car_tab";

	public static String eventKeyStoreCoinsTab = "151";
	public static String eventLabelStoreCoinsTab = "store_coins_tab";

	public static String eventKeyFollowingFollowingTab = "152";
	public static String eventLabelFollowingFollowingTab = "following_following_tab";

	public static String eventKeyFollowingTrendingTab = "153";
	public static String eventLabelFollowingTrendingTab = "following_trending_tab";

	/**
	 * From here each event has a third Desc string besides its key and label. Only the key and
	 * label are put into eventNameMap, so the tracking methods below log and send the label, never
	 * the Desc text. "78", "94" and "95" fall inside the numeric range used above, but each
	 * matches no other key, so their puts add entries and replace nothing.
	 */
	public static String eventKeyBindPhone = "78";
	public static String eventLabelBindPhone = "bind_phone";
	public static String eventDescBindPhone = "user bind phone at OwnDataDetails activity";

	public static String eventKeyBindFacebook = "94";
	public static String eventLabelBindFacebook = "bind_facebook";
	public static String eventDescBindFacebook = "user bind facebook at OwnDataDetails activity";

	public static String eventKeyBindWechat = "95";
	public static String eventLabelBindWechat = "bind_webchat";
	public static String eventDescBindWechat = "user bind webchat at OwnDataDetails activity";

	/**
	 * The unbind ids "154" to "156" and the update id "157" continue the numeric run.
	 * PHONE_UNBIND_EVENT, eventLabel335 and eventLabel338 hold unbind ids, and PHONE_REPLACED
	 * holds "157".
	 */
	public static String eventKeyUnbindPhone = "154";
	public static String eventLabelUnbindPhone = "unbind_phone";
	public static String eventDescUnbindPhone = "user unbind phone at OwnDataDetails activity";

	public static String eventKeyUnbindFacebook = "155";
	public static String eventLabelUnbindFacebook = "unbind_facebook";
	public static String eventDescUnbindFacebook = "user unbind facebook at OwnDataDetails activity";

	public static String eventKeyUnbindWechat = "156";
	public static String eventLabelUnbindWechat = "unbind_webchat";
	public static String eventDescUnbindWechat = "user unbind webchat at OwnDataDetails activity";

	public static String eventKeyUpdateBindPhone = "157";
	public static String eventLabelUpdateBindPhone = "update_bind_phone";
	public static String eventDescUpdateBindPhone = "user update phone at OwnDataDetails activity";

	/**
	 * The login ids span "160" to "163" but are declared out of numeric order. Declaration order
	 * has no effect, because eventNameMap is keyed by the string and not by position. LoginPop is
	 * aliased as eventKey268.
	 */
	public static String eventKeyLoginPop = "160";
	public static String eventLabelLoginPop = "login_pop";
	public static String eventDescLoginPop = "login pop show to user";

	public static String eventKeyLoginFacebook = "163";
	public static String eventLabelLoginFacebook = "login_facebook";
	public static String eventDescLoginFacebook = "login_with_facebook";

	public static String eventKeyLoginMobile = "161";
	public static String eventLabelLoginMobile = "login_mobile";
	public static String eventDescLoginMobile = "login_with_mobile";

	public static String eventKeyLoginWechat = "162";
	public static String eventLabelLoginWechat = "login_webchat";
	public static String eventDescLoginWechat = "login_with_webchat";

	/**
	 * These split ids are separate from the combined "_6" event and are aliased as eventKey219 and
	 * eventKey221. A caller that wants both the combined and the split count has to fire both ids.
	 */
	public static String eventKeyRoomVideoCloseFullscreen = "164";
	public static String eventLabelRoomVideoCloseFullscreen = "频道视频关闭全屏";

	public static String eventKeyRoomVideoEndPageSwitch = "165";
	public static String eventLabelRoomVideoEndPageSwitch = "频道视频结束页面开关";

	public static String eventKeyRoomCancelFullChannelButton = "166";
	public static String eventLabelRoomCancelFullChannelButton = "频道界面取消全频按钮";

	/**
	 * Each banner destination has its own id, "167" to "169", separate from the generic banner
	 * click "_2" (bannerClickEvent). They are aliased as eventKey225, eventKey227 and eventKey229.
	 */
	public static String eventKeyBannerToRoom = "167";
	public static String eventLabelBannerToRoom = "首页banner跳转到频道界面";

	public static String eventKeyBannerToQuestCenter = "168";
	public static String eventLabelBannerToQuestCenter = "首页banner跳转到QuestCenter任务列表界面";

	public static String eventKeyBannerToWebView = "169";
	public static String eventLabelBannerToWebView = "首页banner跳转到WebView访问链接";

	/**
	 * From here ids are readable text instead of numbers. The id string is both the key in
	 * eventNameMap and the event id StatService receives, so its exact spelling, case and
	 * underscores matter: "login_mobile_success" is found, while "Login_Mobile_Success" is not and
	 * is dropped. USER_LOGIN aliases this id and REGISTER_FAILED aliases the failure id below it.
	 */
	public static String eventKeyLoginMobileSuccess = "login_mobile_success";
	public static String eventLabelLoginMobileSuccess = "sms非首次登录,成功";

	public static String eventKeyLoginMobileFailed = "login_mobile_failed";
	public static String eventLabelLoginMobileFailed = "sms登录,失败";

	public static String eventKeyLoginWechatSuccess = "login_webchat_success";
	public static String eventLabelLoginWechatSuccess = "微信非首次登录，成功";

	public static String eventKeyLoginWechatFailed = "login_webchat_failed";
	public static String eventLabelLoginWechatFailed = "微信登录失败";

	public static String eventKeyLoginFacebookSuccess = "login_facebook_success";
	public static String eventLabelLoginFacebookSuccess = "Facebook非首次登录，成功";

	public static String eventKeyLoginFacebookFailed = "login_facebook_failed";
	public static String eventLabelLoginFacebookFailed = "Facebook登录失败";

	/**
	 * moment_post, moment_post_failed and moment_post_cancel are text ids, while success is the
	 * numeric "147" declared earlier. The postSubject* aliases cover the success, failure and
	 * cancel outcomes, each paired with a ...Label alias copied from the matching label field.
	 */
	public static String eventKeyMomentPost = "moment_post";
	public static String eventLabelMomentPost = "用户点击Moment界面的POST按钮";

	public static String eventKeyMomentPostFailed = "moment_post_failed";
	public static String eventLabelMomentPostFailed = "dynamic publication failure";

	public static String eventKeyMomentPostCancel = "moment_post_cancel";
	public static String eventLabelMomentPostCancel = "用户在发表动态界面返回到动态列表";

	/**
	 * Aliased as rechargeConfirmEvent and eventLabel316, while rechargeConfirmLabel and
	 * eventLabel317 copy its label text.
	 */
	public static String eventKeyRechargeGiftCoinsNotEnough = "recharge_gift_coins_noenough";
	public static String eventLabelRechargeGiftCoinsNotEnough = "用户送礼金额不足时根据提示跳转到充值界面";

	public static String eventKeyRechargeResultNotify = "recharge_result_notify";
	public static String eventLabelRechargeResultNotify = "充值结果提醒-通知栏进入充值界面";

	public static String eventKeyMyCarBuyButton = "car_mycar_buybtn";
	public static String eventLabelMyCarBuyButton = "我的座驾-没有座驾数据-点击Get a car按钮";

	/**
	 * Aliased as EVENT_CAR_RECHARGE, with EVENT_CAR_RECHARGE_DESC copying the label.
	 */
	public static String eventKeyCarFragmentRecharge = "carfragment_recharge";
	public static String eventLabelCarFragmentRecharge = "座驾购买-点击充值+";

	/**
	 * These three ids must be passed exactly as spelled here, including their "singup_" prefix,
	 * since lookup is by exact string. They are aliased as facebookFirstLoginSuccess,
	 * FIRST_REGISTER and wechatFirstLoginSuccess, each with a matching ...Log or _DESC alias for
	 * its label.
	 */
	public static String eventKeySignupFacebookSuccess = "singup_facebook_success";
	public static String eventLabelSignupFacebookSuccess = "Facebook首次登录，成功";

	public static String eventKeySignupMobileSuccess = "singup_mobile_success";
	public static String eventLabelSignupMobileSuccess = "sms首次登录，成功";

	public static String eventKeySignupWechatSuccess = "singup_webchat_success";
	public static String eventLabelSignupWechatSuccess = "微信首次登录，成功";

	public static String eventKeyTabCoins = "tab_coins";
	public static String eventLabelTabCoins = "切换tab来到充值界面";

	/**
	 * Aliased as EVENT_RECHARGE_DIALOG, with EVENT_RECHARGE_DIALOG_DESC copying the label. This is
	 * a different id from the gift-path "recharge_gift_coins_noenough" above.
	 */
	public static String eventKeyRechargeBuyCarCoinsNotEnough = "recharge_buycar_coins_noenough";
	public static String eventLabelRechargeBuyCarCoinsNotEnough = "购买座驾，金币不足，充值";

	public static String eventKeyContinueSendGift = "continue_send_gift";
	public static String eventLabelContinueSendGift = "连送按钮点击事件";

	public static String eventKeyPcOffMicRecommend = "pc_offmic_recommend";
	public static String eventLabelPcOffMicRecommend = "pc直播结束后，点击推荐主播跳转";

	/**
	 * As with the other text ids, the "achor_" spelling is part of the key and must match exactly.
	 * These ids are aliased as FIRST_PUSH_SUCCESS and OFF_MIC_SUCCESS.
	 */
	public static String eventKeyAnchorPushStreamSuccess = "achor_pushstream_suc";
	public static String eventLabelAnchorPushStreamSuccess = "主播上麦后成功直播推流";

	public static String eventKeyAnchorOffMicSuccess = "achor_offmic_suc";
	public static String eventLabelAnchorOffMicSuccess = "主播下麦成功，结束直播";

	/**
	 * The copy-link ids, one per screen (pusher, room list, start live, end live), are mapped by
	 * the COPY_LINK_SHARE_* aliases. The bare COPY_LINK_SHARE maps to the room-level "13" instead.
	 */
	public static String eventKeyCopySharePusher = "copy_share_pusher";
	public static String eventLabelCopySharePusher = "主播直播-拷贝分享链接";

	public static String eventKeyCopyShareRoomList = "copy_share_roomlist";
	public static String eventLabelCopyShareRoomList = "房间列表-拷贝分享链接";

	public static String eventKeyCopyShareStartLive = "copy_share_startlive";
	public static String eventLabelCopyShareStartLive = "主播开播页-拷贝分享链接";

	public static String eventKeyCopyShareEndLive = "copy_share_endlive";
	public static String eventLabelCopyShareEndLive = "主播结算页面-拷贝分享链接";

	/**
	 * Follow and unfollow from this screen are aliased as eventKey258 and eventLabel330. Both
	 * aliases hold ids, so either can be passed to trackEvent.
	 */
	public static String eventKeyFollowAnchorEndPush = "follow_txachor_endpush";
	public static String eventLabelFollowAnchorEndPush = "手机直播-用户端-结算页面-关注主播";

	public static String eventKeyUnfollowAnchorEndPush = "unfollow_txachor_endpush";
	public static String eventLabelUnfollowAnchorEndPush = "手机直播-用户端-结算页面-取消关注主播";

	/**
	 * These four Facebook ids, together with the wechat, moments and messenger ids below, form a
	 * grid of four channels by four screens (room list, start live, pusher, end live). Every
	 * combination has its own entry, so sixteen share events are counted separately.
	 */
	public static String eventKeyFacebookShareRoomList = "facebook_share_roomlist";
	public static String eventLabelFacebookShareRoomList = "房间列表-FACEBOOK分享";

	public static String eventKeyFacebookShareStartLive = "facebook_share_startlive";
	public static String eventLabelFacebookShareStartLive = "开播页面-FACEBOOK分享";

	public static String eventKeyFacebookSharePusher = "facebook_share_pusher";
	public static String eventLabelFacebookSharePusher = "主播直播-FACEBOOK分享";

	public static String eventKeyFacebookShareEndLive = "facebook_share_endlive";
	public static String eventLabelFacebookShareEndLive = "主播结算页面-FACEBOOK分享";

	/**
	 * Aliased as eventLabel341 and eventLabel343. Both of those aliases hold the ids, not the
	 * label text.
	 */
	public static String eventKeyHolpayCancel = "holpay_cancel";
	public static String eventLabelHolpayCancel = "爱贝支付，用户主动取消金币购买";

	public static String eventKeyHolpayOtherError = "holpay_othererror";
	public static String eventLabelHolpayOtherError = "爱贝支付，发生其他支付错误";

	public static String eventKeyViewRoom = "view_room";
	public static String eventLabelViewRoom = "观看直播";

	/**
	 * The six share outcomes (friend and timeline, each with cancel, error and success) are
	 * aliased by DEFAULT_SESSION_SHARE_* and DEFAULT_TIMELINE_SHARE_*, one alias per id.
	 */
	public static String eventKeyShareWxFriendCancel = "share_wxfriend_cancel";
	public static String eventLabelShareWxFriendCancel = "微信分享好友-取消";

	public static String eventKeyShareWxFriendError = "share_wxfriend_error";
	public static String eventLabelShareWxFriendError = "微信分享好友-失败";

	public static String eventKeyShareWxFriendSuccess = "share_wxfriend_success";
	public static String eventLabelShareWxFriendSuccess = "微信分享好友-成功";

	public static String eventKeyShareWxTimelineCancel = "share_wxtl_cancel";
	public static String eventLabelShareWxTimelineCancel = "微信分享朋友圈-取消";

	public static String eventKeyShareWxTimelineError = "share_wxtl_error";
	public static String eventLabelShareWxTimelineError = "微信分享朋友圈-失败";

	public static String eventKeyShareWxTimelineSuccess = "share_wxtl_success";
	public static String eventLabelShareWxTimelineSuccess = "微信分享朋友圈-成功";

	/**
	 * The *_SESSION_SHARE_SUCCESS aliases map onto these wechat ids and the
	 * *_TIMELINE_SHARE_SUCCESS aliases onto the moments ids below, with APP, LIVE, PROGRAM and
	 * BUSINESS picking the screen.
	 */
	public static String eventKeyWechatShareRoomList = "wechat_share_roomlist";
	public static String eventLabelWechatShareRoomList = "房间列表-微信好友分享";

	public static String eventKeyWechatShareStartLive = "wechat_share_startlive";
	public static String eventLabelWechatShareStartLive = "开播页面-微信好友分享";

	public static String eventKeyWechatSharePusher = "wechat_share_pusher";
	public static String eventLabelWechatSharePusher = "主播直播-微信好友分享";

	public static String eventKeyWechatShareEndLive = "wechat_share_endlive";
	public static String eventLabelWechatShareEndLive = "主播结算页面-微信好友分享";

	public static String eventKeyMomentsShareRoomList = "moments_share_roomlist";
	public static String eventLabelMomentsShareRoomList = "房间列表-微信朋友圈分享";

	public static String eventKeyMessengerShareRoomList = "messenger_share_roomlist";
	public static String eventLabelMessengerShareRoomList = "房间列表-MESSENGER分享";

	public static String eventKeyMomentsShareStartLive = "moments_share_startlive";
	public static String eventLabelMomentsShareStartLive = "开播页面-微信朋友圈分享";

	public static String eventKeyMessengerShareStartLive = "messenger_share_startlive";
	public static String eventLabelMessengerShareStartLive = "开播页面-MESSENGER分享";

	public static String eventKeyMomentsSharePusher = "moments_share_pusher";
	public static String eventLabelMomentsSharePusher = "主播直播-微信朋友圈分享";

	public static String eventKeyMessengerSharePusher = "messenger_share_pusher";
	public static String eventLabelMessengerSharePusher = "主播直播-MESSENGER分享";

	public static String eventKeyMomentsShareEndLive = "moments_share_endlive";
	public static String eventLabelMomentsShareEndLive = "主播结算页面-微信朋友圈分享";

	public static String eventKeyMessengerShareEndLive = "messenger_share_endlive";
	public static String eventLabelMessengerShareEndLive = "主播结算页面-MESSENGER分享";

	/**
	 * Aliased as eventLabel356, and eventKeyClickTxLive below as eventLabel372; both aliases hold
	 * the ids themselves.
	 */
	public static String eventKeySwitchFullSmallScreen = "switch_full_small_screen";
	public static String eventLabelSwitchFullSmallScreen = "传统秀场，全屏-窄屏，切换间隔";
	
	public static String eventKeyClickTxLive = "click_txlive";
	public static String eventLabelClickTxLive = "主页面底部五个Tab中点击第三个Tab";
	
	/**
	 * The following-tab ids are reached as followingTabEvent, followingLiveClick (also
	 * eventLabel376) and followingUserClick.
	 */
	public static String eventKeyMainPageFollowingTab = "mainPage_followingTab";
	public static String eventLabelMainPageFollowingTab = "点击首页Following Tab";
	
	public static String eventKeyEnterLiveRoomFromFollowingTab = "enterLiveRoom_fromFollowingTab";
	public static String eventLabelEnterLiveRoomFromFollowingTab = "从首页Following Tab 进入直播间";
	
	public static String eventKeyEnterInfoFromFollowingTab = "enterInfo_fromFollowingTab";
	public static String eventLabelEnterInfoFromFollowingTab = "从首页Following Tab 进入个人页面";

	/**
	 * This class does no timing of its own. The "more 8 sec" ids are plain events that callers
	 * fire when they decide a delay has run long. eventKeyLoadingMore8Sec is aliased twice, as
	 * LOGIN_RESPONSE_TIMEOUT and loginResponseTimeout.
	 */
	public static String eventKeyLoadingMore8Sec = "loading_more_8sec";
	public static String eventLabelLoadingMore8Sec = "登录响应时间超过8秒";
	
	/**
	 * The room-list loading ids are aliased as eventLabel382, eventLabel384, eventLabel386 and
	 * eventLabel388, in the same order as declared here.
	 */
	public static String eventKeyLoadingRoomListStarted = "loading_roomlist_started";
	public static String eventLabelLoadingRoomListStarted = "开始加载或者刷新房间列表页";
	
	public static String eventKeyLoadingRoomListSuccess = "loading_roomlist_suc";
	public static String eventLabelLoadingRoomListSuccess = "加载或者刷新房间列表页成功";
	
	public static String eventKeyLoadingRoomListFailed = "loading_roomlist_failed";
	public static String eventLabelLoadingRoomListFailed = "加载或者刷新房间列表页失败";
	
	public static String eventKeyLoadingRoomListMore8Sec = "loading_roomlist_more8sec";
	public static String eventLabelLoadingRoomListMore8Sec = "加载或者刷新房间列表页超过8秒";
	
	/**
	 * The live-play ids are aliased as EVENT_PLAY_START, EVENT_PLAY_SUCCESS, EVENT_PLAY_FAILED and
	 * EVENT_PLAY_TIMEOUT.
	 */
	public static String eventKeyLoadingLivePlayStart = "loading_live_play_start";
	public static String eventLabelLoadingLivePlayStart = "开始播放的时候打点";
	
	public static String eventKeyLoadingLivePlaySuccess = "loading_live_play_success";
	public static String eventLabelLoadingLivePlaySuccess = "播放成功播放打点";
	
	public static String eventKeyLoadingLivePlayFailed = "loading_live_play_failed";
	public static String eventLabelLoadingLivePlayFailed = "播放返回失败打点";
	
	public static String eventKeyLoadingLivePlayMore8Sec = "loading_live_play_more8sec";
	public static String eventLabelLoadingLivePlayMore8Sec = "播放超过8秒打一个点";


	/**
	 * The names the screens use for the events above (same id, so the same registration), and
	 * the one event of theirs that has no counterpart above, registered in the block after it.
	 */
	public static String APP_SESSION_SHARE_SUCCESS = eventKeyWechatSharePusher;
	/**
	 * Each alias is initialized from a field declared above it, so the String is already set when
	 * the alias copies it. A reference through the class name to a field declared later would copy
	 * null instead. The copy happens once, during class initialization: assigning a new value to
	 * an eventKey field afterwards leaves its aliases, and the map entry, on the old id.
	 */
	public static String APP_TIMELINE_SHARE_SUCCESS = eventKeyMomentsSharePusher;
	public static String BUSINESS_SESSION_SHARE_SUCCESS = eventKeyWechatShareEndLive;
	public static String BUSINESS_TIMELINE_SHARE_SUCCESS = eventKeyMomentsShareEndLive;
	public static String COPY_LINK_SHARE = eventKeyRoomShareCopyLink;
	public static String COPY_LINK_SHARE_FOLLOW = eventKeyCopySharePusher;
	public static String COPY_LINK_SHARE_MESSAGE_CENTER = eventKeyCopyShareRoomList;
	public static String COPY_LINK_SHARE_ROOM_ENTER = eventKeyCopyShareStartLive;
	public static String COPY_LINK_SHARE_VIEWER_RANK = eventKeyCopyShareEndLive;
	public static String DEFAULT_SESSION_SHARE_CANCEL = eventKeyShareWxFriendCancel;
	public static String DEFAULT_SESSION_SHARE_FAIL = eventKeyShareWxFriendError;
	public static String DEFAULT_SESSION_SHARE_SUCCESS = eventKeyShareWxFriendSuccess;
	public static String DEFAULT_TIMELINE_SHARE_CANCEL = eventKeyShareWxTimelineCancel;
	public static String DEFAULT_TIMELINE_SHARE_FAIL = eventKeyShareWxTimelineError;
	public static String DEFAULT_TIMELINE_SHARE_SUCCESS = eventKeyShareWxTimelineSuccess;
	/**
	 * Aliases named ..._DESC copy label text, not an id. Passing one to trackEvent finds no entry,
	 * because labels are never keys; for example, EVENT_CAR_RECHARGE_DESC holds the carfragment
	 * label, containsKey returns false, and nothing is logged or sent.
	 */
	public static String EVENT_CAR_RECHARGE = eventKeyCarFragmentRecharge;
	public static String EVENT_CAR_RECHARGE_DESC = eventLabelCarFragmentRecharge;
	public static String EVENT_CLAIM_QUEST_REWARD = eventKeyWelfareClaim;
	public static String EVENT_PLAY_FAILED = eventKeyLoadingLivePlayFailed;
	public static String EVENT_PLAY_START = eventKeyLoadingLivePlayStart;
	public static String EVENT_PLAY_SUCCESS = eventKeyLoadingLivePlaySuccess;
	public static String EVENT_PLAY_TIMEOUT = eventKeyLoadingLivePlayMore8Sec;
	public static String EVENT_RECHARGE_DIALOG = eventKeyRechargeBuyCarCoinsNotEnough;
	public static String EVENT_RECHARGE_DIALOG_DESC = eventLabelRechargeBuyCarCoinsNotEnough;
	public static String EVENT_YAYALINE_ITEM_CLICK = eventKeyMomentsDetail;
	public static String FACEBOOK_SHARE = eventKeyFacebookShareOpen;
	public static String FACEBOOK_SHARE_CANCEL = eventKeyFacebookShareCancelled;
	public static String FACEBOOK_SHARE_ERROR = eventKeyFacebookShareError;
	public static String FACEBOOK_SHARE_SUCCESS = eventKeyFacebookShareSuccess;
	public static String FACEBOOK_SHARE_SUCCESS_FOLLOW = eventKeyFacebookSharePusher;
	public static String FACEBOOK_SHARE_SUCCESS_MESSAGE_CENTER = eventKeyFacebookShareRoomList;
	public static String FACEBOOK_SHARE_SUCCESS_ROOM_ENTER = eventKeyFacebookShareStartLive;
	public static String FACEBOOK_SHARE_SUCCESS_VIEWER_RANK = eventKeyFacebookShareEndLive;
	/**
	 * FIRST_PUSH_SUCCESS and OFF_MIC_SUCCESS hold the "achor_" push and off-mic ids, so passing
	 * them reports those anchor events.
	 */
	public static String FIRST_PUSH_SUCCESS = eventKeyAnchorPushStreamSuccess;
	public static String FIRST_REGISTER = eventKeySignupMobileSuccess;
	public static String FIRST_REGISTER_DESC = eventLabelSignupMobileSuccess;
	public static String GIFT_COUNT_CLICK = eventKeyRoomGiftCountMenu;
	public static String HELP_FAQ = eventKeyHelpFaq;
	public static String HELP_FEEDBACK = eventKeyHelpFeedback;
	public static String LIVE_SESSION_SHARE_SUCCESS = eventKeyWechatShareStartLive;
	public static String LIVE_TIMELINE_SHARE_SUCCESS = eventKeyMomentsShareStartLive;
	public static String MESSENGER_SHARE = eventKeyFacebookMessengerOpen;
	public static String MESSENGER_SHARE_CANCEL = eventKeyFacebookMessengerCancelled;
	public static String MESSENGER_SHARE_ERROR = eventKeyFacebookMessengerError;
	public static String MESSENGER_SHARE_SUCCESS = eventKeyFacebookMessengerSuccess;
	public static String MESSENGER_SHARE_SUCCESS_FOLLOW = eventKeyMessengerSharePusher;
	public static String MESSENGER_SHARE_SUCCESS_MESSAGE_CENTER = eventKeyMessengerShareRoomList;
	public static String MESSENGER_SHARE_SUCCESS_ROOM_ENTER = eventKeyMessengerShareStartLive;
	public static String MESSENGER_SHARE_SUCCESS_VIEWER_RANK = eventKeyMessengerShareEndLive;
	public static String MOMENTS_SHARE = eventKeyRoomShareWechatMoments;
	public static String OFF_MIC_SUCCESS = eventKeyAnchorOffMicSuccess;
	/**
	 * PHONE_BOUND, PHONE_REPLACED and PHONE_UNBIND_EVENT hold the ids "78", "157" and "154". Their
	 * partners PHONE_BOUND_STAT, PHONE_REPLACED_STAT and PHONE_UNBIND_LEVEL hold label text, such
	 * as "bind_phone", which is not a key, so trackEvent given one of those finds no entry and
	 * sends nothing.
	 */
	public static String PHONE_BOUND = eventKeyBindPhone;
	public static String PHONE_BOUND_STAT = eventLabelBindPhone;
	public static String PHONE_REPLACED = eventKeyUpdateBindPhone;
	public static String PHONE_REPLACED_STAT = eventLabelUpdateBindPhone;
	public static String PHONE_UNBIND_EVENT = eventKeyUnbindPhone;
	public static String PHONE_UNBIND_LEVEL = eventLabelUnbindPhone;
	public static String PROGRAM_SESSION_SHARE_SUCCESS = eventKeyWechatShareRoomList;
	public static String PROGRAM_TIMELINE_SHARE_SUCCESS = eventKeyMomentsShareRoomList;
	public static String RECHARGE_CLICK = eventKeyGiftDialogRecharge;
	/**
	 * REGISTER_FAILED and USER_LOGIN hold the mobile login failure and success ids, and each _DESC
	 * partner copies the matching label.
	 */
	public static String REGISTER_FAILED = eventKeyLoginMobileFailed;
	public static String REGISTER_FAILED_DESC = eventLabelLoginMobileFailed;
	public static String USER_LOGIN = eventKeyLoginMobileSuccess;
	public static String USER_LOGIN_DESC = eventLabelLoginMobileSuccess;
	public static String WECHAT_SHARE = eventKeyRoomShareWechatFriend;
	/**
	 * The names in this lower-case group do not follow the eventKey/eventLabel pattern. Read the
	 * right-hand field to know which id each one reports; for example, eventEnterRoom resolves to
	 * "116" and eventFollow to "133".
	 */
	public static String attentionLiveClick = eventKeyRoomVisitFromFollowing;
	public static String bannerClickEvent = eventKeyBannerClick;
	public static String charmRankingLiveClick = eventKeyRoomVisitFromRankListCharm;
	public static String eventBlackList = eventKeyBlacklist;
	public static String eventContactService = eventKeyMineCustomerService;
	public static String eventEnterRoom = eventKeyRoomVisitFromUserInfo;
	public static String eventExitAccount = eventKeySettingsLogout;
	public static String eventFollow = eventKeyUserPageFollow;
	public static String eventHelp = eventKeyHelp;
	public static String eventHistory = eventKeyHistoryClick;
	/**
	 * The number in these names is not the id they hold: eventKey1 is "_1", eventKey101 is "71"
	 * and eventKey13 is "_7". Read the right-hand field to know which event a name reports. Two
	 * names can also share an id, as eventKey127 and RECHARGE_CLICK both do with "87".
	 */
	public static String eventKey1 = eventKeyHomeTabClick;
	public static String eventKey101 = eventKeyMyGarage;
	public static String eventKey11 = eventKeyRoomVideoCloseFullscreenOrEndPage;
	public static String eventKey115 = eventKeyHelpSaySomething;
	public static String eventKey121 = eventKeyRoomBroadcast;
	public static String eventKey127 = eventKeyGiftDialogRecharge;
	public static String eventKey13 = eventKeyRoomSound;
	public static String eventKey149 = eventKeyRoomVisitFromOther;
	public static String eventKey151 = eventKeyRoomVisitFromSearch;
	public static String eventKey155 = eventKeyRoomVisitFromHotTab;
	public static String eventKey157 = eventKeyRoomVisitFromNewTab;
	public static String eventKey161 = eventKeyRoomVisitFromRankListCharm;
	public static String eventKey163 = eventKeyRoomVisitFromRankListHot;
	public static String eventKey167 = eventKeyTrendingListMore;
	public static String eventKey175 = eventKeyRankListTabVisit;
	public static String eventKey177 = eventKeyRoomUnfollow;
	public static String eventKey183 = eventKeyUserPopupFollow;
	public static String eventKey185 = eventKeyUserPopupUnfollow;
	public static String eventKey187 = eventKeySendMessageText;
	public static String eventKey189 = eventKeySendMessagePicture;
	public static String eventKey191 = eventKeySendMessageVoice;
	public static String eventKey193 = eventKeyShareEventPostedInRoom;
	public static String eventKey195 = eventKeyFollowEventPostedInRoom;
	public static String eventKey201 = eventKeyDiscoverStoreVisit;
	public static String eventKey203 = eventKeyGiftDialogFromRankTab;
	public static String eventKey207 = eventKeyMomentUnlikeSucceeded;
	public static String eventKey21 = eventKeyRoomFullChannelButton;
	public static String eventKey211 = eventKeyStoreCarTab;
	public static String eventKey213 = eventKeyStoreCoinsTab;
	public static String eventKey215 = eventKeyFollowingFollowingTab;
	public static String eventKey217 = eventKeyFollowingTrendingTab;
	public static String eventKey219 = eventKeyRoomVideoCloseFullscreen;
	public static String eventKey221 = eventKeyRoomVideoEndPageSwitch;
	public static String eventKey223 = eventKeyRoomCancelFullChannelButton;
	public static String eventKey225 = eventKeyBannerToRoom;
	public static String eventKey227 = eventKeyBannerToQuestCenter;
	public static String eventKey229 = eventKeyBannerToWebView;
	public static String eventKey23 = eventKeyRoomPublicChat;
	public static String eventKey238 = eventKeyBindFacebook;
	public static String eventKey241 = eventKeyBindWechat;
	public static String eventKey25 = eventKeyRoomOnline;
	public static String eventKey258 = eventKeyFollowAnchorEndPush;
	public static String eventKey268 = eventKeyLoginPop;
	public static String eventKey27 = eventKeyRoomRank;
	public static String eventKey33 = eventKeyRoomFollow;
	public static String eventKey35 = eventKeyRoomActivityFloat;
	public static String eventKey37 = eventKeyRoomGiftClick;
	public static String eventKey39 = eventKeyRoomGiftCountMenu;
	public static String eventKey59 = eventKeyRankListAnchorClick;
	public static String eventKey61 = eventKeyAddToBlacklist;
	public static String eventKey63 = eventKeyUserProfileReport;
	public static String eventKey65 = eventKeyDiscoverClick;
	public static String eventKey67 = eventKeyMoments;
	public static String eventKey69 = eventKeyMomentsFollowing;
	public static String eventKey71 = eventKeyMomentsMine;
	public static String eventKey73 = eventKeyMomentsLike;
	public static String eventKey75 = eventKeyMomentsComment;
	public static String eventKey79 = eventKeyMomentsReport;
	public static String eventKey81 = eventKeyWelfare;
	public static String eventKey85 = eventKeyMineClick;
	public static String eventKey87 = eventKeyMineLevelDetail;
	public static String eventKey93 = eventKeyMessages;
	/**
	 * eventKeyCharmMore holds "28" and eventKeyWealthMore holds "32", the "more" entries of the
	 * Topstar and Rich lists.
	 */
	public static String eventKeyCharmMore = eventKeyTopstarListMore;
	public static String eventKeyWealthMore = eventKeyRichListMore;
	/**
	 * This group mixes two kinds of value. eventLabel239, 242, 269, 293, 317, 336 and 339 copy
	 * label text, which trackEvent drops. The others copy ids and are tracked. For example,
	 * eventLabel292 is "moment_post" and is found, while eventLabel293 is its label and is not.
	 */
	public static String eventLabel239 = eventLabelBindFacebook;
	public static String eventLabel242 = eventLabelBindWechat;
	public static String eventLabel269 = eventLabelLoginPop;
	public static String eventLabel292 = eventKeyMomentPost;
	public static String eventLabel293 = eventLabelMomentPost;
	public static String eventLabel314 = eventKeyPcOffMicRecommend;
	public static String eventLabel316 = eventKeyRechargeGiftCoinsNotEnough;
	public static String eventLabel317 = eventLabelRechargeGiftCoinsNotEnough;
	public static String eventLabel318 = eventKeyRechargeResultNotify;
	public static String eventLabel330 = eventKeyUnfollowAnchorEndPush;
	public static String eventLabel335 = eventKeyUnbindFacebook;
	public static String eventLabel336 = eventLabelUnbindFacebook;
	public static String eventLabel338 = eventKeyUnbindWechat;
	public static String eventLabel339 = eventLabelUnbindWechat;
	public static String eventLabel341 = eventKeyHolpayCancel;
	public static String eventLabel343 = eventKeyHolpayOtherError;
	public static String eventLabel356 = eventKeySwitchFullSmallScreen;
	public static String eventLabel358 = eventKeyViewRoom;
	public static String eventLabel372 = eventKeyClickTxLive;
	public static String eventLabel376 = eventKeyEnterLiveRoomFromFollowingTab;
	public static String eventLabel382 = eventKeyLoadingRoomListStarted;
	public static String eventLabel384 = eventKeyLoadingRoomListSuccess;
	public static String eventLabel386 = eventKeyLoadingRoomListFailed;
	public static String eventLabel388 = eventKeyLoadingRoomListMore8Sec;
	public static String eventMyAttention = eventKeyMyFollowing;
	public static String eventMyCar = eventKeyMyGarage;
	public static String eventOwnLevelInfo = eventKeyMineLevelDetail;
	public static String eventSendMessage = eventKeyFriendSendMessage;
	public static String eventSetting = eventKeySettings;
	public static String eventTopUp = eventKeyMineTopUp;
	public static String eventUnfollow = eventKeyUserPageUnfollow;
	/**
	 * Each login outcome comes as a pair: the plain name holds the id to pass to a tracking
	 * method, and the ...Log name copies the label text.
	 */
	public static String facebookFirstLoginSuccess = eventKeySignupFacebookSuccess;
	public static String facebookFirstLoginSuccessLog = eventLabelSignupFacebookSuccess;
	public static String facebookLoginFail = eventKeyLoginFacebookFailed;
	public static String facebookLoginFailLog = eventLabelLoginFacebookFailed;
	public static String facebookLoginSuccess = eventKeyLoginFacebookSuccess;
	public static String facebookLoginSuccessLog = eventLabelLoginFacebookSuccess;
	public static String followGiftEvent = eventKeyFollowEventPostedInRoom;
	public static String followingLiveClick = eventKeyEnterLiveRoomFromFollowingTab;
	public static String followingTabEvent = eventKeyMainPageFollowingTab;
	public static String followingUserClick = eventKeyEnterInfoFromFollowingTab;
	public static String hotRankingLiveClick = eventKeyRoomVisitFromRankListHot;
	public static String hotTabEvent = eventKeyMainPageFeatureTabVisit;
	public static String loginByFacebookClick = eventKeyLoginFacebook;
	public static String loginByFacebookClickStat = eventLabelLoginFacebook;
	public static String loginByMobileClick = eventKeyLoginMobile;
	public static String loginByMobileClickStat = eventLabelLoginMobile;
	public static String loginByWechatClick = eventKeyLoginWechat;
	public static String loginByWechatClickStat = eventLabelLoginWechat;
	public static String newPeopleTabEvent = eventKeyMainPageNewTabVisit;
	public static String postSubjectCancel = eventKeyMomentPostCancel;
	public static String postSubjectCancelLabel = eventLabelMomentPostCancel;
	public static String postSubjectFail = eventKeyMomentPostFailed;
	public static String postSubjectFailLabel = eventLabelMomentPostFailed;
	public static String postSubjectSuccess = eventKeyMomentPostSucceeded;
	public static String postSubjectSuccessLabel = eventLabelMomentPostSucceeded;
	/**
	 * Nine ranking aliases cover three lists (charm, hot, wealth) by three periods, resolving to
	 * the Topstar, Trending and Rich ids respectively; rankingHotDay is "125", for example.
	 */
	public static String rankingCharmDay = eventKeyTopstarListDaily;
	public static String rankingCharmMonth = eventKeyTopstarListMonth;
	public static String rankingCharmWeek = eventKeyTopstarListWeek;
	public static String rankingHotDay = eventKeyTrendingListDaily;
	public static String rankingHotMonth = eventKeyTrendingListMonth;
	public static String rankingHotWeek = eventKeyTrendingListWeek;
	public static String rankingItemClick = eventKeyRankListAnchorClick;
	public static String rankingWealthDay = eventKeyRichListDaily;
	public static String rankingWealthMonth = eventKeyRichListMonth;
	public static String rankingWealthWeek = eventKeyRichListWeek;
	public static String rechargeConfirmEvent = eventKeyRechargeGiftCoinsNotEnough;
	public static String rechargeConfirmLabel = eventLabelRechargeGiftCoinsNotEnough;
	public static String shareGiftEvent = eventKeyShareEventPostedInRoom;
	public static String wechatFirstLoginSuccess = eventKeySignupWechatSuccess;
	public static String wechatFirstLoginSuccessLog = eventLabelSignupWechatSuccess;
	public static String wechatLoginFail = eventKeyLoginWechatFailed;
	public static String wechatLoginFailLog = eventLabelLoginWechatFailed;
	public static String wechatLoginSuccess = eventKeyLoginWechatSuccess;
	public static String wechatLoginSuccessLog = eventLabelLoginWechatSuccess;
	/**
	 * Both names hold "loading_more_8sec", so either one reports the same event.
	 */
	public static String LOGIN_RESPONSE_TIMEOUT = eventKeyLoadingMore8Sec;
	public static String loginResponseTimeout = eventKeyLoadingMore8Sec;

	/**
	 * Registered by the second static block below and not by the first; both blocks run during
	 * class initialization, so "170" is available as soon as any tracking method can be called.
	 */
	public static String eventKeyChatMore = "170";
	public static String eventLabelChatMore = "频道聊天更多按钮点击";

	static {
		// 添加统计事件
		eventNameMap.put(eventKeyHomeTabClick, eventLabelHomeTabClick);
		// This block runs after every field initializer above, because Java executes static
		// initializers in textual order, so each key and label it reads already holds its literal.
		// No two puts here use the same key, so each adds one entry and none replaces another. The
		// blank lines that group the puts have no effect on the map.
		eventNameMap.put(eventKeyBannerClick, eventLabelBannerClick);
		eventNameMap.put(eventKeyHistoryClick, eventLabelHistoryClick);
		eventNameMap.put(eventKeySearchClick, eventLabelSearchClick);
		eventNameMap.put(eventKeyRoomReportClick, eventLabelRoomReportClick);
		eventNameMap.put(eventKeyRoomVideoCloseFullscreenOrEndPage, eventLabelRoomVideoCloseFullscreenOrEndPage);
		eventNameMap.put(eventKeyRoomSound, eventLabelRoomSound);
		eventNameMap.put(eventKeyRoomShareWechatFriend, eventLabelRoomShareWechatFriend);
		eventNameMap.put(eventKeyRoomShareWechatMoments, eventLabelRoomShareWechatMoments);
		eventNameMap.put(eventKeyRoomShareCopyLink, eventLabelRoomShareCopyLink);
		eventNameMap.put(eventKeyRoomFullChannelButton, eventLabelRoomFullChannelButton);
		eventNameMap.put(eventKeyRoomPublicChat, eventLabelRoomPublicChat);
		eventNameMap.put(eventKeyRoomOnline, eventLabelRoomOnline);
		eventNameMap.put(eventKeyRoomRank, eventLabelRoomRank);
		eventNameMap.put(eventKeyRoomGrabSeat, eventLabelRoomGrabSeat);
		eventNameMap.put(eventKeyRoomFreeSeat, eventLabelRoomFreeSeat);
		eventNameMap.put(eventKeyRoomFollow, eventLabelRoomFollow);
		eventNameMap.put(eventKeyRoomActivityFloat, eventLabelRoomActivityFloat);
		eventNameMap.put(eventKeyRoomGiftClick, eventLabelRoomGiftClick);
		eventNameMap.put(eventKeyRoomGiftCountMenu, eventLabelRoomGiftCountMenu);
		eventNameMap.put(eventKeyRoomGiftSend, eventLabelRoomGiftSend);
		eventNameMap.put(eventKeyTopstarListMore, eventLabelTopstarListMore);
		eventNameMap.put(eventKeyTopstarListDaily, eventLabelTopstarListDaily);
		eventNameMap.put(eventKeyTopstarListWeek, eventLabelTopstarListWeek);
		eventNameMap.put(eventKeyTopstarListMonth, eventLabelTopstarListMonth);
		eventNameMap.put(eventKeyRichListMore, eventLabelRichListMore);
		eventNameMap.put(eventKeyRichListDaily, eventLabelRichListDaily);
		eventNameMap.put(eventKeyRichListWeek, eventLabelRichListWeek);
		eventNameMap.put(eventKeyRichListMonth, eventLabelRichListMonth);
		eventNameMap.put(eventKeyRankListAnchorClick, eventLabelRankListAnchorClick);
		eventNameMap.put(eventKeyAddToBlacklist, eventLabelAddToBlacklist);
		eventNameMap.put(eventKeyUserProfileReport, eventLabelUserProfileReport);
		eventNameMap.put(eventKeyDiscoverClick, eventLabelDiscoverClick);
		eventNameMap.put(eventKeyMoments, eventLabelMoments);
		eventNameMap.put(eventKeyMomentsFollowing, eventLabelMomentsFollowing);
		eventNameMap.put(eventKeyMomentsMine, eventLabelMomentsMine);
		eventNameMap.put(eventKeyMomentsLike, eventLabelMomentsLike);
		eventNameMap.put(eventKeyMomentsComment, eventLabelMomentsComment);
		eventNameMap.put(eventKeyMomentsDetail, eventLabelMomentsDetail);
		eventNameMap.put(eventKeyMomentsReport, eventLabelMomentsReport);
		eventNameMap.put(eventKeyWelfare, eventLabelWelfare);
		eventNameMap.put(eventKeyWelfareClaim, eventLabelWelfareClaim);
		eventNameMap.put(eventKeyMineClick, eventLabelMineClick);
		eventNameMap.put(eventKeyMineLevelDetail, eventLabelMineLevelDetail);
		eventNameMap.put(eventKeyMineTopUp, eventLabelMineTopUp);
		eventNameMap.put(eventKeyFriendSendMessage, eventLabelFriendSendMessage);
		eventNameMap.put(eventKeyMessages, eventLabelMessages);
		eventNameMap.put(eventKeyMyFollowing, eventLabelMyFollowing);
		eventNameMap.put(eventKeyMyFollowingUnfollow, eventLabelMyFollowingUnfollow);
		eventNameMap.put(eventKeyMyFollowingFollowAnchor, eventLabelMyFollowingFollowAnchor);
		eventNameMap.put(eventKeyMyGarage, eventLabelMyGarage);
		eventNameMap.put(eventKeyMyGarageCancel, eventLabelMyGarageCancel);
		eventNameMap.put(eventKeyMyGarageUse, eventLabelMyGarageUse);
		eventNameMap.put(eventKeyBlacklist, eventLabelBlacklist);
		eventNameMap.put(eventKeyHelp, eventLabelHelp);
		eventNameMap.put(eventKeyHelpFaq, eventLabelHelpFaq);
		eventNameMap.put(eventKeyHelpFeedback, eventLabelHelpFeedback);
		eventNameMap.put(eventKeyHelpSaySomething, eventLabelHelpSaySomething);
		eventNameMap.put(eventKeySettings, eventLabelSettings);
		eventNameMap.put(eventKeySettingsLogout, eventLabelSettingsLogout);
		eventNameMap.put(eventKeyRoomBroadcast, eventLabelRoomBroadcast);
		eventNameMap.put(eventKeyRoomDice, eventLabelRoomDice);
		eventNameMap.put(eventKeyRoomFingerGuessing, eventLabelRoomFingerGuessing);
		eventNameMap.put(eventKeyGiftDialogRecharge, eventLabelGiftDialogRecharge);
		eventNameMap.put(eventKeyMineCustomerService, eventLabelMineCustomerService);
		eventNameMap.put(eventKeyFacebookShareOpen, eventLabelFacebookShareOpen);
		eventNameMap.put(eventKeyFacebookMessengerOpen, eventLabelFacebookMessengerOpen);
		eventNameMap.put(eventKeyFacebookShareCancelled, eventLabelFacebookShareCancelled);
		eventNameMap.put(eventKeyFacebookShareSuccess, eventLabelFacebookShareSuccess);
		eventNameMap.put(eventKeyFacebookShareError, eventLabelFacebookShareError);
		eventNameMap.put(eventKeyFacebookMessengerCancelled, eventLabelFacebookMessengerCancelled);
		eventNameMap.put(eventKeyFacebookMessengerSuccess, eventLabelFacebookMessengerSuccess);
		eventNameMap.put(eventKeyFacebookMessengerError, eventLabelFacebookMessengerError);
		eventNameMap.put(eventKeyStoreVisit, eventLabelStoreVisit);
		eventNameMap.put(eventKeyRoomVisitFromOther, eventLabelRoomVisitFromOther);
		eventNameMap.put(eventKeyRoomVisitFromSearch, eventLabelRoomVisitFromSearch);
		eventNameMap.put(eventKeyRoomVisitFromUserInfo, eventLabelRoomVisitFromUserInfo);
		eventNameMap.put(eventKeyRoomVisitFromHotTab, eventLabelRoomVisitFromHotTab);
		eventNameMap.put(eventKeyRoomVisitFromNewTab, eventLabelRoomVisitFromNewTab);
		eventNameMap.put(eventKeyRoomVisitFromRecommendedTab, eventLabelRoomVisitFromRecommendedTab);
		eventNameMap.put(eventKeyRoomVisitFromRankListCharm, eventLabelRoomVisitFromRankListCharm);
		eventNameMap.put(eventKeyRoomVisitFromRankListHot, eventLabelRoomVisitFromRankListHot);
		eventNameMap.put(eventKeyRoomVisitFromFollowing, eventLabelRoomVisitFromFollowing);
		eventNameMap.put(eventKeyTrendingListMore, eventLabelTrendingListMore);
		eventNameMap.put(eventKeyTrendingListDaily, eventLabelTrendingListDaily);
		eventNameMap.put(eventKeyTrendingListWeek, eventLabelTrendingListWeek);
		eventNameMap.put(eventKeyTrendingListMonth, eventLabelTrendingListMonth);
		eventNameMap.put(eventKeyRankListTabVisit, eventLabelRankListTabVisit);
		eventNameMap.put(eventKeyRoomUnfollow, eventLabelRoomUnfollow);
		eventNameMap.put(eventKeyUserPageFollow, eventLabelUserPageFollow);
		eventNameMap.put(eventKeyUserPageUnfollow, eventLabelUserPageUnfollow);
		eventNameMap.put(eventKeyUserPopupFollow, eventLabelUserPopupFollow);
		eventNameMap.put(eventKeyUserPopupUnfollow, eventLabelUserPopupUnfollow);
		eventNameMap.put(eventKeySendMessageText, eventLabelSendMessageText);
		eventNameMap.put(eventKeySendMessagePicture, eventLabelSendMessagePicture);
		eventNameMap.put(eventKeySendMessageVoice, eventLabelSendMessageVoice);
		eventNameMap.put(eventKeyShareEventPostedInRoom, eventLabelShareEventPostedInRoom);
		eventNameMap.put(eventKeyFollowEventPostedInRoom, eventLabelFollowEventPostedInRoom);
		eventNameMap.put(eventKeyMainPageFeatureTabVisit, eventLabelMainPageFeatureTabVisit);
		eventNameMap.put(eventKeyMainPageNewTabVisit, eventLabelMainPageNewTabVisit);
		eventNameMap.put(eventKeyDiscoverStoreVisit, eventLabelDiscoverStoreVisit);
		eventNameMap.put(eventKeyGiftDialogFromRankTab, eventLabelGiftDialogFromRankTab);
		eventNameMap.put(eventKeyMomentPostSucceeded, eventLabelMomentPostSucceeded);
		eventNameMap.put(eventKeyMomentUnlikeSucceeded, eventLabelMomentUnlikeSucceeded);
		eventNameMap.put(eventKeyMomentCommentSucceeded, eventLabelMomentCommentSucceeded);
		eventNameMap.put(eventKeyStoreCarTab, eventLabelStoreCarTab);
		eventNameMap.put(eventKeyStoreCoinsTab, eventLabelStoreCoinsTab);
		eventNameMap.put(eventKeyFollowingFollowingTab, eventLabelFollowingFollowingTab);
		eventNameMap.put(eventKeyFollowingTrendingTab, eventLabelFollowingTrendingTab);

		// The bind, unbind and update ids are registered with their labels only; the Desc strings
		// declared with them are not put into the map.
		eventNameMap.put(eventKeyBindPhone, eventLabelBindPhone);
		eventNameMap.put(eventKeyBindFacebook, eventLabelBindFacebook);
		eventNameMap.put(eventKeyBindWechat, eventLabelBindWechat);
		eventNameMap.put(eventKeyUnbindPhone, eventLabelUnbindPhone);
		eventNameMap.put(eventKeyUnbindFacebook, eventLabelUnbindFacebook);
		eventNameMap.put(eventKeyUnbindWechat, eventLabelUnbindWechat);
		eventNameMap.put(eventKeyUpdateBindPhone, eventLabelUpdateBindPhone);

		// The login ids are registered here in the same out-of-order sequence as their
		// declarations ("160", "163", "161", "162"). The resulting map is the same in any order.
		eventNameMap.put(eventKeyLoginPop, eventLabelLoginPop);
		eventNameMap.put(eventKeyLoginFacebook, eventLabelLoginFacebook);
		eventNameMap.put(eventKeyLoginMobile, eventLabelLoginMobile);
		eventNameMap.put(eventKeyLoginWechat, eventLabelLoginWechat);

		eventNameMap.put(eventKeyRoomVideoCloseFullscreen, eventLabelRoomVideoCloseFullscreen);
		eventNameMap.put(eventKeyRoomVideoEndPageSwitch, eventLabelRoomVideoEndPageSwitch);
		eventNameMap.put(eventKeyRoomCancelFullChannelButton, eventLabelRoomCancelFullChannelButton);

		eventNameMap.put(eventKeyBannerToRoom, eventLabelBannerToRoom);
		eventNameMap.put(eventKeyBannerToQuestCenter, eventLabelBannerToQuestCenter);
		eventNameMap.put(eventKeyBannerToWebView, eventLabelBannerToWebView);
		// From here the keys are the text ids. The lookup is exact, so each string registered here
		// must match character for character what callers pass.
		eventNameMap.put(eventKeyLoginMobileSuccess, eventLabelLoginMobileSuccess);
		eventNameMap.put(eventKeyLoginMobileFailed, eventLabelLoginMobileFailed);
		eventNameMap.put(eventKeyLoginWechatSuccess, eventLabelLoginWechatSuccess);
		eventNameMap.put(eventKeyLoginWechatFailed, eventLabelLoginWechatFailed);
		eventNameMap.put(eventKeyLoginFacebookSuccess, eventLabelLoginFacebookSuccess);
		eventNameMap.put(eventKeyLoginFacebookFailed, eventLabelLoginFacebookFailed);
		eventNameMap.put(eventKeyMomentPost, eventLabelMomentPost);
		eventNameMap.put(eventKeyMomentPostFailed, eventLabelMomentPostFailed);
		eventNameMap.put(eventKeyRechargeGiftCoinsNotEnough, eventLabelRechargeGiftCoinsNotEnough);
		eventNameMap.put(eventKeyRechargeResultNotify, eventLabelRechargeResultNotify);
		eventNameMap.put(eventKeyMyCarBuyButton, eventLabelMyCarBuyButton);
		eventNameMap.put(eventKeyCarFragmentRecharge, eventLabelCarFragmentRecharge);
		eventNameMap.put(eventKeySignupFacebookSuccess, eventLabelSignupFacebookSuccess);
		eventNameMap.put(eventKeySignupMobileSuccess, eventLabelSignupMobileSuccess);
		eventNameMap.put(eventKeySignupWechatSuccess, eventLabelSignupWechatSuccess);

		eventNameMap.put(eventKeyTabCoins, eventLabelTabCoins);

		eventNameMap.put(eventKeyRechargeBuyCarCoinsNotEnough, eventLabelRechargeBuyCarCoinsNotEnough);
		eventNameMap.put(eventKeyMomentPostCancel, eventLabelMomentPostCancel);
		eventNameMap.put(eventKeyHolpayCancel, eventLabelHolpayCancel);
		eventNameMap.put(eventKeyHolpayOtherError, eventLabelHolpayOtherError);

		eventNameMap.put(eventKeyViewRoom, eventLabelViewRoom);

		// The six share outcome puts are not in declaration order (timeline success before error),
		// which makes no difference to a HashMap.
		eventNameMap.put(eventKeyShareWxFriendCancel, eventLabelShareWxFriendCancel);
		eventNameMap.put(eventKeyShareWxFriendError, eventLabelShareWxFriendError);
		eventNameMap.put(eventKeyShareWxFriendSuccess, eventLabelShareWxFriendSuccess);
		eventNameMap.put(eventKeyShareWxTimelineCancel, eventLabelShareWxTimelineCancel);
		eventNameMap.put(eventKeyShareWxTimelineSuccess, eventLabelShareWxTimelineSuccess);
		eventNameMap.put(eventKeyShareWxTimelineError, eventLabelShareWxTimelineError);

		// The share grid is registered by screen, four channels at a time, covering all sixteen
		// channel and screen combinations.
		eventNameMap.put(eventKeyWechatShareRoomList, eventLabelWechatShareRoomList);
		eventNameMap.put(eventKeyFacebookShareRoomList, eventLabelFacebookShareRoomList);
		eventNameMap.put(eventKeyMessengerShareRoomList, eventLabelMessengerShareRoomList);
		eventNameMap.put(eventKeyMomentsShareRoomList, eventLabelMomentsShareRoomList);

		eventNameMap.put(eventKeyWechatShareStartLive, eventLabelWechatShareStartLive);
		eventNameMap.put(eventKeyFacebookShareStartLive, eventLabelFacebookShareStartLive);
		eventNameMap.put(eventKeyMessengerShareStartLive, eventLabelMessengerShareStartLive);
		eventNameMap.put(eventKeyMomentsShareStartLive, eventLabelMomentsShareStartLive);

		eventNameMap.put(eventKeyWechatSharePusher, eventLabelWechatSharePusher);
		eventNameMap.put(eventKeyFacebookSharePusher, eventLabelFacebookSharePusher);
		eventNameMap.put(eventKeyMessengerSharePusher, eventLabelMessengerSharePusher);
		eventNameMap.put(eventKeyMomentsSharePusher, eventLabelMomentsSharePusher);

		eventNameMap.put(eventKeyWechatShareEndLive, eventLabelWechatShareEndLive);
		eventNameMap.put(eventKeyFacebookShareEndLive, eventLabelFacebookShareEndLive);
		eventNameMap.put(eventKeyMessengerShareEndLive, eventLabelMessengerShareEndLive);
		eventNameMap.put(eventKeyMomentsShareEndLive, eventLabelMomentsShareEndLive);

		eventNameMap.put(eventKeyAnchorPushStreamSuccess, eventLabelAnchorPushStreamSuccess);
		eventNameMap.put(eventKeyAnchorOffMicSuccess, eventLabelAnchorOffMicSuccess);

		eventNameMap.put(eventKeyContinueSendGift, eventLabelContinueSendGift);

		eventNameMap.put(eventKeyPcOffMicRecommend, eventLabelPcOffMicRecommend);

		eventNameMap.put(eventKeyCopySharePusher, eventLabelCopySharePusher);
		eventNameMap.put(eventKeyCopyShareRoomList, eventLabelCopyShareRoomList);
		eventNameMap.put(eventKeyCopyShareStartLive, eventLabelCopyShareStartLive);
		eventNameMap.put(eventKeyCopyShareEndLive, eventLabelCopyShareEndLive);

		eventNameMap.put(eventKeyFollowAnchorEndPush, eventLabelFollowAnchorEndPush);
		eventNameMap.put(eventKeyUnfollowAnchorEndPush, eventLabelUnfollowAnchorEndPush);

		eventNameMap.put(eventKeySwitchFullSmallScreen, eventLabelSwitchFullSmallScreen);
		
		eventNameMap.put(eventKeyClickTxLive, eventLabelClickTxLive);
		eventNameMap.put(eventKeyMainPageFollowingTab, eventLabelMainPageFollowingTab);
		eventNameMap.put(eventKeyEnterLiveRoomFromFollowingTab, eventLabelEnterLiveRoomFromFollowingTab);
		eventNameMap.put(eventKeyEnterInfoFromFollowingTab, eventLabelEnterInfoFromFollowingTab);
		
		// The nine loading ids are registered last in this block. Each is an ordinary event,
		// counted through trackEvent like any other.
		eventNameMap.put(eventKeyLoadingMore8Sec, eventLabelLoadingMore8Sec);
		eventNameMap.put(eventKeyLoadingRoomListStarted, eventLabelLoadingRoomListStarted);
		eventNameMap.put(eventKeyLoadingRoomListSuccess, eventLabelLoadingRoomListSuccess);
		eventNameMap.put(eventKeyLoadingRoomListFailed, eventLabelLoadingRoomListFailed);
		eventNameMap.put(eventKeyLoadingRoomListMore8Sec, eventLabelLoadingRoomListMore8Sec);
		eventNameMap.put(eventKeyLoadingLivePlayStart, eventLabelLoadingLivePlayStart);
		eventNameMap.put(eventKeyLoadingLivePlaySuccess, eventLabelLoadingLivePlaySuccess);
		eventNameMap.put(eventKeyLoadingLivePlayFailed, eventLabelLoadingLivePlayFailed);
		eventNameMap.put(eventKeyLoadingLivePlayMore8Sec, eventLabelLoadingLivePlayMore8Sec);
	}
	
	/*
	 * @param context
	 * @param key event id
	 */
	public static void trackEvent(Context context, String key) {
		// The lookup is the gate. Any id not in eventNameMap, including null, an empty string or a
		// label string, skips both the log and the StatService call without error. context is only
		// used inside the branch, so a null context throws NullPointerException only when the key
		// is registered.
		if (eventNameMap.containsKey(key)) {
			// The message is logged at error level, with the class's simple name "EventTracker2"
			// as tag and the label as message, so every tracked event shows up in the log. For
			// example, trackEvent(ctx, "_7") logs eventLabelRoomSound's text.
			Log.e(EventTracker2.class.getSimpleName(), eventNameMap.get(key));

			// getApplicationContext() is called on whatever Context is passed, so an Activity or
			// Service works as the argument. StatService receives that application context, the
			// key as event id, and the same mapped label that was just logged.
			StatService.onEvent(context.getApplicationContext(), key,
					eventNameMap.get(key));
		}
	}

	/**
	 * This method opens a timed event. It uses the same gate and lookup as trackEvent, prefixes
	 * the log message with "onEventStart-", and calls StatService.onEventStart. Pair it with
	 * trackEventEnd using the same key: both read the same map entry, so the two calls send an
	 * identical id and label. An unregistered key does nothing here, so it never leaves a start
	 * without an end.
	 */
	public static void trackEventStart(Context context, String key) {
		if (eventNameMap.containsKey(key)) {
			Log.e(EventTracker2.class.getSimpleName(), "onEventStart-"
					+ eventNameMap.get(key));

			StatService.onEventStart(context.getApplicationContext(), key, eventNameMap.get(key));
		}
	}

	/**
	 * This method closes what trackEventStart opened, with the same gate and an "onEventEnd-" log
	 * prefix. Nothing here checks that a start came first. An end with no start, or two starts in
	 * a row, are passed to StatService exactly as called.
	 */
	public static void trackEventEnd(Context context, String key) {
		if (eventNameMap.containsKey(key)) {
			Log.e(EventTracker2.class.getSimpleName(), "onEventEnd-"
					+ eventNameMap.get(key));

			// The key and the label come from the same lookup as in trackEventStart, so for a
			// given id the start and the end carry identical arguments apart from the context
			// instance.
			StatService.onEventEnd(context.getApplicationContext(), key, eventNameMap.get(key));
		}
	}

	static {
		// This block runs after the first static block, because static initializers execute in
		// textual order. Both finish during class initialization, so "170" is registered before
		// any tracking method can run.
		eventNameMap.put(eventKeyChatMore, eventLabelChatMore);
	}

	/** Same as trackEvent. */
	public static void onEvent(Context context, String key) {
		// Forwards the key unchanged, so the gate, the log line and the StatService call are
		// trackEvent's. For example, onEvent(ctx, eventKeyChatMore) logs the chat-more label and
		// sends "170".
		trackEvent(context, key);
	}
}
