package com.pelrarex.livetver.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.github.snowdream.android.util.Log;
import com.pelrarex.livetver.common.ConnectionState;
import com.pelrarex.livetver.dns.DnsCache;
import com.pelrarex.livetver.event.NetworkStateEvent;

import org.greenrobot.eventbus.EventBus;

public class ConnectivityReceiver extends BroadcastReceiver {
	private final String tag = ConnectivityReceiver.class.getSimpleName();
	private NetworkInfo networkInfo;
	private final String wifiType = "wifi";
	private final String mobileType = "mobile";
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
        Log.a(tag, "onReceive-action:" + action);
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        networkInfo = connectivityManager.getActiveNetworkInfo();
    	if (networkInfo != null && networkInfo.isConnected()) {
    		Log.a(tag, "networkInfo.typeName:" + networkInfo.getTypeName() + " networkInfo.state:" + networkInfo.getState());
    		if (networkInfo.getType() ==  ConnectivityManager.TYPE_WIFI)
    			DnsCache.setNetworkType(wifiType);
    		else
    			DnsCache.setNetworkType(mobileType);
    		
        	EventBus.getDefault().post(new NetworkStateEvent(ConnectionState.CONNECTED));
        }else{
        	EventBus.getDefault().post(new NetworkStateEvent(ConnectionState.DISCONNECTED));
        }
	}
}
