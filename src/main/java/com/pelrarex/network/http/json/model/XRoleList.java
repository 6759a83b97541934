package com.pelrarex.network.http.json.model;

import java.util.List;

/**
 * The role list: {"xRole": [...]}
 */
public class XRoleList {
	private List<Role> xRole;

	public List<Role> getxRole() {
		return xRole;
	}

	public void setxRole(List<Role> xRole) {
		this.xRole = xRole;
	}
}
