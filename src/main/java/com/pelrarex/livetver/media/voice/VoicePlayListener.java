package com.pelrarex.livetver.media.voice;

/**
 * Like VoicePlayCompletionListener, and also told when the clip was stopped before its end
 * (stopAudio, or another clip started).
 */
public interface VoicePlayListener extends VoicePlayCompletionListener {

	void playStop();
}
