/*
 * Bean matching the platform reply shape; JsonHttpReqUtils parses each reply body into it with
 * Gson only to read CMD and choose which event to post.
 */
package com.pelrarex.network.http.json;

/***平台返回包结构**********
 * 
 * {
    "CMD": 31001,
    "CODE": 0,
    "OBJ": {
        
    }
}
 * 
 * **********************
 * 
 */
public class HttpRespOBJ {
	/**
	 * Integer rather than int, so a reply without CMD leaves this null and unboxing it in
	 * JsonHttpReqUtils throws.
	 */
	private Integer CMD;
	/**
	 * Held as a String, unlike the int CODE in ComJsonResp.
	 */
	private String CODE;
	private Object OBJ;



	@Override
	public String toString() {
		return "HttpRespOBJ [CMD=" + CMD + ", CODE=" + CODE + ", OBJ=" + OBJ
				+ "]";
	}

	public Integer getCMD() {
		return CMD;
	}

	public void setCMD(Integer cMD) {
		CMD = cMD;
	}

	public String getCODE() {
		return CODE;
	}

	public void setCODE(String cODE) {
		CODE = cODE;
	}

	public Object getOBJ() {
		return OBJ;
	}

	public void setOBJ(Object oBJ) {
		OBJ = oBJ;
	}
}
