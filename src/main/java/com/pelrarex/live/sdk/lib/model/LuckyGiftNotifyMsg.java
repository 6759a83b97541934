package com.pelrarex.live.sdk.lib.model;

/**
 * Push: a lucky gift paid out.
 */
public class LuckyGiftNotifyMsg {

	private Long fenberixId;
	private String nickname;
	private String goodsName;
	private Integer multiple;
	private Integer rewardPrice;

	public Long getFenberixId() {
		return fenberixId;
	}

	public void setFenberixId(Long fenberixId) {
		this.fenberixId = fenberixId;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public Integer getMultiple() {
		return multiple;
	}

	public void setMultiple(Integer multiple) {
		this.multiple = multiple;
	}

	public Integer getRewardPrice() {
		return rewardPrice;
	}

	public void setRewardPrice(Integer rewardPrice) {
		this.rewardPrice = rewardPrice;
	}

	@Override
	public String toString() {
		return "LuckyGiftNotifyMsg{"
				+ "fenberixId=" + fenberixId
				+ ", nickname=" + nickname
				+ ", goodsName=" + goodsName
				+ ", multiple=" + multiple
				+ ", rewardPrice=" + rewardPrice
				+ "}";
	}
}
