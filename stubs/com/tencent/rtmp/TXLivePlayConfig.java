// Stand-in for Tencent LiteAV (com.tencent.rtmp), which no public registry serves: player settings.
package com.tencent.rtmp;

public class TXLivePlayConfig {

    boolean autoAdjustCacheTime = true;
    float minAutoAdjustCacheTime = 1.0f;
    float maxAutoAdjustCacheTime = 5.0f;

    public void setAutoAdjustCacheTime(boolean autoAdjust) {
        this.autoAdjustCacheTime = autoAdjust;
    }

    public void setMinAutoAdjustCacheTime(float seconds) {
        this.minAutoAdjustCacheTime = seconds;
    }

    public void setMaxAutoAdjustCacheTime(float seconds) {
        this.maxAutoAdjustCacheTime = seconds;
    }
}
