/*
 * Carries one user-to-user gift notice for a room as a plain mutable bean with no superclass and
 * no validation: setters store their argument as given, null included, and toString renders every
 * field for logging. Several fields start with defaults, so a new instance is not all nulls.
 */
package com.pelrarex.live.sdk.lib.model;

public class UserToUserGiftRoomNotify {
	/**
	 * fenberixId, recevierFenberixId, nickname, recevierNickname, star, transactionId, giftPicUrl
	 * and appId have no initializer and read as null until set.
	 */
	private Long fenberixId;// 用户yunvaId
	private Long recevierFenberixId;// 收礼人YunvaId
	private String nickname;// 用户昵称
	private String recevierNickname;// 收礼人昵称
	/**
	 * Fields given initializers (iconUrl, sex, recharge, charmValue and the four goods fields) are
	 * non-null on a new instance, but their setters accept null, so a reader cannot assume
	 * non-null once a caller has set them.
	 */
	private String iconUrl = "";// icon图片地址
	private String star;// 明星
	/**
	 * Starts as 1 until setSex replaces it; getSex returns a Byte, so a caller unboxing it after
	 * setSex(null) gets a NullPointerException.
	 */
	private Byte sex = (byte) 1;// 用户性别
	private Integer recharge = 0;
	private String transactionId;// 唯一识别号
	private String giftPicUrl;// 礼物图片地址
	private Integer charmValue = 0;// 魅力值

	private String goodsId = "";// 商品Id
	private String goodsName = "";// 商品名称
	private String goodsType = "";// 商品类型
	private Integer goodsItems = 0;// 商品个数
	private String appId; 

	public Long getFenberixId() {
		return fenberixId;
	}

	public void setFenberixId(Long fenberixId) {
		this.fenberixId = fenberixId;
	}

	public Long getRecevierFenberixId() {
		return recevierFenberixId;
	}

	public void setRecevierFenberixId(Long recevierFenberixId) {
		this.recevierFenberixId = recevierFenberixId;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getRecevierNickname() {
		return recevierNickname;
	}

	public void setRecevierNickname(String recevierNickname) {
		this.recevierNickname = recevierNickname;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public String getStar() {
		return star;
	}

	public void setStar(String star) {
		this.star = star;
	}

	public Byte getSex() {
		return sex;
	}

	public void setSex(Byte sex) {
		this.sex = sex;
	}

	public Integer getRecharge() {
		return recharge;
	}

	public void setRecharge(Integer recharge) {
		this.recharge = recharge;
	}

	public String getTransactionId() {
		return transactionId;
	}

	public void setTransactionId(String transactionId) {
		this.transactionId = transactionId;
	}

	public String getGiftPicUrl() {
		return giftPicUrl;
	}

	public void setGiftPicUrl(String giftPicUrl) {
		this.giftPicUrl = giftPicUrl;
	}

	public Integer getCharmValue() {
		return charmValue;
	}

	public void setCharmValue(Integer charmValue) {
		this.charmValue = charmValue;
	}

	public String getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public String getGoodsType() {
		return goodsType;
	}

	public void setGoodsType(String goodsType) {
		this.goodsType = goodsType;
	}

	public Integer getGoodsItems() {
		return goodsItems;
	}

	public void setGoodsItems(Integer goodsItems) {
		this.goodsItems = goodsItems;
	}


	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	@Override
	public String toString() {
		// Concatenates every field in declaration order without quotes, so a value containing a
		// comma, such as a nickname of a,b, cannot be told apart from a field separator when the
		// text is parsed.
		return "UserToUserGiftRoomNotify [fenberixId=" + fenberixId
				+ ", recevierFenberixId=" + recevierFenberixId + ", nickname="
				+ nickname + ", recevierNickname=" + recevierNickname
				+ ", iconUrl=" + iconUrl + ", star=" + star + ", sex=" + sex
				+ ", recharge=" + recharge + ", transactionId=" + transactionId
				+ ", giftPicUrl=" + giftPicUrl + ", charmValue=" + charmValue
				+ ", goodsId=" + goodsId + ", goodsName=" + goodsName
				+ ", goodsType=" + goodsType + ", goodsItems=" + goodsItems
				+ ", appId=" + appId + "]";
	}
 
}
