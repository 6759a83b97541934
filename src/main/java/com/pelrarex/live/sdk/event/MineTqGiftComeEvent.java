package com.pelrarex.live.sdk.event;

import com.pelrarex.livetver.network.tlv2.protocol.room.tx.TqGiveGiftNotify;

/**
 * A privilege gift marquee notice of the local user.
 */
public class MineTqGiftComeEvent {

	private TqGiveGiftNotify notify;

	public TqGiveGiftNotify getNotify() {
		return notify;
	}

	public void setNotify(TqGiveGiftNotify notify) {
		this.notify = notify;
	}

	@Override
	public String toString() {
		return "MineTqGiftComeEvent{"
				+ "notify=" + notify
				+ "}";
	}
}
