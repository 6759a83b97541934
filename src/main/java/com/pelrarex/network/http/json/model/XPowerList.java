package com.pelrarex.network.http.json.model;

import java.util.ArrayList;

/**
 * The power list: {"power": [...]}
 */
public class XPowerList {
	private ArrayList<Power> power;

	public ArrayList<Power> getPower() {
		return power;
	}

	public void setPower(ArrayList<Power> power) {
		this.power = power;
	}
}
