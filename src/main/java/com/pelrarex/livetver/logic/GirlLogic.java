/*
 * Builds requests for profile changes, following a user, item list queries and gift sending, and
 * posts each on the default EventBus. Each sending method takes the same steps. It fills a TLV
 * packet, stamps the send time and a uuid, copies the packet's message code and module id onto a
 * ProxyEsbReq, and TLV-encodes the packet with YayaService.tlvStore into the wrapper's data. It
 * then marks how the reply is to be recognised, builds the header and posts. Profile and follow
 * requests store an empty response object in PendingResponseCache under the uuid, while item
 * queries and gift sends set the expected reply's message code and module tag from the response
 * class instead. buyGift and buyTqGift only gather values and hand them to userGiveGiftReq.
 */
package com.pelrarex.livetver.logic;

import android.content.Context;

import com.github.snowdream.android.util.Log;
import com.pelrarex.live.sdk.FenberixLive1;
import com.pelrarex.live.sdk.lib.gift.GiftInfo;
import com.pelrarex.livetver.R;
import com.pelrarex.livetver.logic.model.serializable.QueryUserInfo;
import com.pelrarex.livetver.network.tlv2.TlvUtil;
import com.pelrarex.livetver.network.tlv2.packet.girl.FocusUserReq;
import com.pelrarex.livetver.network.tlv2.packet.girl.FocusUserResp;
import com.pelrarex.livetver.network.tlv2.packet.girl.QueryItemDetail;
import com.pelrarex.livetver.network.tlv2.packet.girl.QueryItemsReq;
import com.pelrarex.livetver.network.tlv2.packet.girl.QueryItemsResp;
import com.pelrarex.livetver.network.tlv2.packet.girl.SetUserInfoGirlReq;
import com.pelrarex.livetver.network.tlv2.packet.girl.SetUserInfoGirlResp;
import com.pelrarex.livetver.network.tlv2.packet.girl.UserGiveGiftReq;
import com.pelrarex.livetver.network.tlv2.packet.girl.UserGiveGiftResp;
import com.pelrarex.livetver.network.tlv2.packet.proxy.ProxyEsbReq;
import com.pelrarex.livetver.service.YayaService;
import com.pelrarex.livetver.util.AppInfoUtil;
import com.pelrarex.livetver.util.ClockUtil;
import com.pelrarex.livetver.util.PendingResponseCache;
import com.pelrarex.livetver.util.UuidUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 主播端逻辑
 * @ClassName GirlLogic.java
 */
public class GirlLogic {

	/**
	 * Tag given to every Log.a call in this class.
	 */
	private static final String TAG = "GirlLogic";

