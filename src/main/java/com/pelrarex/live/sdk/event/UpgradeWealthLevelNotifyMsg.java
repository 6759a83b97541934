package com.pelrarex.live.sdk.event;

/**
 * Push: a user reached a new wealth level.
 */
public class UpgradeWealthLevelNotifyMsg {

	private Long fenberixId;
	private String nickname;
	private int wealthLevel;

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

	public int getWealthLevel() {
		return wealthLevel;
	}

	public void setWealthLevel(int wealthLevel) {
		this.wealthLevel = wealthLevel;
	}

	@Override
	public String toString() {
		return "UpgradeWealthLevelNotifyMsg{"
				+ "fenberixId=" + fenberixId
				+ ", nickname=" + nickname
				+ ", wealthLevel=" + wealthLevel
				+ "}";
	}
}
