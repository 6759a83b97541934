/*
 * Mutable holder for one heart ("moods") event in a room: sender id, receiver id, room id, a moods
 * count and an extension carried as the network MessageExt object. The accessors read and write
 * fields directly with no checks, so every field except moods is null until set.
 */
package com.pelrarex.live.sdk.lib.model;

import com.pelrarex.network.protocol.packet.chatroom.vo.MessageExt;

/**
 * @ClassName: AddUserMoodsMessageNotify
 * @Description: 送出爱心信息
 *
 */
public class AddUserMoodsMessageNotify {

	private Long fenberixId;
	private Long receiveFenberixId;
	private Integer roomId;
	/**
	 * Starts at 1, so a notify built without setMoods reports one unit; setMoods can still replace
	 * it with any value, including null.
	 */
	private Integer moods = 1;
	/**
	 * Typed as the structured MessageExt, whereas AddUserMoodsNotify keeps its ext as a String.
	 */
	private MessageExt ext;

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

	public MessageExt getExt() {
		return ext;
	}

	public void setExt(MessageExt ext) {
		this.ext = ext;
	}

	@Override
	public String toString() {
		return "AddUserMoodsNotify [fenberixId=" + fenberixId + ", receiveFenberixId=" + receiveFenberixId + ", roomId=" + roomId
				+ ", moods=" + moods + ", ext=" + ext + "]";
	}
}
