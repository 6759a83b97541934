/*
 * Submits recharge orders and makes simple HTTP GET and POST calls with Apache HttpClient,
 * returning the response body as a string. rechargeOrderReq turns its many nullable arguments into
 * URL-encoded form fields and posts them once, through httpPostRequestNoReconnect, to the
 * submit-order URL read from ServerConfigManager. The retrying helpers httpPostRequest and
 * httpGetRequest make up to MAX_RECONNECT_TIMES attempts, retrying only when an exception is
 * thrown. Each attempt builds a fresh client with 10-second connect and read timeouts and shuts it
 * down afterwards. A non-200 status or a caught exception yields an empty string instead of an
 * error.
 */
package com.pelrarex.livetver.ui.payment;

import com.github.snowdream.android.util.Log;
import com.pelrarex.livetver.config.ServerConfigManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/**
 * 订单请求
 * 
 */
public class ReqOrderUtils {

    /**下单地址**/
    private static final String rechargeOrderReq = ServerConfigManager.getInstance().getSubmitOrderUrl();

	public static boolean isFlowersInsufficientTimeRecharge = false;

	/**
	 * Log tag shared by every request helper below.
	 */
	private static String TAG = ReqOrderUtils.class.getSimpleName();

	/**充值商户号**/
	public static final String RECHARGE_MERCHANT_ID = "100000";
	public static final String REQUEST_TYPE_ACCOUNT_RECHARGE = "0";
	public static final String REQUEST_TYPE_DIRECT_PAY = "1";

	public static final int GIVE_GIFT_FAIL = 2;
	public static final int GIVE_GIFT_SUCCESS = 1;


	/**
	 * 重试次数
	 */
	private static final int MAX_RECONNECT_TIMES = 3;

