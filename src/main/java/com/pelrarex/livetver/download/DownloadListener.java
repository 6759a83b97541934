package com.pelrarex.livetver.download;

/**
 * Progress of a DownloadTask. The calls come on the task's threads.
 */
public interface DownloadListener {

    /** downloaded bytes so far out of fileSize. */
    void onProgress(String url, int downloaded, int fileSize);

    void onError(String url, String error);

    void onComplete(String url, String filePath);
}
