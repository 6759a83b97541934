/*
 * Integer codes telling the application layer which kind of callback it is receiving, grouped as
 * 100, then the 1000s, 2000s, 3000s, 4000s, 5000, the 7000s and 8000. Every constant has its own
 * value, which keeps a switch over them legal, since two case labels with the same value would not
 * compile. Declaration order does not follow numeric order, so finding a free code means scanning
 * the whole class: in the 3000s, 3028 and 3029 are unused, while the 4000s run without gaps from
 * 4000 to 4021. The values are compile-time constants copied into the code that uses them, so
 * changing one needs that code recompiled.
 */
package com.pelrarex.live.sdk.lib.type;

/**
 * 向应用层回调消息类型 
 */
public class MessageType {
	/**
	 * 初始化完成
	 */
	public static final int INIT_COMPLETE = 100;
	/**
	 * 注册后返回信息
	 */
	public static final int BINDING_RESP = 1000;
	/**
	 * 登录房间返回信息
	 */
	public static final int LOGIN_ROOM_RESP = 1001;
	/**
	 * 退出房间返回信息
	 */
	public static final int LOGOUT_ROOM_RESP = 1002;
	/**
	 * 透传到业务层的服务器推送信息
	 */
	public static final int PUSH_DATA_NOTIFY = 1003;
	/**
	 * 房间消息（包括礼物）
	 */
	public static final int ROOM_MESSAGE_NOTIFY = 1004;
	/**
	 * 获取人数返回信息
	 */
	public static final int GET_ROOM_USER_NUMBER_RESP = 1005;
	/**
	 * 赠送礼物返回信息
	 */
	public static final int USER_GIVE_GIFT_RESP = 1006;
	/**
	 * 空座上视频返回信息
	 */
	public static final int RESET_AV_TYPE_RESP = 1007;
	/**
	 * 已断开返回信息
	 */
	public static final int DISCONNECTED_NOTIFY = 1008;
	/**
	 * 查询余额返回信息
	 */
	public static final int GET_USER_BALANCE_RESP = 1009;
	/**
	 * 获取礼物列表返回信息
	 */
	public static final int GET_GIFT_LIST_RESP = 2000;
	/**
	 * 发送语音消息返回信息
	 */
	public static final int SEND_VOICE_MESSAGE_RESP = 2001;
	/**
	 * 获取点歌列表返回信息
	 */
	public static final int GET_PLAY_LIST_RESP = 2002;
	/**
	 * 开关视频返回信息
	 */
	public static final int VEDIO_STATE_NOTIFY = 2003;
	/**
	 * 踢人返回信息
	 */
	public static final int ROOM_KICK_NOTIFY = 2004;
	/**
	 * 禁言返回信息
	 */
	public static final int ROOM_GAG_NOTIFY = 2005;
	/**
	 * 取消禁言返回信息
	 */
	public static final int ROOM_GAG_CANCEL_NOTIFY = 2006;
	/**
	 * 座位状态
	 */
	public static final int ROOM_CHAIR_STATE_NOTIFY = 2007;
	/**
	 * 座位用户信息返回信息
	 */
	public static final int ROOM_CURRENT_CHAIR_INFO_NOTIFY = 2008;
	/**
	 * 是否第一次获取无视频图片
	 */
	public static final int INIT_GET_NO_VIDEO_PIC_URL_NOTIFY = 2009;
	/**
	 * 获取土豪榜
	 */
	public static final int QUERY_USER_WEALTH_BILLBOARD_RESP = 3000;
	/**
	 * 获取其他人的用户信息
	 */
	public static final int QUERY_OTHER_USER_WEALTH = 3001;
	/**
	 * 获取座驾礼物列表
	 */
	public static final int GET_CAR_GIFT_LIST_RESP = 3002;
	/**
	 * 获取魅力榜
	 */
	public static final int QUERY_CHAIR_CHARM_BILLBOARD_RESP = 3003;
	/**
	 * 查看喇叭数量
	 */
	public static final int GET_LABA_LIST_RESP = 3004;
	/**
	 * 开关正在开的车
	 */
	public static final int SET_USING_CAR_STATE_RESP = 3006;
	/**
	 * 房间状态
	 */
	public static final int ROOM_STATE_NOTIFY = 3007;
	/**
	 * 查看用户资产
	 */
	public static final int QUERY_USER_CURRENCY_RESP = 3008;
	/**
	 * 设置该用户拥有特权通知
	 */
	public static final int SET_ROLE_NOTIFY_RESP = 3009;
	/**
	 * 用于标记房主专有通知
	 */
	public static final int MINE_VEST_NOTIFY = 3010;
	/**
	 * 获取普通用户特权信息
	 */
	public static final int GET_ROLE_LIST_DATA_RESP = 3011;
	/**
	 * 获取特权列表信息
	 */
	public static final int GET_POWER_LIST_DATA_RESP = 3012;
	/**
	 * 动态返回信息
	 */
	public static final int GET_USER_MOODS_RESP = 3013;
	/**
	 * 发表动态返回信息
	 */
	public static final int ADD_USER_MOODS_RESP = 3014;

	/**
	 * 绑定CP cp_userinfo信息
	 */
	public static final int BIND_CP_USERINFO_RESP = 3015;
	/**
	 *获取VIP信息
	 */
	public static final int GET_VIP_INFO_RESP = 3016;
	/**
	 *获取道具列表
	 */
	public static final int GET_PROPERTY_INFO_RESP = 3017;

