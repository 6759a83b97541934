/*
 * Decodes queued AAC audio to PCM on a high-priority thread. decodeAAC3 queues incoming VoiceBean
 * chunks in a RingQueue. The thread pulls up to 1024 bytes at a time and uses the first chunk to
 * set up the native decoder. It pushes bytes the decoder did not use back to the front of the
 * queue and puts decoded PCM into LiveService1.aacJetterBuffer. The static block loads the native
 * libraries when the class loads, so FenberixLive1.context must be set before the class is first
 * used. release stops the loop, and the thread closes the decoder as it exits.
 */
package com.fenberix.sdk.actual.logic.codec;

import android.os.SystemClock;

import com.github.snowdream.android.util.Log;
import com.pelrarex.live.logic.model.VoiceBean;
import com.pelrarex.live.sdk.LiveService1;
import com.pelrarex.live.sdk.FenberixLive1;
import com.pelrarex.live.sdk.constant.LiveConstants;

public class CodecService {
	// 音视频编解码
	private static final String TAG = CodecService.class.getSimpleName();

	private Thread mDecodeAACThread;
	private volatile boolean isDecoderAACThread = false;

	private RingQueue mRingQueue = new RingQueue();

	static {
		Log.a(TAG, "加载库");
		// Tries the system library lookup first, then an absolute path under the app's data lib
		// directory; FenberixLive1.context must be set first.
		String dataDir = FenberixLive1.context.getApplicationInfo().dataDir;
		String fullPath = dataDir + "/lib";
        try {
        	System.loadLibrary("aac");
        } catch (UnsatisfiedLinkError e) {
        	e.printStackTrace();
        	try {
            	System.load(fullPath+"/libaac.so");
			} catch (UnsatisfiedLinkError e1) {
				e.printStackTrace();
			}
		}
        try {
        	System.loadLibrary("fenberix_aac");
        } catch (UnsatisfiedLinkError e) {
        	e.printStackTrace();
        	try {
            	System.load(fullPath+"/libyunva_aac.so");
			} catch (UnsatisfiedLinkError e1) {
				e.printStackTrace();
			}
		}
	}

	public CodecService() {
        // Closes any decoder still open; the new thread opens it again.
        AacDecoder.closeDecoder();
        LiveService1.initJetterBuffer();
		if(LiveService1.aacJetterBuffer != null)
			LiveService1.aacJetterBuffer.clearQueue();
		// Zero marks the decoder as not set up, so the new thread's first chunk goes to
		// initDecoder.
		LiveConstants.isInit = 0;
		// 开启语音解码线程
		mDecodeAACThread = new Thread(new DecodeAACRunnable());
		mDecodeAACThread.setPriority(Thread.MAX_PRIORITY);
		mDecodeAACThread.setName("DecodeAACThread");
		isDecoderAACThread = true; // 音频解码线程自循环条件
		mDecodeAACThread.start();
	}

	/**
	 * AAC 解码线程
	 */
	class DecodeAACRunnable implements Runnable {
		@Override
		public void run() {
			// Its size caps how many bytes one decode call gets.
			byte[] tempBuffer = new byte[1024]; // 接收到的数据临时存
			byte[] decodedPcmBuffer = new byte[8192];  // 解码后的数据临时存放数组
			try {
				AacDecoder.openDecoder();
				LiveConstants.isInit = 0;
				while (isDecoderAACThread) {
						VoiceBean vedioBean = mRingQueue.get_data(tempBuffer); // 从队列中获取数据
						// pos is the number of bytes copied into tempBuffer; 0 means the queue was
						// empty.
						int length = vedioBean.pos;
						if (length <=0) // 没数据就睡眠
						{
							SystemClock.sleep(1);
							continue;
						}

						// 解码器未初始化时先用拿到的数据初始化
						if (0 == LiveConstants.isInit) {
							// The first chunk only initialises the decoder and is then discarded,
							// and initDecoder gets only the bytes that were read.
							if (tempBuffer != null && tempBuffer.length > 0)
								LiveConstants.isInit = AacDecoder.initDecoder(tempBuffer, length)[0]; // 初始化AAC解码器
							continue;
						}
						// decodedPcmBuffer holds at most 8192 bytes of output per call.
						int[] lens = AacDecoder.decoderAacToPcm(tempBuffer, length, decodedPcmBuffer);   // lens[0]代表解码消耗了多少数据,lens[1]代表获取输出PCM长度
						Log.a(TAG, "DecodeAACRunnable-length:" + length + " len[0]:" + lens[0] + " len[1]:" + lens[1]);
						
						// When nothing is used, the bytes just read are dropped and the next pass
						// reads fresh data.
						if(lens[0] > 0)   // 解码成功
						{
							if(length > lens[0])  //剩余的数据重放队列顶
							{
								// Example: 1024 bytes read and 700 used leaves 324 bytes at the
								// front, so the next get_data starts with them and adds the chunks
								// that follow.
								byte[] remainMessage = new byte[length - lens[0]];
								System.arraycopy(tempBuffer, lens[0], remainMessage, 0, remainMessage.length);
								if (remainMessage != null && remainMessage.length > 0)
								{
									VoiceBean cVedioBean = new VoiceBean();
									cVedioBean.timestampe = vedioBean.timestampe;
									cVedioBean.message = remainMessage;
									mRingQueue.push_front(cVedioBean);
								}
							} 
							if (lens[1] > 0) {
								// Copied into its own array because decodedPcmBuffer is reused on
								// every pass.
								byte[] decodedBuffer = new byte[lens[1]]; // 解码后的数据临时存放数组
								System.arraycopy(decodedPcmBuffer, 0, decodedBuffer, 0, lens[1]);
								if(LiveService1.aacJetterBuffer != null)
								{
									VoiceBean cVedioBean = new VoiceBean();
									cVedioBean.timestampe = vedioBean.timestampe;
									cVedioBean.message = decodedBuffer;
									LiveService1.aacJetterBuffer.enqueue(cVedioBean);
								}
							}
						}
				}

			} catch (Exception e) {
				e.printStackTrace();
			} finally{
				// Runs on a normal stop and on an exception alike, so the decoder is always
				// closed.
				AacDecoder.closeDecoder();
			}
		}
	}

	/**
	 * Also resets the audio play position that AVCodeerService compares video timestamps against.
	 */
	public void clearAACRingQueueData() {
		mRingQueue.clear();
		LiveConstants.iVoicePlay = 0;
	}

	public void decodeAAC3(int chlType, VoiceBean voiceBean,
			CodecListener codecListener) {

		// Only non-empty chunks are queued; decoding itself happens on the thread.
		if (voiceBean != null && voiceBean.message.length > 0) {
			mRingQueue.push_back(voiceBean);
		}
	}

	public void release() {
		// The loop ends after its current pass, and its finally block closes the decoder.
		isDecoderAACThread = false;
		mRingQueue.clear();
		mDecodeAACThread = null;
	}
}
