package com.pelrarex.live.sdk.logic.listener.event;

import com.pelrarex.network.protocol.packet.access.ChairUserInfo;

/**
 * User info of the chair user of a linked (lx) room.
 */
public class LxChairUserInfo {

	private ChairUserInfo userInfo;

	public ChairUserInfo getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(ChairUserInfo userInfo) {
		this.userInfo = userInfo;
	}

	@Override
	public String toString() {
		return "LxChairUserInfo{"
				+ "userInfo=" + userInfo
				+ "}";
	}
}
