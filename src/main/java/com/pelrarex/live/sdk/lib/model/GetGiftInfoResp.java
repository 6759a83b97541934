package com.pelrarex.live.sdk.lib.model;

import com.pelrarex.live.sdk.lib.gift.GiftInfo;
import java.util.List;

/**
 * JSON answer of the gift list URL.
 */
public class GetGiftInfoResp {

	private Integer result;
	private String msg;
	private List<GiftInfo> giftInfoList;

	public Integer getResult() {
		return result;
	}

	public void setResult(Integer result) {
		this.result = result;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public List<GiftInfo> getGiftInfoList() {
		return giftInfoList;
	}

	public void setGiftInfoList(List<GiftInfo> giftInfoList) {
		this.giftInfoList = giftInfoList;
	}

	@Override
	public String toString() {
		return "GetGiftInfoResp{"
				+ "result=" + result
				+ ", msg=" + msg
				+ ", giftInfoList=" + giftInfoList
				+ "}";
	}
}
