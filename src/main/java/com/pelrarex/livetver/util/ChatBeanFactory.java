/*
 * Turns room and chat notification models into ChatBean render models, with one static factory per
 * source type. Each factory makes a fresh ChatBean, copies the sender's id, nickname and head icon
 * plus whatever level and icon fields the source has, and tags it with a msgType code. The codes
 * are 0 for text, 1 for goods gift, 2 for car entry, 5 for user join, 9 for share, 10 for follow,
 * 11 for laba, 12 for system text, 13 for mute and 14 for unmute. Text beans take their tq icon
 * and colour from static FenberixLive1 state. containsSystemText looks for a type-12 bean already
 * in a list, so a caller can skip adding the same text twice.
 */
package com.pelrarex.livetver.util;

import android.text.TextUtils;

import com.pelrarex.live.sdk.FenberixLive1;
import com.pelrarex.live.sdk.lib.model.ChatBean;
import com.pelrarex.live.sdk.lib.model.ComeCarBaseNotify;
import com.pelrarex.live.sdk.lib.model.LoginRoomUserNotify;
import com.pelrarex.live.sdk.lib.model.RoomMessageNotify;
import com.pelrarex.live.sdk.lib.model.UserGiveGiftNotify;
import com.pelrarex.live.sdk.logic.listener.event.LabaMessageNotify;
import com.pelrarex.livetver.R;
import com.pelrarex.livetver.application.YayaApplication;
import com.pelrarex.livetver.logic.model.serializable.QueryUserInfo;
import com.pelrarex.livetver.network.http.json.VestMessageNotify;
import com.pelrarex.livetver.network.http.response.UserInfoResp;
import com.pelrarex.livetver.network.http.response.VestUserInfo;
import com.pelrarex.livetver.network.tlv2.protocol.room.QueryUserHonourInfo;

import java.util.List;

/**
 * 消息接口模型转换渲染模型
 */
public class ChatBeanFactory {
	/**
	 * Returns null for message types 2 and 4, so callers must handle a null bean; every other type
	 * becomes a text bean (msgType 0).
	 */
	public static ChatBean fromRoomMessage(RoomMessageNotify message) {
		if (message.getMessageType() == 2 || message.getMessageType() == 4)
			return null; // 这两种消息类型不处理

		ChatBean chatBean = new ChatBean();
		chatBean.setIsAtMsg(message.isAtMsg());
		chatBean.setMsgType(0);
		chatBean.setFenberixId(message.getFenberixId());
		chatBean.setNickname(message.getNickname());
		chatBean.setHeadIcon(message.getHeadIcon());
		chatBean.setMessage(message.getMessage());

		chatBean.setMedalIconUrl(message.getMedalIconUrl());
		chatBean.setUserTqUrl(message.getUserTq());
		chatBean.setTqTxtClolor(message.getTqTxtColor());
		// The medal level and the wealth level are both set from getWealthLevel.
		chatBean.setMedalLvel(message.getWealthLevel());
		chatBean.setWealthLevel(message.getWealthLevel());

		byte role = message.getRole();
		byte sex = message.getSex();
		// The vest image URL is looked up through the FenberixLive1 singleton from the sender's
		// role and sex bytes.
		chatBean.setVestUrl(FenberixLive1.getInstance().getRoleUrl(role, sex));
		chatBean.setCharmLevel(message.getCharmLevel());
		chatBean.setCharmIconUrl(message.getCharmIconUrl());
		chatBean.setVipIconUrl(message.getVipIconUrl());
        chatBean.setPersonalMedalIcon(message.getPersonalMedalIcon());
		return chatBean;
	}

	/**
	 * 文本聊天消息转换为渲染模型
	 */
	public static ChatBean fromTextMessage(String message, QueryUserInfo userInfo,QueryUserHonourInfo qInfo) {
		ChatBean chatBean=new ChatBean();
		try {
			// An @-mention starts with "@$#AT:" and is flagged; the prefix and everything up to
			// the first "|" are dropped, so "@$#AT:abc|hello" gives indexOf 3 and keeps "hello".
			// With no "|", indexOf is -1 and all text after the prefix is kept. A null message
			// throws inside the try, the exception is swallowed, and the bean gets a null message.
			if (message.startsWith("@$#AT:")) {
				chatBean.setIsAtMsg(true);
				String tempMsg = message.substring("@$#AT:".length());
				if (tempMsg != null && tempMsg.length() > 0) {
					message = tempMsg
							.substring(tempMsg.indexOf("|") + 1);
				}
			}
		} catch (Exception e) {

		}

		chatBean.setMsgType(0);
		chatBean.setMessage(message);
		// userInfo and qInfo are optional; a missing one leaves its fields unset. The vest URL is
		// set only when the static FenberixLive1.role is not -1.
		if(userInfo!=null){	
			chatBean.setFenberixId(userInfo.getFenberixId());
			chatBean.setNickname(userInfo.getNickName());
			chatBean.setHeadIcon(userInfo.getIconUrl());
			// 默认形象
			if(FenberixLive1.role!=-1)
				chatBean.setVestUrl(FenberixLive1.getInstance().getRoleUrl(FenberixLive1.role, userInfo.getSex()));
            chatBean.setPersonalMedalIcon(userInfo.getPersonalMedalIcon());
		}
		// The charm icon and charm level are taken from qInfo's chair charm getters.
		if(qInfo!=null){
			
		chatBean.setMedalIconUrl(qInfo.getWealthIconUrl());
		chatBean.setMedalLvel(qInfo.getWealthLevel());
		chatBean.setWealthLevel(qInfo.getWealthLevel());
		chatBean.setCharmIconUrl(qInfo.getChairCharmIconUrl());
		chatBean.setCharmLevel(qInfo.getChairCharmLevel());
		chatBean.setVipIconUrl(qInfo.getVipIconUrl());
			
		}
		

		// The tq icon and text colour come from static FenberixLive1 fields, not from the sender.
		chatBean.setUserTqUrl(FenberixLive1.tqIconUrl);
		chatBean.setTqTxtClolor(FenberixLive1.tqTxtColor);
		
		return chatBean;
	}
	
