package com.pelrarex.live.sdk.logic.listener.event;

/**
 * Push: a horn (broadcast) message.
 */
public class LabaMessageNotify {

	private Long senderId;
	private String senderName;
	private String senderIconUrl;
	private String content;
	private Long roomId;
	private Integer wealthLevel;

	public Long getSenderId() {
		return senderId;
	}

	public void setSenderId(Long senderId) {
		this.senderId = senderId;
	}

	public String getSenderName() {
		return senderName;
	}

	public void setSenderName(String senderName) {
		this.senderName = senderName;
	}

	public String getSenderIconUrl() {
		return senderIconUrl;
	}

	public void setSenderIconUrl(String senderIconUrl) {
		this.senderIconUrl = senderIconUrl;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public Long getRoomId() {
		return roomId;
	}

	public void setRoomId(Long roomId) {
		this.roomId = roomId;
	}

	public Integer getWealthLevel() {
		return wealthLevel;
	}

	public void setWealthLevel(Integer wealthLevel) {
		this.wealthLevel = wealthLevel;
	}

	@Override
	public String toString() {
		return "LabaMessageNotify{"
				+ "senderId=" + senderId
				+ ", senderName=" + senderName
				+ ", senderIconUrl=" + senderIconUrl
				+ ", content=" + content
				+ ", roomId=" + roomId
				+ ", wealthLevel=" + wealthLevel
				+ "}";
	}
}
