package com.wa.sdk.track;

import android.app.Activity;
import android.content.Context;

import com.wa.sdk.core.WAComponent;
import com.wa.sdk.core.WAComponentFactory;
import com.wa.sdk.core.WASdkProperties;
import com.wa.sdk.track.model.WAEvent;

import java.util.SortedMap;

/**
 * 数据统计代理：把事件和心跳交给各平台声明的统计模块（TRA）。
 * 渠道名即平台名，例如 AF（AppsFlyer）、FB（Facebook）。
 */
public final class WATrackProxy {

    /**
     * 上报事件。统计被关闭时不上报；事件关闭了某个渠道时跳过该渠道。
     */
    public static void trackEvent(Context context, WAEvent event) {
        if (event == null || !WASdkProperties.getInstance().isTrackingEnabled()) {
            return;
        }
        SortedMap<String, WAComponent> components = WASdkProperties.getInstance().getComponentsByModule("TRA");
        for (WAComponent component : components.values()) {
            if (!event.isChannelEnabled(component.getPlaf())) {
                continue;
            }
            WAITrack track = (WAITrack) WAComponentFactory.createComponent(component.getPlaf(), component.getModule());
            if (track != null) {
                track.trackEvent(context, event);
            }
        }
    }

    public static void startHeartBeat(Activity activity) {
        SortedMap<String, WAComponent> components = WASdkProperties.getInstance().getComponentsByModule("TRA");
        for (WAComponent component : components.values()) {
            WAITrack track = (WAITrack) WAComponentFactory.createComponent(component.getPlaf(), component.getModule());
            if (track != null) {
                track.startHeartBeat(activity);
            }
        }
    }

    public static void stopHeartBeat(Activity activity) {
        SortedMap<String, WAComponent> components = WASdkProperties.getInstance().getComponentsByModule("TRA");
        for (WAComponent component : components.values()) {
            WAITrack track = (WAITrack) WAComponentFactory.createComponent(component.getPlaf(), component.getModule());
            if (track != null) {
                track.stopHeartBeat(activity);
            }
        }
    }
}