	/**
	 *查询用户拥有的道具
	 */
	public static final int GET_USER_HAS_PROPERTY_RESP = 3018;

	/**
	 *使用道具
	 */
	public static final int USE_PROP_RESP = 3019;
	/**
	 *判断用户是否被禁言和禁言时间
	 */
	public static final int USER_IS_GAG_TIME_NOTIFY = 3020;
	/**
	 *充值成功或者失败信息
	 */
	public static final int RECHARGE_BY_MSG_RESULT_REPORT_RESP = 3021;
	/**
	 *支持价格列表
	 */
	public static final int SUPPORT_PRICE_LIST_RESP = 3022;
	/**
	 * 获取特殊座驾礼物资源返回
	 */
	public static final int GET_SPECIAL_GIFT_RESP = 3023;
	/**
	 * 修改用户信息成功
	 */
	public static final int MODIFY_USERINFO_SUCCESS_RESP = 3024;

	/**
	 * 上传图片到服务器
	 */
	public static final int UPLOAD_PIC_RESP = 3025;

	/**
	 * Sits before 3026 in the source although its value, 3027, is higher; it closes the contiguous
	 * 3000 to 3027 run, and 3030 below is the only 3000s code past it.
	 */
	public static final int LOCAL_SEND_MSG_TOO_MUCH_NOTIFY = 3027;

	/**
	 * 座位详情
	 */
	public static final int GET_SOFAINFO_LIST_RESP = 3026;
	/**
	 * 小视频直播返回
	 */
	public static final int SMALL_VEDIO_STATE_NOTIFY = 3030;

	/**
	 *  正在使用的车
	 */

	public static final int QUERY_USING_CAR_STATE_RESP = 3005;

	/**
	 * 开麦
	 */
	public static final int MIC_PUT_WHEAT_RESP = 4010;
	/**
	 * 4016 and 4008 are declared here, apart from the rest of the 4000s codes, which are spread
	 * through the remainder of the class.
	 */
	public static final int MIC_SET_TOP_WHEAT_RESP = 4016;
	public static final int MIC_DEL_WHEAT_RESP = 4008;
	/**
	 * 变声返回
	 */
	public static final int SPEAK_AAC_RESP = 4017;
	/**
	 * 变声通知
	 */
	public static final int SPEAK_AAC_NOTIFY = 4018;
	/**
	 * 设置房间参数返回
	 */
	public static final int SET_ROOM_PARAM_RESP = 4019;
	/**
	 * 私信返回
	 */
	public static final int SEND_PRIVATE_MESSAGE_RESP = 4020;
	/**
	 * 私信接收
	 */
	public static final int PRIVATE_MESSAGE_NOTIFY = 4021;

	/**
	 * Z2点模式登录住学习房成功返回
	 */
	public static final int CS_ZLINEJOIN_RESP = 7000;
	/**
	 * 7001 fills the slot between 7000 above and 7002 below, keeping 7000 to 7004 contiguous.
	 */
	public static final int CS_ZLINELEAVE_RESP = 7001;
	/**
	 *用户申请打开音频权
	 */
	public static final int CS_ZLINEOPENAUDIO_RESP = 7002;
	/**
	 *p2p邀请上麦通知
	 */
	public static final int CS_ZLINEP2P_INVITE_MIC_NOTIFY = 7003;
	/**
	 * 用户申请打开音频权返回
	 */
	public static final int OPEN_LINE_MIC_RESP = 7004;

	//开启混声
	public static final int MIC_OPEN_MIX_RESP = 4014;

	//重置混声
	public static final int MIC_RESET_MIX_RESP = 4015;

	//语音通道已满通知
	public static final int MIC_AUDIO_SPEAK_CHANNEL_FULL_NOTIFY = 4013;

    /**
     * 8000 is the only code in the 8000s.
     */
    public static final int QUERY_ITEM_CARTOON_URL_RESP = 8000;

    //麦上用户列表通知
	public static final int MIC_WHEAT_LIST_NOTIFY_NOTIFY = 4012;
	/**
	 * 抢麦
	 */
	public static final int MIC_ROB_WHEAT_RESP = 4011;
	/**
	 * 禁麦
	 */
	public static final int MIC_DISABLE_WHEAT_RESP = 4009;

	/**
	 * Logout is 4004 and login 4003, the reverse of their declaration order, so a range test such
	 * as code >= ROOM_USER_LOGIN_NOTIFY also matches logout.
	 */
	public static final int ROOM_USER_LOGOUT_NOTIFY = 4004;
	public static final int ROOM_USER_LOGIN_NOTIFY = 4003;

	//房间用户列表
	public static final int ROOM_USER_LIST_NOTIFY = 4002;


	/**
	 * 锁麦
	 */
	public static final int MIC_CONTROL_WHEAT_RESP = 4007;
	/**
	 * 4006 and 4005, after 4007 above, count downward in the source; together with the codes
	 * further up they leave no value from 4000 to 4021 unused.
	 */
	public static final int MIC_CLEAR_WHEAT_RESP = 4006;
	public static final int MIC_ADD_WHEAT_TIME_RESP = 4005;

	//切换房间模式回调
	public static final int CHANGE_ROOM_MODE_NOTIFY = 4001;
	/**
	 * 4000 is the lowest code in the 4000s; the NOTIFY constant just above takes 4001.
	 */
	public static final int CHANGE_ROOM_MODE_RESP = 4000;

	/**
	* 本地IM发送消息
	* */
    public static final int IM_CHAT_MESSAGE_PUSH = 5000;

}
