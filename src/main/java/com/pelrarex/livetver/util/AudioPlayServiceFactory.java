package com.pelrarex.livetver.util;

import com.pelrarex.livetver.media.voice.AudioAmrFilePlayService;

/**
 * The voice players of the moments screens: one shared player, so starting a voice stops the one
 * playing, or a player of one's own.
 */
public class AudioPlayServiceFactory {
    private static AudioAmrFilePlayService shared;

    public static synchronized AudioAmrFilePlayService getAudioPlayService() {
        if (shared == null) {
            shared = new AudioAmrFilePlayService();
        }
        return shared;
    }

    public static AudioAmrFilePlayService getPlayService() {
        return getAudioPlayService();
    }

    public static AudioAmrFilePlayService newAudioPlayService() {
        return new AudioAmrFilePlayService();
    }
}
