/*
 * Builds the registry of message and value classes that the TLV codec works from, and offers
 * helpers that read a message class's module id and message code, fill in an access header, and
 * encode a message body. initialTlvStore is the starting point: it creates a DefaultTlvStore, adds
 * each listed class through addTypeMetaCache and returns the filled store. encodeTlvSignalBody
 * later asks that store for the field metadata of a signal's class and also hands the whole store
 * to TlvCodecUtil. The id and code helpers read the @TlvMsg annotation on a class, and buildHeader
 * takes a message code and a sequence number from the caller to fill a TlvAccessHeader.
 */
package com.pelrarex.livetver.network.tlv2;

import com.github.snowdream.android.util.Log;
import com.pelrarex.livetver.logic.model.serializable.QueryAlbumDetail;
import com.pelrarex.livetver.logic.model.serializable.QueryAlbumInfo;
import com.pelrarex.livetver.logic.model.serializable.QueryGuildInfo;
import com.pelrarex.livetver.logic.model.serializable.QueryPhotoInfo;
import com.pelrarex.livetver.logic.model.serializable.QueryTroopsInfo;
import com.pelrarex.livetver.logic.model.serializable.QueryUserInfo;
import com.pelrarex.livetver.network.tlv2.packet.girl.FocusUserReq;
import com.pelrarex.livetver.network.tlv2.packet.girl.FocusUserResp;
import com.pelrarex.livetver.network.tlv2.packet.girl.PackageUserInfo;
import com.pelrarex.livetver.network.tlv2.packet.girl.QueryItemDetail;
import com.pelrarex.livetver.network.tlv2.packet.girl.QueryItemDetailReq;
import com.pelrarex.livetver.network.tlv2.packet.girl.QueryItemDetailResp;
import com.pelrarex.livetver.network.tlv2.packet.girl.QueryItemInfo;
import com.pelrarex.livetver.network.tlv2.packet.girl.QueryItemsReq;
import com.pelrarex.livetver.network.tlv2.packet.girl.QueryItemsResp;
import com.pelrarex.livetver.network.tlv2.packet.girl.QuerySonItemInfo;
import com.pelrarex.livetver.network.tlv2.packet.girl.QueryUserPackageInfoReq;
import com.pelrarex.livetver.network.tlv2.packet.girl.QueryUserPackageInfoResp;
import com.pelrarex.livetver.network.tlv2.packet.girl.SetUserInfoGirlReq;
import com.pelrarex.livetver.network.tlv2.packet.girl.SetUserInfoGirlResp;
import com.pelrarex.livetver.network.tlv2.packet.girl.TalentGiftRecord;
import com.pelrarex.livetver.network.tlv2.packet.girl.UsePackageItemReq;
import com.pelrarex.livetver.network.tlv2.packet.girl.UsePackageItemResp;
import com.pelrarex.livetver.network.tlv2.packet.girl.UserBuyPackageItemReq;
import com.pelrarex.livetver.network.tlv2.packet.girl.UserBuyPackageItemResp;
import com.pelrarex.livetver.network.tlv2.packet.girl.UserGiveGiftReq;
import com.pelrarex.livetver.network.tlv2.packet.girl.UserGiveGiftResp;
import com.pelrarex.livetver.network.tlv2.packet.proxy.HeartBeatReq;
import com.pelrarex.livetver.network.tlv2.packet.proxy.HeartBeatResp;
import com.pelrarex.livetver.network.tlv2.packet.proxy.ProxyDnsNotify;
import com.pelrarex.livetver.network.tlv2.packet.proxy.ProxyErrorResp;
import com.pelrarex.livetver.network.tlv2.packet.proxy.ProxyEsbReq;
import com.pelrarex.livetver.network.tlv2.packet.proxy.ProxyEsbResp;
import com.pelrarex.livetver.network.tlv2.packet.proxy.ProxySccReq;
import com.pelrarex.livetver.network.tlv2.packet.proxy.ProxySccResp;
import com.pelrarex.livetver.network.tlv2.packet.task.OpenFloatWindowReq;
import com.pelrarex.livetver.network.tlv2.packet.task.QueryTaskInfo;
import com.pelrarex.livetver.network.tlv2.packet.task.QueryTaskInfosReq;
import com.pelrarex.livetver.network.tlv2.packet.task.QueryTaskInfosResp;
import com.pelrarex.livetver.network.tlv2.packet.task.ReceiveTaskRewardReq;
import com.pelrarex.livetver.network.tlv2.packet.task.ReceiveTaskRewardResp;
import com.pelrarex.livetver.network.tlv2.packet.task.WatchLiveCountReq;
import com.pelrarex.livetver.network.tlv2.packet.task.WatchLiveCountResp;
import com.pelrarex.livetver.network.tlv2.packet.task.WatchLiveTimeTaskReq;
import com.pelrarex.livetver.network.tlv2.packet.task.WatchLiveTimeTaskResp;
import com.pelrarex.livetver.network.tlv2.protocol.album.AddAlbumPhotosReq;
import com.pelrarex.livetver.network.tlv2.protocol.album.AddAlbumPhotosResp;
import com.pelrarex.livetver.network.tlv2.protocol.album.AddAlbumReq;
import com.pelrarex.livetver.network.tlv2.protocol.album.AddAlbumResp;
import com.pelrarex.livetver.network.tlv2.protocol.album.DeleteAlbumPhotoReq;
import com.pelrarex.livetver.network.tlv2.protocol.album.DeleteAlbumPhotoResp;
import com.pelrarex.livetver.network.tlv2.protocol.album.DeleteAlbumReplyReq;
import com.pelrarex.livetver.network.tlv2.protocol.album.DeleteAlbumReplyResp;
import com.pelrarex.livetver.network.tlv2.protocol.album.DeleteAlbumReq;
import com.pelrarex.livetver.network.tlv2.protocol.album.DeleteAlbumResp;
import com.pelrarex.livetver.network.tlv2.protocol.album.PraiseAlbumReq;
import com.pelrarex.livetver.network.tlv2.protocol.album.PraiseAlbumResp;
import com.pelrarex.livetver.network.tlv2.protocol.album.QueryAlbumDetailReq;
import com.pelrarex.livetver.network.tlv2.protocol.album.QueryAlbumDetailResp;
import com.pelrarex.livetver.network.tlv2.protocol.album.QueryAlbumRepliesReq;
import com.pelrarex.livetver.network.tlv2.protocol.album.QueryAlbumRepliesResp;
import com.pelrarex.livetver.network.tlv2.protocol.album.QueryAlbumReply;
import com.pelrarex.livetver.network.tlv2.protocol.album.QueryAlbumsReq;
import com.pelrarex.livetver.network.tlv2.protocol.album.QueryAlbumsResp;
import com.pelrarex.livetver.network.tlv2.protocol.album.ReplyAlbumReq;
import com.pelrarex.livetver.network.tlv2.protocol.album.ReplyAlbumResp;
import com.pelrarex.livetver.network.tlv2.protocol.album.ReportAlbumReq;
import com.pelrarex.livetver.network.tlv2.protocol.album.ReportAlbumResp;
import com.pelrarex.livetver.network.tlv2.protocol.album.SetAlbumCoverReq;
import com.pelrarex.livetver.network.tlv2.protocol.album.SetAlbumCoverResp;
import com.pelrarex.livetver.network.tlv2.protocol.banner.QueryBannerInfo;
import com.pelrarex.livetver.network.tlv2.protocol.banner.QueryBannersReq;
import com.pelrarex.livetver.network.tlv2.protocol.banner.QueryBannersResp;
import com.pelrarex.livetver.network.tlv2.protocol.banner.QueryProjectInfoListReq;
import com.pelrarex.livetver.network.tlv2.protocol.banner.QueryProjectInfoListResp;
import com.pelrarex.livetver.network.tlv2.protocol.im.BasicInfo;
import com.pelrarex.livetver.network.tlv2.protocol.im.FriendInfo;
import com.pelrarex.livetver.network.tlv2.protocol.im.ImChatBlacklistNotify;
import com.pelrarex.livetver.network.tlv2.protocol.im.ImChatEsbReq;
import com.pelrarex.livetver.network.tlv2.protocol.im.ImChatEsbResp;
import com.pelrarex.livetver.network.tlv2.protocol.im.ImChatFriendNotify;
import com.pelrarex.livetver.network.tlv2.protocol.im.ImChatFriendStatusNotify;
import com.pelrarex.livetver.network.tlv2.protocol.im.ImChatHeartbeatResp;
import com.pelrarex.livetver.network.tlv2.protocol.im.ImChatMessagePush;
import com.pelrarex.livetver.network.tlv2.protocol.im.ImChatOfflineReq;
import com.pelrarex.livetver.network.tlv2.protocol.im.ImChatOfflineResp;
import com.pelrarex.livetver.network.tlv2.protocol.im.ImChatOnlineReq;
import com.pelrarex.livetver.network.tlv2.protocol.im.ImChatOnlineResp;
import com.pelrarex.livetver.network.tlv2.protocol.im.ImChatOperFriendReq;
import com.pelrarex.livetver.network.tlv2.protocol.im.ImChatOperFriendResp;
import com.pelrarex.livetver.network.tlv2.protocol.im.ImChatOtherPlacesLoginNotify;
import com.pelrarex.livetver.network.tlv2.protocol.im.ImChatP2PNotify;
import com.pelrarex.livetver.network.tlv2.protocol.im.ImChatP2PReq;
import com.pelrarex.livetver.network.tlv2.protocol.im.ImChatP2PResp;
import com.pelrarex.livetver.network.tlv2.protocol.im.ImChatPushUserReq;
import com.pelrarex.livetver.network.tlv2.protocol.im.ImChatPushUserResp;
import com.pelrarex.livetver.network.tlv2.protocol.im.ImChatRecentContactsNotify;
import com.pelrarex.livetver.network.tlv2.protocol.im.ImChatSecretaryGetReq;
import com.pelrarex.livetver.network.tlv2.protocol.im.ImChatSecretaryGetResp;
import com.pelrarex.livetver.network.tlv2.protocol.im.TextInfo;
import com.pelrarex.livetver.network.tlv2.protocol.im.UserInfo;
import com.pelrarex.livetver.network.tlv2.protocol.im.XContacts;
import com.pelrarex.livetver.network.tlv2.protocol.im.Xmsg;
import com.pelrarex.livetver.network.tlv2.protocol.im.cloud.CloudMsg;
import com.pelrarex.livetver.network.tlv2.protocol.im.cloud.ImChatCloudLimitNotify;
import com.pelrarex.livetver.network.tlv2.protocol.im.cloud.ImChatCloudLimitReq;
import com.pelrarex.livetver.network.tlv2.protocol.im.cloud.ImChatCloudLimitResp;
import com.pelrarex.livetver.network.tlv2.protocol.im.cloud.ImChatCloudMsgReadReq;
import com.pelrarex.livetver.network.tlv2.protocol.im.cloud.ImChatCloudMsgReadResp;
import com.pelrarex.livetver.network.tlv2.protocol.im.cloud.ImChatCloudOnlineNotify;
import com.pelrarex.livetver.network.tlv2.protocol.livepage.BatchFocusUserReq;
import com.pelrarex.livetver.network.tlv2.protocol.livepage.BatchFocusUserResp;
import com.pelrarex.livetver.network.tlv2.protocol.livepage.QueryUserShowReq;
import com.pelrarex.livetver.network.tlv2.protocol.livepage.QueryUserShowResp;
import com.pelrarex.livetver.network.tlv2.protocol.livepage.RecommendUserFocusReq;
import com.pelrarex.livetver.network.tlv2.protocol.livepage.RecommendUserFocusResp;
import com.pelrarex.livetver.network.tlv2.protocol.livepage.SearchAllReq;
import com.pelrarex.livetver.network.tlv2.protocol.livepage.SearchAllResp;
import com.pelrarex.livetver.network.tlv2.protocol.livepage.model.QueryChairClassInfo;
import com.pelrarex.livetver.network.tlv2.protocol.livepage.model.QueryClassRoomInfo;
import com.pelrarex.livetver.network.tlv2.protocol.livepage.model.QueryUserShowInfo;
import com.pelrarex.livetver.network.tlv2.protocol.livepage.model.RecommendUserFocusInfo;
import com.pelrarex.livetver.network.tlv2.protocol.pw.gift.QueryRoomDetail1;
import com.pelrarex.livetver.network.tlv2.protocol.room.LittleGamePushMsgResp;
import com.pelrarex.livetver.network.tlv2.protocol.room.QueryChairDetailInfo;
import com.pelrarex.livetver.network.tlv2.protocol.room.QueryChairDetailInfoReq;
import com.pelrarex.livetver.network.tlv2.protocol.room.QueryChairDetailInfoResp;
import com.pelrarex.livetver.network.tlv2.protocol.room.QueryHistoryRoomsReq;
import com.pelrarex.livetver.network.tlv2.protocol.room.QueryHistoryRoomsResp;
import com.pelrarex.livetver.network.tlv2.protocol.room.QueryRoomConsumersReq;
import com.pelrarex.livetver.network.tlv2.protocol.room.QueryRoomConsumersResp;
import com.pelrarex.livetver.network.tlv2.protocol.room.QueryRoomDetail;
import com.pelrarex.livetver.network.tlv2.protocol.room.QueryRoomHeadlineInfoReq;
import com.pelrarex.livetver.network.tlv2.protocol.room.QueryRoomHeadlineInfoResp;
import com.pelrarex.livetver.network.tlv2.protocol.room.QueryRoomHotRankReq;
import com.pelrarex.livetver.network.tlv2.protocol.room.QueryRoomHotRankResp;
import com.pelrarex.livetver.network.tlv2.protocol.room.QueryRoomInfo;
import com.pelrarex.livetver.network.tlv2.protocol.room.QueryShowRoomDetialReq;
import com.pelrarex.livetver.network.tlv2.protocol.room.QueryShowRoomDetialResp;
import com.pelrarex.livetver.network.tlv2.protocol.room.QueryUserGrowUpInfoReq;
import com.pelrarex.livetver.network.tlv2.protocol.room.QueryUserGrowUpInfoResp;
import com.pelrarex.livetver.network.tlv2.protocol.room.QueryUserShowDetailReq;
import com.pelrarex.livetver.network.tlv2.protocol.room.QueryUserShowDetailResp;
import com.pelrarex.livetver.network.tlv2.protocol.room.RoomHistoryMsgReq;
import com.pelrarex.livetver.network.tlv2.protocol.room.RoomHistoryMsgResp;
import com.pelrarex.livetver.network.tlv2.protocol.room.SetUserInOutRoomReq;
import com.pelrarex.livetver.network.tlv2.protocol.room.SetUserInOutRoomResp;
import com.pelrarex.livetver.network.tlv2.protocol.room.XRoomMsg;
import com.pelrarex.livetver.network.tlv2.protocol.room.free.ConsumeFreeGiftReq;
import com.pelrarex.livetver.network.tlv2.protocol.room.free.ConsumeFreeGiftResp;
import com.pelrarex.livetver.network.tlv2.protocol.room.free.GiveUserFreeGiftReq;
import com.pelrarex.livetver.network.tlv2.protocol.room.free.GiveUserFreeGiftResp;
import com.pelrarex.livetver.network.tlv2.protocol.room.free.QueryUserFreeGiftReq;
import com.pelrarex.livetver.network.tlv2.protocol.room.free.QueryUserFreeGiftResp;
import com.pelrarex.livetver.network.tlv2.protocol.room.free.SetFreeGiftToZeroReq;
import com.pelrarex.livetver.network.tlv2.protocol.room.free.SetFreeGiftToZeroResp;
import com.pelrarex.livetver.network.tlv2.protocol.room.free.UserOwnerFreeGiftInfo;
import com.pelrarex.livetver.network.tlv2.protocol.room.tx.QueryUserPrivilegeReq;
import com.pelrarex.livetver.network.tlv2.protocol.room.tx.QueryUserPrivilegeResp;
import com.pelrarex.livetver.network.tlv2.protocol.room.tx.QueryUserTaskMedalReq;
import com.pelrarex.livetver.network.tlv2.protocol.room.tx.QueryUserTaskMedalResp;
import com.pelrarex.livetver.network.tlv2.protocol.sidebar.ChairCharmBillboard;
import com.pelrarex.livetver.network.tlv2.protocol.sidebar.MatInfo;
import com.pelrarex.livetver.network.tlv2.protocol.sidebar.ProductInfo;
import com.pelrarex.livetver.network.tlv2.protocol.sidebar.PropInfo;
import com.pelrarex.livetver.network.tlv2.protocol.sidebar.QueryBubbleHotRankReq;
import com.pelrarex.livetver.network.tlv2.protocol.sidebar.QueryBubbleHotRankResp;
import com.pelrarex.livetver.network.tlv2.protocol.sidebar.QueryChairCharmBillboardReq;
import com.pelrarex.livetver.network.tlv2.protocol.sidebar.QueryChairCharmBillboardResp;
import com.pelrarex.livetver.network.tlv2.protocol.sidebar.QueryFocusUsersReq;
import com.pelrarex.livetver.network.tlv2.protocol.sidebar.QueryFocusUsersResp;
import com.pelrarex.livetver.network.tlv2.protocol.sidebar.QueryUserCharmBillboardReq;
import com.pelrarex.livetver.network.tlv2.protocol.sidebar.QueryUserCharmBillboardResp;
import com.pelrarex.livetver.network.tlv2.protocol.sidebar.QueryUserCurrencyReq;
import com.pelrarex.livetver.network.tlv2.protocol.sidebar.QueryUserCurrencyResp;
import com.pelrarex.livetver.network.tlv2.protocol.sidebar.QueryUserMatReq;
import com.pelrarex.livetver.network.tlv2.protocol.sidebar.QueryUserMatResp;
import com.pelrarex.livetver.network.tlv2.protocol.sidebar.QueryUserPropReq;
import com.pelrarex.livetver.network.tlv2.protocol.sidebar.QueryUserPropResp;
import com.pelrarex.livetver.network.tlv2.protocol.sidebar.QueryUserWealthBillboardReq;
import com.pelrarex.livetver.network.tlv2.protocol.sidebar.QueryUserWealthBillboardResp;
import com.pelrarex.livetver.network.tlv2.protocol.sidebar.QueryFenberixBindInfoReq;
import com.pelrarex.livetver.network.tlv2.protocol.sidebar.QueryFenberixBindInfoResp;
import com.pelrarex.livetver.network.tlv2.protocol.sidebar.SetUserMatReq;
import com.pelrarex.livetver.network.tlv2.protocol.sidebar.SetUserMatResp;
import com.pelrarex.livetver.network.tlv2.protocol.sidebar.UserBalance;
import com.pelrarex.livetver.network.tlv2.protocol.sidebar.UserCharmBillboard;
import com.pelrarex.livetver.network.tlv2.protocol.sidebar.UserFeedbackReq;
import com.pelrarex.livetver.network.tlv2.protocol.sidebar.UserFeedbackResp;
import com.pelrarex.livetver.network.tlv2.protocol.sidebar.UserWealthBillboard;
import com.pelrarex.livetver.network.tlv2.protocol.sso.GetThirdUserInfoReq;
import com.pelrarex.livetver.network.tlv2.protocol.sso.GetThirdUserInfoResp;
import com.pelrarex.livetver.network.tlv2.protocol.sso.GetUserBindingReq;
import com.pelrarex.livetver.network.tlv2.protocol.sso.GetUserBindingResp;
import com.pelrarex.livetver.network.tlv2.protocol.sso.UnBindingOpenUserInfoReq;
import com.pelrarex.livetver.network.tlv2.protocol.sso.UnBindingOpenUserInfoResp;
import com.pelrarex.livetver.network.tlv2.protocol.user.AuthReq;
import com.pelrarex.livetver.network.tlv2.protocol.user.AuthResp;
import com.pelrarex.livetver.network.tlv2.protocol.user.BindingPhoneReq;
import com.pelrarex.livetver.network.tlv2.protocol.user.BindingPhoneResp;
import com.pelrarex.livetver.network.tlv2.protocol.user.GetUrlTemplateReq;
import com.pelrarex.livetver.network.tlv2.protocol.user.GetUrlTemplateResp;
import com.pelrarex.livetver.network.tlv2.protocol.user.ModifyUserInfoReq;
import com.pelrarex.livetver.network.tlv2.protocol.user.ModifyUserInfoResp;
import com.pelrarex.livetver.network.tlv2.protocol.user.QueryHotUsersReq;
import com.pelrarex.livetver.network.tlv2.protocol.user.QueryHotUsersResp;
import com.pelrarex.livetver.network.tlv2.protocol.user.QueryPhoneBindInfoReq;
import com.pelrarex.livetver.network.tlv2.protocol.user.QueryPhoneBindInfoResp;
import com.pelrarex.livetver.network.tlv2.protocol.user.QueryUserInfoReq;
import com.pelrarex.livetver.network.tlv2.protocol.user.QueryUserInfoResp;
import com.pelrarex.livetver.network.tlv2.protocol.user.QueryUserInfosReq;
import com.pelrarex.livetver.network.tlv2.protocol.user.QueryUserInfosResp;
import com.pelrarex.livetver.network.tlv2.protocol.user.SearchUsersReq;
import com.pelrarex.livetver.network.tlv2.protocol.user.SearchUsersResp;
import com.pelrarex.livetver.network.tlv2.protocol.user.ThirdAuthReq;
import com.pelrarex.livetver.network.tlv2.protocol.user.ThirdAuthResp;
import com.pelrarex.livetver.network.tlv2.protocol.user.UpPhoneAuthCodeReq;
import com.pelrarex.livetver.network.tlv2.protocol.user.UpPhoneAuthCodeResp;
import com.pelrarex.livetver.network.tlv2.protocol.user.VerifyActionStateReq;
import com.pelrarex.livetver.network.tlv2.protocol.user.VerifyActionStateResp;
import com.pelrarex.network.protocol.packet.access.QueryUserInfoReq1;
import com.pelrarex.network.protocol.packet.access.QueryUserInfoResp1;
import com.pelrarex.network.protocol.packet.avtran.ClientUpVideoReq;
import com.pelrarex.network.protocol.packet.avtran.HeartBeatAvReq;
import com.pelrarex.network.protocol.packet.avtran.HeartBeatAvResp;
import com.pelrarex.network.protocol.packet.avtran.LoginAvReq;
import com.pelrarex.network.protocol.packet.avtran.LoginAvResp;
import com.pelrarex.network.protocol.packet.avtran.LogoutAvReq;
import com.pelrarex.network.protocol.packet.avtran.LogoutAvResp;
import com.pelrarex.network.protocol.packet.avtran.ResetTypeReq;
import com.pelrarex.network.protocol.packet.avtran.ResetTypeResp;
import com.pelrarex.network.protocol.packet.avtran.SpeakAacNotify;
import com.pelrarex.network.protocol.packet.avtran.SpeakAmrNotify;
import com.pelrarex.network.protocol.packet.avtran.VideoNotify;
import com.pelrarex.network.protocol.packet.car.LoginRoomNotifyReq;
import com.pelrarex.network.protocol.packet.car.QueryItemCartoonUrlReq;
import com.pelrarex.network.protocol.packet.car.QueryItemCartoonUrlResp;
import com.pelrarex.network.protocol.packet.chatroom.ControlGagCancelReq;
import com.pelrarex.network.protocol.packet.chatroom.ControlGagReq;
import com.pelrarex.network.protocol.packet.chatroom.ControlGagResp;
import com.pelrarex.network.protocol.packet.chatroom.ControlKickResp;
import com.pelrarex.network.protocol.packet.chatroom.GetRoomUserNumberReq;
import com.pelrarex.network.protocol.packet.chatroom.GetRoomUserNumberResp;
import com.pelrarex.network.protocol.packet.chatroom.HeartBeatChatroomResp;
import com.pelrarex.network.protocol.packet.chatroom.LoginRoomReq;
import com.pelrarex.network.protocol.packet.chatroom.LoginRoomResp;
import com.pelrarex.network.protocol.packet.chatroom.LogoutRoomReq;
import com.pelrarex.network.protocol.packet.chatroom.LogoutRoomResp;
import com.pelrarex.network.protocol.packet.chatroom.PushDataNotify;
import com.pelrarex.network.protocol.packet.chatroom.RoomAnchorListNotify;
import com.pelrarex.network.protocol.packet.chatroom.RoomGagCancelNotify;
import com.pelrarex.network.protocol.packet.chatroom.RoomGagNotify;
import com.pelrarex.network.protocol.packet.chatroom.RoomKickNotify;
import com.pelrarex.network.protocol.packet.chatroom.RoomStateNotify;
import com.pelrarex.network.protocol.packet.chatroom.RoomTextNotify;
import com.pelrarex.network.protocol.packet.chatroom.RoomUserListNotify;
import com.pelrarex.network.protocol.packet.chatroom.RoomUserLoginNotify;
import com.pelrarex.network.protocol.packet.chatroom.RoomUserLogoutNotify;
import com.pelrarex.network.protocol.packet.chatroom.SendTextReq;
import com.pelrarex.network.protocol.packet.chatroom.vo.MessageExt;
import com.pelrarex.network.protocol.packet.chatroom.vo.MixAudioInfo;
import com.pelrarex.network.protocol.packet.chatroom.vo.RoomUserInfo;
import com.pelrarex.network.protocol.packet.chatroom.vo.SpeakUser;
import com.pelrarex.network.protocol.packet.chatroom.vo.UserData;
import com.pelrarex.network.protocol.packet.wealth.Medal;
import com.pelrarex.network.protocol.packet.wealth.QueryUserWealthReq;
import com.pelrarex.network.protocol.packet.wealth.QueryUserWealthResp;

