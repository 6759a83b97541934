package com.pelrarex.live.sdk.event;

/**
 * Opens the gift menu for one receiver (the speaker or a chair user). The special gift page is
 * shown unless the sender says otherwise.
 */
public class GiftEvent {

	private Long id;
	private String name;
	private boolean showSpecial = true;

	public GiftEvent(Long id, String name) {
		this.id = id;
		this.name = name;
	}

	public Long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public boolean isShowSpecial() {
		return showSpecial;
	}

	public void setShowSpecial(boolean showSpecial) {
		this.showSpecial = showSpecial;
	}

	@Override
	public String toString() {
		return "GiftEvent{id=" + id + ", name=" + name + ", showSpecial=" + showSpecial + "}";
	}
}
