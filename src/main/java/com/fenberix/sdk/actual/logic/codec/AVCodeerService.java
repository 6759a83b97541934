/*
 * Runs video decoding on its own thread. The constructor resets the shared frame holder and the
 * static queue, then sets up the native decoder through AVDecoder, and starts the thread only if
 * decoderInit returns 1. The thread takes copies of frames from the static mRingQueue, which is
 * filled elsewhere. After a backlog is dropped it skips frames until one with frameType 1 arrives.
 * It posts VideoStateEvent when video stops or resumes, and paces each frame by
 * LiveConstants.iVoicePlay or by the frame rate. release clears the queue, frees the native
 * decoder under the AVDecoder.class lock together with StartDecode, and stops the loop.
 */
package com.fenberix.sdk.actual.logic.codec;

import android.os.SystemClock;

import com.github.snowdream.android.util.Log;
import com.pelrarex.live.jitter.VideoFrameHolder;
import com.pelrarex.live.logic.audio.AudioManager;
import com.pelrarex.live.logic.model.VedioBean;
import com.pelrarex.live.sdk.LiveService1;
import com.pelrarex.live.sdk.FenberixLive1;
import com.pelrarex.live.sdk.constant.LiveConstants;
import com.pelrarex.live.sdk.event.VideoStateEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Android音视频编码解码处理
 */
public class AVCodeerService {

	private static final String TAG = "AVCodeerService";

	/**
	 * Static, so every instance shares one queue; both the constructor and the thread clear it, so
	 * frames queued before start-up are dropped.
	 */
	public static VedioRingQueue mRingQueue = new VedioRingQueue();

	private Thread mDecodeVedioThread;
	/**
	 * Volatile because release writes it from another thread while the decode loop reads it on
	 * every pass.
	 */
	private volatile boolean isDecoderVedioThread = false;
	/**
	 * Set when the loop throws away a backlog; while it is set, frames are dropped until a frame
	 * with frameType 1 arrives.
	 */
	private boolean isHasLostData = false;  //是否有丢数据

	public AVCodeerService() {
		isDecoderVedioThread = true;
		if (VideoFrameHolder.getInstance() != null) {
			VideoFrameHolder.getInstance().getFrameBean().Clean();
		}
		if (mRingQueue != null) {
			mRingQueue.clear();
		}
		// Reset so that StartDecode accepts frames again after an earlier release set it.
		LiveConstants.bEndDecode = false;
		int iRet = 0;
		// Native-window mode sets up the decoder at the stream size; bitmap mode uses a fixed
		// 1920x1440, the same size the codeYuv call in StartDecode uses.
		if (AVDecoder.showType == AVDecoder.SHOW_NATIVE_WINDOW) {
			iRet = AVDecoder.getInstance().decoderInit(LiveConstants.iStrWidth,
					LiveConstants.iStrHeigth, 0);
			Log.a(TAG,
					"AVDecoder.showType==AVDecoder.SHOW_NATIVE_WINDOW, iRet:"
							+ iRet);
		} else {
			iRet = AVDecoder.getInstance().decoderInit(1920,1440, 0);
			Log.a(TAG, "AVDecoder.showType==AVDecoder.SHOW_BITMAP, iRet:" + iRet);
		}
		// Any result other than 1 counts as failure: release runs and no thread starts.
		if (iRet != 1) {
			release();
		} else {
			mDecodeVedioThread = new Thread(new AVDecodeVedioRunnable());
			mDecodeVedioThread.setName("AVDecodeVedioRunnable");
			mDecodeVedioThread.start();
		}

	}

	public void release() {
		if (mRingQueue != null) {
			mRingQueue.clear();
		}
		// While a frame is decoding, bEndDecode makes StartDecode free the native decoder after
		// that frame; either way it refuses later frames. The lock keeps StartDecode from starting
		// or ending a frame between the check and the free.
		synchronized (AVDecoder.class) {
			if (!LiveConstants.bDecodeing) {
				AVDecoder.getInstance().free();
				AVDecoder.getInstance().Destory();
			}
			LiveConstants.bEndDecode = true;
		}
		// The loop sees this on its next check; a sleep already under way still runs to its end
		// first.
		isDecoderVedioThread = false;
	}

