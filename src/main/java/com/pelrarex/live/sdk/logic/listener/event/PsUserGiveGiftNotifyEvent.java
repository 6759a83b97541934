package com.pelrarex.live.sdk.logic.listener.event;

import com.pelrarex.live.sdk.lib.model.UserToUserGiftRoomNotify;

public class PsUserGiveGiftNotifyEvent {

	private UserToUserGiftRoomNotify userGiveGiftNotify;

	public UserToUserGiftRoomNotify getUserGiveGiftNotify() {
		return userGiveGiftNotify;
	}

	public void setUserGiveGiftNotify(UserToUserGiftRoomNotify userGiveGiftNotify) {
		this.userGiveGiftNotify = userGiveGiftNotify;
	}

	@Override
	public String toString() {
		return "PsUserGiveGiftNotifyEvent{"
				+ "userGiveGiftNotify=" + userGiveGiftNotify
				+ "}";
	}
}
