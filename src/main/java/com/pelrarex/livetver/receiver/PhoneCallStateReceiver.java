package com.pelrarex.livetver.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.github.snowdream.android.util.Log;
import com.pelrarex.live.sdk.event.TelephonyStateEvent;
import com.pelrarex.livetver.common.CallState;

import org.greenrobot.eventbus.EventBus;

public class PhoneCallStateReceiver extends BroadcastReceiver {
	private final String tag = "FenberixReceiverImpl";
	
	@Override
	public void onReceive(Context context, Intent intent) {
		Log.a(tag, "onReceive-action:" + intent.getAction());
		if (intent.getAction().equals("android.intent.action.NEW_OUTGOING_CALL")){
			 EventBus.getDefault().post(new TelephonyStateEvent(CallState.OUTCALL));
		}else{
			TelephonyManager telephonyManager = (TelephonyManager) context
	                .getSystemService(Context.TELEPHONY_SERVICE);
	        int state = telephonyManager.getCallState();
	        switch (state) {
	            case TelephonyManager.CALL_STATE_IDLE:
	            	EventBus.getDefault().post(new TelephonyStateEvent(CallState.RINGOFF));
	                break;
	            case TelephonyManager.CALL_STATE_RINGING: 
	            	EventBus.getDefault().post(new TelephonyStateEvent(CallState.INCALL));
	                break;
	            default:
	                break;
	        }
		}
	}

}
