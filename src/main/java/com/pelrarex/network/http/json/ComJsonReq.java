package com.pelrarex.network.http.json;

/**
 * JSON command sent over the SCC channel: {"CMD": 30001, "OBJ": {...}}
 */
public class ComJsonReq {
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
