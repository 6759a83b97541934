/*
 * Uploads a local file as the body of an asynchronous POST to the table_up endpoint on the
 * login-log server, and reports the outcome through UploadCallback. upload delegates to
 * uploadTable, which builds the URL and hands it to postFile.
 */
package com.pelrarex.network.http;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.github.snowdream.android.util.Log;
import com.pelrarex.live.sdk.FenberixLive1;
import com.pelrarex.livetver.config.ServerConfigManager;
import com.pelrarex.livetver.util.AppInfoUtil;
import com.pelrarex.livetver.util.FileUtils;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.HttpEntity;

import java.io.File;

import cz.msebera.android.httpclient.entity.FileEntity;
import org.json.JSONObject;

public class TableUploader {
	private static final String tag = TableUploader.class.getSimpleName();

	public static void upload(String parms, String path, UploadCallback callback) {
		uploadTable(parms, path, callback);
	}

	public static void uploadTable(String parms, String path,
			final UploadCallback callback) {
		String baseurl = ServerConfigManager.getInstance()
				.getLoginLogBaseUrl();
		String url = baseurl + "/table_up?";
		url += "f=" + FileUtils.getFileName(path);
		url += "&t=" + AppInfoUtil.getTimestamp();
		url += parms;
		Log.a(tag, "uploadUrl:" + url);
		postFile(url, path, callback);
	}

	/**
	 * The lock covers only building and queuing the request. The response arrives later, on the
	 * handler callbacks.
	 */
	public static synchronized void postFile(String url, String filePath,
			final UploadCallback callback) {
		com.loopj.android.http.AsyncHttpClient client = new com.loopj.android.http.AsyncHttpClient();
		File file = new File(filePath);
		FileEntity entity = new FileEntity(file, "application/java-achive");
		client.post(FenberixLive1.context, url, (HttpEntity) entity,
				"application/java-achive", new JsonHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						// Success passes 0 and the JSON reply as text. Failure passes -1 and an
						// empty string.
						callback.notify(0, response.toString());
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable_, JSONObject errorResponse) {

						callback.notify(-1, "");
					}

				});
	}

}
