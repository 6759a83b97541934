/*
 * Takes encoded video frames from the native encoder through VideoRecordCallBack, wraps each in a
 * ClientUpVideoReq and posts it on EventBus. Init, PushData and Release are the native entry
 * points for starting the encoder, feeding it raw frames and stopping it. The constructor
 * registers the newest instance as the one getInstant returns.
 */
package com.fenberix.sdk.actual.logic.codec;

import com.pelrarex.live.sdk.lib.utils.SeqUtil;
import com.pelrarex.livetver.application.YayaApplication;
import com.pelrarex.livetver.logic.model.serializable.QueryUserInfo;
import com.pelrarex.livetver.network.tlv2.TlvUtil;
import com.pelrarex.livetver.util.AppPreferences;
import com.pelrarex.livetver.util.BitPacker;
import com.pelrarex.network.protocol.packet.avtran.ClientUpVideoReq;

import org.greenrobot.eventbus.EventBus;

public class AVEncoder {

	private static AVEncoder mInstant = null;
	private long stampTime;

	/**
	 * Returns null until an AVEncoder has been constructed.
	 */
	public static AVEncoder getInstant() {

		return mInstant;
	}

	public AVEncoder() {
		mInstant = this;
	}

	/**
	 * Frames are dropped while no user info is stored in preferences.
	 */
	public void VideoRecordCallBack(byte[] buf, int len, byte isI,
			byte frameRate, byte bitRate, byte reserved, byte reserved1,
			int bufExt) {

		AppPreferences appPreferences = new AppPreferences(
				YayaApplication.getAppContext());
		QueryUserInfo userInfo = appPreferences.getUserInfo();
		if (userInfo != null) {
			ClientUpVideoReq clientUpVideoReq = new ClientUpVideoReq();
			clientUpVideoReq.setFenberixId(userInfo.getFenberixId());
			clientUpVideoReq.setVideoData(buf);
			// Packs the flags in the order isI, bitRate, frameRate, reserved, reserved1, with
			// bitRate before frameRate unlike the parameter list.
			clientUpVideoReq
					.setFrameInfo(BitPacker.pack(isI, bitRate, frameRate, reserved,
							reserved1));
			// bufExt is sent as the frame timestamp, widened to long.
			clientUpVideoReq.setTimestamp((long) bufExt);
			// The header takes the next sequence number plus the request's module id and message
			// code.
			clientUpVideoReq.setHeader(TlvUtil.buildHeader(
					SeqUtil.getSeqNum(), TlvUtil.getModuleId(clientUpVideoReq),
					TlvUtil.getMsgCode(clientUpVideoReq)));

			EventBus.getDefault().post(clientUpVideoReq);
		}
	}

	public native int PushData(byte[] yuv, int lenth, int ordWidth,
			int ordHeigth, int frameRate, int bitRate, int y);

	public native int Init(int w, int h, int frameRate);

	public native void Release();

}
