package com.pelrarex.live.sdk.lib.gift;

import java.util.List;

/**
 * One gift of the gift lists, as the gift list URL returns it (parsed by Gson).
 */
public class GiftInfo {

	private Long id;
	private Integer versionId;
	private String name;
	private String iconNickName;
	private String node;
	private String type;
	private Integer price;
	private Integer initialPrice;
	private String iconUrl;
	private String checkCode;
	private String chatMsg;
	private String chatPicUrl;
	private String cartoonType;
	private String cartoonUrl;
	private String voiceUrl;
	private String currencyType;
	private Integer validTime;
	private String noticeType;
	private Integer charmValue;
	private String charmValueSwitch;
	private String wishType;
	private String smsChargeSwitch;
	private Integer vipLevelLimit;
	private int iconDownloadState;
	private int specialEffectType;
	private int specialEffectIcon;
	private int status;
	private int dblClick;
	private int giftSize;
	private Integer useTimes;
	private String describe;
	private String ext;
	private String extOne;
	private String extFourteen;
	private String buyRequest;
	private List<Integer> itemCounts;
	private List<GiftInfo> sonGiftInfoList;

	public GiftInfo() {
	}

	public GiftInfo(Long id) {
		this.id = id;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Integer getVersionId() {
		return versionId;
	}

	public void setVersionId(Integer versionId) {
		this.versionId = versionId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIconNickName() {
		return iconNickName;
	}

	public void setIconNickName(String iconNickName) {
		this.iconNickName = iconNickName;
	}

	public String getNode() {
		return node;
	}

	public void setNode(String node) {
		this.node = node;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public Integer getPrice() {
		return price;
	}

	public void setPrice(Integer price) {
		this.price = price;
	}

	public Integer getInitialPrice() {
		return initialPrice;
	}

	public void setInitialPrice(Integer initialPrice) {
		this.initialPrice = initialPrice;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public String getCheckCode() {
		return checkCode;
	}

	public void setCheckCode(String checkCode) {
		this.checkCode = checkCode;
	}

	public String getChatMsg() {
		return chatMsg;
	}

	public void setChatMsg(String chatMsg) {
		this.chatMsg = chatMsg;
	}

	public String getChatPicUrl() {
		return chatPicUrl;
	}

	public void setChatPicUrl(String chatPicUrl) {
		this.chatPicUrl = chatPicUrl;
	}

	public String getCartoonType() {
		return cartoonType;
	}

	public void setCartoonType(String cartoonType) {
		this.cartoonType = cartoonType;
	}

	public String getCartoonUrl() {
		return cartoonUrl;
	}

	public void setCartoonUrl(String cartoonUrl) {
		this.cartoonUrl = cartoonUrl;
	}

	public String getVoiceUrl() {
		return voiceUrl;
	}

	public void setVoiceUrl(String voiceUrl) {
		this.voiceUrl = voiceUrl;
	}

	public String getCurrencyType() {
		return currencyType;
	}

	public void setCurrencyType(String currencyType) {
		this.currencyType = currencyType;
	}

	public Integer getValidTime() {
		return validTime;
	}

	public void setValidTime(Integer validTime) {
		this.validTime = validTime;
	}

	public String getNoticeType() {
		return noticeType;
	}

	public void setNoticeType(String noticeType) {
		this.noticeType = noticeType;
	}

	public Integer getCharmValue() {
		return charmValue;
	}

	public void setCharmValue(Integer charmValue) {
		this.charmValue = charmValue;
	}

	public String getCharmValueSwitch() {
		return charmValueSwitch;
	}

	public void setCharmValueSwitch(String charmValueSwitch) {
		this.charmValueSwitch = charmValueSwitch;
	}

	public String getWishType() {
		return wishType;
	}

	public void setWishType(String wishType) {
		this.wishType = wishType;
	}

	public String getSmsChargeSwitch() {
		return smsChargeSwitch;
	}

	public void setSmsChargeSwitch(String smsChargeSwitch) {
		this.smsChargeSwitch = smsChargeSwitch;
	}

	public Integer getVipLevelLimit() {
		return vipLevelLimit;
	}

	public void setVipLevelLimit(Integer vipLevelLimit) {
		this.vipLevelLimit = vipLevelLimit;
	}

	public int getIconDownloadState() {
		return iconDownloadState;
	}

	public void setIconDownloadState(int iconDownloadState) {
		this.iconDownloadState = iconDownloadState;
	}

	public int getSpecialEffectType() {
		return specialEffectType;
	}

	public void setSpecialEffectType(int specialEffectType) {
		this.specialEffectType = specialEffectType;
	}

	public int getSpecialEffectIcon() {
		return specialEffectIcon;
	}

	public void setSpecialEffectIcon(int specialEffectIcon) {
		this.specialEffectIcon = specialEffectIcon;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getDblClick() {
		return dblClick;
	}

	public void setDblClick(int dblClick) {
		this.dblClick = dblClick;
	}

	public int getGiftSize() {
		return giftSize;
	}

	public void setGiftSize(int giftSize) {
		this.giftSize = giftSize;
	}

	public Integer getUseTimes() {
		return useTimes;
	}

	public void setUseTimes(Integer useTimes) {
		this.useTimes = useTimes;
	}

	public String getDescribe() {
		return describe;
	}

	public void setDescribe(String describe) {
		this.describe = describe;
	}

	public String getExt() {
		return ext;
	}

	public void setExt(String ext) {
		this.ext = ext;
	}

	public String getExtOne() {
		return extOne;
	}

	public void setExtOne(String extOne) {
		this.extOne = extOne;
	}

	public String getExtFourteen() {
		return extFourteen;
	}

	public void setExtFourteen(String extFourteen) {
		this.extFourteen = extFourteen;
	}

	public String getBuyRequest() {
		return buyRequest;
	}

	public void setBuyRequest(String buyRequest) {
		this.buyRequest = buyRequest;
	}

	public List<Integer> getItemCounts() {
		return itemCounts;
	}

	public void setItemCounts(List<Integer> itemCounts) {
		this.itemCounts = itemCounts;
	}

	public List<GiftInfo> getSonGiftInfoList() {
		return sonGiftInfoList;
	}

	public void setSonGiftInfoList(List<GiftInfo> sonGiftInfoList) {
		this.sonGiftInfoList = sonGiftInfoList;
	}

	@Override
	public String toString() {
		return "GiftInfo{"
				+ "id=" + id
				+ ", versionId=" + versionId
				+ ", name=" + name
				+ ", iconNickName=" + iconNickName
				+ ", node=" + node
				+ ", type=" + type
				+ ", price=" + price
				+ ", initialPrice=" + initialPrice
				+ ", iconUrl=" + iconUrl
				+ ", checkCode=" + checkCode
				+ ", chatMsg=" + chatMsg
				+ ", chatPicUrl=" + chatPicUrl
				+ ", cartoonType=" + cartoonType
				+ ", cartoonUrl=" + cartoonUrl
				+ ", voiceUrl=" + voiceUrl
				+ ", currencyType=" + currencyType
				+ ", validTime=" + validTime
				+ ", noticeType=" + noticeType
				+ ", charmValue=" + charmValue
				+ ", charmValueSwitch=" + charmValueSwitch
				+ ", wishType=" + wishType
				+ ", smsChargeSwitch=" + smsChargeSwitch
				+ ", vipLevelLimit=" + vipLevelLimit
				+ ", iconDownloadState=" + iconDownloadState
				+ ", specialEffectType=" + specialEffectType
				+ ", specialEffectIcon=" + specialEffectIcon
				+ ", status=" + status
				+ ", dblClick=" + dblClick
				+ ", giftSize=" + giftSize
				+ ", useTimes=" + useTimes
				+ ", describe=" + describe
				+ ", ext=" + ext
				+ ", extOne=" + extOne
				+ ", extFourteen=" + extFourteen
				+ ", buyRequest=" + buyRequest
				+ ", itemCounts=" + itemCounts
				+ ", sonGiftInfoList=" + sonGiftInfoList
				+ "}";
	}
}
