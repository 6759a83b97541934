package com.pelrarex.live.sdk.lib.model;

/**
 * Push: a special gift notice.
 */
public class SpecialGiftNotifyMsg {

	private Long roomId;
	private Long fenberixId;
	private String content;

	public Long getRoomId() {
		return roomId;
	}

	public void setRoomId(Long roomId) {
		this.roomId = roomId;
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
		return "SpecialGiftNotifyMsg{"
				+ "roomId=" + roomId
				+ ", fenberixId=" + fenberixId
				+ ", content=" + content
				+ "}";
	}
}
