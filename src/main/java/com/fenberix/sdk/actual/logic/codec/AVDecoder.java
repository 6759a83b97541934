/*
 * Java side of a native video decoder, kept as a singleton that is created on first use.
 * StartDecode decodes one frame, either to a native window through code or to YUV through codeYuv,
 * after which it posts PlayRgbVideo. If screenshotData was called first, StartDecode also turns
 * that frame into a BMP and posts it as AVDecoderData. It works with AVCodeerService.release
 * through LiveConstants.bDecodeing and bEndDecode under the AVDecoder.class lock, so the native
 * decoder is freed only when no frame is in progress.
 */
package com.fenberix.sdk.actual.logic.codec;

import android.view.Surface;

import com.github.snowdream.android.util.Log;
import com.pelrarex.live.sdk.constant.LiveConstants;
import com.pelrarex.livetver.util.BmpUtils;

import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;

public class AVDecoder {
	/**
	 * Picks both the decode path in StartDecode and the set-up size in AVCodeerService.
	 */
	static public int showType;// 1: AVDecoder#SHOW_BITMAP 0:
									// AVDecoder#SHOW_NATIVE_WINDOW

	public static int BUFFSIZE = 1000000;
	static public final int SHOW_NATIVE_WINDOW = 0;
	static public final int SHOW_BITMAP = 1;
	static public AVDecoder mInstance;
	private static byte[] mSynlock = new byte[0];

	private boolean isCaptureRgb32 = false;

	/**
	 * The lock makes concurrent first callers share one instance; after Destory, the next call
	 * creates a new one.
	 */
	public static AVDecoder getInstance() {
		AVDecoder instance = null;
		synchronized (mSynlock) {
			if (mInstance == null) {
				instance = new AVDecoder();
				mInstance = instance;
			}
			return mInstance;
		}
	}

	/**
	 * Clears only the Java reference; callers call free first to release the native side.
	 */
	public void Destory() {
		mInstance = null;
	}

	public int StartDecode(byte[] message, int dataLength, int ordWidth,
			int ordHeigth, int strWidth, int strHeight) {
		// Stays -1 when decoding is refused after release, and in bitmap mode, where the result is
		// not stored here.
		int code_result = -1;
		synchronized (AVDecoder.class) {
			if (LiveConstants.bEndDecode) {
				return code_result;
			}
			// Marks a frame as in progress so that release leaves the freeing to the end of this
			// call.
			LiveConstants.bDecodeing = true;
		}
		// 截图：转换为RGB32并生成BMP数据
		if (isCaptureRgb32) {
			// Cleared before converting, so one screenshotData call captures a single frame.
			isCaptureRgb32 = false;
			byte[] rgbData = codeYuvToRgb32(message, dataLength, ordWidth, ordHeigth,
					(LiveConstants.iStrWidth), (LiveConstants.iStrHeigth));
			if (rgbData != null) {
				// 4 bytes per pixel: a 640x480 stream gives 1228800 bytes.
				int decodeDataLen = ((LiveConstants.iStrWidth)
						* (LiveConstants.iStrHeigth) * 4);
				byte[] fileBytes = BmpUtils.createFileHeader(decodeDataLen);
				byte[] infoBytes = BmpUtils.createInfoHeader((LiveConstants.iStrWidth),
						(LiveConstants.iStrHeigth), 0);
				
				// The 54 extra bytes hold the 14-byte file header and the 40-byte info header,
				// ahead of the pixels.
				byte[] bitmapBytes = new byte[decodeDataLen + 54];
				System.arraycopy(fileBytes, 0, bitmapBytes, 0, 14);
				System.arraycopy(infoBytes, 0, bitmapBytes, 14, 40);
				// Trims the native RGB buffer, or pads it with zeros, to exactly decodeDataLen
				// bytes.
				byte[] tmpMessage = Arrays.copyOf(rgbData, decodeDataLen);
				System.arraycopy(tmpMessage, 0, bitmapBytes, 14 + 40,
						decodeDataLen);
				
				// 转小
				byte[] bimapData = BmpUtils.compressBitmap(0, 80, bitmapBytes);
				EventBus.getDefault().post(new AVDecoderData(bimapData));
			} else {
				Log.b("test", "rgbData is null");
			}
		}

		if (showType == SHOW_NATIVE_WINDOW) {
			code_result = code(message, dataLength, ordWidth, ordHeigth,
					strWidth, strHeight);
		} else {
			
			// Bitmap mode decodes at a fixed 1920x1440 and ignores strWidth and strHeight; 0 means
			// success and any other value is logged.
			int codeYuvFlag = codeYuv(message, dataLength, ordWidth, ordHeigth,
					1920, 1440);
			
			// 转bitmap
			try {
				if (codeYuvFlag == 0) {
					PlayRgbVideo rgbVideo = new PlayRgbVideo();
					EventBus.getDefault().post(rgbVideo);
				} else {
					Log.b("test", "codeYuv is faild code : " + codeYuvFlag);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} catch (Error e) {
				e.printStackTrace();
			}
		}
		synchronized (AVDecoder.class) {
			LiveConstants.bDecodeing = false;
			// If release ran during this frame, it skipped the freeing, so the decoder is freed
			// here instead.
			if(LiveConstants.bEndDecode)
			{
				AVDecoder.getInstance().free();
				AVDecoder.getInstance().Destory();
			}
		}
		return code_result;
	}

	public void screenshotData() {
		// Takes effect on the next StartDecode call.
		isCaptureRgb32 = true;
	}

	public native int Rgb2Yuv420(byte[] yuv, int width, int height);

	public native int codeYuv(byte[] message, int signal, int ordWidth,
			int ordHeigth, int strWidth, int strHeight);

	public native byte[] codeYuvToRgb32(byte[] message, int length,
			int ordWidth, int ordHeigth, int strWidth, int strHeight);

	public native int decoderInit(int ordWidth, int ordHeigth, int is_sotf);

	public native int code(byte[] message, int signal, int ordWidth,
			int ordHeigth, int strWidth, int strHeight);

	public native void free();

	public native void setNativeSurface(Surface nSurface, int width, int height,
			int type);

	public native void freePart();

	// 绘制
	public native void Draw(int red, int green, int blue, int alpha);

	// 改变播放模式
	public native void ChangedGl(final int w, final int h, final int mode,
			final int model, final char playMode);

	// 初始化播放
	public native int InitGl(int width, int height, int red, int green);

}
