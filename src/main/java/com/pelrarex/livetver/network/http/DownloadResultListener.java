/*
 * Single-method callback taking an int result code, a text message and a byte array.
 */
package com.pelrarex.livetver.network.http;

public interface DownloadResultListener {
    void notify(int result,String msg,byte[] data);
}
