package com.pelrarex.livetver.logic.model.serializable;

import java.io.Serializable;
import java.util.List;

/**
 * Image urls or paths to show full screen, and the index to start at; passed as an intent extra
 * and handed back with the edited list.
 */
public class ShowImageItem implements Serializable {
	private int position;
	private List<String> data;

	public ShowImageItem(int position, List<String> data) {
		this.position = position;
		this.data = data;
	}

	public int getPosition() {
		return position;
	}

	public List<String> getData() {
		return data;
	}
}
