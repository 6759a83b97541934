package com.pelrarex.live.sdk.lib.model;

/**
 * A chat line of the room (text, voice, picture or @ message), from a RoomTextNotify or sent by the local user.
 */
public class RoomMessageNotify {

	private Long fenberixId;
	private String nickname;
	private Long toFenberixId;
	private String toNickname;
	private Byte act;
	private Long index;
	private Long roomId;
	private String personalMedalIcon;
	private String medalIconUrl;
	private String msgContentColor;
	private Byte role;
	private Byte sex;
	private String headIcon;
	private Integer vipLevel;
	private String vipTxtColor;
	private String userTq;
	private String userXz;
	private String tqTxtColor;
	private String userXz1;
	private Integer wealthLevel;
	private Integer charmLevel;
	private String charmIconUrl;
	private String vipIconUrl;
	private String ext2;
	private int messageType;
	private String message;
	private String richUrl;
	private String voiceDuration;
	private boolean isAtMsg;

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

	public Long getToFenberixId() {
		return toFenberixId;
	}

	public void setToFenberixId(Long toFenberixId) {
		this.toFenberixId = toFenberixId;
	}

	public String getToNickname() {
		return toNickname;
	}

	public void setToNickname(String toNickname) {
		this.toNickname = toNickname;
	}

	public Byte getAct() {
		return act;
	}

	public void setAct(Byte act) {
		this.act = act;
	}

	public Long getIndex() {
		return index;
	}

	public void setIndex(Long index) {
		this.index = index;
	}

	public Long getRoomId() {
		return roomId;
	}

	public void setRoomId(Long roomId) {
		this.roomId = roomId;
	}

	public String getPersonalMedalIcon() {
		return personalMedalIcon;
	}

	public void setPersonalMedalIcon(String personalMedalIcon) {
		this.personalMedalIcon = personalMedalIcon;
	}

	public String getMedalIconUrl() {
		return medalIconUrl;
	}

	public void setMedalIconUrl(String medalIconUrl) {
		this.medalIconUrl = medalIconUrl;
	}

	public String getMsgContentColor() {
		return msgContentColor;
	}

	public void setMsgContentColor(String msgContentColor) {
		this.msgContentColor = msgContentColor;
	}

	public Byte getRole() {
		return role;
	}

	public void setRole(Byte role) {
		this.role = role;
	}

	public Byte getSex() {
		return sex;
	}

	public void setSex(Byte sex) {
		this.sex = sex;
	}

	public String getHeadIcon() {
		return headIcon;
	}

	public void setHeadIcon(String headIcon) {
		this.headIcon = headIcon;
	}

	public Integer getVipLevel() {
		return vipLevel;
	}

	public void setVipLevel(Integer vipLevel) {
		this.vipLevel = vipLevel;
	}

	public String getVipTxtColor() {
		return vipTxtColor;
	}

	public void setVipTxtColor(String vipTxtColor) {
		this.vipTxtColor = vipTxtColor;
	}

	public String getUserTq() {
		return userTq;
	}

	public void setUserTq(String userTq) {
		this.userTq = userTq;
	}

	public String getUserXz() {
		return userXz;
	}

	public void setUserXz(String userXz) {
		this.userXz = userXz;
	}

	public String getTqTxtColor() {
		return tqTxtColor;
	}

	public void setTqTxtColor(String tqTxtColor) {
		this.tqTxtColor = tqTxtColor;
	}

	public String getUserXz1() {
		return userXz1;
	}

	public void setUserXz1(String userXz1) {
		this.userXz1 = userXz1;
	}

	public Integer getWealthLevel() {
		return wealthLevel;
	}

	public void setWealthLevel(Integer wealthLevel) {
		this.wealthLevel = wealthLevel;
	}

	public Integer getCharmLevel() {
		return charmLevel;
	}

	public void setCharmLevel(Integer charmLevel) {
		this.charmLevel = charmLevel;
	}

	public String getCharmIconUrl() {
		return charmIconUrl;
	}

	public void setCharmIconUrl(String charmIconUrl) {
		this.charmIconUrl = charmIconUrl;
	}

	public String getVipIconUrl() {
		return vipIconUrl;
	}

	public void setVipIconUrl(String vipIconUrl) {
		this.vipIconUrl = vipIconUrl;
	}

	public String getExt2() {
		return ext2;
	}

	public void setExt2(String ext2) {
		this.ext2 = ext2;
	}

	public int getMessageType() {
		return messageType;
	}

	public void setMessageType(int messageType) {
		this.messageType = messageType;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getRichUrl() {
		return richUrl;
	}

	public void setRichUrl(String richUrl) {
		this.richUrl = richUrl;
	}

	public String getVoiceDuration() {
		return voiceDuration;
	}

	public void setVoiceDuration(String voiceDuration) {
		this.voiceDuration = voiceDuration;
	}

	public boolean isAtMsg() {
		return isAtMsg;
	}

	public void setIsAtMsg(boolean isAtMsg) {
		this.isAtMsg = isAtMsg;
	}

	@Override
	public String toString() {
		return "RoomMessageNotify{"
				+ "fenberixId=" + fenberixId
				+ ", nickname=" + nickname
				+ ", toFenberixId=" + toFenberixId
				+ ", toNickname=" + toNickname
				+ ", act=" + act
				+ ", index=" + index
				+ ", roomId=" + roomId
				+ ", personalMedalIcon=" + personalMedalIcon
				+ ", medalIconUrl=" + medalIconUrl
				+ ", msgContentColor=" + msgContentColor
				+ ", role=" + role
				+ ", sex=" + sex
				+ ", headIcon=" + headIcon
				+ ", vipLevel=" + vipLevel
				+ ", vipTxtColor=" + vipTxtColor
				+ ", userTq=" + userTq
				+ ", userXz=" + userXz
				+ ", tqTxtColor=" + tqTxtColor
				+ ", userXz1=" + userXz1
				+ ", wealthLevel=" + wealthLevel
				+ ", charmLevel=" + charmLevel
				+ ", charmIconUrl=" + charmIconUrl
				+ ", vipIconUrl=" + vipIconUrl
				+ ", ext2=" + ext2
				+ ", messageType=" + messageType
				+ ", message=" + message
				+ ", richUrl=" + richUrl
				+ ", voiceDuration=" + voiceDuration
				+ ", isAtMsg=" + isAtMsg
				+ "}";
	}
}
