package com.pelrarex.live.sdk.logic.listener.event;

/**
 * Push: a system picture for the room.
 */
public class RoomSystemPicMsgNotifyEvent {

	private String picUrl;

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	@Override
	public String toString() {
		return "RoomSystemPicMsgNotifyEvent{"
				+ "picUrl=" + picUrl
				+ "}";
	}
}
