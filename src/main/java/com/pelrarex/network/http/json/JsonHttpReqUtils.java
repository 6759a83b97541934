/*
 * Sends a request object as a JSON POST body and reports results through the default EventBus
 * instead of a return value, blocking the calling thread meanwhile. htttpPostReq serializes once,
 * then loops: each pass builds a fresh client and post, executes, and on HTTP 200 parses the
 * reply's CMD through HttpRespOBJ and posts a JsonHttpRespEvent for power or role list replies.
 * Connect and socket timeouts retry until LiveConstants.MAX_RECONNECT_TIMES attempts; other
 * failures post a failure event and stop.
 */
package com.pelrarex.network.http.json;

import com.github.snowdream.android.util.Log;
import com.google.gson.Gson;
import com.pelrarex.live.sdk.constant.LiveConstants;

import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;
import org.greenrobot.eventbus.EventBus;

/**
 * JSON格式的HTTP请求工具，结果通过EventBus发送
 */

public class JsonHttpReqUtils {
	private final static String TAG = JsonHttpReqUtils.class.getSimpleName();

	/**
	 * http请求的业务统一处理方法
	 * 
	 * @param httpUri
	 *            请求的URL
	 * @param httpReqOBJ
	 *            请求对象，转换成JSON后发送
	 */
	public static void htttpPostReq(final String httpUri, final HttpReqOBJ httpReqOBJ) {

		StringBuffer sb = null;
		byte[] entityObject = null;
		try {
			// getBytes uses the platform default charset; a serialization failure only logs and
			// returns, posting no event.
			entityObject = new Gson().toJson(httpReqOBJ).getBytes();
		} catch (Exception e) {
			Log.e(TAG, "转换JSON异常--httpReqOBJ:" + httpReqOBJ);
			return;
		}

		sb = new StringBuffer();
		sb.append(httpUri);
		Log.i(TAG, "请求的URL:requestUrl : " + sb);
		Log.i(TAG, "请求的对象：httpReqOBJ : " + httpReqOBJ);
		Log.i(TAG, "请求的JSON: " + new String(entityObject));

		// Built once and reused by every attempt, so each retry resends the same bytes.
		ByteArrayEntity byteArrayEntity = new ByteArrayEntity(entityObject);

		// Counts attempts including the first: with a limit of 3, the third timeout posts
		// RESULT_OUT_RECONNECT_TIMES, so at most 3 requests are sent.
		int accessCount = 0;// 用来统计客户端主动发起的请求总次数
		while (true) {
			accessCount++;

			HttpPost hPost = null;
			DefaultHttpClient client = null;

			try {
				hPost = new HttpPost(sb.toString());
				// 设置输入参数
				hPost.setEntity(byteArrayEntity);
				// A new client per attempt; the finally block shuts its connection manager down
				// whether the pass returns, breaks or loops.
				client = new DefaultHttpClient();

				// 设置参数
				client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, LiveConstants.HTTP_CONNECTIOIN_TIMEOUT);//
				client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, LiveConstants.HTTP_SO_TIMEOUT);//

				// 执行
				HttpResponse response = client.execute(hPost);
				// 响应状态码
				if (response.getStatusLine().getStatusCode() != HttpURLConnection.HTTP_OK) {//
					Log.e(TAG, "rc != HttpURLConnection.HTTP_OK , rc = " + response.getStatusLine().getStatusCode());
					
					JsonHttpRespEvent resp = new JsonHttpRespEvent();
					resp.setResult(LiveConstants.RESULT_FAIL);
					resp.setMsg(LiveConstants.getMsg(LiveConstants.RESULT_FAIL));
					EventBus.getDefault().post(resp);
					
					return;
				}
				// 读取内容
				
				byte[] bytes = EntityUtils.toByteArray(response.getEntity());
				String Response = new String(bytes);

				// 这OK了，该获取返回的结果进行相应的处理了。
				JsonHttpRespEvent eventObj = null;
				try {
					
					// A missing CMD gives a NullPointerException on unboxing and malformed JSON a
					// Gson exception; both reach the catch below and post RESULT_NEWWORK_ERROR.
					int CMD = new Gson().fromJson(Response, HttpRespOBJ.class).getCMD();
					switch (CMD) {
					case CmdUtils.GET_POWER_LIST_CMD_RESP:{
						eventObj = new JsonHttpRespEvent();
						eventObj.setCmd(CmdUtils.GET_POWER_LIST_CMD_RESP);
						// The event carries the whole raw reply string, not the parsed OBJ, so
						// subscribers parse it again.
						eventObj.setObj(Response);
						eventObj.setResult(LiveConstants.RESULT_REQ_OK);
						break;
					}
					case CmdUtils.GET_ROLE_LIST_CMD_RESP:{
						eventObj = new JsonHttpRespEvent();
						eventObj.setCmd(CmdUtils.GET_ROLE_LIST_CMD_RESP);
						eventObj.setObj(Response);
						eventObj.setResult(LiveConstants.RESULT_REQ_OK);
						break;
					}
					// Any other CMD leaves eventObj null, so nothing is posted and the loop still
					// ends.
					default:
						break;
					}

				} catch (Exception e) {
					Log.e(TAG, "处理请求返回成功：" + " failure." + "exception:" + android.util.Log.getStackTraceString(e));
					
					JsonHttpRespEvent resp = new JsonHttpRespEvent();
					resp.setResult(LiveConstants.RESULT_NEWWORK_ERROR);
					resp.setMsg(LiveConstants.getMsg(LiveConstants.RESULT_NEWWORK_ERROR));
					EventBus.getDefault().post(resp);
					
					return;
				}

				if (eventObj != null)
					EventBus.getDefault().post(eventObj);

				// Success ends the loop; only the timeout branch below lets it run again.
				break;
			} catch (Exception e) {
				Log.e(TAG, "Http工具请求异常:" + e.toString());
				//链接超时和无法连接服务器
				if (e instanceof ConnectTimeoutException || e instanceof HttpHostConnectException || e instanceof SocketTimeoutException) {
					//如果客户端主动发起重新请求次数超过限制次数
					if (accessCount >= LiveConstants.MAX_RECONNECT_TIMES) {
						
						JsonHttpRespEvent resp = new JsonHttpRespEvent();
						resp.setResult(LiveConstants.RESULT_OUT_RECONNECT_TIMES);
						resp.setMsg(LiveConstants.getMsg(LiveConstants.RESULT_OUT_RECONNECT_TIMES));
						EventBus.getDefault().post(resp);
						
						Log.e(TAG, "Http工具请求异常:从新请求次数已经超过允许次数》=" + LiveConstants.MAX_RECONNECT_TIMES);
						break;
					}
					Log.e(TAG, "连接超时，第" + accessCount + "次重新连接");
				} else {// 其他异常，应该无法进行重新连接。直接返回固定失败！
					Log.e(TAG, "Http请求未知异常:网络连接错误,请检查网络！");
					
					JsonHttpRespEvent resp = new JsonHttpRespEvent();
					resp.setResult(LiveConstants.RESULT_NEWWORK_ERROR);
					resp.setMsg(LiveConstants.getMsg(LiveConstants.RESULT_NEWWORK_ERROR));
					EventBus.getDefault().post(resp);
					
					break;

				}
			} finally {
				if (client != null) {

					client.getConnectionManager().shutdown();
				}
				// Aborts the post if it was not already aborted, after the client shutdown above.
				if (hPost != null && !hPost.isAborted()) {
					hPost.abort();
				}
			}
		}
	}
}
