/*
 * Mutable holder for a moods event with the same sender, receiver, room and moods fields as
 * AddUserMoodsMessageNotify, but with ext as plain text and an extra appId. The accessors do no
 * validation or conversion, and toString joins all six fields into one line for logging.
 */
package com.pelrarex.live.sdk.lib.model;

/**
 * @ClassName: AddUserMoodsNotify
 * @Description: 送出爱心信息
 *
 */
public class AddUserMoodsNotify {
	private Long fenberixId;
	private Long receiveFenberixId;
	private Integer roomId;
	/**
	 * Defaults to 1 until setMoods is called, matching the other moods notify.
	 */
	private Integer moods = 1;
	/**
	 * Kept as raw text rather than a MessageExt; nothing in this class parses or checks it.
	 */
	private String ext;
	/**
	 * Only this moods variant carries an app id; it is null unless setAppId is called.
	 */
	private String appId;

	public Long getFenberixId() {
		return fenberixId;
	}

	public void setFenberixId(Long fenberixId) {
		this.fenberixId = fenberixId;
	}

	public Long getReceiveFenberixId() {
		return receiveFenberixId;
	}

	public void setReceiveFenberixId(Long receiveFenberixId) {
		this.receiveFenberixId = receiveFenberixId;
	}

	public Integer getRoomId() {
		return roomId;
	}

	public void setRoomId(Integer roomId) {
		this.roomId = roomId;
	}

	public Integer getMoods() {
		return moods;
	}

	public void setMoods(Integer moods) {
		this.moods = moods;
	}

	public String getExt() {
		return ext;
	}

	public void setExt(String ext) {
		this.ext = ext;
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	@Override
	public String toString() {
		return "AddUserMoodsNotify [fenberixId=" + fenberixId + ", receiveFenberixId=" + receiveFenberixId + ", roomId=" + roomId
				+ ", moods=" + moods + ", ext=" + ext + ", appId=" + appId + "]";
	}

}
