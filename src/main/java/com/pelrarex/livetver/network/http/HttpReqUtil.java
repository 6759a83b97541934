/*
 * Sends files and speech-recognition requests over HTTP and reports each outcome through an
 * UploadResultListener, with code 0 and the response JSON text or code -1. File uploads build a
 * URL from the configured base URL, the file name, the app token and caller-supplied query text.
 * They then post the raw file bytes through a shared client, picked by whether the calling thread
 * has a Looper. Speech requests instead use a new client per call, with form fields taken from a
 * SpeechDiscernReq. The shared clients are static, so settings applied during one upload stay in
 * force for later requests through them.
 */
package com.pelrarex.livetver.network.http;

import android.content.Context;
import android.os.Looper;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.app.http.sync.SyncHttpClient;
import com.pelrarex.livetver.application.YayaApplication;
import com.pelrarex.livetver.config.ServerConfigManager;
import com.pelrarex.livetver.network.http.json.SpeechDiscernReq;
import com.pelrarex.livetver.util.AppInfoUtil;
import com.pelrarex.livetver.util.FileUtils;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.FileEntity;

import java.io.File;

import org.json.JSONObject;

public class HttpReqUtil {
    private static final String TAG  = HttpReqUtil.class.getSimpleName();

    public static final String type_permanent = "0"; // 永久
    public static final String type_year = "1"; // 1年
    public static final String type_6_months = "2"; // 6个月
    public static final String type_3_months = "3"; // 3个月
    public static final String type_1_months = "4"; // 1个月
    public static final String type_2_week = "5"; // 2周
    public static final String type_1_week = "6"; // 1周
    public static final String type_3_day = "7"; // 3天
    public static final String type_1_day = "8"; // 1天
    public static final String type_6_hours = "9"; // 6小时

    /**
     * Static clients shared by every caller of this class; they are separate objects from the ones
     * in TVAsyncClient, so timeouts set there do not apply here.
     */
    public static com.loopj.android.http.AsyncHttpClient syncHttpClient = new SyncHttpClient();
    public static com.loopj.android.http.AsyncHttpClient asyncHttpClient = new com.loopj.android.http.AsyncHttpClient();

    // Threads without a Looper need the synchronous client
    private static com.loopj.android.http.AsyncHttpClient getClient() {
        if (Looper.myLooper() == null) {
            return syncHttpClient;
        }
        return asyncHttpClient;
    }
    
    /**
     * Posts to the same table_up endpoint as uploadFile; only the overload taking isVideo uses
     * table_pic.
     */
    public static void uploadPic(String param,String filePath,UploadResultListener listener){
    	uploadFile(param, filePath, listener);
    }
    
    public static void uploadPic(String param,String filePath,int isVideo,UploadResultListener listener){
		// Unlike uploadFile, no slash precedes table_pic, and x carries isVideo; for example,
		// param "&r=1" with isVideo 1 ends the URL with &t=<token>&r=1&x=1.
		String uploadUrl = ServerConfigManager.getInstance().getLoginLogBaseUrl()+"table_pic?f="+FileUtils.getFileName(filePath)+"&t="+AppInfoUtil.getAppToken()+param+"&x="+isVideo;
    	com.github.snowdream.android.util.Log.a(TAG, "uploadUrl:"+uploadUrl);
    	httpUploadFile(uploadUrl,filePath, listener);
    }
    
    /**
     * Voice files take the generic uploadFile path, so they reach the same endpoint as uploadPic
     * without isVideo.
     */
    public static void uploadVoice(String param,String filePath,UploadResultListener listener){
    	uploadFile(param, filePath, listener);
    }

    public static void uploadFile(String param,String filePath,UploadResultListener listener){
		// param is appended right after the token value, so it must start with & to form its own
		// query field.
		String uploadUrl = ServerConfigManager.getInstance().getLoginLogBaseUrl()+"/table_up?f="+FileUtils.getFileName(filePath)+"&t="+AppInfoUtil.getAppToken()+param;
    	com.github.snowdream.android.util.Log.a(TAG, "uploadUrl:"+uploadUrl);
    	httpUploadFile(uploadUrl,filePath, listener);
    }
    
