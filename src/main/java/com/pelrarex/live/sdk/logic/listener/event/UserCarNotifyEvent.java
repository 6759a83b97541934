package com.pelrarex.live.sdk.logic.listener.event;

import com.pelrarex.live.sdk.lib.model.LoginRoomUserNotify;

public class UserCarNotifyEvent {

	private LoginRoomUserNotify notify;

	public LoginRoomUserNotify getNotify() {
		return notify;
	}

	public void setNotify(LoginRoomUserNotify notify) {
		this.notify = notify;
	}

	@Override
	public String toString() {
		return "UserCarNotifyEvent{"
				+ "notify=" + notify
				+ "}";
	}
}
