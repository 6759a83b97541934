package com.pelrarex.live.sdk.logic.listener.event;

/**
 * Push: a system text for the room.
 */
public class RoomSystemMsgNotifyEvent {

	private String msg;

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	@Override
	public String toString() {
		return "RoomSystemMsgNotifyEvent{"
				+ "msg=" + msg
				+ "}";
	}
}
