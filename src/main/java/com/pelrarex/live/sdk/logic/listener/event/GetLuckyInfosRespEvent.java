package com.pelrarex.live.sdk.logic.listener.event;

import com.pelrarex.live.sdk.lib.gift.GiftInfo;
import java.util.List;

/**
 * A gift list loaded by LiveService1.
 */
public class GetLuckyInfosRespEvent {

	private List<GiftInfo> giftInfos;

	public List<GiftInfo> getGiftInfos() {
		return giftInfos;
	}

	public void setGiftInfos(List<GiftInfo> giftInfos) {
		this.giftInfos = giftInfos;
	}

	@Override
	public String toString() {
		return "GetLuckyInfosRespEvent{"
				+ "giftInfos=" + giftInfos
				+ "}";
	}
}
