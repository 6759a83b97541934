/*
 * Process-wide audio entry point: create builds the single instance with its AudioPlayer and
 * CodecService, decode passes VoiceBean data to CodecService.decodeAAC3, and onAudioData writes
 * non-empty PCM buffers to the player. getInstance returns null until create runs and again after
 * release.
 */
package com.pelrarex.live.logic.audio;

import com.github.snowdream.android.util.Log;
import com.pelrarex.live.logic.model.VoiceBean;
import com.pelrarex.live.sdk.event.AudioStartStateEvent;
import com.fenberix.sdk.actual.logic.codec.CodecListener;
import com.fenberix.sdk.actual.logic.codec.CodecService;

import org.greenrobot.eventbus.EventBus;

public class AudioManager {
    private static byte[] lock = new byte[0];
    private static volatile AudioManager instance;
    /**
     * Set by every create call so the next non-empty buffer posts one AudioStartStateEvent; it is
     * static and outlives release.
     */
    private static boolean pendingStart = false;
    private AudioPlayer player;
    private CodecService codecService;
    /**
     * Static, so a disabled state persists across release and create.
     */
    private static boolean enabled = true;

    public static AudioManager getInstance() {
        return instance;
    }

    public static void create() {
        pendingStart = true;
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new AudioManager();
                }
            }
        }
    }

    public AudioManager() {
        player = new AudioPlayer();
        codecService = new CodecService();
    }

    public void onAudioData(int contentType, byte[] buf) {
        if (buf != null && buf.length > 0) {
            if (isEnabled()) {
                player.write(buf);
            }
            // The start event is posted even when output is disabled, since this check does not
            // depend on isEnabled.
            if (pendingStart) {
                pendingStart = false;
                EventBus.getDefault().post(new AudioStartStateEvent());
            }
        }
    }


    public void decode(final int contentType, VoiceBean pandorAudioBean, final CodecListener listener) {
        if(pandorAudioBean!=null ) {
            codecService.decodeAAC3(contentType, pandorAudioBean, listener);
        }
    }

    public void stop() {
        if (player != null) {
            player.stop();
        }
    }

    public void clearDecodeQueue() {
        if (codecService != null) {
            codecService.clearAACRingQueueData();
        }
    }

    public void release() {
        Log.b(AudioManager.class.getSimpleName(), "释放音频资源");
        if (player != null) {
            player.release();
        }
        if (codecService != null) {
            codecService.release();
        }
        // Clearing the instance lets a later create build fresh player and codec objects.
        instance = null;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean enabled) {
        AudioManager.enabled = enabled;
    }
}
