package com.pelrarex.live.sdk.logic.listener.event;

import com.pelrarex.live.sdk.lib.model.UserGiveGiftNotify;

public class UserGiveGiftNotifyEvent {

	private UserGiveGiftNotify notify;

	public UserGiveGiftNotify getNotify() {
		return notify;
	}

	public void setNotify(UserGiveGiftNotify notify) {
		this.notify = notify;
	}

	@Override
	public String toString() {
		return "UserGiveGiftNotifyEvent{"
				+ "notify=" + notify
				+ "}";
	}
}