/**
 * Holds only static members and no state of its own. The one piece of shared state in this flow is
 * the TlvStore that initialTlvStore returns. The caller keeps that store and passes it back into
 * encodeTlvSignalBody, so the store's lifetime and sharing are up to the caller.
 */
public class TlvUtil {
	/**
	 * Log tag taken from the class's simple name, so renaming the class changes the tag seen in
	 * the log output of initialTlvStore and buildHeader.
	 */
	private static final String TAG = TlvUtil.class.getSimpleName();

	/**
	 * Returns a newly built store on each call; nothing is cached in this class, so calling it
	 * twice repeats all the registration work and gives two separate stores. Any exception thrown
	 * by addTypeMetaCache ends the method at once and no store is returned. A class that is never
	 * added here cannot have its metadata looked up in this store, so a new request, response or
	 * nested value type must get its own addTypeMetaCache line below.
	 */
	public static TlvStore initialTlvStore() throws Exception {
		// The local is typed as DefaultTlvStore rather than TlvStore because addTypeMetaCache and
		// getStoreSize are called on it below. The return type only exposes it as a TlvStore.
		DefaultTlvStore store = new DefaultTlvStore();
		// Paired with the "end size" log at the bottom, so the two lines bracket the full
		// registration and show how many entries the store ended up with.
		Log.i(TAG, "start");
		// QueryUserShowInfo is a model class, not a Req/Resp pair. Value types like this are
		// registered the same way as the messages, because the codec is given the whole store and
		// not only the top-level class's metadata.
		store.addTypeMetaCache(QueryUserShowInfo.class);
		// From here on, most requests are added next to their matching responses. Keeping each
		// pair together makes it easy to check that both sides of an exchange are present when one
		// of them changes.
		store.addTypeMetaCache(QueryHistoryRoomsReq.class);
		store.addTypeMetaCache(QueryHistoryRoomsResp.class);
		store.addTypeMetaCache(QueryRoomHeadlineInfoReq.class);
		store.addTypeMetaCache(QueryRoomHeadlineInfoResp.class);
		store.addTypeMetaCache(QueryRoomHotRankReq.class);
		store.addTypeMetaCache(QueryRoomHotRankResp.class);
		store.addTypeMetaCache(QueryBubbleHotRankReq.class);
		store.addTypeMetaCache(QueryBubbleHotRankResp.class);
		store.addTypeMetaCache(BindingPhoneReq.class);
		store.addTypeMetaCache(BindingPhoneResp.class);
		store.addTypeMetaCache(GetUrlTemplateReq.class);
		store.addTypeMetaCache(GetUrlTemplateResp.class);
		// The class names QueryShowRoomDetialReq and QueryShowRoomDetialResp are spelled this way
		// in their declarations. Any reference to them has to keep that exact spelling.
		store.addTypeMetaCache(QueryShowRoomDetialReq.class);
		store.addTypeMetaCache(QueryShowRoomDetialResp.class);

		// Single pair registered apart from the room and user groups around it. Where it sits in
		// the list has no effect shown here; only its presence in the store matters to later
		// lookups.
		store.addTypeMetaCache(QueryPhoneBindInfoReq.class);
		store.addTypeMetaCache(QueryPhoneBindInfoResp.class);
		
		
		// Heartbeat and proxy classes from the packet.proxy package, together with AuthReq and
		// AuthResp from the user protocol package. ProxyErrorResp and ProxyDnsNotify are added on
		// their own, with no matching request class.
		store.addTypeMetaCache(HeartBeatReq.class);
		store.addTypeMetaCache(HeartBeatResp.class);
		store.addTypeMetaCache(ProxyErrorResp.class);
		store.addTypeMetaCache(AuthReq.class);
		store.addTypeMetaCache(AuthResp.class);
		// ProxyEsbReq and ProxyEsbResp are added as a pair. ProxySccResp is added before
		// ProxySccReq; within a pair, the order of the two calls is not used by anything in this
		// class.
		store.addTypeMetaCache(ProxyEsbReq.class);
		store.addTypeMetaCache(ProxyEsbResp.class);
		store.addTypeMetaCache(ProxyDnsNotify.class);
		store.addTypeMetaCache(ProxySccResp.class);
		store.addTypeMetaCache(ProxySccReq.class);	
		
		// Start of the IM chat classes. Requests, responses and notify or push types are mixed in
		// this group, along with the value types their fields use. Notify-only classes such as
		// ImChatOtherPlacesLoginNotify have no request partner in the list.
		store.addTypeMetaCache(ImChatOtherPlacesLoginNotify.class);
		store.addTypeMetaCache(ImChatHeartbeatResp.class);
		store.addTypeMetaCache(ImChatSecretaryGetReq.class);
		store.addTypeMetaCache(ImChatSecretaryGetResp.class);
		// FriendInfo, XContacts, UserInfo, Xmsg, TextInfo and BasicInfo carry no Req, Resp or
		// Notify suffix. They are added next to the IM messages as field types those messages may
		// hold.
		store.addTypeMetaCache(FriendInfo.class);
		store.addTypeMetaCache(ImChatPushUserResp.class);
		store.addTypeMetaCache(ImChatPushUserReq.class);
		store.addTypeMetaCache(ImChatRecentContactsNotify.class); 
		store.addTypeMetaCache(XContacts.class);
		store.addTypeMetaCache(ImChatBlacklistNotify.class);
		store.addTypeMetaCache(ImChatEsbReq.class);
		store.addTypeMetaCache(ImChatEsbResp.class);
		store.addTypeMetaCache(ImChatFriendNotify.class);
		store.addTypeMetaCache(ImChatFriendStatusNotify.class);
		// ImChatMessagePush has no request partner here. Like the other notify and push types, it
		// only has to be present in the store so its metadata can be found.
		store.addTypeMetaCache(ImChatMessagePush.class);
		store.addTypeMetaCache(ImChatOfflineReq.class);
		store.addTypeMetaCache(ImChatOfflineResp.class);
		store.addTypeMetaCache(ImChatOnlineReq.class);
		store.addTypeMetaCache(ImChatOnlineResp.class);
		store.addTypeMetaCache(ImChatOperFriendReq.class);
		store.addTypeMetaCache(ImChatOperFriendResp.class);
		store.addTypeMetaCache(ImChatP2PNotify.class);
		store.addTypeMetaCache(ImChatP2PReq.class);
		store.addTypeMetaCache(ImChatP2PResp.class);
		store.addTypeMetaCache(UserInfo.class);
		store.addTypeMetaCache(Xmsg.class);
		store.addTypeMetaCache(TextInfo.class);
		store.addTypeMetaCache(BasicInfo.class);
		// Cloud message classes come from the im.cloud sub-package. CloudMsg is registered first
		// as the value type, then the online notify and the limit and read request, response and
		// notify classes.
		store.addTypeMetaCache(CloudMsg.class);
		store.addTypeMetaCache(ImChatCloudOnlineNotify.class);
		store.addTypeMetaCache(ImChatCloudLimitReq.class);
		store.addTypeMetaCache(ImChatCloudLimitResp.class);
		store.addTypeMetaCache(ImChatCloudLimitNotify.class);
		store.addTypeMetaCache(ImChatCloudMsgReadReq.class);
		store.addTypeMetaCache(ImChatCloudMsgReadResp.class);
		
		// QueryGuildInfo and QueryUserInfo are imported from the logic.model.serializable package,
		// not the tlv2 protocol packages. They are registered in the same store as the protocol
		// classes that sit next to them.
		store.addTypeMetaCache(QueryGuildInfo.class);
		store.addTypeMetaCache(QueryUserInfo.class);
		// QueryUserInfoReq and QueryUserInfoResp here are the tlv2.protocol.user types. The
		// similarly named QueryUserInfoReq1 and QueryUserInfoResp1 from the access package are
		// separate classes registered further down.
		store.addTypeMetaCache(QueryUserInfoReq.class);
		store.addTypeMetaCache(QueryUserInfoResp.class);
		store.addTypeMetaCache(QueryUserInfosReq.class);
		store.addTypeMetaCache(QueryUserInfosResp.class);
		store.addTypeMetaCache(SearchUsersReq.class);
		store.addTypeMetaCache(SearchUsersResp.class);
		
		// Free-gift classes from the room.free package. UserOwnerFreeGiftInfo sits among the
		// request and response pairs as their value type.
		store.addTypeMetaCache(ConsumeFreeGiftReq.class);
		store.addTypeMetaCache(ConsumeFreeGiftResp.class);
		store.addTypeMetaCache(GiveUserFreeGiftReq.class);
		store.addTypeMetaCache(GiveUserFreeGiftResp.class);
		store.addTypeMetaCache(QueryUserFreeGiftReq.class);
		store.addTypeMetaCache(QueryUserFreeGiftResp.class);
		// UserOwnerFreeGiftInfo is added between the query pair and the SetFreeGiftToZero pair.
		// Because the store is only read after this method finishes, its position in the list does
		// not change the result.
		store.addTypeMetaCache(UserOwnerFreeGiftInfo.class);
		store.addTypeMetaCache(SetFreeGiftToZeroReq.class);
		store.addTypeMetaCache(SetFreeGiftToZeroResp.class);
		
		// QueryRoomDetail and QueryRoomInfo are value types from the room package.
		// QueryRoomDetail1 from the pw.gift package is a different class with its own registration
		// near the end.
		store.addTypeMetaCache(QueryRoomDetail.class);
		store.addTypeMetaCache(QueryRoomInfo.class);
		store.addTypeMetaCache(QueryChairDetailInfo.class);
		store.addTypeMetaCache(QueryChairDetailInfoReq.class);
		store.addTypeMetaCache(QueryChairDetailInfoResp.class);
		
		// LittleGamePushMsgResp has no request partner in this list, much like the notify types
		// elsewhere.
		store.addTypeMetaCache(LittleGamePushMsgResp.class);
		store.addTypeMetaCache(SetUserInOutRoomReq.class);
		store.addTypeMetaCache(SetUserInOutRoomResp.class);
		store.addTypeMetaCache(QueryUserShowDetailReq.class);
		store.addTypeMetaCache(QueryUserShowDetailResp.class);
		store.addTypeMetaCache(QueryUserGrowUpInfoResp.class);
		store.addTypeMetaCache(QueryUserGrowUpInfoReq.class);
		// ReportAlbumReq and ReportAlbumResp are placed here, before the main album block that
		// starts below.
		store.addTypeMetaCache(ReportAlbumReq.class);
		store.addTypeMetaCache(ReportAlbumResp.class);
		
		// Album request and response pairs from the protocol.album package. QueryAlbumDetail,
		// QueryAlbumInfo and QueryPhotoInfo are imported from logic.model.serializable and are
		// mixed into this block.
		store.addTypeMetaCache(AddAlbumPhotosReq.class);
		store.addTypeMetaCache(AddAlbumPhotosResp.class);
		store.addTypeMetaCache(AddAlbumReq.class);
		store.addTypeMetaCache(AddAlbumResp.class);
		store.addTypeMetaCache(DeleteAlbumPhotoReq.class);
		store.addTypeMetaCache(DeleteAlbumPhotoResp.class);
		store.addTypeMetaCache(DeleteAlbumReplyReq.class);
		store.addTypeMetaCache(DeleteAlbumReplyResp.class);
		store.addTypeMetaCache(DeleteAlbumReq.class);
		store.addTypeMetaCache(DeleteAlbumResp.class);
		store.addTypeMetaCache(PraiseAlbumReq.class);
		store.addTypeMetaCache(PraiseAlbumResp.class);
		// QueryAlbumDetail comes from logic.model.serializable, while QueryAlbumDetailReq and
		// QueryAlbumDetailResp on the next lines come from protocol.album. All three live in the
		// same store.
		store.addTypeMetaCache(QueryAlbumDetail.class);
		store.addTypeMetaCache(QueryAlbumDetailReq.class);
		store.addTypeMetaCache(QueryAlbumDetailResp.class);
		store.addTypeMetaCache(QueryAlbumInfo.class);
		store.addTypeMetaCache(QueryAlbumsReq.class);
		store.addTypeMetaCache(QueryAlbumsResp.class);
		store.addTypeMetaCache(QueryPhotoInfo.class);
		store.addTypeMetaCache(ReplyAlbumReq.class);
		store.addTypeMetaCache(ReplyAlbumResp.class);
		store.addTypeMetaCache(SetAlbumCoverReq.class);
		store.addTypeMetaCache(SetAlbumCoverResp.class);
		
		// QueryHotUsersReq and QueryHotUsersResp are registered as a pair.
		store.addTypeMetaCache(QueryHotUsersReq.class);
		store.addTypeMetaCache(QueryHotUsersResp.class);
		
		store.addTypeMetaCache(SearchUsersReq.class);
		store.addTypeMetaCache(SearchUsersResp.class);
		
		// TalentGiftRecord comes from packet.girl and ProductInfo from protocol.sidebar. Both are
		// field types without a Req or Resp suffix.
		store.addTypeMetaCache(TalentGiftRecord.class);
		store.addTypeMetaCache(ProductInfo.class);
		
		// QueryFenberixBindInfoReq and QueryFenberixBindInfoResp, registered under the names they
		// carry.
		store.addTypeMetaCache(QueryFenberixBindInfoReq.class);
		store.addTypeMetaCache(QueryFenberixBindInfoResp.class);
		
		// UpPhoneAuthCodeReq and UpPhoneAuthCodeResp, from protocol.user.
		store.addTypeMetaCache(UpPhoneAuthCodeReq.class);
		store.addTypeMetaCache(UpPhoneAuthCodeResp.class);
		
		// The sidebar classes from here down follow a set pattern: a value type such as
		// UserBalance, MatInfo or PropInfo comes first, then the query pair whose response carries
		// it.
		store.addTypeMetaCache(UserBalance.class);
		store.addTypeMetaCache(QueryUserCurrencyReq.class);
		store.addTypeMetaCache(QueryUserCurrencyResp.class);
		
		// MatInfo comes before QueryUserMatReq and QueryUserMatResp. SetUserMatReq and
		// SetUserMatResp follow as their own pair.
		store.addTypeMetaCache(MatInfo.class);
		store.addTypeMetaCache(QueryUserMatReq.class);
		store.addTypeMetaCache(QueryUserMatResp.class);
		
		// SetUserMatReq and SetUserMatResp are added apart from the query pair above.
		store.addTypeMetaCache(SetUserMatReq.class);
		store.addTypeMetaCache(SetUserMatResp.class);
		
		// PropInfo is followed by QueryUserPropReq and QueryUserPropResp.
		store.addTypeMetaCache(PropInfo.class);
		store.addTypeMetaCache(QueryUserPropReq.class);
		store.addTypeMetaCache(QueryUserPropResp.class);
		
		// UserWealthBillboard is followed by its query pair. The charm billboard groups below
		// follow the same layout.
		store.addTypeMetaCache(UserWealthBillboard.class);
		store.addTypeMetaCache(QueryUserWealthBillboardReq.class);
		store.addTypeMetaCache(QueryUserWealthBillboardResp.class);
		
		
		// ChairCharmBillboard is followed by QueryChairCharmBillboardReq and
		// QueryChairCharmBillboardResp.
		store.addTypeMetaCache(ChairCharmBillboard.class);
		store.addTypeMetaCache(QueryChairCharmBillboardReq.class);
		store.addTypeMetaCache(QueryChairCharmBillboardResp.class);
		
		// UserCharmBillboard is followed by QueryUserCharmBillboardReq and
		// QueryUserCharmBillboardResp.
		store.addTypeMetaCache(UserCharmBillboard.class);
		store.addTypeMetaCache(QueryUserCharmBillboardReq.class);
		store.addTypeMetaCache(QueryUserCharmBillboardResp.class);
		
		// Package classes from packet.girl. QueryUserPackageInfoResp is added before its request.
		// PackageUserInfo is the value type added next to the use and buy pairs.
		store.addTypeMetaCache(QueryUserPackageInfoResp.class);
		store.addTypeMetaCache(QueryUserPackageInfoReq.class);
		store.addTypeMetaCache(UsePackageItemReq.class);
		store.addTypeMetaCache(UsePackageItemResp.class);
		store.addTypeMetaCache(PackageUserInfo.class);
		store.addTypeMetaCache(UserBuyPackageItemReq.class);
		store.addTypeMetaCache(UserBuyPackageItemResp.class);
		
		// QueryProjectInfoListReq and QueryProjectInfoListResp come from the banner package but
		// are registered apart from the banner classes, which are added further down.
		store.addTypeMetaCache(QueryProjectInfoListReq.class);
		store.addTypeMetaCache(QueryProjectInfoListResp.class);
		
		// QueryFocusUsersReq and QueryFocusUsersResp come from protocol.sidebar. FocusUserReq and
		// FocusUserResp, which follow, come from packet.girl.
		store.addTypeMetaCache(QueryFocusUsersReq.class);
		store.addTypeMetaCache(QueryFocusUsersResp.class);
		
		// This block mixes focus, album-reply, item and gift classes from several packages.
		// QueryAlbumReply, QueryItemInfo and QuerySonItemInfo are the value types among them.
		store.addTypeMetaCache(FocusUserReq.class);
		store.addTypeMetaCache(FocusUserResp.class);
		store.addTypeMetaCache(QueryAlbumReply.class);
		store.addTypeMetaCache(QueryAlbumRepliesReq.class);
		store.addTypeMetaCache(QueryAlbumRepliesResp.class);
		// QueryItemInfo and QuerySonItemInfo are added around QueryItemsReq and QueryItemsResp.
		// QueryItemDetail and its pair come later, in their own block.
		store.addTypeMetaCache(QueryItemInfo.class);
		store.addTypeMetaCache(QueryItemsReq.class);
		store.addTypeMetaCache(QueryItemsResp.class);
		store.addTypeMetaCache(QuerySonItemInfo.class);
		store.addTypeMetaCache(UserGiveGiftReq.class);
		store.addTypeMetaCache(UserGiveGiftResp.class);
		
		// QueryTroopsInfo is a logic.model.serializable type. It is added together with the
		// VerifyActionState and SetUserInfoGirl pairs.
		store.addTypeMetaCache(QueryTroopsInfo.class);
		store.addTypeMetaCache(VerifyActionStateResp.class);
		store.addTypeMetaCache(VerifyActionStateReq.class);
		store.addTypeMetaCache(SetUserInfoGirlReq.class);
		store.addTypeMetaCache(SetUserInfoGirlResp.class);
		
		// ModifyUserInfoReq and ModifyUserInfoResp, from protocol.user.
		store.addTypeMetaCache(ModifyUserInfoReq.class);
		store.addTypeMetaCache(ModifyUserInfoResp.class);
		
		// ThirdAuthReq and ThirdAuthResp come from protocol.user. The three pairs after them come
		// from the protocol.sso package.
		store.addTypeMetaCache(ThirdAuthResp.class);
		store.addTypeMetaCache(ThirdAuthReq.class);
		store.addTypeMetaCache(GetUserBindingReq.class);
		store.addTypeMetaCache(GetUserBindingResp.class);
		store.addTypeMetaCache(GetThirdUserInfoReq.class);
		store.addTypeMetaCache(GetThirdUserInfoResp.class);
		store.addTypeMetaCache(UnBindingOpenUserInfoReq.class);
		store.addTypeMetaCache(UnBindingOpenUserInfoResp.class);
		
		// QueryBannerInfo is added after QueryBannersReq and QueryBannersResp. Since lookups
		// happen only after this method returns, registering it after the response that holds it
		// does not matter.
		store.addTypeMetaCache(QueryBannersReq.class);
		store.addTypeMetaCache(QueryBannersResp.class);
		store.addTypeMetaCache(QueryBannerInfo.class);
		// QueryUserInfoReq1 and QueryUserInfoResp1 come from the
		// com.pelrarex.network.protocol.packet.access package, outside the livetver tlv2 tree.
		// From here on, many registrations come from that package tree, which shows that one store
		// serves both sets of classes.
		store.addTypeMetaCache(QueryUserInfoReq1.class);
		store.addTypeMetaCache(QueryUserInfoResp1.class);
		// Classes from the avtran package. SpeakAacNotify, SpeakAmrNotify and VideoNotify have no
		// request partner. ClientUpVideoReq from the same package is registered on its own further
		// down.
		store.addTypeMetaCache(HeartBeatAvReq.class);
		store.addTypeMetaCache(HeartBeatAvResp.class);
		store.addTypeMetaCache(LoginAvReq.class);
		store.addTypeMetaCache(LoginAvResp.class);
		store.addTypeMetaCache(LogoutAvReq.class);
		store.addTypeMetaCache(LogoutAvResp.class);
		store.addTypeMetaCache(ResetTypeReq.class);
		store.addTypeMetaCache(ResetTypeResp.class);
		store.addTypeMetaCache(SpeakAacNotify.class);
		store.addTypeMetaCache(SpeakAmrNotify.class);
		store.addTypeMetaCache(VideoNotify.class);
		
		
		// LoginRoomNotifyReq and the QueryItemCartoonUrl pair come from the car package. The
		// chatroom classes start with GetRoomUserNumberReq.
		store.addTypeMetaCache(LoginRoomNotifyReq.class);
		store.addTypeMetaCache(QueryItemCartoonUrlReq.class);
		store.addTypeMetaCache(QueryItemCartoonUrlResp.class);
		// Chatroom requests, responses and notify types. ControlGagCancelReq and ControlKickResp
		// are each added without a partner in this list.
		store.addTypeMetaCache(GetRoomUserNumberReq.class);
		store.addTypeMetaCache(GetRoomUserNumberResp.class);
		store.addTypeMetaCache(HeartBeatChatroomResp.class);
		store.addTypeMetaCache(ControlGagReq.class);
		store.addTypeMetaCache(ControlGagResp.class);
		store.addTypeMetaCache(ControlGagCancelReq.class);
		store.addTypeMetaCache(ControlKickResp.class);
		// LoginRoomReq, LoginRoomResp, LogoutRoomReq and LogoutRoomResp are added as two pairs,
		// followed by the notify types.
		store.addTypeMetaCache(LoginRoomReq.class);
		store.addTypeMetaCache(LoginRoomResp.class);
		store.addTypeMetaCache(LogoutRoomReq.class);
		store.addTypeMetaCache(LogoutRoomResp.class);
		store.addTypeMetaCache(PushDataNotify.class);
		store.addTypeMetaCache(RoomAnchorListNotify.class);
		store.addTypeMetaCache(RoomGagCancelNotify.class);
		store.addTypeMetaCache(RoomGagNotify.class);
		store.addTypeMetaCache(RoomKickNotify.class);
		store.addTypeMetaCache(RoomStateNotify.class);
		store.addTypeMetaCache(RoomTextNotify.class);
		store.addTypeMetaCache(RoomUserListNotify.class);
		store.addTypeMetaCache(RoomUserLoginNotify.class);
		store.addTypeMetaCache(RoomUserLogoutNotify.class);
		store.addTypeMetaCache(SendTextReq.class);
		// MessageExt, MixAudioInfo, RoomUserInfo, SpeakUser and UserData come from chatroom.vo.
		// They are value types added after the messages that may contain them.
		store.addTypeMetaCache(MessageExt.class);
		store.addTypeMetaCache(MixAudioInfo.class);
		store.addTypeMetaCache(RoomUserInfo.class);
		store.addTypeMetaCache(SpeakUser.class);
		store.addTypeMetaCache(UserData.class);
		// Medal is a value type from the wealth package, added before QueryUserWealthReq and
		// QueryUserWealthResp.
		store.addTypeMetaCache(Medal.class);
		store.addTypeMetaCache(QueryUserWealthReq.class);
		store.addTypeMetaCache(QueryUserWealthResp.class);
		
		// ClientUpVideoReq is added with no response class.
		store.addTypeMetaCache(ClientUpVideoReq.class);
		
		// UserFeedbackReq and UserFeedbackResp come from protocol.sidebar. The task-package
		// classes follow, with QueryTaskInfo as their value type and OpenFloatWindowReq added
		// without a response.
		store.addTypeMetaCache(UserFeedbackReq.class);
		store.addTypeMetaCache(UserFeedbackResp.class);
		store.addTypeMetaCache(QueryTaskInfosReq.class);
		store.addTypeMetaCache(QueryTaskInfosResp.class);
		store.addTypeMetaCache(QueryTaskInfo.class);
		store.addTypeMetaCache(ReceiveTaskRewardReq.class);
		store.addTypeMetaCache(ReceiveTaskRewardResp.class);
		store.addTypeMetaCache(WatchLiveCountReq.class);
		store.addTypeMetaCache(WatchLiveCountResp.class);
		store.addTypeMetaCache(WatchLiveTimeTaskReq.class);
		store.addTypeMetaCache(WatchLiveTimeTaskResp.class);
		store.addTypeMetaCache(OpenFloatWindowReq.class);
		
		// QueryRoomDetail1 comes from the pw.gift package. XRoomMsg is the value type placed after
		// RoomHistoryMsgReq and RoomHistoryMsgResp.
		store.addTypeMetaCache(QueryRoomDetail1.class);
		store.addTypeMetaCache(RoomHistoryMsgReq.class);
		store.addTypeMetaCache(RoomHistoryMsgResp.class);
		store.addTypeMetaCache(XRoomMsg.class);
		store.addTypeMetaCache(QueryRoomConsumersReq.class);
		store.addTypeMetaCache(QueryRoomConsumersResp.class);
		store.addTypeMetaCache(QueryUserTaskMedalReq.class);
		store.addTypeMetaCache(QueryUserTaskMedalResp.class);
		// QueryItemDetail comes from packet.girl and is followed by its request and response. The
		// privilege pair that comes next is from room.tx.
		store.addTypeMetaCache(QueryItemDetail.class);
		store.addTypeMetaCache(QueryItemDetailReq.class);
		store.addTypeMetaCache(QueryItemDetailResp.class);
		store.addTypeMetaCache(QueryUserPrivilegeReq.class);
		store.addTypeMetaCache(QueryUserPrivilegeResp.class);
		
		// QueryChairClassInfo and QueryClassRoomInfo come from livepage.model. Only the value
		// types are added here, with no request or response next to them.
		store.addTypeMetaCache(QueryChairClassInfo.class);
		store.addTypeMetaCache(QueryClassRoomInfo.class);
		
		// Last block, from livepage. RecommendUserFocusInfo is the value type, followed by the
		// UserShow, RecommendUserFocus, SearchAll and BatchFocusUser pairs.
		store.addTypeMetaCache(RecommendUserFocusInfo.class);
		store.addTypeMetaCache(QueryUserShowReq.class);
		store.addTypeMetaCache(QueryUserShowResp.class);
		store.addTypeMetaCache(RecommendUserFocusReq.class);
		store.addTypeMetaCache(RecommendUserFocusResp.class);
		store.addTypeMetaCache(SearchAllReq.class);
		store.addTypeMetaCache(SearchAllResp.class);
		store.addTypeMetaCache(BatchFocusUserReq.class);
		store.addTypeMetaCache(BatchFocusUserResp.class);
		
		// getStoreSize is whatever count the store keeps, read after all the adds. Comparing it
		// with the number of addTypeMetaCache calls above shows how the store handled any class
		// that was added more than once.
		Log.i(TAG, "end size:" + store.getStoreSize() + " ");
		// Returned to the caller, who must keep this instance and pass it to encodeTlvSignalBody.
		// This class does not hold a reference to it.
		return store;
	}