	/**
	 * 下单
	 * 
	 * @return 返回订单信息
	 */
	public static String rechargeOrderReq(String merchantId, Long fenberixId,
			Long operator, String userOrderId, String cardType, Integer cardMoney, String cardNo,
			String password, String phone, String channelId, String sourceId, String appId, String appName,
			String appVersion, String goodsId, String goodsName, String imsi, String imei, String mac,
								   String osType, String factory, String model, String requestType,
								   String forConsume, String notifyUrl,
			String expandParam1, String expandParam2, String expandParam3, String roomId,
			String cardTypeName, String currency, String pointType, String openId, String money, String appUserId, String clientip, String virtualCurrency, String resolution,
								   String op,String network, String tz, String level,
								   String sdkVersion,
								   String fingerId, String serverId, String packageName) {

		// Form fields are sent in the order they are added here, which differs from the argument
		// order in places (sdkVersion follows clientip, serverId comes before level).
		List<NameValuePair> params = new ArrayList<NameValuePair>();

		// 请求参数
		if(merchantId != null) {
			// A null argument is left out of the form, while an empty string is still sent as a
			// field with an empty value.
			params.add(new BasicNameValuePair("merchantId", merchantId));
		}
		if(fenberixId != null) {
			// Numeric arguments are turned into text by string concatenation, so a fenberixId of
			// 42L is sent as "42".
			params.add(new BasicNameValuePair("fenberixId", fenberixId + ""));
		}
		if(operator != null) {
			params.add(new BasicNameValuePair("operator", operator + ""));
		}
		if(userOrderId != null) {
			params.add(new BasicNameValuePair("userOrderId", userOrderId));
		}
		if(cardType != null) {
			params.add(new BasicNameValuePair("cardType", cardType));
		}
		if(cardMoney != null) {
			params.add(new BasicNameValuePair("cardMoney", cardMoney + ""));
		}
		if(cardNo != null) {
			params.add(new BasicNameValuePair("cardNo", cardNo));
		}

		if(password != null) {
			params.add(new BasicNameValuePair("password", password));
		}
		if(phone != null) {
			params.add(new BasicNameValuePair("phone", phone));
		}
		if(channelId != null) {
			params.add(new BasicNameValuePair("channelId", channelId));
		}
		if(sourceId != null) {
			params.add(new BasicNameValuePair("sourceId", sourceId));
		}
		if(appId != null) {
			params.add(new BasicNameValuePair("appId", appId));
		}
		if(appName != null) {
			params.add(new BasicNameValuePair("appName", appName));
		}
		if(appVersion != null) {
			params.add(new BasicNameValuePair("appVersion", appVersion));
		}
		if(goodsId != null) {
			params.add(new BasicNameValuePair("goodsId", goodsId));
		}
		if(goodsName != null) {
			params.add(new BasicNameValuePair("goodsName", goodsName));
		}
		if(imsi != null) {
			params.add(new BasicNameValuePair("imsi", imsi));
		}
		if(imei != null) {
			params.add(new BasicNameValuePair("imei", imei));
		}
		if(mac != null) {
			params.add(new BasicNameValuePair("mac", mac));
		}
		if(osType != null) {
			params.add(new BasicNameValuePair("osType", osType));
		}
		if(factory != null) {
			params.add(new BasicNameValuePair("factory", factory));
		}
		if(model != null) {
			params.add(new BasicNameValuePair("model", model));
		}
		//充值/直付
		if(requestType != null) {
			params.add(new BasicNameValuePair("requestType", requestType));
		}
		if(forConsume != null) {
			params.add(new BasicNameValuePair("forConsume", forConsume));
		}
		if(notifyUrl != null){
			params.add(new BasicNameValuePair("notifyUrl", notifyUrl));
		}
		if(expandParam1 != null) {
			params.add(new BasicNameValuePair("expandParam1", expandParam1));
		}
		if(expandParam2 != null) {
			params.add(new BasicNameValuePair("expandParam2", expandParam2));
		}
		if(expandParam3 != null) {
			params.add(new BasicNameValuePair("expandParam3", expandParam3));
		}

		if(roomId != null) {
			params.add(new BasicNameValuePair("roomId", roomId));
		}
		if(cardTypeName != null) {
			params.add(new BasicNameValuePair("cardTypeName", cardTypeName));
		}
		if(currency != null) {
			params.add(new BasicNameValuePair("currency", currency));
		}
		if(pointType != null) {
			params.add(new BasicNameValuePair("pointType", pointType));
		}

		if(openId != null) {
			params.add(new BasicNameValuePair("openId", openId));
		}
		if(money != null) {
			params.add(new BasicNameValuePair("money", money));
		}
		if(appUserId != null) {
			params.add(new BasicNameValuePair("appUserId", appUserId));
		}

		if(clientip != null) {
			params.add(new BasicNameValuePair("clientip", clientip));
		}

		if(sdkVersion != null) {
			params.add(new BasicNameValuePair("sdkVersion", sdkVersion));
		}

		if(virtualCurrency != null) {
			params.add(new BasicNameValuePair("virtualCurrency", virtualCurrency));
		}

		if(resolution != null) {
			params.add(new BasicNameValuePair("resolution", resolution));
		}

		if(op != null) {
			params.add(new BasicNameValuePair("op", op));
		}

		if(network != null) {
			params.add(new BasicNameValuePair("network", network));
		}

		if(tz != null) {
			params.add(new BasicNameValuePair("tz", tz));
		}

		// serverId is the only field that is always present.
		if(serverId != null) {
			params.add(new BasicNameValuePair("serverId", serverId));
		}else {
			// When no serverId is given, the literal "_unknown" is sent.
			params.add(new BasicNameValuePair("serverId", "_unknown"));
		}

		if(level != null) {
			params.add(new BasicNameValuePair("level", level));
		}

		if(fingerId != null) {
			params.add(new BasicNameValuePair("fingerId", fingerId));
		}

		if(packageName != null) {
			params.add(new BasicNameValuePair("packageName",packageName));
		}
		// The submit URL is a static final field, so it is read from ServerConfigManager once,
		// when the class is initialised; if it is null or empty, this call returns "" without any
		// network access. The single-attempt variant is used, so a failed order submission is
		// never resent from here.
		String result = httpPostRequestNoReconnect(rechargeOrderReq, params);

		return result;
	}


