/*
 * Plugs AppsFlyer into the generic tracking interface: trackEvent is delegated to the
 * AppsFlyerTrack singleton, while the heartbeat calls and setUserId do nothing.
 */
package com.wa.sdk.af.track;

import android.app.Activity;
import android.content.Context;

import com.wa.sdk.track.WAITrack;
import com.wa.sdk.track.model.WAEvent;

public class WAAFTrack extends WAITrack {
    @Override
    public void startHeartBeat(Activity activity) {

    }

    @Override
    public void stopHeartBeat(Activity activity) {

    }

    @Override
    public void trackEvent(Context context, WAEvent eventBean) {
        AppsFlyerTrack.getInstance().trackEvent(context, eventBean);
    }

    @Override
    public void setUserId(String openId) {

    }
}