	public static byte getModuleId(TlvSignal signal) {
		// getAnnotation returns null when the class has no @TlvMsg. In that case the next line
		// throws NullPointerException, so only annotated message classes may be passed in.
		TlvMsg msg = signal.getClass().getAnnotation(TlvMsg.class);
		// Returned as a byte. This is the same value the Class overload below gives for the
		// signal's runtime class.
		return msg.moduleId();
	}
	
	public static int getMsgCode(TlvSignal signal) {
		TlvMsg msg = signal.getClass().getAnnotation(TlvMsg.class);
		return msg.msgCode();
	}

	/**
	 * Overload that takes the class itself. It lets a caller get the module id without creating an
	 * instance. It gives the same result as the signal overload when passed signal.getClass().
	 */
	public static byte getModuleId(Class<? extends TlvSignal> clazz) {
		TlvMsg msg = clazz.getAnnotation(TlvMsg.class);
		return msg.moduleId();
	}
	
	/**
	 * Class overload of getMsgCode. Its int result can be passed straight to buildHeader's msgCode
	 * parameter, which autoboxes it to Integer.
	 */
	public static int getMsgCode(Class<? extends TlvSignal> clazz) {
		TlvMsg msg = clazz.getAnnotation(TlvMsg.class);
		return msg.msgCode();
	}

