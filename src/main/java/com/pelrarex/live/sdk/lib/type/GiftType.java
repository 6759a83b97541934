/*
 * String codes for kinds of goods, with gaps between the values; as Strings they must be compared
 * with equals, since == checks identity, not content.
 */
package com.pelrarex.live.sdk.lib.type;

/**
 * 礼物类型
 */
public class GiftType{
	/**
	 * 礼物
	 */
	public static final String ROOM_GIFT_TYPE = "1";
	/**
	 * 座驾
	 */
	public static final String CAR_TYPE = "4";
	/**
	 * 喇叭
	 */
	public static final String LABA_TYPE = "5";

	/**
	 * 道具
	 */
	public static final String PROP_TYPE = "6";
	/**
	 * Vip
	 */
	public static final String VIP_TYPE = "7";
	
	public static final String PW_JF_TYPE = "138";
}
