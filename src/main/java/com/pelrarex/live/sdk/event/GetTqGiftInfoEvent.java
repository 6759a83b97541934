package com.pelrarex.live.sdk.event;

/**
 * Asks LiveService1 to load one gift list; a non-empty bar type narrows the request.
 */
public class GetTqGiftInfoEvent {

	private String barType;

	public String getBarType() {
		return barType;
	}

	public void setBarType(String barType) {
		this.barType = barType;
	}

	@Override
	public String toString() {
		return "GetTqGiftInfoEvent{"
				+ "barType=" + barType
				+ "}";
	}
}
