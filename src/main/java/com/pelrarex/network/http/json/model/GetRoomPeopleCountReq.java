package com.pelrarex.network.http.json.model;

import java.util.List;

/**
 * 查询房间人数请求
 */
public class GetRoomPeopleCountReq {
	private List<Long> roomId;
	private String token;

	public List<Long> getRoomId() {
		return roomId;
	}

	public void setRoomId(List<Long> roomId) {
		this.roomId = roomId;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}
}