	/**
	 * HTTP形象聊天消息渲染到UI
	 */
	public static ChatBean fromVestMessage(VestMessageNotify message){
		// getUserInfo must not return null, or this throws; only the reply text, identity and
		// wealth level are filled, with no vest or charm fields.
		ChatBean chatBean = new ChatBean();
		chatBean.setMsgType(0);
		VestUserInfo userInfo=message.getUserInfo();
		
		//文字信息
		chatBean.setMessage(message.getReplyContent());
		//用户信息
		chatBean.setFenberixId(userInfo.getFenberixId());
		chatBean.setNickname(userInfo.getNickname());
		chatBean.setHeadIcon(userInfo.getIconUrl());
		//财富等级
		chatBean.setMedalLvel(userInfo.getWealthLevel());
		chatBean.setWealthLevel(userInfo.getWealthLevel());

		chatBean.setUserTqUrl(FenberixLive1.tqIconUrl);
		chatBean.setTqTxtClolor(FenberixLive1.tqTxtColor);
		
		return chatBean;
		
	}

	/**
	 * A share gift becomes msgType 9 whose text is the localized chat_share string rather than any
	 * gift details.
	 */
	public static ChatBean fromShareGift(UserGiveGiftNotify giftNotify) {
		String nickName = giftNotify.getNickname();
		ChatBean chatBean = new ChatBean();
		chatBean.setFenberixId(giftNotify.getFenberixId());
		chatBean.setMsgType(9);
		chatBean.setNickname(nickName);
		chatBean.setMessage(TextUtil
				.getAppString(R.string.chat_share));

		chatBean.setWealthLevel(giftNotify.getWealthLevel());
		chatBean.setIconNickName(giftNotify.getIconNickName());
		chatBean.setHeadIcon(giftNotify.getIconUrl());
		return chatBean;
	}

	/**
	 * A follow gift becomes msgType 10 with the localized chat_follow text; like the share bean,
	 * it carries no goods count or name.
	 */
	public static ChatBean fromFollowGift(UserGiveGiftNotify giftNotify) {
		String nickName = giftNotify.getNickname();

		String recevierNikeName = giftNotify.getRecevierNickname();

		ChatBean chatBean = new ChatBean();
		chatBean.setFenberixId(giftNotify.getFenberixId());
		chatBean.setMsgType(10);
		chatBean.setNickname(nickName);

		chatBean.setMessage(TextUtil
				.getAppString(R.string.chat_follow));
		chatBean.setWealthLevel(giftNotify.getWealthLevel());
		chatBean.setIconNickName(giftNotify.getIconNickName());
		chatBean.setHeadIcon(giftNotify.getIconUrl());
		return chatBean;
	}

	/**
	 * A goods gift (msgType 1) carries the count, goods name and chat picture taken straight from
	 * the notify.
	 */
	public static ChatBean fromGoodsGift(UserGiveGiftNotify giftNotify) {
		Integer goodsCount = giftNotify.getGoodsItems();
		String goodsName = giftNotify.getGoodsName();
		String nickname = giftNotify.getNickname();
		String chatPicUrl = giftNotify.getChatPicUrl();

		String headIcon = giftNotify.getIconUrl();

		Long fenberixId = giftNotify.getFenberixId();

		String recevierNikeName = giftNotify.getRecevierNickname();
		Integer wealthLevel = giftNotify.getWealthLevel();
		ChatBean chatBean = new ChatBean();
		chatBean.setMsgType(1);
		chatBean.setFenberixId(fenberixId);
		chatBean.setNickname(nickname);

		chatBean.setHeadIcon(headIcon);

		chatBean.setGoodsCounts(goodsCount);
		chatBean.setGoodsName(goodsName);
		chatBean.setChatPicUrl(chatPicUrl);
		chatBean.setWealthLevel(wealthLevel);

		chatBean.setIconNickName(giftNotify.getIconNickName());
		// A null or empty receiver nickname leaves the bean's receiver field at its default.
		if (!TextUtils.isEmpty(recevierNikeName)) {
			chatBean.setRecevierNickname(recevierNikeName);
		}
		return chatBean;
	}

