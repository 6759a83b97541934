/*
 * Runs the WeChat authorization round trip and reports the outcome to the caller through
 * setResult. onCreate starts auth when the launching intent carries a "type" extra. WeChat's
 * answer comes back to onResp through weixinClient.apiNewIntent, and a successful auth code goes
 * to WeixinClient to be exchanged for a token. That reply arrives on the handler as a message with
 * what 30, where a bind or a login request is started depending on authType. Each exit through
 * finishWithResult uses result code 2 and puts the outcome number in the resultMsg extra.
 */
package com.pelrarex.livetver.wxapi;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.github.snowdream.android.util.Log;
import com.pelrarex.livetver.R;
import com.pelrarex.livetver.logic.SsoLogic;
import com.pelrarex.livetver.logic.model.EventMsg;
import com.pelrarex.livetver.share.ShareHelper;
import com.pelrarex.livetver.third.weixin.WeixinClient;
import com.pelrarex.livetver.third.weixin.WeixinTokenResp;
import com.pelrarex.livetver.ui.BaseActivity;
import com.pelrarex.livetver.ui.dialog.MessageDialog2;
import com.pelrarex.livetver.util.AppPreferences;
import com.pelrarex.livetver.util.ToastUtil;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

import org.greenrobot.eventbus.EventBus;

/*
 * <p style="line-height:30px">
 * 微信授权回调后操作，获取token
 * </p>
 */
public class WXEntryActivity extends BaseActivity implements View.OnClickListener,
		IWXAPIEventHandler {
	private WeixinClient weixinClient;
	private ProgressDialog progressDialog;
	private String authType;
	private AppPreferences loginHelper;
	private Intent resultIntent = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loginHelper =  new AppPreferences(this);
		authType = this.getIntent().getStringExtra("type");
		setupWindow();
		// The handler field is set at construction, so it is already non-null here when it is
		// handed to WeixinClient as the target for the token reply.
		weixinClient = new WeixinClient(getApplicationContext(), handler);
		progressDialog = new ProgressDialog(this);
		Log.a("WXEntryActivity", "type1:" + authType);
		ShareHelper.getInstance().onNewIntent(getIntent());
		// This must come before the install check, because every branch below may call
		// finishWithResult, which writes into resultIntent.
		resultIntent = new Intent();
		if (!weixinClient.checkInstallWexin()) {
			ToastUtil.show(this, Integer.valueOf(R.string.wchat_no_install));
			finishWithResult(0);
		}else if (authType != null) {
			// No result is set here; the activity stays open until WeChat answers through onResp.
			weixinClient.auth();
		} else {
			finishWithResult(1);
			finish();
		}
	}
	
	/**
	 * 以 resultCode 2 结束，结果码放在 "resultMsg" 中：
	 * 0-未安装微信 1-无授权类型 2-获取token成功 3-获取token失败
	 * 4-授权回调异常 5-用户取消 6-授权失败
	 */
	private void finishWithResult(int resultCode) {
		resultIntent.putExtra("resultMsg", resultCode);
		WXEntryActivity.this.setResult(2,resultIntent);
		WXEntryActivity.this.finish();
	}
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		authType = this.getIntent().getStringExtra("type");
		// The new intent is given to the WeChat API, which calls back onReq or onResp on this
		// activity.
		weixinClient.apiNewIntent(intent, this);
		ShareHelper.getInstance().onNewIntent(getIntent());
		this.setIntent(intent);
	}

	@Override
	public void onReq(BaseReq arg0) {
		Log.a("WXEntryActivity", "REQ:" + arg0.getType());
	}

	@Override
	public void onResp(BaseResp arg0) {
		Log.a("WXEntryActivity", "weixin resp:" + arg0.errCode);
		switch (arg0.errCode) {
		case -2:
			finishWithResult(5);
			break;
		case 0:
			Log.a("WXEntryActivity", "type:" + authType);
			try {
				// A response that is not an auth response fails this cast. The exception is caught
				// below, and the activity ends with result 4.
				SendAuth.Resp r = (SendAuth.Resp) arg0;
				weixinClient.getWeixinToken(r.code);
				// The dialog is shown only for "bind", matching the dismiss in the handler, which
				// is also limited to "bind".
				if (authType.equals("bind"))
					progressDialog.show();
			} catch (Exception e) {
				Log.a("WXEntryActivity", "e:" + e.getMessage());
				finishWithResult(4);
			}
			break;
		
		default:
			if(authType != null){
				MessageDialog2 dialog = new MessageDialog2(this,
						getString(R.string.auth_type_error), false,
						new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								finishWithResult(6);
							}
						});
				dialog.show();
			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		}
	}

	private Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			// 获取微信 token 的结果，arg1 == 4 表示成功
			if (msg.what == 30) {
				// This closes the progress dialog opened in onResp before either outcome is
				// handled.
				if(authType.equals("bind"))
					progressDialog.dismiss();
				if (msg.arg1 == 4) {

					WeixinTokenResp resp = (WeixinTokenResp) msg.obj;
					if (authType.equals("bind")) {
						// A bind request links the WeChat account to the current user id, and an
						// EventMsg is then posted on the default EventBus.
						SsoLogic.getUserBindingReq(
								getApplicationContext(), resp.getAccess_token(),
								"YOUR_WECHAT_APP_ID", resp.getOpenid(),
								Integer.valueOf(5), null, resp.getUnionid(),
								null, loginHelper.getUserId());
						EventBus
								.getDefault()
								.post(new EventMsg(
										Integer.valueOf(EventMsg.MSG_LOGIN_SHOW_DIALOG)));
					}else if(authType.equals("login")){
						SsoLogic sso = new SsoLogic();
						sso.getThirdUserInfoReq(
								getApplicationContext(), Integer.valueOf(5),
								resp.getAccess_token(),
								"YOUR_WECHAT_APP_ID", resp.getOpenid(),
								null, resp.getUnionid(), null);
					}
					finishWithResult(2);
				} else {
					MessageDialog2 dialog = new MessageDialog2(
							WXEntryActivity.this,
							getString(R.string.auth_type_error), false,
							new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									finishWithResult(3);
								}
							});
					dialog.show();
				}
			}
			// Returning false lets the Handler's own handleMessage run as well.
			return false;
		}
	});

	
	/**
	 * <p style="line-height:30px;">
	 * 设置全局Window的大小
	 * </p>
	 */
	private void setupWindow() {
		// The window sticks to the bottom of the screen and is stretched to the display's full
		// width.
		Display d = getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams p = getWindow().getAttributes();
		getWindow().setGravity(Gravity.BOTTOM);
		p.width = d.getWidth();
		this.getWindow().setAttributes(p);
	}
}
