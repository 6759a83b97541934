/*
 * Performs a blocking HTTP GET with up to three attempts and returns the response body as a
 * string. Each attempt builds a fresh client and tears it down in its finally block. Only a thrown
 * exception leads to another try.
 */
package com.pelrarex.network.http;

import com.github.snowdream.android.util.Log;
import com.pelrarex.live.sdk.FenberixLive1;
import com.pelrarex.livetver.util.NetworkUtil2;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class HttpProtocolUtils {
	private static final Object socketTimeout = 10000;
	private static final Object connectTimeout = 10000;

	/***
	 * 发送HTTP Get请求
	 * 
	 * @param gifturl
	 */
	public static String httpGet(String gifturl) {
		String result = "";
		try {
			// If all three attempts throw, the loop ends and the empty string is returned.
			for (int i = 1; i <= 3; i++) { // 失败尝试3次
				HttpGet httpRequest = new HttpGet(gifturl);
				Log.a("HttpProtocolReqUtils", "httpGetRequest：" + gifturl);
				HttpClient httpclient = null;
				HttpResponse httpResponse = null;
				try {
					HttpParams params = new BasicHttpParams();
					HttpConnectionParams.setConnectionTimeout(params, 30 * 1000);
					HttpConnectionParams.setSoTimeout(params, 30 * 1000);
					httpclient = new DefaultHttpClient(params);

					// When the network mode is 5, requests go through a fixed HTTP proxy.
					int type = NetworkUtil2.getNetworkMode(FenberixLive1.context);
					if (5 == type) {
						HttpHost proxy = new HttpHost("10.0.0.200", 80, "http");
						httpclient.getParams().setParameter(
								"http.route.default-proxy", proxy);
					}

					// 连接服务器
					httpResponse = httpclient.execute(httpRequest);
					if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
						result = EntityUtils.toString(httpResponse.getEntity());
						Log.a("HttpProtocolReqUtils", "httpGetRequest result: "
								+ result);
					}
					// The method returns after the first attempt that gets any response. A status
					// other than 200 gives "" and is not retried.
					return result;
				} catch (Exception e) {
					if (i < 3) {
						Log.a("HttpProtocolReqUtils", "httpGetRequest 连接超时，第" + i
								+ "次重新连接");
					}

				} finally {
					// 关闭连接
					if (httpclient != null) {
						// Shutting down the connection manager and aborting the request in finally
						// frees the connection on both return and exception, before the next
						// attempt starts.
						httpclient.getConnectionManager().shutdown();
					}

					if (httpRequest != null) {
						if (!httpRequest.isAborted()) { // isAborted: 判断本次请求是否释放
							httpRequest.abort(); // abort： 尝试中断本次请求
						}
					}
				}
			}
		} catch (Exception e) {
			Log.a("HttpProtocolReqUtils", "httpGetRequest  error : " + e.getMessage());
		}
		return result;
	}
}
