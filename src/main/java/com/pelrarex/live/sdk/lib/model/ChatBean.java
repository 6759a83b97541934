/*
 * Represents one entry of the room chat feed. msgType selects one of the sixteen MSG_TYPE codes,
 * and the other fields hold the sender's identity, decoration icons and levels, plus per-kind
 * payloads such as gift count and name, mount name and icon, packet id or dice value. Nothing in
 * the class ties fields to a kind, so a caller sets the ones its kind needs. Unset int fields read
 * 0, except dice, which reads 1, and unset reference fields read null.
 */
package com.pelrarex.live.sdk.lib.model;

/**
 * 聊天信息对象
 * 
 * @ClassName: ChatBean
 *
 */
public class ChatBean {

	/**
	 * The codes run from 0 to 15 without gaps and are plain ints, so msgType accepts any int,
	 * including values outside this set.
	 */
	public static final int MSG_TYPE_MSG = 0;// 文字公聊
	public static final int MSG_TYPE_GIFT = 1;// 礼物
	public static final int MSG_TYPE_CAR = 2;// 坐骑
	public static final int MSG_TYPE_RED_PACKET = 3;// 红包
	public static final int MSG_TYPE_SNAPCHAT = 4;// 阅后即焚
	public static final int MSG_TYPE_USER_LOGIN = 5;// 用户登录
	public static final int MSG_TYPE_SEAT = 6;// 坐席设置
	public static final int MSG_TYPE_JSB = 7;// 拒收
	public static final int MSG_TYPE_DICE = 8;// 摇色子
	public static final int MSG_TYPE_SHARE = 9;// 分享
	public static final int MSG_TYPE_FOLLOW = 10;// 关注
	public static final int MSG_TYPE_BROADCAST = 11;
	public static final int MSG_TYPE_NOTICE = 12;
	public static final int MSG_TYPE_GAP = 13;
	public static final int MSG_TYPE_GAP_CANCEL = 14;
	public static final int MSG_TYPE_WARNING = 15;// 警告，禁言
	/**
	 * Starts at 0, so a bean that never gets setMsgType reads as MSG_TYPE_MSG.
	 */
	private int msgType = 0;// 消息类型
	/**
	 * Boxed Long, so it is null until set, unlike the int level fields, which read 0.
	 */
	private Long fenberixId;// 用户yunvaId
	private String nickname;// 用户昵称
	private String headIcon;// 用户小头像
	private String vestUrl;// 用户头像框url
	private String userTqUrl;// 用户头像特权框url
	private String medalIconUrl;// 勋章icon
	private int medalLvel = 0;// 勋章级别 非0代表包含勋章
	private String charmIconUrl;// 魅力值图标
	private int charmLevel = 0;// 魅力值级别 非0代表包含魅力值
	private String message;// 消息内容
	/**
	 * Plain int, so it reads 0 for message kinds that never set a gift count.
	 */
	private int goodsCounts;// 礼物数量
	private String goodsName;// 礼物名称
	private String chatPicUrl;// 聊天图片url
	private String tqTxtClolor;// 特权文字颜色
	private String carIconUrl;// 坐骑图标
	private String carName;// 坐骑名称
	private String vipIconUrl;// vip图标
	/**
	 * Boxed, so it stays null for every kind that does not set a packet id.
	 */
	private Long packetId;// 红包Id
	private int snapChatFlag = 0;// 阅后即焚标志
	private int wealthLevel = 0;// 财富等级
	/**
	 * Starts at 1 rather than 0, so getDice returns 1 until setDice is called.
	 */
	private int dice = 1;// 骰子大小
	private String iconNickName;// 与玩家在同一屏的显示name
	/**
	 * Under JavaBeans naming, the getter isAtMsg() maps to property atMsg, while the setter
	 * setIsAtMsg maps to isAtMsg, so reflection-based binders see two separate properties.
	 */
	private boolean isAtMsg = false;// 该消息是否为@信息
	private String recevierNickname;// 与@该消息的接收者name
	private String personalMedalIcon;// 个人勋章icon

	public boolean isAtMsg() {
		return isAtMsg;
	}

	public void setIsAtMsg(boolean isAtMsg) {
		this.isAtMsg = isAtMsg;
	}

	public String getPersonalMedalIcon() {
		return personalMedalIcon;
	}

	public void setPersonalMedalIcon(String personalMedalIcon) {
		this.personalMedalIcon = personalMedalIcon;
	}

	public int getDice() {
		return dice;
	}

	public void setDice(int dice) {
		this.dice = dice;
	}

	public String getVipIconUrl() {
		return vipIconUrl;
	}

