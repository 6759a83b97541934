/*
 * Receives AAC packets through AudioListener and passes each to the AudioManager singleton for
 * decoding. Decoded output comes back through the inner CodecCallback. Only results with mode 1
 * are forwarded to AudioManager.onAudioData; other modes are logged and dropped.
 */
package com.pelrarex.live.logic.audio2;

import com.github.snowdream.android.util.Log;
import com.pelrarex.live.logic.audio.AudioManager;
import com.pelrarex.live.logic.model.VoiceBean;
import com.fenberix.sdk.actual.logic.codec.CodecListener;

/**
 * 音频接收回调
 */
public class AudioReceiver implements AudioListener {
	private static final String TAG = AudioReceiver.class.getSimpleName();
	
	/**
	 * One callback instance is made per receiver and reused for every decode request.
	 */
	private CodecListener listener = new CodecCallback();

	@Override
	public void onReceivedAudioAACMessage(int userId,int timestamp, VoiceBean audioData) {
		Log.a(TAG, "onReceivedAudioAACMessage-userId:" + userId + " timestamp:" + timestamp + " audioData:" + audioData);
		AudioManager audioManager = AudioManager.getInstance();
		// When getInstance yields null, the packet is only logged and dropped.
		if(audioManager != null){
			// The first decode argument is fixed at 0; the incoming userId and timestamp are only
			// logged here.
			audioManager.decode(0, audioData, listener);
		}

	}
	
	/**
	 * 音频解码回调
	 */
	class CodecCallback implements CodecListener{
		
		@Override
		public void onFinishCodecExt(int userId,VoiceBean codecData, int mode) {
			Log.a(TAG, "onFinishCodecExt-userId:" + userId + " codecData:" + codecData + " type:" + mode);
			if(mode == 1){
				try {
					if(AudioManager.getInstance() != null){
						AudioManager.getInstance().onAudioData(userId,  codecData.message);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
		}

		@Override
		public void onFinishCodec(int userId,byte[] codecData, int mode) {
			
			Log.a(TAG, "onFinishCodec-userId:" + userId + " codecData:" + (codecData == null ? null : codecData.toString()) + " type:" + mode);
			if(mode == 1){
				try {
					// A null instance or any failure in onAudioData is caught below, its trace
					// printed and the data dropped.
					AudioManager.getInstance().onAudioData(userId,  codecData);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
		}

		
	}

}
