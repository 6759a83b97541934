package com.pelrarex.network.http.json.vest.protocol;

import com.pelrarex.network.http.json.model.XRoleList;

/**
 * Reply 31012: {"CMD": 31012, "CODE": ..., "OBJ": {"xRole": [...]}}
 */
public class GetRoleListResp {
	private int CMD;
	private String CODE;
	private XRoleList OBJ;

	public int getCMD() {
		return CMD;
	}

	public void setCMD(int CMD) {
		this.CMD = CMD;
	}

	public String getCODE() {
		return CODE;
	}

	public void setCODE(String CODE) {
		this.CODE = CODE;
	}

	public XRoleList getOBJ() {
		return OBJ;
	}

	public void setOBJ(XRoleList OBJ) {
		this.OBJ = OBJ;
	}
}
