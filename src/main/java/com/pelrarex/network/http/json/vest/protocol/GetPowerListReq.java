package com.pelrarex.network.http.json.vest.protocol;

/**
 * 查询权限列表请求
 */
public class GetPowerListReq {
	private String token;
	private Long userid;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public Long getUserid() {
		return userid;
	}

	public void setUserid(Long userid) {
		this.userid = userid;
	}
}
