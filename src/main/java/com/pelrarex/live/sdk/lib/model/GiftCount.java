package com.pelrarex.live.sdk.lib.model;

/**
 * One choice of the gift count menu.
 */
public class GiftCount {

	private int count;
	private String name;

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return "GiftCount{"
				+ "count=" + count
				+ ", name=" + name
				+ "}";
	}
}
