package com.pelrarex.live.sdk.lib.model;

/**
 * Push: the room that holds the headline.
 */
public class HeadlineRoomMsg {

	private String content;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	@Override
	public String toString() {
		return "HeadlineRoomMsg{"
				+ "content=" + content
				+ "}";
	}
}
