package com.pelrarex.livetver.media.voice;

/**
 * Told when an AMR clip played by AudioAmrFilePlayService has played to its end.
 */
public interface VoicePlayCompletionListener {

	void playCompletion();
}
