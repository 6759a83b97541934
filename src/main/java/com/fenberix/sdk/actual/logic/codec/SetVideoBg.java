package com.fenberix.sdk.actual.logic.codec;

import android.graphics.Bitmap;

/**
 * The picture the renderer shows instead of video: a bitmap, a file, or a drawable resource.
 */
public class SetVideoBg {

	private Bitmap bm;
	private String filePath;
	private int resId;

	public Bitmap getBm() {
		return bm;
	}

	public void setBm(Bitmap bm) {
		this.bm = bm;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public int getResId() {
		return resId;
	}

	public void setResId(int resId) {
		this.resId = resId;
	}
}
