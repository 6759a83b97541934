/*
 * Holder for one video payload; display and decode flags start true.
 */
package com.pelrarex.live.logic.model;

/**
 * 视频位置信息
 */
public class VedioBean {

	public int frameType;

	// 视频数据
	public byte[] message;


	public long timestamp;


	// 是否显示画面
	public boolean bShow = true;

	public boolean bDecode = true;

}
