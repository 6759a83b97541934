/*
 * Describes a user arriving with a mount: the mount's id, name, icon and animation url, plus the
 * rider's nickname, id, avatar, vip and medal icons, wealth level and on-screen display name.
 * extOne carries an extra control dictionary as a raw string that this class never parses. Every
 * accessor is a direct field read or write. Only the two int fields have non-null defaults, both
 * 0.
 */
package com.pelrarex.live.sdk.lib.model;

/**
 * 
 * 
 * @ClassName: ComeCarBaseNotify
 *
 */
public class ComeCarBaseNotify {

	/**
	 * goodsId is kept as a String, unlike the numeric fenberixId.
	 */
	private String goodsId;
	private String carName;
	private String carIconUrl;
	private String nickname;
	private Long fenberixId;
	private String iconUrl;
	private String vipIconUrl;
	private String medalIconUrl;
	private String cartoonUrl;
	private String extOne;//额外字典，为控制开关
	private String iconNickName;//与玩家在同一屏的显示name
	/**
	 * Reads 0 until set, like wealthLevel in ChatBean.
	 */
	private int wealthLevel;
	/**
	 * Plain int defaulting to 0. The class gives no meaning to particular values, so any int set
	 * here is kept as given.
	 */
	private int showInScreen;

	public String getExtOne() {
		return extOne;
	}

	public void setExtOne(String extOne) {
		this.extOne = extOne;
	}

	public String getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}

	public String getCarName() {
		return carName;
	}

	public void setCarName(String carName) {
		this.carName = carName;
	}

	public String getCarIconUrl() {
		return carIconUrl;
	}

	public void setCarIconUrl(String carIconUrl) {
		this.carIconUrl = carIconUrl;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public Long getFenberixId() {
		return fenberixId;
	}

	public void setFenberixId(Long fenberixId) {
		this.fenberixId = fenberixId;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public String getVipIconUrl() {
		return vipIconUrl;
	}

	public void setVipIconUrl(String vipIconUrl) {
		this.vipIconUrl = vipIconUrl;
	}

	public String getMedalIconUrl() {
		return medalIconUrl;
	}

	public void setMedalIconUrl(String medalIconUrl) {
		this.medalIconUrl = medalIconUrl;
	}

	public String getCartoonUrl() {
		return cartoonUrl;
	}

	public void setCartoonUrl(String cartoonUrl) {
		this.cartoonUrl = cartoonUrl;
	}

	public String getIconNickName() {
		return iconNickName;
	}

	public void setIconNickName(String iconNickName) {
		this.iconNickName = iconNickName;
	}

	public int getWealthLevel() {
		return wealthLevel;
	}

	public void setWealthLevel(int wealthLevel) {
		this.wealthLevel = wealthLevel;
	}

	public int getShowInScreen() {
		return showInScreen;
	}

	public void setShowInScreen(int showInScreen) {
		this.showInScreen = showInScreen;
	}

	@Override
	public String toString() {
		// Uses ComeCarBaseNotify.class rather than getClass(), so a subclass instance still logs
		// under this name. The two int fields are wrapped in quotes like the strings, as in
		// wealthLevel='0'.
		return ComeCarBaseNotify.class.getSimpleName() + "{" +
				"goodsId='" + goodsId + '\'' +
				", carName='" + carName + '\'' +
				", carIconUrl='" + carIconUrl + '\'' +
				", nickname='" + nickname + '\'' +
				", fenberixId=" + fenberixId +
				", iconUrl='" + iconUrl + '\'' +
				", vipIconUrl='" + vipIconUrl + '\'' +
				", medalIconUrl='" + medalIconUrl + '\'' +
				", cartoonUrl='" + cartoonUrl + '\'' +
				", extOne='" + extOne + '\'' +
				", iconNickName='" + iconNickName + '\'' +
				", wealthLevel='" + wealthLevel + '\'' +
				", showInScreen='" + showInScreen + '\'' +
				'}';
	}
}
