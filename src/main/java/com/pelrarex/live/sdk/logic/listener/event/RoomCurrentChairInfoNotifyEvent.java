package com.pelrarex.live.sdk.logic.listener.event;

import com.pelrarex.network.protocol.packet.access.ChairUserInfo;

/**
 * The user now on the chair (fenberixId 0: nobody).
 */
public class RoomCurrentChairInfoNotifyEvent {

	private ChairUserInfo userInfo;
	private boolean isNeedQueryUserInfo;

	public ChairUserInfo getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(ChairUserInfo userInfo) {
		this.userInfo = userInfo;
	}

	public boolean isNeedQueryUserInfo() {
		return isNeedQueryUserInfo;
	}

	public void setIsNeedQueryUserInfo(boolean isNeedQueryUserInfo) {
		this.isNeedQueryUserInfo = isNeedQueryUserInfo;
	}

	@Override
	public String toString() {
		return "RoomCurrentChairInfoNotifyEvent{"
				+ "userInfo=" + userInfo
				+ ", isNeedQueryUserInfo=" + isNeedQueryUserInfo
				+ "}";
	}
}
