package com.pelrarex.live.sdk.logic.listener.event;

/**
 * 1: the room went to the float window and the home screen should show.
 */
public class RoomFloatWindowEvent {

	private int roomInfo;

	public int getRoomInfo() {
		return roomInfo;
	}

	public void setRoomInfo(int roomInfo) {
		this.roomInfo = roomInfo;
	}

	@Override
	public String toString() {
		return "RoomFloatWindowEvent{"
				+ "roomInfo=" + roomInfo
				+ "}";
	}
}
