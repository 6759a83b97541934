package com.pelrarex.livetver.media.voice;

import android.media.AudioManager;
import android.media.MediaPlayer;

import com.github.snowdream.android.util.Log;

/**
 * Plays one AMR clip at a time (a local path or a URL) with MediaPlayer. Starting a clip stops the
 * one before it.
 */
public class AudioAmrFilePlayService {

	private static final String TAG = "AudioAmrFilePlayService";

	private MediaPlayer mediaPlayer;
	private VoicePlayCompletionListener currentListener;
	private boolean playing;

	public void playAudio(String path, VoicePlayCompletionListener listener) {
		stopAudio();
		currentListener = listener;
		try {
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setDataSource(path);
			mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					mp.start();
				}
			});
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					VoicePlayCompletionListener l = currentListener;
					releasePlayer();
					if (l != null) {
						l.playCompletion();
					}
				}
			});
			mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					Log.b(TAG, "play error " + what + "/" + extra);
					VoicePlayCompletionListener l = currentListener;
					releasePlayer();
					if (l != null) {
						l.playCompletion();
					}
					return true;
				}
			});
			playing = true;
			mediaPlayer.prepareAsync();
		} catch (Exception e) {
			Log.b(TAG, "playAudio " + path + ": " + e.getMessage());
			VoicePlayCompletionListener l = currentListener;
			releasePlayer();
			if (l != null) {
				l.playCompletion();
			}
		}
	}

	public void playAudio(String path, VoicePlayListener listener) {
		playAudio(path, (VoicePlayCompletionListener) listener);
	}

	public boolean isPlaying() {
		return playing;
	}

	/**
	 * Stops the clip now playing, if any; a VoicePlayListener hears playStop.
	 */
	public void stopAudio() {
		if (mediaPlayer == null) {
			return;
		}
		VoicePlayCompletionListener l = currentListener;
		try {
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
			}
		} catch (IllegalStateException e) {
			Log.b(TAG, "stopAudio: " + e.getMessage());
		}
		releasePlayer();
		if (l instanceof VoicePlayListener) {
			((VoicePlayListener) l).playStop();
		}
	}

	public void release() {
		currentListener = null;
		if (mediaPlayer != null) {
			try {
				mediaPlayer.stop();
			} catch (IllegalStateException e) {
				Log.b(TAG, "release: " + e.getMessage());
			}
		}
		releasePlayer();
	}

	private void releasePlayer() {
		playing = false;
		currentListener = null;
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}
}
