package com.pelrarex.live.sdk.lib.model;

/**
 * Push: result of a little game (dice...).
 */
public class LittleGamePushMsg {

	private int gameType;
	private int gameValue;
	private Long fenberixId;
	private String nickname;
	private String iconUrl;
	private int roleId;
	private Byte sex;
	private String wealthUrl;
	private int wealthLevel;
	private String charmUrl;
	private int charmLevel;
	private String vipUrl;

	public int getGameType() {
		return gameType;
	}

	public void setGameType(int gameType) {
		this.gameType = gameType;
	}

	public int getGameValue() {
		return gameValue;
	}

	public void setGameValue(int gameValue) {
		this.gameValue = gameValue;
	}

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

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public int getRoleId() {
		return roleId;
	}

	public void setRoleId(int roleId) {
		this.roleId = roleId;
	}

	public Byte getSex() {
		return sex;
	}

	public void setSex(Byte sex) {
		this.sex = sex;
	}

	public String getWealthUrl() {
		return wealthUrl;
	}

	public void setWealthUrl(String wealthUrl) {
		this.wealthUrl = wealthUrl;
	}

	public int getWealthLevel() {
		return wealthLevel;
	}

	public void setWealthLevel(int wealthLevel) {
		this.wealthLevel = wealthLevel;
	}

	public String getCharmUrl() {
		return charmUrl;
	}

	public void setCharmUrl(String charmUrl) {
		this.charmUrl = charmUrl;
	}

	public int getCharmLevel() {
		return charmLevel;
	}

	public void setCharmLevel(int charmLevel) {
		this.charmLevel = charmLevel;
	}

	public String getVipUrl() {
		return vipUrl;
	}

	public void setVipUrl(String vipUrl) {
		this.vipUrl = vipUrl;
	}

	@Override
	public String toString() {
		return "LittleGamePushMsg{"
				+ "gameType=" + gameType
				+ ", gameValue=" + gameValue
				+ ", fenberixId=" + fenberixId
				+ ", nickname=" + nickname
				+ ", iconUrl=" + iconUrl
				+ ", roleId=" + roleId
				+ ", sex=" + sex
				+ ", wealthUrl=" + wealthUrl
				+ ", wealthLevel=" + wealthLevel
				+ ", charmUrl=" + charmUrl
				+ ", charmLevel=" + charmLevel
				+ ", vipUrl=" + vipUrl
				+ "}";
	}
}
