package com.wa.sdk.track;

import android.app.Activity;
import android.content.Context;

import com.wa.sdk.track.model.WAEvent;

/**
 * WaTrack大一统接口，主要用于兼容未来接入第三方统计渠道需要实现的接口。
 */
public abstract class WAITrack {

    /**
     * 上传事件
     *
     * @param context
     * @param event 事件
     */
    public abstract void trackEvent(Context context, WAEvent event);

    /**
     * 设置User Id
     */
    public void setUserId(String userId) {
        // Empty implement, default do nothing
    }

    /**
     * 开始心跳
     */
    public void startHeartBeat(Activity activity) {
        // Empty implement, default do nothing
    }

    /**
     * 结束心跳
     */
    public void stopHeartBeat(Activity activity) {
        // Empty implement, default do nothing
    }
}
