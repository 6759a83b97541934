package com.pelrarex.live.sdk.lib.model;

/**
 * Push: a user day rank notice of the room.
 */
public class RoomUserDayRankMsg {

	private int pushType;
	private Long fenberixId;
	private String content;

	public int getPushType() {
		return pushType;
	}

	public void setPushType(int pushType) {
		this.pushType = pushType;
	}

	public Long getFenberixId() {
		return fenberixId;
	}

	public void setFenberixId(Long fenberixId) {
		this.fenberixId = fenberixId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	@Override
	public String toString() {
		return "RoomUserDayRankMsg{"
				+ "pushType=" + pushType
				+ ", fenberixId=" + fenberixId
				+ ", content=" + content
				+ "}";
	}
}
