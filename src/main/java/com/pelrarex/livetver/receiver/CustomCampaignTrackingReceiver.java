package com.pelrarex.livetver.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.analytics.CampaignTrackingReceiver;
import com.pelrarex.livetver.util.AppPreferences;

public class CustomCampaignTrackingReceiver extends BroadcastReceiver {
	private String tag = CustomCampaignTrackingReceiver.class.getSimpleName();
	private AppPreferences settings;

	@Override
	public void onReceive(Context context, Intent intent) {
	      String referrer = intent.getStringExtra("referrer");
	      Log.w(tag, "referrer:" + referrer);
	      new CampaignTrackingReceiver().onReceive(context, intent); 
	      settings = new AppPreferences(context);
	      settings.setAppStartAfterInstalled(true);
	      settings.setReferrer(referrer);
	}
}
