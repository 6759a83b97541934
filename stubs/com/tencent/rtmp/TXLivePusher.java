// Stand-in for Tencent LiteAV (com.tencent.rtmp), which no public registry serves: the live
// pusher. A device without camera flash that encodes nothing; it reports to the registered
// listener the events a pusher reports: camera opened on preview, connected and push begun on
// start.
package com.tencent.rtmp;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXLivePusher {

    private static final int[] SDK_VERSION = {1, 0, 0};

    private final Handler handler = new Handler(Looper.getMainLooper());
    private ITXLivePushListener listener;
    private TXLivePushConfig config = new TXLivePushConfig();
    private TXCloudVideoView preview;
    private boolean pushing;
    private boolean paused;
    private String url;

    public TXLivePusher(Context context) {
    }

    public static int[] getSDKVersion() {
        return SDK_VERSION.clone();
    }

    public void setConfig(TXLivePushConfig config) {
        this.config = config;
    }

    public void setPushListener(ITXLivePushListener listener) {
        this.listener = listener;
    }

    public void startCameraPreview(TXCloudVideoView view) {
        this.preview = view;
        report(TXLiveConstants.PUSH_EVT_OPEN_CAMERA_SUCC, "camera opened");
    }

    public void stopCameraPreview(boolean isNeedClearLastImg) {
        this.preview = null;
    }

    /** 0 when the push started, -1 for an address that is not rtmp. */
    public int startPusher(String pushUrl) {
        if (pushUrl == null || !pushUrl.trim().toLowerCase().startsWith("rtmp://")) {
            return -1;
        }
        url = pushUrl;
        pushing = true;
        paused = false;
        report(TXLiveConstants.PUSH_EVT_CONNECT_SUCC, "connected " + url);
        report(TXLiveConstants.PUSH_EVT_PUSH_BEGIN, "push begin");
        return 0;
    }

    public void stopPusher() {
        pushing = false;
        paused = false;
    }

    public void pausePusher() {
        paused = true;
    }

    public void resumePusher() {
        paused = false;
    }

    public boolean isPushing() {
        return pushing;
    }

    public void switchCamera() {
        config.frontCamera = !config.frontCamera;
    }

    /** This device has no flash light. */
    public boolean turnOnFlashLight(boolean enable) {
        return !enable;
    }

    public boolean setBeautyFilter(int beautyLevel, int whiteningLevel) {
        config.setBeautyFilter(beautyLevel, whiteningLevel);
        return true;
    }

    public void setFaceSlimLevel(int level) {
    }

    public void setEyeScaleLevel(int level) {
    }

    public void setFilter(Bitmap bmp) {
    }

    public void setMotionTmpl(String path) {
    }

    public boolean setGreenScreenFile(String path) {
        return path != null;
    }

    private void report(final int event, final String description) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    Bundle param = new Bundle();
                    param.putString(TXLiveConstants.EVT_DESCRIPTION, description);
                    listener.onPushEvent(event, param);
                }
            }
        });
    }
}
