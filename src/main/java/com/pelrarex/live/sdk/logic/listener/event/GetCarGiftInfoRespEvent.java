package com.pelrarex.live.sdk.logic.listener.event;

import com.pelrarex.live.sdk.lib.gift.GiftInfo;
import java.util.List;

/**
 * The car gift list, or null when loading failed.
 */
public class GetCarGiftInfoRespEvent {

	private List<GiftInfo> carInfos;

	public List<GiftInfo> getCarInfos() {
		return carInfos;
	}

	public void setCarInfos(List<GiftInfo> carInfos) {
		this.carInfos = carInfos;
	}

	@Override
	public String toString() {
		return "GetCarGiftInfoRespEvent{"
				+ "carInfos=" + carInfos
				+ "}";
	}
}