    public static void httpUploadFile(final String uploadUrl,final String filePath, final UploadResultListener listener) {
    	// Sets 10 retries and a 30000 ms timeout on the shared client on every call, which also
    	// covers any other request sent through that client afterwards.
    	getClient().setMaxRetriesAndTimeout(10,30000);
    	getClient().setMaxConnections(20);
		
		// Only spaces are escaped: "a b.jpg" becomes "a%20b.jpg", while other reserved characters
		// pass through unchanged.
		String tmpUploadUrl = uploadUrl.replaceAll(" ", "%20");
		File file = new File(filePath);
		// The whole file becomes the request body with this content type; the same string is
		// passed again to post.
		FileEntity entity = new FileEntity(file, "application/java-achive");
		Context context = YayaApplication.getAppContext();
		try {
			// The result reaches the listener through the JSON-object callbacks below; an
			// exception thrown while starting the post is caught and also reported as -1 with
			// null.
			getClient().post(context, tmpUploadUrl, entity, "application/java-achive",
					new JsonHttpResponseHandler() {
				@Override
				public void onFailure(int statusCode, Header[] headers,
						Throwable throwable, JSONObject errorResponse) {
					com.github.snowdream.android.util.Log.a(TAG, "onFailure");
					if (errorResponse != null) {
						listener.notify(-1, null);
					}else {
						listener.notify(-1, null);
					}
				}
				@Override
				public void onProgress(long bytesWriten, long totalSize) {
					super.onProgress(bytesWriten, totalSize);
					com.github.snowdream.android.util.Log.a(TAG, "bytesWriten:"+bytesWriten+"  totalSize:"+totalSize);
				}
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						JSONObject response) {
					listener.notify(0, response.toString());
				}
			});
		} catch (Exception e) {
			com.github.snowdream.android.util.Log.a(TAG, "exception");
			e.printStackTrace();
			listener.notify(-1, null);
		}
	}
    
    /**
     * Synchronized on the class, so one call at a time builds and starts its request; with the
     * asynchronous client, the lock is released before the reply arrives.
     */
    public static synchronized void speechDiscernReq(Context context , SpeechDiscernReq speechDiscernReq,
                                                     final UploadResultListener listener){
    	com.github.snowdream.android.util.Log.a(TAG, "speechDiscernReq : " + speechDiscernReq);
		// A fresh client per call, so its settings never touch the shared clients; synchronous on
		// a thread without a Looper, as getClient() chooses.
		com.loopj.android.http.AsyncHttpClient asyncHttpClient = Looper.myLooper() == null ? new SyncHttpClient() : new com.loopj.android.http.AsyncHttpClient();
	        // One retry and an 8000 ms timeout apply only to this per-call client.
	        asyncHttpClient.setMaxRetriesAndTimeout(1, 8000);
			RequestParams params = new RequestParams();
			params.put("appId", speechDiscernReq.getAppId());
			// Non-string values are turned into text by appending "", so every form field is sent
			// as a string.
			params.put("fenberixId", speechDiscernReq.getFenberixId()+"");
			params.put("textType", speechDiscernReq.getTextType());
			params.put("format", speechDiscernReq.getFormat());
			params.put("rate", speechDiscernReq.getRate()+"");
			params.put("channel", speechDiscernReq.getChannel());
			params.put("cuid", speechDiscernReq.getCuid());
			params.put("len", speechDiscernReq.getLen()+"");
			params.put("lan", speechDiscernReq.getLan());
			params.put("speech", speechDiscernReq.getSpeech());
			params.put("url", speechDiscernReq.getUrl());
			params.put("expires", speechDiscernReq.getExpires());
			
			com.github.snowdream.android.util.Log.a(TAG, "speechDiscernReq params : " + params.toString());
	    	
			asyncHttpClient.post(context, ServerConfigManager.getInstance().getSpeechDiscernUrl(),
					params, new JsonHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
							com.github.snowdream.android.util.Log.a(TAG, "speechDiscernReq onSuccess statusCode : " + statusCode 
									+ ", content : " + response.toString());
							listener.notify(0, response.toString());
						}
						
						@Override
						public void onFailure(int statusCode, Header[] headers,
											  Throwable throwable, JSONObject errorResponse) {
							com.github.snowdream.android.util.Log.a(TAG, "speechDiscernReq onFailure");
							
							// Failures here report an empty string, whereas the upload path
							// reports null, so listeners must handle both.
							listener.notify(-1, "");
						}
					});
	}

}
