/*
 * Plays raw PCM through a streaming AudioTrack at 44100 Hz, stereo, 16-bit, which starts playing
 * as soon as the object is built. The object registers itself on the default EventBus, and
 * telephony, stop and restart events flip a paused flag on background threads. write drops
 * incoming buffers while paused or while the static otherAudioPlaying flag is set. release
 * unregisters from the bus and frees the track.
 */
package com.pelrarex.live.logic.audio;

import android.media.AudioFormat;
import android.media.AudioTrack;

import com.github.snowdream.android.util.Log;
import com.pelrarex.live.sdk.event.AudioStateRestartEvent;
import com.pelrarex.live.sdk.event.AudioStateStopEvent;
import com.pelrarex.live.sdk.event.TelephonyStateEvent;
import com.pelrarex.livetver.common.CallState;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AudioPlayer {

    private static final String TAG = AudioPlayer.class.getSimpleName();
    private final int sampleRate = 44100;
    private final int channelConfig = AudioFormat.CHANNEL_CONFIGURATION_STEREO;
    private final int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
    private int minBufferSize;
    private AudioTrack audioTrack;
    /**
     * Volatile because the async EventBus handlers set it on other threads while write reads it.
     */
    private volatile boolean paused = false;
    /**
     * Public and static, so any class can set it to mute output; each constructor resets it to
     * false.
     */
    public static boolean otherAudioPlaying = false;

    public AudioPlayer() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        otherAudioPlaying = false;
        initTrack();
    }

    private void initTrack() {
        Log.a(TAG, "init-当前播放码率：" + sampleRate);

        // The track's buffer is the smallest the platform allows; at 44100 Hz stereo 16-bit each
        // second of sound is 176400 bytes.
        minBufferSize = AudioTrack.getMinBufferSize(sampleRate,
                channelConfig, audioFormat);
        if (minBufferSize == AudioTrack.ERROR_BAD_VALUE) {
            Log.a(TAG, "AudioTrack获取缓存失败");
        }
        audioTrack = new AudioTrack(android.media.AudioManager.STREAM_MUSIC,
                sampleRate, channelConfig, audioFormat, minBufferSize,
                AudioTrack.MODE_STREAM);
        audioTrack.play();
    }

    public void write(byte[] audioData) {
        Log.a(TAG, "play-isPausePlay:" + paused + " isOtherAudioPlay:"
                + otherAudioPlaying + " audioData:" + audioData);
        // Buffers passed while muted are discarded, not kept, so playback resumes with the next
        // write rather than catching up.
        if (!paused && !otherAudioPlaying) {
            if (audioData == null) {
                return;
            }
            try {
                if (audioTrack != null) {
                    audioTrack.write(audioData, 0, audioData.length);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void stop() {
        try {
            if (audioTrack != null) {
                audioTrack.stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void release() {
        // After unregistering, later events no longer change paused.
        EventBus.getDefault().unregister(this);
        try {
            if (audioTrack != null) {
                audioTrack.release();
                stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        audioTrack = null;
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onTelephonyStateEvent(TelephonyStateEvent event) {
        Log.a(TAG, "onTelephonyStateEventAsync : " + event);
        // Only RINGOFF resumes output; every other call state pauses it.
        if (event.getTelephonyStateEnum() == CallState.RINGOFF) {
            paused = false;
        } else {
            paused = true;
        }

    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onAudioStateStopEvent(AudioStateStopEvent event) {
        Log.a(TAG, "onAudioStateStopEventAsync : " + event);
        paused = true;
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onAudioStateRestartEvent(AudioStateRestartEvent event) {
        Log.a(TAG, "onAudioStateRestartEventAsync : " + event);
        paused = false;
    }
}
