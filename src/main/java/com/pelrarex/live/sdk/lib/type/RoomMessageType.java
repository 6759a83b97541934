package com.pelrarex.live.sdk.lib.type;

/**
 * 房间消息类型
 */
public class RoomMessageType{
	/**
	 * 文字消息
	 */
	public static final int TEXT_TYPE = 0;
	/**
	 * 语音消息
	 */
	public static final int VOICE_TYPE = 1;

	/**
	 * 图片消息
	 */
	public static final int PIC_TYPE = 2;
	/**
	 * 带语音转文字消息
	 */
	public static final int VOICE_TEXT_TYPE = 4;
}
