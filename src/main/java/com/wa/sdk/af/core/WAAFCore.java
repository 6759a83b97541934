/*
 * Starts AppsFlyer tracking for the core module after stamping the SDK version and log tag, and
 * passes the debug switch on.
 */
package com.wa.sdk.af.core;

import android.app.Activity;

import com.wa.sdk.appsflyer.SdkTags;
import com.wa.sdk.appsflyer.SdkVersion;
import com.wa.sdk.af.track.AppsFlyerTrack;
import com.wa.sdk.core.WAICore;

public class WAAFCore extends WAICore {

    @Override
    public void initialize(Activity activity) {
        SdkVersion.version = "3.6.0_AF3.6.0";
        // SdkTags.tag was built once from the old version when its class loaded, so it must be
        // rebuilt here.
        SdkTags.tag = "WA_SDK_" + SdkVersion.version;
        AppsFlyerTrack.getInstance().init(activity);
    }

    @Override
    public void setDebugMode(boolean isShowLogcat) {
        AppsFlyerTrack.getInstance().setDebug(isShowLogcat);
    }
}
