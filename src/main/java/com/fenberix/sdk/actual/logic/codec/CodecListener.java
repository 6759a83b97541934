/*
 * Callback for a finished codec run, getting either raw bytes or a VoiceBean, together with a
 * result value and the data length.
 */
package com.fenberix.sdk.actual.logic.codec;

import com.pelrarex.live.logic.model.VoiceBean;

public interface CodecListener {
	public void onFinishCodec(int nValue, byte[] data, int dataLength);

	public void onFinishCodecExt(int nValue, VoiceBean data, int dataLength);
}
