package com.pelrarex.live.sdk.lib.model;

import com.pelrarex.network.protocol.packet.chatroom.vo.UserData;

/**
 * A private chat text inside the room.
 */
public class PrivateMessageNotify {

	private Long fenberixId;
	private String nickname;
	private Long toFenberixId;
	private String toNickname;
	private String data;
	private String ext2;
	private UserData userData;
	private UserData toUserData;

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

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getExt2() {
		return ext2;
	}

	public void setExt2(String ext2) {
		this.ext2 = ext2;
	}

	public UserData getUserData() {
		return userData;
	}

	public void setUserData(UserData userData) {
		this.userData = userData;
	}

	public UserData getToUserData() {
		return toUserData;
	}

	public void setToUserData(UserData toUserData) {
		this.toUserData = toUserData;
	}

	@Override
	public String toString() {
		return "PrivateMessageNotify{"
				+ "fenberixId=" + fenberixId
				+ ", nickname=" + nickname
				+ ", toFenberixId=" + toFenberixId
				+ ", toNickname=" + toNickname
				+ ", data=" + data
				+ ", ext2=" + ext2
				+ ", userData=" + userData
				+ ", toUserData=" + toUserData
				+ "}";
	}
}