	/**
	 * Fills only the header fields shown; the body is produced separately by encodeTlvSignalBody.
	 * msgCode is an Integer, and passing null throws NullPointerException at the log line, where
	 * toHexString unboxes it, before any header is made.
	 */
	public static TlvAccessHeader buildHeader(long seqNum, byte serverType,
			Integer msgCode) {
		// serverType is cast to int so it prints as a number. A negative byte prints as a negative
		// value: for example, (byte) 0x90 logs as -112. toHexString shows msgCode without a 0x
		// prefix, so 4097 logs as msgCode:1001.
		Log.d(TAG, "buildHeader-seqNum:" + seqNum + " serverType:" + (int) serverType + " msgCode:"
				+ Integer.toHexString(msgCode));
		// A new header on each call. Callers do not share or reuse an instance.
		TlvAccessHeader header = new TlvAccessHeader();
		// Version is fixed at 0x01 for every header built here. Code that reads headers elsewhere
		// and checks the version must expect this value.
		header.setVersion((byte) 0x01);
		// The serverType argument goes into the tag field unchanged. No range is checked, so any
		// byte the caller passes is written as-is.
		header.setTag(serverType);
		// The encrypted flag is set to 0x01 for every header from this method. Nothing in this
		// method encrypts the body; the flag only records what the header states.
		header.setEncrypted((byte) 0x01);
		// The compressed flag is always 0x0 here. The setter is spelled setCompresed on
		// TlvAccessHeader.
		header.setCompresed((byte) 0x0);
		// The message code set here is the boxed Integer from the caller. It is usually the value
		// getMsgCode returns for the message being sent.
		header.setMsgCode(msgCode);
		// The caller's seqNum becomes the message id. Uniqueness and increment of sequence numbers
		// are the caller's job, since this method keeps no counter.
		header.setMessageId(seqNum);
		return header;
	}
	
	/**
	 * Encodes only the body of one signal. The metadata comes from store, keyed by the signal's
	 * runtime class, so that class must have been added in initialTlvStore or a matching store.
	 * IllegalAccessException is declared and passed on to the caller, not handled here.
	 */
	public static byte[] encodeTlvSignalBody(TlvSignal signal, TlvStore store) throws IllegalAccessException {
		// Field metadata is a map keyed by Integer for the concrete class. What getTlvFieldMeta
		// returns for a class that was never registered is decided by the store.
		java.util.Map<Integer, TlvFieldMeta> fieldMeta = store.getTlvFieldMeta(signal.getClass());
		// Both the top-level metadata and the full store are passed to
		// TlvCodecUtil.encodeTlvSignal. That is why value types used only as fields are registered
		// in initialTlvStore as well.
		byte[] body = TlvCodecUtil.encodeTlvSignal(signal, fieldMeta, store);
		// The returned byte array holds just the encoded fields. Putting it after a header from
		// buildHeader is left to the caller.
		return body;
	}
}
