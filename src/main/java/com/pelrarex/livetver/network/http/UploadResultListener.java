/*
 * Callback contract that reports an upload's progress value together with a URL string.
 */
package com.pelrarex.livetver.network.http;

public interface UploadResultListener {
    void notify(int progress, String url);
}
