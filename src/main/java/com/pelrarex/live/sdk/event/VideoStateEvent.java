package com.pelrarex.live.sdk.event;

/**
 * The video stream closed (true) or came back (false).
 */
public class VideoStateEvent {

	private boolean close;

	public VideoStateEvent(boolean close) {
		this.close = close;
	}

	public boolean isClose() {
		return close;
	}

	public void setClose(boolean close) {
		this.close = close;
	}

	@Override
	public String toString() {
		return "VideoStateEvent{"
				+ "close=" + close
				+ "}";
	}
}