	/**
	 * 更新主播认证
	 * 
	 * @param fenberixId
	 * @param auth
	 */
	public static void setUserAuth(Long fenberixId, String auth) {
		// Only fenberixId and auth are set; the other profile fields of SetUserInfoGirlReq stay
		// unset. The reply is tracked as a SetUserInfoGirlResp, the same type setUserIcon and
		// setUserInfoReq use.
		SetUserInfoGirlReq esbReq = new SetUserInfoGirlReq();
		// fenberixId is copied as given, with no null check here.
		esbReq.setFenberixId(fenberixId);
		esbReq.setAuth(auth);

		// sendTime is read before encoding and used only by the header built at the end, so it
		// marks when the request was assembled.
		long sendTime = ClockUtil.currentTime();
		// A new uuid for each call is both the wrapper's uuid and the key of the
		// PendingResponseCache entry made below.
		String uuid = UuidUtil.generate();
		ProxyEsbReq proxyEsbReq = new ProxyEsbReq();
		// The wrapper carries the packet's own message code and module id, read from the packet
		// fields spelled msgCode and moudleId.
		proxyEsbReq.setMsgId(Long.valueOf(esbReq.msgCode));
		proxyEsbReq.setModuleid(Long.valueOf(esbReq.moudleId));
		proxyEsbReq.setUuid(uuid);

		try {
			// If encoding throws, the trace is printed and the method carries on, so the response
			// entry is still stored and the wrapper is still posted without this setData having
			// run.
			proxyEsbReq.setData(TlvUtil.encodeTlvSignalBody(esbReq, YayaService.tlvStore));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// An empty SetUserInfoGirlResp stored under uuid is how the reply type is chosen for this
		// request; no return message code or module tag is set on the wrapper here.
		PendingResponseCache.put(uuid, new SetUserInfoGirlResp());
		// The header is built last, from sendTime and the module id and message code TlvUtil takes
		// from the wrapper, so it comes after setMsgId and setModuleid have been filled in.
		proxyEsbReq.setHeader(TlvUtil.buildHeader(sendTime, TlvUtil.getModuleId(proxyEsbReq), TlvUtil.getMsgCode(proxyEsbReq)));
		// The method returns nothing; any result reaches the app only through whatever handles the
		// posted wrapper and its reply.
		EventBus.getDefault().post(proxyEsbReq);
	}

	/**
	 * 关注用户
	 * 
	 * @param fenberixId
	 * @param toFenberixId
	 * @param focus
	 */
	public static void focusUserReq(Long fenberixId, Long toFenberixId, String focus) {

		// fenberixId, toFenberixId and focus are copied unchanged, with no checks on focus.
		FocusUserReq tlvReq = new FocusUserReq();
		tlvReq.setFenberixId(fenberixId);
		tlvReq.setToFenberixId(toFenberixId);
		tlvReq.setFocus(focus);
		// The room id is not a parameter. It is read from FenberixLive1.currentRoomId at call time,
		// so it is whichever room is current then.
		tlvReq.setRoomId(FenberixLive1.currentRoomId);
		// The logged packet already includes the room id picked up from FenberixLive1.
		Log.a(TAG,"focusUserReq:"+tlvReq);

		long sendTime = ClockUtil.currentTime();
		String uuid = UuidUtil.generate();
		ProxyEsbReq proxyEsbReq = new ProxyEsbReq();
		proxyEsbReq.setMsgId(Long.valueOf(tlvReq.msgCode));
		proxyEsbReq.setModuleid(Long.valueOf(tlvReq.moudleId));
		proxyEsbReq.setUuid(uuid);

		// 把转换的tlv 赋值给esb

		try {
			// As in setUserAuth, an encoding exception is only printed and the request is still
			// posted.
			proxyEsbReq.setData(TlvUtil.encodeTlvSignalBody(tlvReq, YayaService.tlvStore));
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The reply is tracked as a FocusUserResp stored under this call's uuid.
		PendingResponseCache.put(uuid, new FocusUserResp());
		proxyEsbReq.setHeader(TlvUtil.buildHeader(sendTime, TlvUtil.getModuleId(proxyEsbReq), TlvUtil.getMsgCode(proxyEsbReq)));

		EventBus.getDefault().post(proxyEsbReq);

	}

	/**
	 * 完善主播信息
	 * 
	 * @param fenberixId
	 * @param iconUrl
	 * @param bigIcon
	 */
	public static void setUserIcon(Long fenberixId, String iconUrl, String bigIcon) {

		// Only fenberixId, iconUrl and bigIcon are set. The reply is tracked as SetUserInfoGirlResp
		// under the uuid, as in setUserAuth.
		SetUserInfoGirlReq setUserInfoGirlReq = new SetUserInfoGirlReq();
		// Only these three fields are filled; every other field of the packet is left as a new
		// SetUserInfoGirlReq has it.
		setUserInfoGirlReq.setFenberixId(fenberixId);
		setUserInfoGirlReq.setIconUrl(iconUrl);
		setUserInfoGirlReq.setBigIcon(bigIcon);

		long sendTime = ClockUtil.currentTime();
		String uuid = UuidUtil.generate();
		ProxyEsbReq proxyEsbReq = new ProxyEsbReq();
		proxyEsbReq.setMsgId(Long.valueOf(setUserInfoGirlReq.msgCode));
		proxyEsbReq.setModuleid(Long.valueOf(setUserInfoGirlReq.moudleId));
		proxyEsbReq.setUuid(uuid);

		try {
			// Encoding failure is printed and ignored, as in the other methods of this class.
			proxyEsbReq.setData(TlvUtil.encodeTlvSignalBody(setUserInfoGirlReq, YayaService.tlvStore));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Storing before the header is built and before posting means the entry is in place before
		// the wrapper is posted.
		PendingResponseCache.put(uuid, new SetUserInfoGirlResp());
		proxyEsbReq.setHeader(TlvUtil.buildHeader(sendTime, TlvUtil.getModuleId(proxyEsbReq), TlvUtil.getMsgCode(proxyEsbReq)));
		EventBus.getDefault().post(proxyEsbReq);
	}

	/**
	 * --------------------可修改的资料列表--------------------
	 * 
	 * @param sex
	 *            性别
	 * @param iconUrl
	 *            头像
	 * @param realName
	 *            真是姓名
	 * @param comment
	 *            个人说明
	 * @param auth
	 *            主播认证
	 * @param phone
	 *            手机号码
	 * @param weixinName
	 *            微信号
	 * @param sloganUrl
	 *            秀场宣言语音地址
	 * @param sloganDuration
	 *            秀场宣言语音时长
	 * @param signature
	 *            签名
	 * @param hobby
	 *            爱好
	 * 
	 */
	public static void setUserInfoReq(Long fenberixId, String nickName, Byte sex, String iconUrl, String realName, String weixinName, String sloganUrl, Integer sloganDuration, String comment, String auth, String phone, String signature, String hobby) {

		// No argument is checked or defaulted, so a null argument goes onto the packet as null;
		// the same packet type as setUserAuth and setUserIcon carries the full profile here.
		SetUserInfoGirlReq tlvReq = new SetUserInfoGirlReq();
		tlvReq.setFenberixId(fenberixId);
		tlvReq.setNickname(nickName);
		tlvReq.setSex(sex);
		tlvReq.setIconUrl(iconUrl);
		tlvReq.setRealName(realName);
		tlvReq.setWeixinName(weixinName);
		tlvReq.setSloganUrl(sloganUrl);
		tlvReq.setSloganDuration(sloganDuration);
		tlvReq.setComment(comment);
		tlvReq.setAuth(auth);
		tlvReq.setPhone(phone);
		tlvReq.setSignature(signature);
		tlvReq.setHobby(hobby);
		// The whole packet, with every profile field, is logged before sending.
		Log.a(TAG,"完善用户信息:"+tlvReq);

		long sendTime = ClockUtil.currentTime();
		String uuid = UuidUtil.generate();
		ProxyEsbReq proxyEsbReq = new ProxyEsbReq();
		proxyEsbReq.setMsgId(Long.valueOf(tlvReq.msgCode));
		proxyEsbReq.setModuleid(Long.valueOf(tlvReq.moudleId));
		proxyEsbReq.setUuid(uuid);

		// 把转换的tlv 赋值给esb

		try {
			proxyEsbReq.setData(TlvUtil.encodeTlvSignalBody(tlvReq, YayaService.tlvStore));
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The reply is tracked under uuid as a SetUserInfoGirlResp, the same type used by
		// setUserAuth and setUserIcon.
		PendingResponseCache.put(uuid, new SetUserInfoGirlResp());
		proxyEsbReq.setHeader(TlvUtil.buildHeader(sendTime, TlvUtil.getModuleId(proxyEsbReq), TlvUtil.getMsgCode(proxyEsbReq)));

		EventBus.getDefault().post(proxyEsbReq);

	}

	/**
	 * Asks for one page of items filtered by itemType and barType. itemPage and itemPageSize are
	 * copied with no range check, and the OS type and app id come from AppInfoUtil, not from the
	 * caller.
	 */
	public static void queryItemsReq(String itemType, String barType, int itemPage, int itemPageSize) {
		QueryItemsReq queryFlowersReq = new QueryItemsReq();
		queryFlowersReq.setOsType(AppInfoUtil.getOsType());
		queryFlowersReq.setAppId(AppInfoUtil.getAppId());
		queryFlowersReq.setItemType(itemType);
		queryFlowersReq.setBarType(barType);
		queryFlowersReq.setItemPage(itemPage);
		queryFlowersReq.setItemPageSize(itemPageSize);
		Log.a(TAG, "queryItemsReq:" + queryFlowersReq);
		long sendTime = ClockUtil.currentTime();
		ProxyEsbReq proxyEsbReq = new ProxyEsbReq();
		proxyEsbReq.setMsgId(Long.valueOf(queryFlowersReq.msgCode));
		proxyEsbReq.setModuleid(Long.valueOf(queryFlowersReq.moudleId));
		// The uuid is made here and not returned, so the caller cannot learn it; the overload
		// taking a uuid lets the caller choose it.
		String uuid = UuidUtil.generate();
		proxyEsbReq.setUuid(uuid);
		Log.a(TAG, "proxyEsbReq = " + proxyEsbReq);
		try {
			// An encoding exception is printed and the wrapper is still posted.
			proxyEsbReq.setData(TlvUtil.encodeTlvSignalBody(queryFlowersReq, YayaService.tlvStore));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// No PendingResponseCache entry is made; the expected reply is named instead by
		// QueryItemsResp's message code and module id set on the wrapper.
		proxyEsbReq.setRetureMsgCode(TlvUtil.getMsgCode(QueryItemsResp.class));
		proxyEsbReq.setReturnModuleTag(TlvUtil.getModuleId(QueryItemsResp.class));

		proxyEsbReq.setHeader(TlvUtil.buildHeader(sendTime, TlvUtil.getModuleId(proxyEsbReq), TlvUtil.getMsgCode(proxyEsbReq)));
		EventBus.getDefault().post(proxyEsbReq);
	}

	/**
	 * Same steps as the four-argument overload, except that the caller's uuid is put on the
	 * wrapper instead of a generated one.
	 */
	public static void queryItemsReq(String itemType, String barType, int itemPage, int itemPageSize, String uuid) {
		QueryItemsReq queryFlowersReq = new QueryItemsReq();
		queryFlowersReq.setOsType(AppInfoUtil.getOsType());
		queryFlowersReq.setAppId(AppInfoUtil.getAppId());
		queryFlowersReq.setItemType(itemType);
		queryFlowersReq.setBarType(barType);
		queryFlowersReq.setItemPage(itemPage);
		queryFlowersReq.setItemPageSize(itemPageSize);
		Log.a(TAG, "queryItemsReq:" + queryFlowersReq);
		long sendTime = ClockUtil.currentTime();
		ProxyEsbReq proxyEsbReq = new ProxyEsbReq();
		proxyEsbReq.setMsgId(Long.valueOf(queryFlowersReq.msgCode));
		proxyEsbReq.setModuleid(Long.valueOf(queryFlowersReq.moudleId));
		// The caller's uuid is used as given, with no null or duplicate check.
		proxyEsbReq.setUuid(uuid);
		Log.a(TAG, "proxyEsbReq = " + proxyEsbReq);
		try {
			proxyEsbReq.setData(TlvUtil.encodeTlvSignalBody(queryFlowersReq, YayaService.tlvStore));
		} catch (Exception e) {
			e.printStackTrace();
		}
		proxyEsbReq.setRetureMsgCode(TlvUtil.getMsgCode(QueryItemsResp.class));
		proxyEsbReq.setReturnModuleTag(TlvUtil.getModuleId(QueryItemsResp.class));

		proxyEsbReq.setHeader(TlvUtil.buildHeader(sendTime, TlvUtil.getModuleId(proxyEsbReq), TlvUtil.getMsgCode(proxyEsbReq)));
		EventBus.getDefault().post(proxyEsbReq);
	}

	/**
	 * Copies every argument one to one onto a UserGiveGiftReq, with no checks or defaults, and
	 * sends it; buyGift and buyTqGift build these arguments from a gift or item description.
	 */
	public static void userGiveGiftReq(Long fenberixId, Long recevierFenberixId, String goodsId, String goodsName, String goodsVersion, String goodsType, Integer goodsPrice, Integer goodsItems, String goodsSign, String remark, String channelId, String sourceId, String appId,
									   String appName, String appVersion, String imsi, String imei, String mac, String payPassword, String factory, String model, Long roomId, String chatMsg, String chatPicUrl, String cartoonType, String cartoonUrl, String voiceUrl,
									   String osType, String nickname, String recevierNickname, String iconUrl, Byte sex, String star, String giftPicUrl, String giftCurrencyType, String currenty, Integer charmValue, String noticeType, String wishType, String giftAllNotice, Integer day, Integer times,
									   String charmValueSwitch, String requestType, String ext, String yayaExt, String buyCondition, String extOne) {
		UserGiveGiftReq userGiveGiftReq = new UserGiveGiftReq();
		userGiveGiftReq.setFenberixId(fenberixId);
		userGiveGiftReq.setRecevierFenberixId(recevierFenberixId);
		userGiveGiftReq.setGoodsId(goodsId);
		userGiveGiftReq.setGoodsName(goodsName);
		userGiveGiftReq.setGoodsVersion(goodsVersion);
		userGiveGiftReq.setGoodsType(goodsType);
		userGiveGiftReq.setGoodsPrice(goodsPrice);
		userGiveGiftReq.setGoodsItems(goodsItems);
		userGiveGiftReq.setGoodsSign(goodsSign);
		userGiveGiftReq.setRemark(remark);
		userGiveGiftReq.setChannelId(channelId);
		userGiveGiftReq.setSourceId(sourceId);
		userGiveGiftReq.setAppId(appId);
		userGiveGiftReq.setAppName(appName);
		userGiveGiftReq.setAppVersion(appVersion);
		userGiveGiftReq.setImsi(imsi);
		userGiveGiftReq.setImei(imei);
		userGiveGiftReq.setMac(mac);
		userGiveGiftReq.setPayPassword(payPassword);
		userGiveGiftReq.setFactory(factory);
		userGiveGiftReq.setModel(model);
		userGiveGiftReq.setRoomId(roomId);
		userGiveGiftReq.setChatMsg(chatMsg);
		userGiveGiftReq.setChatPicUrl(chatPicUrl);
		userGiveGiftReq.setCartoonType(cartoonType);
		userGiveGiftReq.setCartoonUrl(cartoonUrl);
		userGiveGiftReq.setVoiceUrl(voiceUrl);
		userGiveGiftReq.setOsType(osType);
		userGiveGiftReq.setNickname(nickname);
		userGiveGiftReq.setRecevierNickname(recevierNickname);
		userGiveGiftReq.setIconUrl(iconUrl);
		userGiveGiftReq.setSex(sex);
		userGiveGiftReq.setStar(star);
		userGiveGiftReq.setGiftPicUrl(giftPicUrl);
		userGiveGiftReq.setGiftCurrencyType(giftCurrencyType);
		userGiveGiftReq.setCurrenty(currenty);
		userGiveGiftReq.setCharmValue(charmValue);
		userGiveGiftReq.setNoticeType(noticeType);
		userGiveGiftReq.setWishType(wishType);
		userGiveGiftReq.setGiftAllNotice(giftAllNotice);
		userGiveGiftReq.setDay(day);
		userGiveGiftReq.setTimes(times);
		userGiveGiftReq.setCharmValueSwitch(charmValueSwitch);
		userGiveGiftReq.setRequestType(requestType);
		userGiveGiftReq.setExt(ext);
		userGiveGiftReq.setYayaExt(yayaExt);
		userGiveGiftReq.setBuyCondition(buyCondition);
		userGiveGiftReq.setExtOne(extOne);
		Log.a(TAG, "userGiveGiftReq:" + userGiveGiftReq);
		long sendTime = ClockUtil.currentTime();
		ProxyEsbReq proxyEsbReq = new ProxyEsbReq();
		proxyEsbReq.setMsgId(Long.valueOf(userGiveGiftReq.msgCode));
		// The gift packet's module id is read from a field named moduleId, while the other packets
		// in this class use moudleId.
		proxyEsbReq.setModuleid(Long.valueOf(userGiveGiftReq.moduleId));
		String uuid = UuidUtil.generate();
		proxyEsbReq.setUuid(uuid);
		Log.a(TAG, "proxyEsbReq = " + proxyEsbReq);
		try {
			// As elsewhere in this class, a failed encoding is only printed and the request is
			// still posted.
			proxyEsbReq.setData(TlvUtil.encodeTlvSignalBody(userGiveGiftReq, YayaService.tlvStore));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The reply is named by UserGiveGiftResp's message code and module id rather than by a
		// PendingResponseCache entry.
		proxyEsbReq.setRetureMsgCode(TlvUtil.getMsgCode(UserGiveGiftResp.class));
		proxyEsbReq.setReturnModuleTag(TlvUtil.getModuleId(UserGiveGiftResp.class));
		proxyEsbReq.setHeader(TlvUtil.buildHeader(sendTime, TlvUtil.getModuleId(proxyEsbReq), TlvUtil.getMsgCode(proxyEsbReq)));
		EventBus.getDefault().post(proxyEsbReq);
	}

	/**
	 * Sends the gift with a null roomId by calling the seven-argument overload.
	 */
	public static void buyGift(GiftInfo giftInfo, Context context, QueryUserInfo queryUserInfoResp, Long recevierFenberixId, Integer goodsItems, String recevierNickname) {
		buyGift(giftInfo, context, queryUserInfoResp, recevierFenberixId, goodsItems, recevierNickname, null);
	}

	/**
	 * Sender id, nickname, icon, sex and star come from queryUserInfoResp, gift fields from
	 * giftInfo, and app and device fields from AppInfoUtil and context. getId() and getVersionId()
	 * are turned into strings with toString(), so both must be non-null. The currency type fills
	 * both giftCurrencyType and currenty. sourceId, payPassword, cartoonType, giftAllNotice, day,
	 * times, requestType, yayaExt and extOne are sent as null.
	 */
	public static void buyGift(GiftInfo giftInfo, Context context, QueryUserInfo queryUserInfoResp, Long recevierFenberixId, Integer goodsItems, String recevierNickname, Long roomId) {
		userGiveGiftReq(queryUserInfoResp.getFenberixId(), recevierFenberixId, giftInfo.getId().toString(), giftInfo.getName(), giftInfo.getVersionId().toString(), giftInfo.getType(), giftInfo.getPrice(), goodsItems, giftInfo.getCheckCode(), giftInfo.getDescribe()// 备注
				, AppInfoUtil.getChannelId(context)// channelId
				, null// sourceId
				, AppInfoUtil.getAppId()// appId
				, context.getString(R.string.app_name)// appName
				, AppInfoUtil.getAppVersion(context)// appVersion
				, AppInfoUtil.getImsi(context)// imsi
				, AppInfoUtil.getImsi(context)// imei
				, AppInfoUtil.getMac(context)// mac
				, null// payPassword
				, AppInfoUtil.getFactory()// factory
				, AppInfoUtil.getModel()// model
				, roomId// 房间id
				, giftInfo.getChatMsg()// 文字信息
				, giftInfo.getChatPicUrl()// 静态图文
				, null// cartoonType
				, giftInfo.getCartoonUrl()// 动态表情
				, giftInfo.getVoiceUrl()// 声音
				, AppInfoUtil.getOsType()// osType
				, queryUserInfoResp.getNickName()// nickname
				, recevierNickname// 接收者昵称
				, queryUserInfoResp.getIconUrl()// iconUrl
				, queryUserInfoResp.getSex()// sex
				, queryUserInfoResp.getStar()// star
				, giftInfo.getIconUrl() // giftPicUrl
				, giftInfo.getCurrencyType()// giftCurrencyType
				, giftInfo.getCurrencyType()// currenty
				, giftInfo.getCharmValue() // charmValue
				, giftInfo.getNoticeType() // noticeType
				, giftInfo.getWishType() // wishType
				, null// giftAllNotice
				, null// day
				, null// times
				, giftInfo.getCharmValueSwitch() // charmValueSwitch
				, null// requestType
				, giftInfo.getExt() // ext
				, null// yayaExt
				, giftInfo.getBuyRequest() // buyCondition
				, null//extOne
		);
	}

	/**
	 * Maps arguments as buyGift does but from a QueryItemDetail. Here roomId is always null, and
	 * day takes getValidTime() where buyGift passes null. getId() and getVersionId() must be
	 * non-null for the same toString() reason.
	 */
	public static void buyTqGift(QueryItemDetail queryItemDetailResp, Context context, QueryUserInfo queryUserInfoResp, Long recevierFenberixId, Integer goodsItems, String recevierNickname) {
		userGiveGiftReq(queryUserInfoResp.getFenberixId(), recevierFenberixId, queryItemDetailResp.getId().toString(), queryItemDetailResp.getName(), queryItemDetailResp.getVersionId().toString(), queryItemDetailResp.getType(), queryItemDetailResp.getPrice(), goodsItems, queryItemDetailResp.getCheckCode(), queryItemDetailResp.getDescribe()// 备注
				, AppInfoUtil.getChannelId(context)// channelId
				, null// sourceId
				, AppInfoUtil.getAppId()// appId
				, context.getString(R.string.app_name)// appName
				, AppInfoUtil.getAppVersion(context)// appVersion
				, AppInfoUtil.getImsi(context)// imsi
				, AppInfoUtil.getImsi(context)// imei
				, AppInfoUtil.getMac(context)// mac
				, null// payPassword
				, AppInfoUtil.getFactory()// factory
				, AppInfoUtil.getModel()// model
				, null// 房间id
				, queryItemDetailResp.getChatMsg()// 文字信息
				, queryItemDetailResp.getChatPicUrl()// 静态图文
				, null// cartoonType
				, queryItemDetailResp.getCartoonUrl()// 动态表情
				, queryItemDetailResp.getVoiceUrl()// 声音
				, AppInfoUtil.getOsType()// osType
				, queryUserInfoResp.getNickName()// nickname
				, recevierNickname// 接收者昵称
				, queryUserInfoResp.getIconUrl()// iconUrl
				, queryUserInfoResp.getSex()// sex
				, queryUserInfoResp.getStar()// star
				, queryItemDetailResp.getIconUrl() // giftPicUrl
				, queryItemDetailResp.getCurrencyType()// giftCurrencyType
				, queryItemDetailResp.getCurrencyType()// currenty
				, queryItemDetailResp.getCharmValue() // charmValue
				, queryItemDetailResp.getNoticeType() // noticeType
				, queryItemDetailResp.getWishType() // wishType
				, null// giftAllNotice
				, queryItemDetailResp.getValidTime() // day
				, null// times
				, queryItemDetailResp.getCharmValueSwitch() // charmValueSwitch
				, null// requestType
				, queryItemDetailResp.getExt() // ext
				, null// yayaExt
				, queryItemDetailResp.getBuyRequest() // buyCondition
				, null//extOne
		);
	}

}
