package com.pelrarex.network.http.json.vest.protocol;

/**
 * 查询角色列表请求
 */
public class GetRoleListReq {
	private Long userId;

	public Long getUserId() {
		return userId;
	}

	public void setUserId(Long userId) {
		this.userId = userId;
	}
}
