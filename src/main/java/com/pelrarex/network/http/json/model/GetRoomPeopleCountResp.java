package com.pelrarex.network.http.json.model;

/**
 * 查询房间人数返回; result is the reply's CODE.
 */
public class GetRoomPeopleCountResp {
	private int result;
	private String msg;

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
