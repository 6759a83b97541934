package com.pelrarex.livetver.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.github.snowdream.android.util.Log;
import com.pelrarex.livetver.event.CheckReqTimeoutEvent;

import org.greenrobot.eventbus.EventBus;

public class YayaReceiver extends BroadcastReceiver {
	private String tag = YayaReceiver.class.getSimpleName();
	
	@Override
	public void onReceive(Context context, Intent intent) {
		Log.a(tag, "onReceive-action:" + intent.getAction());
		if (intent.getAction().equals("yaya.check.timeout.heartbeat")){
			 EventBus.getDefault().post(new CheckReqTimeoutEvent());
		}
	}
}
