/*
 * Receives TableUploader's result: 0 with the JSON reply, or -1.
 */
package com.pelrarex.network.http;

public interface UploadCallback {
	public void notify(int i, String json);
}