	public void setVipIconUrl(String vipIconUrl) {
		this.vipIconUrl = vipIconUrl;
	}

	public String getCharmIconUrl() {
		return charmIconUrl;
	}

	public void setCharmIconUrl(String charmIconUrl) {
		this.charmIconUrl = charmIconUrl;
	}

	public int getCharmLevel() {
		return charmLevel;
	}

	public void setCharmLevel(int charmLevel) {
		this.charmLevel = charmLevel;
	}

	public int getMedalLvel() {
		return medalLvel;
	}

	public void setMedalLvel(int medalLvel) {
		this.medalLvel = medalLvel;
	}

	public String getTqTxtClolor() {
		return tqTxtClolor;
	}

	public void setTqTxtClolor(String tqTxtClolor) {
		this.tqTxtClolor = tqTxtClolor;
	}

	public int getMsgType() {
		return msgType;
	}

	public void setMsgType(int msgType) {
		this.msgType = msgType;
	}

	public Long getFenberixId() {
		return fenberixId;
	}

	public void setFenberixId(Long fenberixId) {
		this.fenberixId = fenberixId;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getHeadIcon() {
		return headIcon;
	}

	public void setHeadIcon(String headIcon) {
		this.headIcon = headIcon;
	}

	public String getVestUrl() {
		return vestUrl;
	}

	public void setVestUrl(String vestUrl) {
		this.vestUrl = vestUrl;
	}

	public String getUserTqUrl() {
		return userTqUrl;
	}

	public void setUserTqUrl(String userTqUrl) {
		this.userTqUrl = userTqUrl;
	}

	public String getMedalIconUrl() {
		return medalIconUrl;
	}

	public void setMedalIconUrl(String medalIconUrl) {
		this.medalIconUrl = medalIconUrl;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public int getGoodsCounts() {
		return goodsCounts;
	}

	public void setGoodsCounts(int goodsCounts) {
		this.goodsCounts = goodsCounts;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public String getChatPicUrl() {
		return chatPicUrl;
	}

	public void setChatPicUrl(String chatPicUrl) {
		this.chatPicUrl = chatPicUrl;
	}

	public String getCarIconUrl() {
		return carIconUrl;
	}

	public void setCarIconUrl(String carIconUrl) {
		this.carIconUrl = carIconUrl;
	}

	public String getCarName() {
		return carName;
	}

	public void setCarName(String carName) {
		this.carName = carName;
	}

	public Long getPacketId() {
		return packetId;
	}

	public void setPacketId(Long packetId) {
		this.packetId = packetId;
	}

	public int getSnapChatFlag() {
		return snapChatFlag;
	}

	public void setSnapChatFlag(int snapChatFlag) {
		this.snapChatFlag = snapChatFlag;
	}

	public int getWealthLevel() {
		return wealthLevel;
	}

	public void setWealthLevel(int wealthLevel) {
		this.wealthLevel = wealthLevel;
	}

	public String getIconNickName() {
		return iconNickName;
	}

	public void setIconNickName(String iconNickName) {
		this.iconNickName = iconNickName;
	}

	public String getRecevierNickname() {
		return recevierNickname;
	}

	public void setRecevierNickname(String recevierNickname) {
		this.recevierNickname = recevierNickname;
	}

	@Override
	public String toString() {
		// Leaves out msgType, dice, isAtMsg and personalMedalIcon, so a log line alone does not
		// show the message kind. Most string fields are quoted, but iconNickName and
		// recevierNickname are not, and nulls print as null.
		return "ChatBean{" +
				"fenberixId=" + fenberixId +
				", nickname='" + nickname + '\'' +
				", headIcon='" + headIcon + '\'' +
				", vestUrl='" + vestUrl + '\'' +
				", userTqUrl='" + userTqUrl + '\'' +
				", medalIconUrl='" + medalIconUrl + '\'' +
				", medalLvel=" + medalLvel +
				", charmIconUrl='" + charmIconUrl + '\'' +
				", charmLevel=" + charmLevel +
				", message='" + message + '\'' +
				", goodsCounts=" + goodsCounts +
				", goodsName='" + goodsName + '\'' +
				", chatPicUrl='" + chatPicUrl + '\'' +
				", tqTxtClolor='" + tqTxtClolor + '\'' +
				", carIconUrl='" + carIconUrl + '\'' +
				", carName='" + carName + '\'' +
				", vipIconUrl='" + vipIconUrl + '\'' +
				", packetId=" + packetId +
				", snapChatFlag=" + snapChatFlag +
				", wealthLevel=" + wealthLevel +
				", iconNickName=" + iconNickName +
				", recevierNickname=" + recevierNickname +
				'}';
	}
}
