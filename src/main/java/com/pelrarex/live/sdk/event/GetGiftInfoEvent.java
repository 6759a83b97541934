package com.pelrarex.live.sdk.event;

/**
 * A gift with this goods id was given; FenberixLive1 counts its daily uses.
 */
public class GetGiftInfoEvent {

	private String id;

	public GetGiftInfoEvent() {
	}

	public GetGiftInfoEvent(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	@Override
	public String toString() {
		return "GetGiftInfoEvent{"
				+ "id=" + id
				+ "}";
	}
}
