package com.pelrarex.live.sdk.logic.listener.event;

/**
 * The local user was kicked out of the room.
 */
public class RoomKickNotifyEvent {

	private String kickReason;
	private String nickName;
	private Long kickTime;

	public String getKickReason() {
		return kickReason;
	}

	public void setKickReason(String kickReason) {
		this.kickReason = kickReason;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public Long getKickTime() {
		return kickTime;
	}

	public void setKickTime(Long kickTime) {
		this.kickTime = kickTime;
	}

	@Override
	public String toString() {
		return "RoomKickNotifyEvent{"
				+ "kickReason=" + kickReason
				+ ", nickName=" + nickName
				+ ", kickTime=" + kickTime
				+ "}";
	}
}
