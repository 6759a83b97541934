package com.pelrarex.network.http.json.model;

/**
 * One power (permission) of the platform.
 */
public class Power {
	private int id;
	private String name;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
