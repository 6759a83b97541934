package com.pelrarex.live.sdk.lib.model;

/**
 * Push: day rank of the anchor on the chair.
 */
public class ChairDayRankNotifyMsg {

	private Integer rank;

	public Integer getRank() {
		return rank;
	}

	public void setRank(Integer rank) {
		this.rank = rank;
	}

	@Override
	public String toString() {
		return "ChairDayRankNotifyMsg{"
				+ "rank=" + rank
				+ "}";
	}
}
