/*
 * Holds one process-wide AVCodeerService. init builds the instance under double-checked locking.
 * getInstance returns null before init and after release.
 */
package com.pelrarex.live.logic.video;

import com.github.snowdream.android.util.Log;
import com.fenberix.sdk.actual.logic.codec.AVCodeerService;

public class VideoManager {

	private AVCodeerService codecService;
	private static volatile VideoManager instance;
	private static byte  lock[] = new byte[0];

	public VideoManager() {
		codecService = new AVCodeerService();
	}

	public static VideoManager getInstance() {
		return instance;
	}

	public static void init() {
		if (instance == null) {
			synchronized (lock) {
				if (instance == null) {
					instance = new VideoManager();
				}
			}
		}
	}

	public void release() {
		Log.a("VedioManager", "release-释放视频资源");
		if (codecService != null) {
			codecService.release();
		}
		// Clearing the instance lets a later init build a fresh manager and codec.
		instance = null;
	}

}
