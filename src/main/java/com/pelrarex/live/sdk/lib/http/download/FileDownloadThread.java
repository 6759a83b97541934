package com.pelrarex.live.sdk.lib.http.download;

import com.github.snowdream.android.util.Log;
import com.pelrarex.live.sdk.lib.listener.OnDownloadListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one file (a gift picture or cartoon zip) on its own thread into a local path.
 * The listener hears progress (url, total bytes, bytes so far, percent) and the end
 * (state 1 = done, 0 = failed; url; local path; the tag given), both on this thread.
 */
public class FileDownloadThread extends Thread {

	private static final String TAG = "FileDownloadThread";

	public static final int STATE_FAILED = 0;
	public static final int STATE_SUCCESS = 1;

	private static final int TIMEOUT = 15000;

	/** Kind of download ("1" picture, "2" cartoon zip). */
	private final String type;
	private final String url;
	private final String localPath;
	private final OnDownloadListener listener;
	private final int tag;

	public FileDownloadThread(String type, String url, String localPath, OnDownloadListener listener, int tag) {
		this.type = type;
		this.url = url;
		this.localPath = localPath;
		this.listener = listener;
		this.tag = tag;
		setName("file-download-" + type);
	}

	@Override
	public void run() {
		int state = STATE_FAILED;
		HttpURLConnection conn = null;
		try {
			File file = new File(localPath);
			File dir = file.getParentFile();
			if (dir != null && !dir.exists()) {
				dir.mkdirs();
			}
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod("GET");
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				int total = conn.getContentLength();
				InputStream in = conn.getInputStream();
				try {
					FileOutputStream out = new FileOutputStream(file);
					try {
						byte[] buffer = new byte[8192];
						int current = 0;
						int lastPercent = -1;
						int n;
						while ((n = in.read(buffer)) != -1) {
							out.write(buffer, 0, n);
							current += n;
							int percent = total > 0 ? (int) (current * 100L / total) : 0;
							if (listener != null && percent != lastPercent) {
								lastPercent = percent;
								listener.onDownloadProgress(url, total, current, percent);
							}
						}
						out.flush();
					} finally {
						out.close();
					}
				} finally {
					in.close();
				}
				state = STATE_SUCCESS;
			} else {
				Log.b(TAG, "download " + url + " http " + conn.getResponseCode());
			}
		} catch (Exception e) {
			Log.b(TAG, "download " + url + ": " + e.getMessage());
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		if (listener != null) {
			listener.onDownloadFinished(state, url, localPath, tag);
		}
	}
}
