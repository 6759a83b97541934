package com.pelrarex.live.sdk.logic.listener.event;

/**
 * The local user was gagged.
 */
public class RoomGagNotifyEvent {

	private String reason;
	private Integer gagTime;
	private String nickName;

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public Integer getGagTime() {
		return gagTime;
	}

	public void setGagTime(Integer gagTime) {
		this.gagTime = gagTime;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	@Override
	public String toString() {
		return "RoomGagNotifyEvent{"
				+ "reason=" + reason
				+ ", gagTime=" + gagTime
				+ ", nickName=" + nickName
				+ "}";
	}
}
