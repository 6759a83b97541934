// Stand-in for Tencent LiteAV (com.tencent.rtmp), which no public registry serves: pusher settings.
package com.tencent.rtmp;

public class TXLivePushConfig {

    int beautyLevel;
    int whiteningLevel;
    int hardwareAcceleration;
    int customModeType;
    boolean frontCamera = true;
    boolean touchFocus = true;
    int videoBitrate = 700;
    boolean autoAdjustBitrate;
    int videoResolution;

    public void setBeautyFilter(int beautyLevel, int whiteningLevel) {
        this.beautyLevel = beautyLevel;
        this.whiteningLevel = whiteningLevel;
    }

    public void setHardwareAcceleration(int mode) {
        this.hardwareAcceleration = mode;
    }

    public void setCustomModeType(int type) {
        this.customModeType = type;
    }

    public void setFrontCamera(boolean front) {
        this.frontCamera = front;
    }

    public void setTouchFocus(boolean touchFocus) {
        this.touchFocus = touchFocus;
    }

    public void setVideoBitrate(int kbps) {
        this.videoBitrate = kbps;
    }

    public void setAutoAdjustBitrate(boolean auto) {
        this.autoAdjustBitrate = auto;
    }

    public void setVideoResolution(int resolution) {
        this.videoResolution = resolution;
    }
}
