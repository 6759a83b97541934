package com.pelrarex.live.sdk.logic.listener.event;

import com.pelrarex.live.sdk.lib.model.ShowComeCarNotify;

public class ShowComeCarNotifyEvent {

	private ShowComeCarNotify comeCarNotify;

	public ShowComeCarNotify getComeCarNotify() {
		return comeCarNotify;
	}

	public void setComeCarNotify(ShowComeCarNotify comeCarNotify) {
		this.comeCarNotify = comeCarNotify;
	}

	@Override
	public String toString() {
		return "ShowComeCarNotifyEvent{"
				+ "comeCarNotify=" + comeCarNotify
				+ "}";
	}
}