	// 视频解码线程
	class AVDecodeVedioRunnable implements Runnable {
		@Override
		public void run() {
			try {
				// Starts true so that the first real frame posts VideoStateEvent(false).
				boolean isOut = true;		// 是否处于无数据状态
				if (VideoFrameHolder.getInstance() != null) {
					VideoFrameHolder.getInstance().getFrameBean().Clean();
				}
				if (mRingQueue != null) {
					mRingQueue.clear();
				}
				// Counts empty polls in a row, each followed by a 10 ms sleep.
				int timestampNum = 0;
				while (isDecoderVedioThread) {
					try {
						VedioBean vedioBean = mRingQueue.get_first_data();
						
						// get_first_data has already removed the frame from the queue, so continue
						// discards it for good.
						if(isHasLostData && vedioBean != null)
						{
							if(vedioBean.frameType == 1)			//I帧
							{
								isHasLostData = false;
							}else{
								continue;
							}
						}

						// After more than 500 empty polls (over 5 s) it posts
						// VideoStateEvent(true) once and restarts the count.
						if(timestampNum > 500)
						{
							timestampNum = 0;
							EventBus.getDefault().post(new VideoStateEvent(true));
							isOut = true;
							continue;
						}
						
						// Payloads of 3 bytes or less count as no data, the same as a null frame.
						if (vedioBean == null || vedioBean.message == null || vedioBean.message.length == 0 || vedioBean.message.length <= 3) {
							timestampNum++;
							isOut = true;
							SystemClock.sleep(10);
							continue;
						}
						
						timestampNum = 0;
						// While LiveService1.isCloseVedio is true this posts on every frame, not
						// only after a gap.
						if(isOut || LiveService1.isCloseVedio)
						{
							isOut = false;
							EventBus.getDefault().post(new VideoStateEvent(false));
						}
						// 与音频播放时间的差值
						long timestamp = vedioBean.timestamp - LiveConstants.iVoicePlay;
						// A positive difference means the frame is ahead of audio: timestamp 2000
						// with iVoicePlay 1200 gives 800.
						int audioVideoType = FenberixLive1.audioVideoType;
						// 解码一帧
						long lDsts = System.currentTimeMillis();
						
						// Types up to 6 are paced by frame rate only and ignore the audio
						// difference.
						if((audioVideoType <= 6))
						{
							AVDecoder.getInstance().StartDecode(vedioBean.message, vedioBean.message.length, LiveConstants.iOrdWidth,
									LiveConstants.iOrdHeigth, (LiveConstants.iStrWidth), (LiveConstants.iStrHeigth));
							
							// With no known rate, streams 192 wide wait 100 ms per frame and all
							// others wait 90 ms.
							if(LiveConstants.iOrdWidth == 192)
							{
								// 睡眠
								if (LiveConstants.iVedioRatio == 0) {
									SystemClock.sleep(100);
								} else {
									// Sleeps the frame interval minus decode time: ratio 25 with a
									// 15 ms decode sleeps 40-15 = 25 ms; a 50 ms decode sleeps 0
									// ms.
									SystemClock.sleep(Math.max(0, 1000 / LiveConstants.iVedioRatio - (int)(System.currentTimeMillis() - lDsts)));
								}
							}else{
								if (LiveConstants.iVedioRatio == 0) {
									SystemClock.sleep(90);
								} else {
									SystemClock.sleep(Math.max(0, 1000 / LiveConstants.iVedioRatio - (int)(System.currentTimeMillis() - lDsts)));
								}
							}
							
						}else {
							// Frames more than 500 ms behind audio are decoded with only a 10 ms
							// pause so they catch up; at -5000 with more than 30 frames queued,
							// the backlog is cleared and isHasLostData is set.
							if (Math.abs(timestamp) > 500 && timestamp < 0) {
								AVDecoder.getInstance().StartDecode(vedioBean.message,
										vedioBean.message.length, LiveConstants.iOrdWidth,
										LiveConstants.iOrdHeigth, (LiveConstants.iStrWidth),
										(LiveConstants.iStrHeigth));
								if (Math.abs(timestamp) > 4000 && mRingQueue.getSize() > 30) {
									mRingQueue.clear();
									isHasLostData = true;
								}
								// 睡眠
								SystemClock.sleep(10);
							} else if ((timestamp > 500) && ((audioVideoType > 6) || (audioVideoType == 5) || (audioVideoType == 4)) && LiveConstants.iVoicePlay > 0 && (timestamp > 150)) {

								// 解码一帧
								AVDecoder.getInstance().StartDecode(vedioBean.message,
										vedioBean.message.length, LiveConstants.iOrdWidth,
										LiveConstants.iOrdHeigth, (LiveConstants.iStrWidth),
										(LiveConstants.iStrHeigth));
								
								// Reached when the frame leads audio by more than 500 ms, the type
								// is 4, 5 or above 6, and audio has started; a lead of 800 ms is
								// slept off in full, while a lead of 3500 ms or more clears both
								// audio queues and sleeps only 100 ms.
								if(timestamp < 3500)
								{
									SystemClock.sleep(timestamp);
								}else {
									
									if(LiveService1.aacJetterBuffer != null)
									{
										LiveService1.aacJetterBuffer.clearQueue();
									}
									if(AudioManager.getInstance() != null)
									{
										AudioManager.getInstance().clearDecodeQueue();
									}
									SystemClock.sleep(100);	
								}
							} else {
								// 解码一帧
								AVDecoder.getInstance().StartDecode(vedioBean.message,
										vedioBean.message.length, LiveConstants.iOrdWidth,
										LiveConstants.iOrdHeigth, (LiveConstants.iStrWidth),
										(LiveConstants.iStrHeigth));

								// Within ±500 ms, or for types not matched above, this uses the
								// same frame-rate pacing as the branch for types up to 6.
								if(LiveConstants.iOrdWidth == 192)
								{
									// 睡眠
									if (LiveConstants.iVedioRatio == 0) {
										SystemClock.sleep(100);
									} else {
										SystemClock.sleep(Math.max(0, 1000 / LiveConstants.iVedioRatio - (int)(System.currentTimeMillis() - lDsts)));
									}
								}else{
									if (LiveConstants.iVedioRatio == 0) {
										SystemClock.sleep(90);
									} else {
										SystemClock.sleep(Math.max(0, 1000 / LiveConstants.iVedioRatio - (int)(System.currentTimeMillis() - lDsts)));
									}
								}
							}
						}
					} catch (Exception e) {
						// A failure in one pass is printed and the loop goes on with the next
						// frame.
						e.printStackTrace();
					} catch (Error e) {
						e.printStackTrace();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
