package com.pelrarex.live.sdk.lib.model;

/**
 * Push: headline count of the current room.
 */
public class HeadlineCountNotifyMsg {

	private int currentCount;

	public int getCurrentCount() {
		return currentCount;
	}

	public void setCurrentCount(int currentCount) {
		this.currentCount = currentCount;
	}

	@Override
	public String toString() {
		return "HeadlineCountNotifyMsg{"
				+ "currentCount=" + currentCount
				+ "}";
	}
}
