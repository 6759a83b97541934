package com.pelrarex.livetver.media.voice;

import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.github.snowdream.android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Records one AMR-NB clip from the microphone with MediaRecorder into a temporary file.
 * startRecord(listener, type, minMs, maxMs): a clip shorter than minMs is thrown away, a clip that
 * reaches maxMs is stopped there (onMaxDuration); stopRecord hands the clip to onComplete.
 */
public class AudioAmrFileRecordService {

	private static final String TAG = "AudioAmrFileRecordService";

	private MediaRecorder recorder;
	private RecordOnCompleteListener listener;
	private File audioFile;
	private long startTime;
	private long duration;
	private int minDuration;
	private boolean recording;
	/** The recorder was stopped at the maximum length and the clip waits for stopRecord. */
	private boolean pending;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable maxDurationRunnable = new Runnable() {
		@Override
		public void run() {
			if (!recording) {
				return;
			}
			stopRecorder();
			pending = true;
			if (listener != null) {
				listener.onMaxDuration();
			}
		}
	};

	/**
	 * @param type kind of clip; it goes into the file name
	 * @param minDuration shortest clip kept, in ms
	 * @param maxDuration longest clip, in ms
	 */
	public void startRecord(RecordOnCompleteListener listener, int type, int minDuration, int maxDuration) {
		if (recording || pending) {
			stopRecord();
		}
		this.listener = listener;
		this.minDuration = minDuration;
		try {
			audioFile = File.createTempFile("voice_" + type + "_", ".amr");
			recorder = new MediaRecorder();
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			recorder.setOutputFile(audioFile.getAbsolutePath());
			recorder.prepare();
			recorder.start();
			startTime = SystemClock.elapsedRealtime();
			recording = true;
			pending = false;
			handler.postDelayed(maxDurationRunnable, maxDuration);
		} catch (Exception e) {
			Log.b(TAG, "startRecord: " + e.getMessage());
			releaseRecorder();
			recording = false;
			if (audioFile != null) {
				audioFile.delete();
				audioFile = null;
			}
			if (listener != null) {
				listener.onComplete(null, 0, null);
			}
			this.listener = null;
		}
	}

	/**
	 * Ends the recording (or takes the clip stopped at the maximum length) and hands it on.
	 */
	public void stopRecord() {
		handler.removeCallbacks(maxDurationRunnable);
		if (!recording && !pending) {
			return;
		}
		if (recording) {
			stopRecorder();
		}
		pending = false;
		RecordOnCompleteListener l = listener;
		listener = null;
		File file = audioFile;
		audioFile = null;
		byte[] data = null;
		String path = null;
		if (duration >= minDuration && file != null) {
			data = readFile(file);
			path = file.getAbsolutePath();
		} else if (file != null) {
			file.delete();
		}
		if (l != null) {
			l.onComplete(data, duration, path);
		}
	}

	private void stopRecorder() {
		recording = false;
		duration = SystemClock.elapsedRealtime() - startTime;
		try {
			recorder.stop();
		} catch (RuntimeException e) {
			// stop right after start has no valid data
			Log.b(TAG, "stop: " + e.getMessage());
			duration = 0;
		}
		releaseRecorder();
	}

	private void releaseRecorder() {
		if (recorder != null) {
			recorder.release();
			recorder = null;
		}
	}

	private static byte[] readFile(File file) {
		try {
			FileInputStream in = new FileInputStream(file);
			byte[] data = new byte[(int) file.length()];
			int off = 0;
			int n;
			while (off < data.length && (n = in.read(data, off, data.length - off)) > 0) {
				off += n;
			}
			in.close();
			return data;
		} catch (IOException e) {
			Log.b(TAG, "read " + file + ": " + e.getMessage());
			return null;
		}
	}
}