	public static ChatBean fromLabaMessage(LabaMessageNotify notify) {
		ChatBean chatBean = new ChatBean();

		chatBean.setFenberixId(notify.getSenderId());
		chatBean.setMsgType(11);
		chatBean.setNickname(notify.getSenderName());
		chatBean.setMessage(notify.getContent());
		chatBean.setHeadIcon(notify.getSenderIconUrl());

		// The levels are copied only when the notify has a wealth level; otherwise they stay at
		// the bean's defaults.
		if (notify.getWealthLevel() != null) {
			chatBean.setWealthLevel(notify.getWealthLevel());
			chatBean.setMedalLvel(notify.getWealthLevel());
		}
		return chatBean;
	}

	/**
	 * A car entry (msgType 2) carries the car icon and name, and its text is built from resources
	 * around the car name.
	 */
	public static ChatBean fromCarNotify(ComeCarBaseNotify notify) {

		String carName = notify.getCarName();
		String nickName = notify.getNickname();
		String carIconUrl = notify.getCarIconUrl();
		String headicon = notify.getIconUrl();
		String iconUrl = notify.getMedalIconUrl();

		Long fenberixId = notify.getFenberixId();

		ChatBean chatBean = new ChatBean();
		chatBean.setMsgType(2);
		chatBean.setFenberixId(fenberixId);
		chatBean.setNickname(nickName);
		chatBean.setHeadIcon(headicon);
		chatBean.setMedalIconUrl(iconUrl);
		chatBean.setCarIconUrl(carIconUrl);
		chatBean.setCarName(carName);
		chatBean.setWealthLevel(notify.getWealthLevel());
		chatBean.setIconNickName(notify.getIconNickName());
		chatBean.setHeadIcon(notify.getIconUrl());

		// Reads the car name back from the bean, so "Car" gives driving + " Car " + driving_tip,
		// while a null name prints as "null".
		chatBean.setMessage(YayaApplication.getAppContext().getString(R.string.driving) + " "
				+ chatBean.getCarName() + " "
		+ YayaApplication.getAppContext().getString(R.string.driving_tip));
		return chatBean;
	}

	public static ChatBean fromLoginRoomUser(LoginRoomUserNotify notify) {
		ChatBean chatBean = new ChatBean();
		chatBean.setFenberixId(notify.getFenberixId());
		chatBean.setNickname(notify.getNickname());
		// The join text is a fixed English literal, not a resource, and its leading space is part
		// of the stored message.
		chatBean.setMessage(" joined");
		chatBean.setWealthLevel(notify.getWealthLevel());
		chatBean.setHeadIcon(notify.getIconUrl());
		chatBean.setMsgType(5);
		return chatBean;
	}

	/**
	 * A system text (msgType 12) has no sender fields; containsSystemText matches only beans of
	 * this type.
	 */
	public static ChatBean fromSystemText(String text) {
		ChatBean chatBean = new ChatBean();
		chatBean.setMessage(text);
		chatBean.setMsgType(12);
		return chatBean;
	}

	/**
	 * 接收到禁言通知时渲染显示的内容
	 */
	public static ChatBean fromMuteNotice(UserInfoResp userInfo) {
		// A mute notice is msgType 13; its text comes from the gap_mute_tips resource and its
		// identity from userInfo.
		ChatBean chatBean = new ChatBean();
		chatBean.setFenberixId(userInfo.getFenberixId());
		chatBean.setNickname(userInfo.getNickname());
		chatBean.setMessage(YayaApplication.getAppContext().getString(R.string.gap_mute_tips));
		chatBean.setMsgType(13);
		chatBean.setHeadIcon(userInfo.getIconUrl());
		return chatBean;
	}

	/**
	 * 接收到解除禁言通知时渲染显示的内容
	 */
	public static ChatBean fromUnmuteNotice(UserInfoResp userInfo) {
		// An unmute notice is msgType 14 and is built the same way from the gap_unmute_tips
		// resource.
		ChatBean chatBean = new ChatBean();
		chatBean.setFenberixId(userInfo.getFenberixId());
		chatBean.setNickname(userInfo.getNickname());
		chatBean.setMessage(YayaApplication.getAppContext().getString(R.string.gap_unmute_tips));
		chatBean.setMsgType(14);
		chatBean.setHeadIcon(userInfo.getIconUrl());
		return chatBean;
	}

	/**
	 * 判断聊天列表中是否已经包含该文本
	 */
	public static boolean containsSystemText(String text, List<ChatBean> list) {
		// The whole list is scanned without stopping at a hit. The result is true only when some
		// type-12 bean's message equals text, ignoring case. A null list or a blank text gives
		// false, and a type-12 bean with a null message throws.
		boolean flag = false;
		if (list != null) {
			for (ChatBean chatBean : list) {
				if (chatBean != null) {
					if (chatBean.getMsgType() == 12 && TextUtil.isNotBlank(text)) {
						if (chatBean.getMessage().equalsIgnoreCase(text)) {
							flag = true;
						}
					}
				}
			}
		}
		return flag;
	}

}
