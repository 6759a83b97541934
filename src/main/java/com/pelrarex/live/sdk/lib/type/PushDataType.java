/*
 * Integer codes for the kinds of pushed room data. No two constants here share a value, but 0, 1,
 * 2 and 4 also appear in RoomMessageType, and 0 and 1 in ShowWhatFirstType, so a bare int means
 * nothing until the caller knows which class's codes it holds. Values are not contiguous: 7, 20,
 * 22, 26 to 28, 32 and 43 to 49 are unused.
 */
package com.pelrarex.live.sdk.lib.type;

/**
 * 房间类型,K值类型 
 */
  
public class PushDataType{
    /**
	 * 系统文字公告
	 */
	public static final int ROOM_SYSTEM_TEXT_MESSAGE_NOTIFY = 0;
	/**
	 * 系统图片公告
	 */
	public static final int ROOM_SYSTEM_PIC_MESSAGE_NOTIFY = 1;
    /**
	 * 房间礼物消息
	 */
	public static final int ROOM_GIFT_MESSAGE_NOTIFY = 2;
    /**
	 * 用户赠送礼物的消息
	 */
	public static final int ROOM_USER_GIFT_MESSAGE_NOTIFY = 3;
    /**
	 * 房间礼物红利
	 */
	public static final int ROOM_GIFT_WISH_MESSAGE_NOTIFY = 4;
    /**
	 * 座驾进场消息
	 */
	public static final int ROOM_COMME_CAR_NOTIFY = 5;
	/**
	 * 新添加一条用户动态的消息
	 */
	public static final int ADD_USER_MOODS_NOTIFY = 6;
	/**
	 * 房间道具
	 */
	public static final int ROOM_PROP_MSG_NOTIFY = 8;
	/**
	 * 房间禁言提示信息
	 */
	public static final int ROOM_GAG_TIP_PUSH_NOTIFY = 9;
	/**
	 * 座位金额变换通知
	 */
	public static final int ROOM_SOFA_CHANGE_NOTIFY = 10;
	/**
	 * 显示表情通知
	 */
	public static final int ROOM_SHOW_FACE_NOTIFY = 11;


	/**
	 * 12 sits between ROOM_SHOW_FACE_NOTIFY (11) and the detail-change code at 14; 13 is declared
	 * at the bottom of the class.
	 */
	public static final int TYPE_MSG_ROOM_GAME = 12;

	//房间详情变更
	public static final int TYPE_MSG_ROOM_DETAIL_CHANGE = 14;

	public static final int TYPE_MSG_ROOM_PW_SCORE = 15;

	public static final int ROOM_OBTAIN_PRAISE = 17;

	public static final int TYPE_MSG_DIRECT_CREATE_SUCCESS = 19;

	public static final int TYPE_MSG_DIRECT_FINISHED = 21;

    //设置房间信息
	public static final int TYPE_MSG_SET_ROOM_INFO_MSG = 23;

	//房间用户喇叭
	public static final int TYPE_MSG_ROOM_USER_HORN_NOTIFY = 24;

	//房间座位
	public static final int TYPE_MSG_ROOM_SEAT = 25;

	//房间用户财富等级升级
	public static final int TYPE_MSG_ROOM_UPGRADE_WEALTH_LEVEL = 29;

	public static final int LITTLE_GAME_PUSH_MSG = 33;

	//全频道滚屏推送
	public static final int TYPE_MSG_ALL_CHANNEL_ROLL = 34;

	//气泡图推送
    public static final int TYPE_MSG_BUBBLE_PUSH = 35;

	//房间头条推送
	public static final int TYPE_MSG_HEADLINE_ROOM_PUSH = 36;

	//房间用户总得分排名
    public static final int TYPE_MSG_CHAIR_RANK_DAY = 37;
    //麦位与麦位分值差
	public static final int TYPE_MSG_CHAIR_CHARM_DIFF = 38;

	//房间日榜
	public static final int TYPE_MSG_ROOM_DAY_RANK = 39;

    //房间麦位与魅力日榜
	public static final int TYPE_MSG_CHAIR_OR_WEALTH_DAY = 40;
	//房间头条数量
	public static final int TYPE_MSG_ROOM_HEADLINE_COUNT = 41;
    public static final int TYPE_MSG_ROOM_USE_TORNADO_GIFT = 42;

	/**
	 * 用户登录返回信息
	 */
	public static final int TYPE_LOGIN_ROOM_NOTIFY = 50;
	/**
	 * 本Z2点模式下角色推送的信息包类型
	 */
	public static final int TYPE_VEST_LOGIN_ROOM_NOTIFY = 51;
	/**
	 *Z2点模式下角色推送的信息包类型
	 */
	public static final int TYPE_VEST_SEND_MESSAGE_NOTIFY = 52;

	/**
	 * These five codes, 16, 30, 31, 13 and 18, fill gaps in the sequence above, so the top of the
	 * class alone does not show which values are free.
	 */
	public static final int TYPE_MSG_ROOM_TQ_MARQUEUE = 16;
    public static final int TYPE_MSG_LUCKY_REWARD_LESS_HUNDRED = 30;
    public static final int TYPE_MSG_LUCKY_REWARD_MORE_HUNDRED = 31;
    public static final int TYPE_MSG_ROOM_RED_PACKET = 13;
    public static final int TYPE_MSG_ALL_ROOM_RED_PACKET_NOTIFY = 18;
}
