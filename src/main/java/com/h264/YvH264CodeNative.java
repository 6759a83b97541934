package com.h264;

import android.util.Log;

public class YvH264CodeNative {

	/*
	 * 初始化编码器
	 * @param width 视频宽
	 * @param height 视频高
	 * @param framerate 视频帧率
	 * @param bitrate 视频比特率
	 * @return 零表示成功，负数表示失败
	 */
	static int YvNativeH264EncodeInit(int width, int height, int framerate, int bitrate) {
		Log.i("YvH264CodeNative", "h264 init width="+width + " height="+height + " fps="+framerate + " bitrate="+bitrate) ;
		int ret = -1;
		try {
			// Asks for 1.3 times the given bitrate, truncated, for example 1000000 becomes
			// 1300000.
			ret = AvcEncoder.getInstance().avInit(width, height, framerate, (int) (bitrate * 1.3));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}	

	/*
	 * 释放编码器变量
	 * @return 总是返回零
	 */
	static int YvNativeH264EncodeRelease(int record){
		int ret = 0 ;
		// avclose swallows its own errors.
		AvcEncoder.getInstance().avclose();
		return ret ;
	}	
	
	/*
	 * 开始编码
	 * @param origData 需要编码的数据
	 * @param encordData 编码输出的数据
	 * @return 返回的编码出来的字节数，返回负数表示编码失败
	 */
	static int YvNativeH264EncodePro(byte [] origData, byte [] encordData){
		int encodeLen = 0 ;
		// Passes through -1, -2 and -3 from offerEncoder unchanged.
		encodeLen = AvcEncoder.getInstance().offerEncoder(origData, encordData);
		return encodeLen ;
	}
}
