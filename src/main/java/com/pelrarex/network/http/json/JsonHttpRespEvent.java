package com.pelrarex.network.http.json;

/**
 * Result of a JSON HTTP request, posted on EventBus: obj holds the reply text of cmd.
 */
public class JsonHttpRespEvent {
	private Long result;
	private String msg;
	private int cmd;
	private Object obj;

	public Long getResult() {
		return result;
	}

	public void setResult(Long result) {
		this.result = result;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public int getCmd() {
		return cmd;
	}

	public void setCmd(int cmd) {
		this.cmd = cmd;
	}

	public Object getObj() {
		return obj;
	}

	public void setObj(Object obj) {
		this.obj = obj;
	}
}
