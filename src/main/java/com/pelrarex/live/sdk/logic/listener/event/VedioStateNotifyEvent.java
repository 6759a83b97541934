package com.pelrarex.live.sdk.logic.listener.event;

/**
 * result 0: video closed (msg is the picture to show); 1: video back.
 */
public class VedioStateNotifyEvent {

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

	@Override
	public String toString() {
		return "VedioStateNotifyEvent{"
				+ "result=" + result
				+ ", msg=" + msg
				+ "}";
	}
}
