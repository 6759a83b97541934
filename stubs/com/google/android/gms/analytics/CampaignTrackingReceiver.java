package com.google.android.gms.analytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for Google Analytics' install-referrer receiver
 * (com.google.android.gms.analytics.CampaignTrackingReceiver): keeps the last referrer it was
 * given; nothing is sent.
 */
public class CampaignTrackingReceiver extends BroadcastReceiver {
    private static volatile String lastReferrer;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && "com.android.vending.INSTALL_REFERRER".equals(intent.getAction())) {
            lastReferrer = intent.getStringExtra("referrer");
        }
    }

    public static String getLastReferrer() {
        return lastReferrer;
    }
}
