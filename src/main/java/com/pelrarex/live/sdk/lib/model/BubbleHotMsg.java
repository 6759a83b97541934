/*
 * Plain holder for a bubble hot-value update: owner id, colour type, room id and hot value. Each
 * field is a boxed type that stays null until set. roomId is a Long here, while the moods notifies
 * use Integer, and there is no toString override.
 */
package com.pelrarex.live.sdk.lib.model;

/**
 * @ClassName: BubbleHotMsg
 * @Description:气泡值更新
 *
 */
public class BubbleHotMsg {
	private Long fenberixId;//冒泡所有者YunvaId
	private Integer colorType;//冒泡类型 0:冒泡,1:大气泡
	private Long roomId;//在哪个房间
	private Integer hot;//hot值信息

	public Long getFenberixId() {
		return fenberixId;
	}

	public void setFenberixId(Long fenberixId) {
		this.fenberixId = fenberixId;
	}

	public Integer getColorType() {
		return colorType;
	}

	public void setColorType(Integer colorType) {
		this.colorType = colorType;
	}

	public Long getRoomId() {
		return roomId;
	}

	public void setRoomId(Long roomId) {
		this.roomId = roomId;
	}

	public Integer getHot() {
		return hot;
	}

	public void setHot(Integer hot) {
		this.hot = hot;
	}
	
	
}
