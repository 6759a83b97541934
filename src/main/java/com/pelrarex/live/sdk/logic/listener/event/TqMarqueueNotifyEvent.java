package com.pelrarex.live.sdk.logic.listener.event;

import com.pelrarex.livetver.network.tlv2.protocol.room.tx.TqGiveGiftNotify;

/**
 * Shows one privilege gift marquee (posted by MqGiftQueue).
 */
public class TqMarqueueNotifyEvent {

	private TqGiveGiftNotify notify;

	public TqGiveGiftNotify getNotify() {
		return notify;
	}

	public void setNotify(TqGiveGiftNotify notify) {
		this.notify = notify;
	}

	@Override
	public String toString() {
		return "TqMarqueueNotifyEvent{"
				+ "notify=" + notify
				+ "}";
	}
}
