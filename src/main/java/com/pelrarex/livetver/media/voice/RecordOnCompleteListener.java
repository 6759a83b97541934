package com.pelrarex.livetver.media.voice;

/**
 * Answers of AudioAmrFileRecordService.
 */
public interface RecordOnCompleteListener {

	/**
	 * The recording ended. data is the AMR file content and audioFile its path; both are null when
	 * the clip was shorter than the minimum length. duration is in milliseconds.
	 */
	void onComplete(byte[] data, long duration, String audioFile);

	/**
	 * The recording reached its maximum length and was stopped; stopRecord then hands the clip on.
	 */
	void onMaxDuration();
}
