package com.pelrarex.live.sdk.logic.listener.event;

import com.pelrarex.live.sdk.lib.model.AddUserMoodsMessageNotify;

public class AddUserMoodsMessageNotifyEvent {

	private AddUserMoodsMessageNotify addUserMoodsMessageNotify;

	public AddUserMoodsMessageNotify getAddUserMoodsMessageNotify() {
		return addUserMoodsMessageNotify;
	}

	public void setAddUserMoodsMessageNotify(AddUserMoodsMessageNotify addUserMoodsMessageNotify) {
		this.addUserMoodsMessageNotify = addUserMoodsMessageNotify;
	}

	@Override
	public String toString() {
		return "AddUserMoodsMessageNotifyEvent{"
				+ "addUserMoodsMessageNotify=" + addUserMoodsMessageNotify
				+ "}";
	}
}
