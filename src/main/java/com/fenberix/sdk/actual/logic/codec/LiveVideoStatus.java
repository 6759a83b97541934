package com.fenberix.sdk.actual.logic.codec;

/**
 * Posted by the renderers: true once the first video frame is drawn.
 */
public class LiveVideoStatus {

	private boolean status;

	public boolean isStatus() {
		return status;
	}

	public void setStatus(boolean status) {
		this.status = status;
	}
}
