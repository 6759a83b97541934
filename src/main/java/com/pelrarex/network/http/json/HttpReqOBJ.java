package com.pelrarex.network.http.json;

/**
 * 平台请求包结构: {"CMD": 30012, "OBJ": {...}}
 */
public class HttpReqOBJ {
	private int CMD;
	private Object OBJ;

	public int getCmd() {
		return CMD;
	}

	public void setCmd(int CMD) {
		this.CMD = CMD;
	}

	public Object getObj() {
		return OBJ;
	}

	public void setObj(Object OBJ) {
		this.OBJ = OBJ;
	}
}
