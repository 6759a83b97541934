/*
 * Wraps the WeChat SDK handle for a two-step login. auth() sends an authorization request with the
 * fixed scope and state. The SDK's reply is routed through apiNewIntent to a caller-supplied event
 * handler, and getWeixinToken exchanges the returned code for a token over HTTP. The token result
 * is never returned; it is posted as a Message with what 30 to the Handler given to the
 * constructor. The constructor registers the app with the SDK and release() unregisters it, so
 * release() belongs after the last call.
 */
package com.pelrarex.livetver.third.weixin;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.github.snowdream.android.util.Log;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.pelrarex.livetver.network.http.AsyncHttpClient;
import com.pelrarex.livetver.network.http.UploadResultListener;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

public class WeixinClient {
	private static final String TAG = "WeixinClient";
	private Handler handler;
	private IWXAPI api;
	// 授权作用域
	private String scope = "snsapi_userinfo";
	// 授权请求的 state 参数
	private String state = "auth";
	private String getTokenUrl = "https://api.weixin.qq.com/sns/oauth2/access_token?";
	private Context context;

	public WeixinClient(Context context, Handler handler){
		this.handler = handler;
		this.context = context;
		// Passing true asks the SDK to check the app signature; the same app id is passed to
		// registerApp below.
		api = WXAPIFactory.createWXAPI(context,"YOUR_WEIXIN_APP_ID", true);
		boolean result = api.registerApp("YOUR_WEIXIN_APP_ID");
		// A false registration result is only logged; later calls still go through the same api.
		Log.a(TAG, "registerAppResult:"+result);
	}
	public void release(){
		api.unregisterApp();
	}
	   public void apiNewIntent(Intent intent,IWXAPIEventHandler eventHandler){
	        // Hands the intent to the SDK, which dispatches a reply it carries to eventHandler;
	        // this is how the auth() response reaches the caller.
	        if(api!=null)
	            api.handleIntent(intent, eventHandler);
	    }

	public boolean checkInstallWexin() {
		return api.isWXAppInstalled();
	}
	
    private String buildTransaction(final String type) {
        // Appends the current millisecond time to the type, e.g. "img" gives "img" followed by the
        // millis digits; a null type yields just the digits.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type+System.currentTimeMillis();
    }
    private Message getMessage(int what,int result,Object data){
        // Message.obtain takes a pooled message; what, arg1 and obj carry the message kind, the
        // result code and the payload.
        Message msg=Message.obtain();
        msg.what=what;
        msg.arg1=result;
        msg.obj=data;
        return msg;
    }
    
    /**
     * 微信登录第一步，发送请求，
     */
	public void auth(){
        // Step one: the request carries the fixed scope and state, and the boolean from sendReq is
        // only logged.
        SendAuth.Req req = new SendAuth.Req();
        req.state = state;
        req.scope = scope;
        Log.a(TAG, "scope:"+scope );
        if(api!=null){
            boolean result=api.sendReq(req);
            Log.a(TAG, "result:"+result );
        }
	}

    /**
     * 微信登录第二步，用code换取token，
     */
	public void getWeixinToken(String code){
		
		StringBuffer sb = new StringBuffer();
		// The base endpoint already ends with "?", so the first parameter is appended without a
		// separator.
		sb.append(getTokenUrl).append("appid=").append("YOUR_WEIXIN_APP_ID").
		append("&secret=").append("YOUR_WEIXIN_APP_SECRET").
		append("&code=").append(code).append("&grant_type=").append("authorization_code");
		Log.a(TAG, "url:"+getTokenUrl);
		AsyncHttpClient.get(sb.toString(), new UploadResultListener() {
			@Override
			public void notify(int taskId, String result) {
				Log.a(TAG, "WeixinTokenResp:"+ taskId);
				// taskId 0 takes the parse path; any other value posts what 30 with arg1 5 and no
				// payload.
				if (taskId==0) {
					try {
						// A parsed response is posted with arg1 4; malformed JSON is caught and
						// reported like a failed request, arg1 5 with a null obj.
						WeixinTokenResp resp = new Gson().fromJson(result, WeixinTokenResp.class);
						handler.sendMessage(getMessage(30, 4, resp));
					} catch (JsonSyntaxException e) {
						handler.sendMessage(getMessage(30, 5, null));
					}
				} else {
					handler.sendMessage(getMessage(30, 5,null));
				}
			}});
	}

    private byte[] bmpToByteArray(final Bitmap bmp) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // Quality 100 keeps full JPEG quality; the bitmap is recycled right after, so a caller
        // must not use it again once passed in.
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, output);
        bmp.recycle();
        byte[] result = output.toByteArray();
        try {
            // Closing a ByteArrayOutputStream has no effect, so a failure here cannot change the
            // returned bytes.
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
