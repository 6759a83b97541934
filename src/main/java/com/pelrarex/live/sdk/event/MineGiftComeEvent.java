package com.pelrarex.live.sdk.event;

import com.pelrarex.live.sdk.lib.model.UserGiveGiftNotify;

/**
 * A gift sent by the local user came back from the server.
 */
public class MineGiftComeEvent {

	private UserGiveGiftNotify userGiveGiftNotify;

	public UserGiveGiftNotify getUserGiveGiftNotify() {
		return userGiveGiftNotify;
	}

	public void setUserGiveGiftNotify(UserGiveGiftNotify userGiveGiftNotify) {
		this.userGiveGiftNotify = userGiveGiftNotify;
	}

	@Override
	public String toString() {
		return "MineGiftComeEvent{"
				+ "userGiveGiftNotify=" + userGiveGiftNotify
				+ "}";
	}
}
