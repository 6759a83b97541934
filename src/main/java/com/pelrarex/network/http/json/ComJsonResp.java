/*
 * Plain bean for a JSON reply holding protocol number, result code, error text and an untyped
 * body; accessors only store and return fields, and toString prints all four.
 */
package com.pelrarex.network.http.json;

/**
 * 接收JSON OBJ
 */
public class ComJsonResp {
	/**
	 * 表示本次消息的协议号
	 */
	private int CMD;
	/**
	 * 请求返回的编号
	 */
	private int CODE;
	/**
	 * 错误的文字描述
	 */
	private String ERROR;
	/**
	 * 表示服务器向客户端下发的消息体
	 */
	private Object OBJ;

	public int getCMD() {
		return CMD;
	}

	public void setCMD(int cMD) {
		CMD = cMD;
	}

	public int getCODE() {
		return CODE;
	}

	public void setCODE(int cODE) {
		CODE = cODE;
	}

	public String getERROR() {
		return ERROR;
	}

	public void setERROR(String eRROR) {
		ERROR = eRROR;
	}

	/**
	 * OBJ is declared as Object, so callers must check or cast its runtime type themselves.
	 */
	public Object getOBJ() {
		return OBJ;
	}

	public void setOBJ(Object oBJ) {
		OBJ = oBJ;
	}

	@Override
	public String toString() {
		return "ComJsonResp [CMD=" + CMD + ", CODE=" + CODE + ", ERROR="
				+ ERROR + ", OBJ=" + OBJ + "]";
	}



}
