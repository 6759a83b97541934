/*
 * Holder for one voice payload with timestamp and position; toString shows the array reference,
 * not its bytes.
 */
package com.pelrarex.live.logic.model;

/**
 * 语音位置信息
 */
public class VoiceBean {

	public long timestampe;

	// 语音数据
	public byte[] message;

	public int pos;
	
	@Override
	public String toString(){
		return "VoiceBean[" + "timestampe:" + timestampe + " message:" + (message == null ? null : ("" + message.toString())) + " pos:" + pos + "]";
	}

}