	/**
	 * http请求Post(不断线重连)
	 * 
	 * @param strUrl
	 * @param params
	 * @return result
	 */
	public static String httpPostRequestNoReconnect(String strUrl,
			List<NameValuePair> params) {
		// Stays "" unless a 200 response body is read, so callers cannot tell an empty body apart
		// from a failure.
		String result = "";
		if (strUrl == null || strUrl.length() == 0) {
			return result;
		}
		// 创建Post连接
		HttpPost httpPost = null;
		HttpClient httpClient = null;
		HttpResponse httpResponse = null;
		HttpEntity httpEntity = null;
		httpPost = new HttpPost(strUrl);
		Log.a(TAG, "httpPostRequest: " + strUrl);
		try {
			// 设置超时时间
			HttpParams httpParams = new BasicHttpParams();
			// Both timeouts are in milliseconds: 10 seconds to connect and 10 seconds of socket
			// inactivity.
			HttpConnectionParams.setConnectionTimeout(httpParams, 10000);
			HttpConnectionParams.setSoTimeout(httpParams, 10000);
			// 获取连接并定义
			httpClient = new DefaultHttpClient(httpParams);
			// A null list is replaced locally so the request goes out with an empty form body
			// instead of failing to build the entity.
			if (params == null) {
				params = new ArrayList<NameValuePair>();
			}
			// 设置请求参数
			httpPost.setEntity(new UrlEncodedFormEntity(params, "utf-8"));

			// 发送post请求并得到返回的结果
			// 获取信息
			httpResponse = httpClient.execute(httpPost);

			// Any other status, including redirects the client does not follow, leaves result as
			// "" and the body unread.
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				// 获取数据对象
				httpEntity = httpResponse.getEntity();
				// 获取信息
				result = EntityUtils.toString(httpEntity, "UTF-8");
				Log.a(TAG, "httpPostRequest result: " + result);
			}
		} catch (Exception e) {
			// Exceptions are swallowed here, so a timeout and a network error both surface to the
			// caller only as "".
			e.printStackTrace();
			Log.a(TAG, "httpPostRequest  error : " + e.getMessage());
		} finally {
			// 关闭连接
			if (httpClient != null) {
				// Shutting down the connection manager frees the per-call client, since a new one
				// is created on every request.
				httpClient.getConnectionManager().shutdown();
			}
			// Aborting releases the underlying connection even when the body was never read.
			if (null != httpPost && !httpPost.isAborted()) {
				httpPost.abort(); // 关闭流连接,释放资源
			}
		}
		return result;

	}

	/**
	 * http请求Post
	 * 
	 * @param strUrl
	 * @param params
	 * @return result
	 */
	public static String httpPostRequest(String strUrl,
			List<NameValuePair> params) {
		// Same contract as httpPostRequestNoReconnect, but with retries.
		String result = "";
		if (strUrl == null || strUrl.length() == 0) {
			return result;
		}
		// 创建Post连接
		HttpPost httpPost = null;
		HttpClient httpClient = null;
		HttpResponse httpResponse = null;
		HttpEntity httpEntity = null;
		// 是否重连标志
		int reconnect = 0;
		// Trace with all attempts failing: reconnect becomes 1 and then 2, each time logged and
		// retried; on the third attempt reconnect is 3, so the catch logs nothing and the loop
		// ends, returning "".
		do {

			try {
				// Incremented before the attempt, so reconnect counts the current try and the loop
				// makes at most three.
				reconnect++;

				// 创建Post连接
				httpPost = new HttpPost(strUrl);
				Log.a(TAG, "httpPostRequest: " + strUrl);

				// Exceptions from building or sending the request are handled here and may be
				// retried; an exception from the HttpPost constructor or from the cleanup in
				// finally falls to the outer catch and ends all retries.
				try {
					// 设置超时时间
					HttpParams httpParams = new BasicHttpParams();
					HttpConnectionParams.setConnectionTimeout(httpParams, 10000);
					HttpConnectionParams.setSoTimeout(httpParams, 10000);
					// 获取连接并定义
					httpClient = new DefaultHttpClient(httpParams);
					if (params == null) {
						params = new ArrayList<NameValuePair>();
					}
					// 设置请求参数
					httpPost.setEntity(new UrlEncodedFormEntity(params, "utf-8"));

					// 发送post请求并得到返回的结果
					// 获取信息
					httpResponse = httpClient.execute(httpPost);

					// A non-200 status throws nothing, so it is not retried: reconnect is set to
					// the maximum below and "" is returned.
					if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
						// 获取数据对象
						httpEntity = httpResponse.getEntity();
						// 获取信息
						result = EntityUtils.toString(httpEntity, "UTF-8");
						Log.a(TAG, "httpPostRequest result: " + result);
					}
					// 请求已完成, 不再重连
					reconnect = MAX_RECONNECT_TIMES;
				} catch (Exception e) {
					// 超时请求提醒
					if (reconnect < MAX_RECONNECT_TIMES) {
						// Resources are released and the fields nulled here so that the finally
						// block below does not shut them down a second time.
						Log.a(TAG, "httpPostRequest 连接超时，第" + reconnect + "次重新连接");
						if (httpClient != null) {
							httpClient.getConnectionManager().shutdown();
							httpClient = null;
						}
						if (httpPost != null) {
							if (!httpPost.isAborted()) {
								httpPost.abort();
							}
							httpPost = null;
						}
					}

				} finally {
					// 关闭连接
					if (httpClient != null) {
						// Runs after a successful attempt and after the last failed one, whose
						// catch skipped the cleanup because reconnect had reached the maximum.
						httpClient.getConnectionManager().shutdown();
					}
					if (null != httpPost && !httpPost.isAborted()) {
						httpPost.abort(); // 关闭流连接,释放资源
					}
				}
			} catch (Exception e) {
				// Leaves the loop at once, whatever attempts remain.
				Log.a(TAG, "httpPostRequest  error : " + e.getMessage());
				return result;
			}
		} while (reconnect < MAX_RECONNECT_TIMES);

		// Holds the body of the first 200 response, or "" if none was received.
		return result;
	}

	/**
	 * http请求Get
	 * 
	 * @param strUrl
	 * @return result
	 */
	public static String httpGetRequest(String strUrl) {
		// Unlike the POST helpers, there is no check for a null or empty URL; any exception the
		// HttpGet constructor throws reaches the outer catch and returns "".
		String result = "";
		// 创建Get连接
		HttpGet httpGet = null;
		HttpClient httpClient = null;
		HttpResponse httpResponse = null;
		HttpEntity httpEntity = null;
		// 是否重连标志
		int reconnect = 0;
		do {

			try {
				reconnect++;

				// 创建Get连接
				httpGet = new HttpGet(strUrl);
				Log.a(TAG, "httpGetRequest：" + strUrl);

				try {
					// 设置超时时间
					HttpParams httpParams = new BasicHttpParams();
					HttpConnectionParams.setConnectionTimeout(httpParams, 10000);
					HttpConnectionParams.setSoTimeout(httpParams, 10000);
					// 获取连接并定义
					httpClient = new DefaultHttpClient(httpParams);

					// 发送get请求并得到返回的结果
					// 获取信息
					httpResponse = httpClient.execute(httpGet);

					// Unlike the POST helpers, the body is decoded without a forced UTF-8 charset,
					// so it uses the response's declared charset or the library default.
					if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
						// 获取数据对象
						httpEntity = httpResponse.getEntity();
						// 获取信息
						result = EntityUtils.toString(httpEntity);
						Log.a(TAG, "httpGetRequest result: " + result);
					}
					// 请求已完成, 不再重连
					reconnect = MAX_RECONNECT_TIMES;
				} catch (Exception e) {
					// 超时请求提醒
					if (reconnect < MAX_RECONNECT_TIMES) {
						// Cleanup and nulling follow the same order as in httpPostRequest, so the
						// finally block does not release resources twice.
						Log.a(TAG, "httpGetRequest 连接超时，第" + reconnect + "次重新连接");
						if (httpClient != null) {
							httpClient.getConnectionManager().shutdown();
							httpClient = null;
						}
						if (httpGet != null) {
							if (!httpGet.isAborted()) {
								httpGet.abort();
							}
							httpGet = null;
						}
					}

				} finally {
					// 关闭连接
					if (httpClient != null) {
						httpClient.getConnectionManager().shutdown();
					}
					if (null != httpGet && !httpGet.isAborted()) {
						httpGet.abort(); // 关闭流连接,释放资源
					}
				}
			} catch (Exception e) {
				// Exceptions thrown outside the inner try stop the loop immediately and return
				// whatever result holds, which is "" because a successful read would already have
				// ended the loop.
				Log.a(TAG, "httpGetRequest  error : " + e.getMessage());
				return result;
			}
		} while (reconnect < MAX_RECONNECT_TIMES);
		return result;
	}

}
