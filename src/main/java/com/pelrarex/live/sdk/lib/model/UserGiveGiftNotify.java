/*
 * Holds the fields of one gift-giving notice as a mutable bean: callers fill it through the
 * setters, read it back through the getters, may log it with toString and may copy it with clone.
 * It extends IMConfigModel, so it also carries whatever state that superclass defines, and no
 * method here reads or checks that state. Nothing is validated: each setter stores its argument as
 * given, null included, and no field depends on another.
 */
package com.pelrarex.live.sdk.lib.model;

import com.pelrarex.livetver.im.model.IMConfigModel;

/**
 * Implementing Cloneable is what lets the clone below reach Object.clone without a
 * CloneNotSupportedException, unless IMConfigModel overrides clone itself.
 */
public class UserGiveGiftNotify extends IMConfigModel implements Cloneable{
	/**
	 * fenberixId, recevierFenberixId, goodsItems, roomId, recharge, price and continuousGoodsCount
	 * are boxed and start as null, so their getters can return null; assigning, say, getPrice() to
	 * an int before setPrice has been called throws NullPointerException on unboxing.
	 */
	private Long fenberixId; 
	private Long recevierFenberixId; 
	private String iconUrl;
    /**
     * The explicit 0 matches the default an int field gets anyway; like the other primitive fields
     * (times, priority, wealthLevel and the rest) it can never be null, so a freshly built notice
     * reports 0 for each of them.
     */
    private int chairCharm = 0;
    
	private String goodsId; 
	private String goodsName; 
	private String goodsType;
	private Integer goodsItems ; 
	private Long roomId ; 
	private String chatMsg; 
	private String chatPicUrl; 
	private String cartoonType; 
	private String cartoonUrl; 
	private String voiceUrl;
    private Integer recharge ; 
    private String nickname; 
    private String recevierNickname;
	private String appId; 
	private int times; 
	private int priority; 
	private String iconNickName; 
	private int specialEffectType; 
	private int wealthLevel; 
	private Integer price; 
	private String continuousGoodsId; 
	private Integer continuousGoodsCount; 
	private int dblClick; 
	private int giftSize; 
	private int specialEffectIcon; 
	private int status;
	
	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public int getChairCharm() {
		return chairCharm;
	}

	public void setChairCharm(int chairCharm) {
		this.chairCharm = chairCharm;
	}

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

	public Long getRoomId() {
		return roomId;
	}

	public void setRoomId(Long roomId) {
		this.roomId = roomId;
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

	public Integer getRecharge() {
		return recharge;
	}

	public void setRecharge(Integer recharge) {
		this.recharge = recharge;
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

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public int getTimes() {
		return times;
	}

	public void setTimes(int times) {
		this.times = times;
	}

	public int getPriority() {
		return priority;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public String getIconNickName() {
		return iconNickName;
	}

	public void setIconNickName(String iconNickName) {
		this.iconNickName = iconNickName;
	}

	public int getSpecialEffectType() {
		return specialEffectType;
	}

	public void setSpecialEffectType(int specialEffectType) {
		this.specialEffectType = specialEffectType;
	}

	public int getWealthLevel() {
		return wealthLevel;
	}

	public void setWealthLevel(int wealthLevel) {
		this.wealthLevel = wealthLevel;
	}

	public Integer getPrice() {
		return price;
	}

	public void setPrice(Integer price) {
		this.price = price;
	}

	public String getContinuousGoodsId() {
		return continuousGoodsId;
	}

	public void setContinuousGoodsId(String continuousGoodsId) {
		this.continuousGoodsId = continuousGoodsId;
	}

	public Integer getContinuousGoodsCount() {
		return continuousGoodsCount;
	}

	public void setContinuousGoodsCount(Integer continuousGoodsCount) {
		this.continuousGoodsCount = continuousGoodsCount;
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

	@Override
	public String toString() {
		// Builds a one-line text form by plain concatenation, so null fields print as the word
		// null instead of failing. Every field declared here appears, none from IMConfigModel, and
		// the order differs from the declarations, with chairCharm and iconUrl moved after
		// priority. From specialEffectType on, numbers are wrapped in single quotes as well:
		// times=3 prints as times=3 but wealthLevel=3 prints as wealthLevel='3', and a null price
		// prints as price='null', so code parsing this output has to allow both forms.
		return "UserGiveGiftNotify{" +
				"fenberixId=" + fenberixId +
				", recevierFenberixId=" + recevierFenberixId +
				", goodsId='" + goodsId + '\'' +
				", goodsName='" + goodsName + '\'' +
				", goodsType='" + goodsType + '\'' +
				", goodsItems=" + goodsItems +
				", roomId=" + roomId +

				", chatMsg='" + chatMsg + '\'' +
				", chatPicUrl='" + chatPicUrl + '\'' +
				", cartoonType='" + cartoonType + '\'' +
				", cartoonUrl='" + cartoonUrl + '\'' +
				", voiceUrl='" + voiceUrl + '\'' +
				", recharge=" + recharge +
				", nickname='" + nickname + '\'' +
				", recevierNickname='" + recevierNickname + '\'' +
				", appId='" + appId + '\'' +
				", times=" + times +
				", priority=" + priority +
				", chairCharm=" + chairCharm +
				", iconUrl='" + iconUrl + '\'' +
				", iconNickName='" + iconNickName + '\'' +
				", specialEffectType='" + specialEffectType + '\'' +
				", wealthLevel='" + wealthLevel + '\'' +
				", price='" + price + '\'' +
				", continuousGoodsId='" + continuousGoodsId + '\'' +
				", continuousGoodsCount='" + continuousGoodsCount + '\'' +
				", dblClick='" + dblClick + '\'' +
				", giftSize='" + giftSize + '\'' +
				", specialEffectIcon='" + specialEffectIcon + '\'' +
				", status='" + status + '\'' +
				'}';
	}

	/**
	 * Returns whatever the superclass clone gives back, typed as Object, so callers cast it and
	 * must handle the checked CloneNotSupportedException. Every field declared here is a
	 * primitive, String, Long or Integer, so even a field-by-field copy leaves the two notices
	 * independent: calling a setter on the copy never changes the original.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
