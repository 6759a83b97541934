package com.pelrarex.network.http.json.model;

/**
 * One vest role: its type and level, and the icon shown for it.
 */
public class Role {
	private byte roleType;
	private byte roleLevel;
	private String url;

	public byte getRoleType() {
		return roleType;
	}

	public void setRoleType(byte roleType) {
		this.roleType = roleType;
	}

	public byte getRoleLevel() {
		return roleLevel;
	}

	public void setRoleLevel(byte roleLevel) {
		this.roleLevel = roleLevel;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
