// Stand-in for Tencent LiteAV (com.tencent.rtmp), which no public registry serves: the live
// player. It decodes nothing; it reports to the registered listener the events a player reports
// when a play starts (connected, begin, a net status sample). The stand-in stream never ends on
// its own, so it reports no end event (the player does not report one for stopPlay either).
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXLivePlayer {

    public static final int PLAY_TYPE_LIVE_RTMP = 0;
    public static final int PLAY_TYPE_LIVE_FLV = 1;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private ITXLivePlayListener listener;
    private TXCloudVideoView view;
    private TXLivePlayConfig config = new TXLivePlayConfig();
    private int renderMode;
    private int renderRotation;
    private boolean playing;
    private boolean mute;
    private String url;

    public TXLivePlayer(Context context) {
    }

    public void setPlayerView(TXCloudVideoView view) {
        this.view = view;
    }

    public void setConfig(TXLivePlayConfig config) {
        this.config = config;
    }

    public void setRenderMode(int mode) {
        this.renderMode = mode;
    }

    public void setRenderRotation(int rotation) {
        this.renderRotation = rotation;
    }

    public void setPlayListener(ITXLivePlayListener listener) {
        this.listener = listener;
    }

    /** 0 when the play started, -1 for an address the given type cannot play. */
    public int startPlay(String playUrl, int playType) {
        if (playUrl == null || playUrl.trim().length() == 0) {
            return -1;
        }
        String u = playUrl.trim().toLowerCase();
        if (playType == PLAY_TYPE_LIVE_RTMP && !u.startsWith("rtmp://")) {
            return -1;
        }
        if (playType == PLAY_TYPE_LIVE_FLV && !(u.startsWith("http://") || u.startsWith("https://"))) {
            return -1;
        }
        url = playUrl;
        playing = true;
        report(TXLiveConstants.PLAY_EVT_CONNECT_SUCC, "connected " + url);
        report(TXLiveConstants.PLAY_EVT_PLAY_BEGIN, "play begin");
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (playing && listener != null) {
                    Bundle status = new Bundle();
                    status.putInt(TXLiveConstants.NET_STATUS_CACHE_SIZE, (int) (config.minAutoAdjustCacheTime * 1000));
                    status.putInt(TXLiveConstants.NET_STATUS_CODEC_DROP_CNT, 0);
                    listener.onNetStatus(status);
                }
            }
        });
        return 0;
    }

    public int stopPlay(boolean clearLastFrame) {
        playing = false;
        url = null;
        return 0;
    }

    public void pause() {
        playing = false;
    }

    public void resume() {
        if (url != null) {
            playing = true;
        }
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    private void report(final int event, final String description) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null && playing) {
                    Bundle param = new Bundle();
                    param.putString(TXLiveConstants.EVT_DESCRIPTION, description);
                    listener.onPlayEvent(event, param);
                }
            }
        });
    }
}
