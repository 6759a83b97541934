package com.pelrarex.livetver.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.github.snowdream.android.util.Log;
import com.pelrarex.live.sdk.FenberixLive1;
import com.pelrarex.live.sdk.constant.LiveConstants;
import com.pelrarex.live.sdk.logic.LiveLogic;
import com.pelrarex.livetver.application.YayaApplication;
import com.pelrarex.livetver.logic.model.serializable.QueryUserInfo;
import com.pelrarex.livetver.util.AppPreferences;

public class FenberixScreenReceiver extends BroadcastReceiver {
	private final String tag = "FenberixScreenReceiverImpl";
	private int screenAudioVideoType = 10;
	private LiveLogic liveLogic = new LiveLogic();

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.a(tag, "context:" + context + ",intent:" + intent);
		Log.a(tag, "action : " + intent.getAction());
		AppPreferences settings = new AppPreferences(YayaApplication.getAppContext());
		QueryUserInfo userInfo = settings.getUserInfo();
		if (FenberixLive1.isScreenOffCloseAudioVideo && userInfo != null && FenberixLive1.currentRoomId != null && FenberixLive1.currentRoomId > 0) {
			if (intent.getAction().equals("android.intent.action.SCREEN_OFF")) {
				screenAudioVideoType = FenberixLive1.audioVideoType;
				LiveConstants.screenAudioVideoType = FenberixLive1.audioVideoType;
				liveLogic.resetAvType(FenberixLive1.currentRoomId, (byte) 6);
			} else if (intent.getAction().equals("android.intent.action.SCREEN_ON")) {
				liveLogic.resetAvType(FenberixLive1.currentRoomId, new Long(screenAudioVideoType).byteValue());// 加锁时：加为空闲，解锁时：加上回到房间操作；
			}
		} else {
			LiveConstants.screenAudioVideoType = 10;
		}
	}
}
