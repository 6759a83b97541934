package com.pelrarex.livetver.logic.model.serializable;

import java.io.Serializable;
import java.util.List;

/**
 * The album photos and the index to open, passed to PhotoAlbumView as one intent extra.
 */
public class AlbumData implements Serializable {
	private List<QueryAlbumInfo> data;
	private int position;

	public AlbumData(List<QueryAlbumInfo> data, int position) {
		this.data = data;
		this.position = position;
	}

	public List<QueryAlbumInfo> getData() {
		return data;
	}

	public int getPosition() {
		return position;
	}
}
