/*
 * Issues GET and POST requests whose JSON-object replies are turned by Gson into the caller's
 * result type and posted on the default EventBus, so results arrive as events rather than return
 * values. A failure or a parse error is turned into a JSON object with result -1, the error text
 * as msg and the request uuid. That object is deserialized into the same type and posted the same
 * way. Like HttpReqUtil, it picks a synchronous or an asynchronous shared client by whether the
 * calling thread has a Looper, and both clients get a 10 second timeout once, at class load.
 */
package com.pelrarex.livetver.network.http;

import android.os.Looper;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.app.http.sync.SyncHttpClient;
import com.pelrarex.livetver.application.YayaApplication;
import com.pelrarex.livetver.util.TextUtil;

import cz.msebera.android.httpclient.Header;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

public class TVAsyncClient<T> extends TVClient<T> {

	public static com.loopj.android.http.AsyncHttpClient syncHttpClient = new SyncHttpClient();
	public static com.loopj.android.http.AsyncHttpClient asyncHttpClient = new com.loopj.android.http.AsyncHttpClient();

	private TVAsyncClient<T> client;

	private String TAG = "TVAsyncHttpClient";

	// Threads without a Looper need the synchronous client
	private static com.loopj.android.http.AsyncHttpClient getClient() {

		if (Looper.myLooper() == null) {

			return syncHttpClient;
		}
		return asyncHttpClient;
	}

	static {
		// Runs once per class load, so these timeouts cover every request sent through either
		// shared client.
		syncHttpClient.setTimeout(10 * 1000);
		asyncHttpClient.setTimeout(10 * 1000);
	}

	@Override
	public int compareTo(TVClient<T> another) {

		// Every pair of clients compares as equal, so sorting by this gives no order among them.
		return 0;
	}

	public void get(final String url, RequestParams params,
			final Class<T> clazz) {
		com.github.snowdream.android.util.Log.c(TAG, "url: " + url + "?" + params.toString());
		// Passes an empty uuid, so GET replies get no uuid field added and failure events carry
		// uuid as an empty string.
		getClient().get(url, params,
				getJsonHttpResponseHandler(url, clazz, ""));
	}

	public void post(String url, RequestParams params, Class<T> clazz,
			String uuid) {
		com.github.snowdream.android.util.Log.c(TAG, "post url: " + url);
		com.github.snowdream.android.util.Log.c(TAG, "post params:" + params.toString());
		// uuid lets subscribers match a posted event to this request; it is copied into the reply
		// and into any failure JSON.
		getClient().post(url, params,
				getJsonHttpResponseHandler(url, clazz, uuid));
	}

	private JsonHttpResponseHandler getJsonHttpResponseHandler(final String url,
			final Class<T> clazz, final String uuid) {
		JsonHttpResponseHandler jsonHttpResponseHandler = new JsonHttpResponseHandler() {

			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				try {
					// uuid is added only when not blank, so a blank one leaves the server reply as
					// it came.
					if (TextUtil.isNotBlank(uuid)) {
						response.put("uuid", uuid);
					}
					com.github.snowdream.android.util.Log.c(TAG, response.toString());
					T result = YayaApplication.getInstance()
							.getGson()
							.fromJson(response.toString(),
									clazz);
					// Posted from whichever thread runs the handler; each subscriber's thread mode
					// decides where it runs.
					EventBus.getDefault().post(result);

				} catch (Exception e) {
					e.printStackTrace();
					// Double quotes are removed from the exception text so it fits inside the JSON
					// string value; result -1 marks the event as failed for subscribers of type T.
					String json = "{\"result\":" + "-1" + ",\"msg\":" + "\""
							+ e.toString().replaceAll("\"", "") + "\""
							+ ",\"uuid\":" + "\"" + uuid + "\"" + "}";
					T result = YayaApplication.getInstance().getGson()
							.fromJson(json, clazz);
					EventBus.getDefault().post(result);
				}
			}

			// 当Http请求失败的时候调用
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				com.github.snowdream.android.util.Log.c(TAG, url + " onFailure1:" + throwable.toString());
				String json = "{\"result\":" + "-1" + ",\"msg\":" + "\""
						+ throwable.toString().replaceAll("\"", "") + "\""
						+ ",\"uuid\":" + "\"" + uuid + "\"" + "}";
				// If the failure JSON itself cannot be parsed into clazz, nothing is posted and
				// only the stack trace is printed.
				try {
					T result = YayaApplication.getInstance()
							.getGson()
							.fromJson(json, clazz);

					EventBus.getDefault().post(result);
					com.github.snowdream.android.util.Log.c(TAG, json);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				// This overload handles replies that were not JSON objects and builds the same -1
				// event as the JSON-object failure above.
				super.onFailure(statusCode, headers, responseString, throwable);
				try {
					com.github.snowdream.android.util.Log.c(TAG, url + " onFailure2:" + throwable.toString());
					com.github.snowdream.android.util.Log.c(TAG, url + " onFailure2:"
							+ responseString.toString());
					String json = "{\"result\":" + "-1" + ",\"msg\":" + "\""
							+ throwable.toString().replaceAll("\"", "") + "\""
							+ ",\"uuid\":" + "\"" + uuid + "\"" + "}";
					try {
						T result = YayaApplication.getInstance()
								.getGson()
								.fromJson(json, clazz);

						EventBus.getDefault().post(result);
						com.github.snowdream.android.util.Log.c(TAG, json);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFinish() {
				super.onFinish();
				com.github.snowdream.android.util.Log.c(TAG, url + " onFinish");
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONArray response) {
				// JSON array replies are only logged; no event is posted, so subscribers waiting
				// on this request receive nothing.
				com.github.snowdream.android.util.Log.c(TAG, url + " onSuccess:" + response.toString());
			}

		};
		return jsonHttpResponseHandler;
	}
}
