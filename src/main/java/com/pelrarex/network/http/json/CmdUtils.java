/*
 * Integer protocol codes for the JSON HTTP commands; each response code is its request code plus
 * 1000 (30008 to 31008), and JsonHttpReqUtils switches on the role and power response codes.
 */
package com.pelrarex.network.http.json;

public class CmdUtils {
	/**
	 * 请求获取房间的所有人的列表
	 */
	public static final int GET_ROOM_PEOPLE_REQ = 30001;
	/**
	 * 房间的所有人的列表返回
	 */
	public static final int GET_ROOM_PEOPLE_RESP = 31001;

	/**
	 * 请求角色列表
	 */
	public static final int GET_ROLE_LIST_CMD_REQ = 30012;
	/**
	 * 返回角色列表
	 */
	public static final int GET_ROLE_LIST_CMD_RESP = 31012;

	/**
	 * 请求权限列表
	 */
	public static final int GET_POWER_LIST_CMD_REQ = 30008;

	/**
	 * 返回权限列表
	 */
	public static final int GET_POWER_LIST_CMD_RESP = 31008;
	
	

}
