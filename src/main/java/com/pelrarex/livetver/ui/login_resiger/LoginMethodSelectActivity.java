/*
 * Presents the login choices and drives the Facebook and WeChat third-party logins to completion.
 * A Facebook login goes through the SDK's LoginButton, fetches the profile with a Graph request
 * and passes it to SsoLogic as request type 6. A WeChat login is handed to WXEntryActivity with
 * request code 1. Server replies arrive as EventBus events on the main thread:
 * GetThirdUserInfoResp stores the returned credentials, and ThirdAuthResp reports the outcome,
 * records analytics and, on success, closes the login windows. One Handler holds a single 8-second
 * timeout task, posted when a third-party login starts and removed when a result, cancel or
 * failure is seen, while the base class's loading dialog is shown and dismissed alongside it.
 */
package com.pelrarex.livetver.ui.login_resiger;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.github.snowdream.android.util.Log;
import com.pelrarex.livetver.R;
import com.pelrarex.livetver.common.ErrorCodes;
import com.pelrarex.livetver.logic.ImChatUserLogic;
import com.pelrarex.livetver.logic.SsoLogic;
import com.pelrarex.livetver.logic.model.EventMsg;
import com.pelrarex.livetver.logic.model.UserBaseInfo;
import com.pelrarex.livetver.network.tlv2.protocol.sso.GetThirdUserInfoResp;
import com.pelrarex.livetver.network.tlv2.protocol.user.ThirdAuthResp;
import com.pelrarex.livetver.provider.ChatMessageProvider;
import com.pelrarex.livetver.third.tencent.ThirdTokenInfo;
import com.pelrarex.livetver.ui.dialog.MessageDialog2;
import com.pelrarex.livetver.util.Analytics;
import com.pelrarex.livetver.util.EventTracker;
import com.pelrarex.livetver.util.EventTracker2;
import com.pelrarex.livetver.util.IntentHelper;
import com.pelrarex.livetver.wxapi.WXEntryActivity;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginMethodSelectActivity extends LoginWindowBaseActivity implements View.OnClickListener {

	private Button mobileLoginButton;
	private TextView protocolText;
	private ImageView  closeButton;
	private View webChatLoginEntry;
	private View facebookLoginEntry;
	private LoginButton facebookLoginButton;
	private CallbackManager callbackManager;
	/**
	 * Issues the third-party user-info request whose reply comes back as a GetThirdUserInfoResp
	 * event.
	 */
	private SsoLogic ssoLogic = new SsoLogic();
	/**
	 * Created on the main thread, so the timeout task runs on the main thread too; it is the only
	 * handler that posts or removes loginTimeoutTask.
	 */
	private Handler handler = new Handler();
	
	// Fires when no login response arrived within 8 seconds
	private Runnable loginTimeoutTask = new Runnable() {
		@Override
		public void run() {
			Log.e(tag, "登录响应事件超过8秒打点");
			Analytics.onEvent(EventTracker2.loginResponseTimeout);
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_window_main_new);
		// The SDK is initialised and the CallbackManager created before initViews, because
		// setupFacebookLogin registers its callback on callbackManager and would get null
		// otherwise.
		FacebookSdk.sdkInitialize(getApplicationContext());
        callbackManager = CallbackManager.Factory.create();
		adjustWindowLayout();
		initViews();
		registerEventBus();
	}
	
	@Override
	protected void onResume() {
		Log.a(tag, "onResume");
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		Log.a(tag, "onPause");
		super.onPause();
	}
	
	@Override
	protected void onStop() {
		Log.a(tag, "onStop");
		super.onStop();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering stops the @Subscribe handlers from running against a destroyed activity,
		// and removing the task keeps a pending timeout from firing after it.
		EventBus.getDefault().unregister(this);
		handler.removeCallbacks(loginTimeoutTask);
		if(facebookLoginButton != null) {
			facebookLoginButton.clearPermissions();
			facebookLoginButton.dismissToolTip();
			facebookLoginButton = null;
		}
	}
	
	private void initViews() {
		closeButton = (ImageView)findViewById(R.id.btn_close);
		mobileLoginButton = (Button)findViewById(R.id.btn_loginbymobile);
		protocolText = (TextView)findViewById(R.id.tv_protocol);
		String protocolStr = getResources().getString(R.string.login_window_protocol);
		SpannableString ss = new SpannableString(protocolStr);
		// Characters 0 to 27 are grey and the rest blue, so the protocol string must be at least
		// 28 characters long or setSpan throws.
		ss.setSpan(new ForegroundColorSpan(Color.parseColor("#888888")), 0, 28, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ss.setSpan(new ForegroundColorSpan(Color.parseColor("#1bb2e9")), 28, protocolStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		protocolText.setText(ss);
		webChatLoginEntry = (View)findViewById(R.id.btn_loginbywebchat);
		facebookLoginEntry = (View)findViewById(R.id.btn_loginbyfacebook);
		protocolText.setOnClickListener(this);
		webChatLoginEntry.setOnClickListener(this);
		closeButton.setOnClickListener(this);
		mobileLoginButton.setOnClickListener(this);
		facebookLoginEntry.setOnClickListener(this);
		setupFacebookLogin();
	}
	
	private void registerEventBus() {
		EventBus.getDefault().register(this);
	}
	
	private void setupFacebookLogin() {
		facebookLoginButton = (LoginButton) findViewById(R.id.login_button);
		// The LoginButton is only driven by callOnClick from the visible Facebook entry in
		// onClick; its tooltip is turned off and it asks for profile and email read permissions.
		facebookLoginButton.setToolTipMode(LoginButton.ToolTipMode.NEVER_DISPLAY);
		List<String> permissions = Arrays.asList("public_profile", "email");
		facebookLoginButton.setReadPermissions(permissions);
		facebookLoginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
			 @Override
			 public void onSuccess(final LoginResult loginResult) {
				// The Facebook login only yields a token, so a second Graph "me" request fetches
				// name, email and gender before anything is sent to the server.
				GraphRequest request = GraphRequest.newMeRequest(
						loginResult.getAccessToken(),
						new GraphRequest.GraphJSONObjectCallback() {
							
							@Override
							public void onCompleted(JSONObject jsonObject,
									GraphResponse graphResponse) {
								Log.a(tag, "onCompleted-jsonObject" + jsonObject + " graphResponse:" + graphResponse);
								if(jsonObject != null) {
									try {
										// A missing gender counts as male; "male" maps to 2 and
										// any other value to 1, so "female" gives 1 and an absent
										// field gives 2.
										String genderStr = "male";
										if(jsonObject.has("gender")) {
											genderStr = jsonObject.getString("gender");
										}
										int genderInt = "male".equals(genderStr) ? 2 : 1;
										byte gender = (byte) genderInt;
										String name = jsonObject.optString("name");
										String email = jsonObject.optString("email");
										String thirdUuid = loginResult.getAccessToken().getUserId();
										// Type 6 marks a Facebook request and is the value
										// onGetThirdUserInfoResp checks to choose the Facebook
										// failure events. The avatar URL is built from the
										// Facebook user id. On this path the dialog and timeout
										// stay active until a response event clears them.
										ssoLogic.getThirdUserInfoReq(LoginMethodSelectActivity.this, 
												6, 
												loginResult.getAccessToken().getToken(), 
												null, null, null, null, null, 
												thirdUuid, 
												name, 
												"http://graph.facebook.com/" + thirdUuid + "/picture?type=square", 
												gender, email);
									} catch (JSONException e) {
										// On a parse failure, as on a null profile, no request is
										// sent and the loading dialog is dismissed here.
										e.printStackTrace();
										handler.removeCallbacks(loginTimeoutTask);
										loadingDialog.dismiss();
									}
								} else {
									handler.removeCallbacks(loginTimeoutTask);
									loadingDialog.dismiss();
								}
							}
						});
				// The fields parameter limits the profile to the four values read in the callback
				// above.
				Bundle parameters = new Bundle();
				parameters.putString("fields", "id,name,email,gender");
				request.setParameters(parameters);
				GraphRequest.executeBatchAsync(request);
			 }
			 @Override
			 public void onCancel() {
				 // 登录取消
				handler.removeCallbacks(loginTimeoutTask);
				loadingDialog.dismiss();
			 }
			 
			 @Override
			 public void onError(FacebookException exception) {
				 // 登录失败
				 Log.b(tag, "on Error:" + exception.toString());
				 handler.removeCallbacks(loginTimeoutTask);
				 loadingDialog.dismiss();
				 new MessageDialog2(LoginMethodSelectActivity.this, getString(R.string.login_fail_try_again), true, null).show();
			 }
		 });
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_close:
				finish();
			break;
			case R.id.tv_protocol:
				IntentHelper.openTerms(getContext2());
			break;
			case R.id.btn_loginbymobile:
				Intent registerIntent = new Intent(getContext2(), LoginWindowRegister03.class);
				startActivity(registerIntent);
				EventTracker2.trackEvent(this, EventTracker2.loginByMobileClick);
				EventTracker.trackEvent(this, EventTracker2.loginByMobileClickStat);
			break;
			case R.id.btn_loginbyfacebook:
				 // Logging out any cached Facebook session first makes the button start a new
				 // login rather than reuse an old token.
				 loadingDialog.show();
				if(FacebookSdk.isInitialized()) {
					 LoginManager.getInstance().logOut();
				 }
				facebookLoginButton.callOnClick();
				Log.e(tag, "登录8秒超时计时开始");
				// Removing before posting keeps only one timeout pending when the entry is tapped
				// again.
				handler.removeCallbacks(loginTimeoutTask);
				handler.postDelayed(loginTimeoutTask, 8000);
				EventTracker2.trackEvent(this, EventTracker2.loginByFacebookClick);
				EventTracker.trackEvent(this, EventTracker2.loginByFacebookClickStat);
			break;
			case R.id.btn_loginbywebchat:
				 loadingDialog.show();
				 Intent intent = new Intent(getContext2(), WXEntryActivity.class);
				 intent.putExtra("type", "login");
				 // Request code 1 is what onActivityResult matches to handle the WeChat result.
				 startActivityForResult(intent, 1);
				 EventTracker2.trackEvent(this, EventTracker2.loginByWechatClick);
				 EventTracker.trackEvent(this, EventTracker2.loginByWechatClickStat);
				 Log.e(tag, "登录8秒超时计时开始");
				 handler.removeCallbacks(loginTimeoutTask);
				 handler.postDelayed(loginTimeoutTask, 8000);
			break;
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMsg(EventMsg msg) {
		// Lets other components show or hide this screen's loading dialog by posting an EventMsg.
		if (msg.getType().equals(EventMsg.MSG_LOGIN_SHOW_DIALOG)) {
			loadingDialog.show();
		} else if (msg.getType().equals(EventMsg.MSG_LOGIN_DISMISS_DIALOG)) {
			loadingDialog.dismiss();
		}
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onGetThirdUserInfoResp(GetThirdUserInfoResp msg)
	{
		Log.a(tag, "第三方登录响应...." + msg);
		
		// A non-zero result code rejects the reply outright: the dialog closes, the server message
		// is shown, a failure event is tracked by request type (6 Facebook, 5 WeChat) and the
		// timeout is cleared.
		if( msg.getResultCode() != ErrorCodes.ZERO_CODE )
		{
			loadingDialog.dismiss();
			MessageDialog2 dlg = new MessageDialog2(LoginMethodSelectActivity.this, 
					-1, R.string.chat_status_ok,msg.getResultMsg(), true, null);
			dlg.show();
			if (6 == msg.getReqType()) {
				Log.b(tag, EventTracker2.facebookLoginFailLog);
				EventTracker2.trackEvent(this, EventTracker2.facebookLoginFail);
				EventTracker.trackEvent(this, EventTracker2.facebookLoginFail);
			} else if (5 == msg.getReqType()) {
				Log.b(tag, EventTracker2.wechatLoginFailLog);
				EventTracker2.trackEvent(this, EventTracker2.wechatLoginFail);
				EventTracker.trackEvent(this, EventTracker2.wechatLoginFail);
			}
			handler.removeCallbacks(loginTimeoutTask);
			return;
		}
		
		// On success the credentials are handed to ImChatUserLogic and saved as token info and
		// user info. This branch does not dismiss the dialog or clear the timeout; in this class
		// onThirdAuthResp is the handler that does.
		if(msg.getResult().equals(ErrorCodes.ZERO_CODE))
		{
			ImChatUserLogic.loginFromThird(LoginMethodSelectActivity.this, msg.getFenberixId(), 
					msg.getT(), null, msg.getThirdUserName());

			ThirdTokenInfo info = new ThirdTokenInfo();

			info.setT(msg.getT());
			info.setThrid_name(msg.getThirdUserName());
			info.setYuanvaId(msg.getFenberixId());

			userManager.saveThirdTokenInfo(info);

			UserBaseInfo userInfo = new UserBaseInfo();

			userInfo.setFenberixId(msg.getFenberixId());
			userInfo.setPassword(msg.getPassword());
			
			userInfo.setLoginTime(System.currentTimeMillis());
			ChatMessageProvider.saveUserInfo(userInfo);
			
		}else {
			loadingDialog.dismiss();
			MessageDialog2 dlg = new MessageDialog2(LoginMethodSelectActivity.this, 
					-1, R.string.chat_status_ok, msg.getMsg(), true, null);
			dlg.show();
			if (6 == msg.getReqType()) {
				Log.b(tag, EventTracker2.facebookLoginFailLog);
				EventTracker2.trackEvent(this, EventTracker2.facebookLoginFail);
				EventTracker.trackEvent(this, EventTracker2.facebookLoginFail);
			} else if (5 == msg.getReqType()) {
				Log.b(tag, EventTracker2.wechatLoginFailLog);
				EventTracker2.trackEvent(this, EventTracker2.wechatLoginFail);
				EventTracker.trackEvent(this, EventTracker2.wechatLoginFail);
			}
			handler.removeCallbacks(loginTimeoutTask);
		}
	}

	/**
	 * Handles the final third-party login outcome; loginType "fb" or "wx" selects which analytics
	 * events are sent.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onThirdAuthResp(ThirdAuthResp msg) {
		Log.a(tag, "第三方登录....." + msg);
		
		if(loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		
		// The dialog and timeout are cleared before any branch, so every outcome of this event
		// stops the timeout.
		handler.removeCallbacks(loginTimeoutTask);
		
		if (msg.getResultCode() != ErrorCodes.ZERO_CODE) {
			MessageDialog2 dlg = new MessageDialog2(LoginMethodSelectActivity.this, 
					-1, R.string.chat_status_ok,msg.getResultMsg(), true, null);
			dlg.show();
			if (msg.getLoginType().equals("fb")) {
				Log.b(tag, EventTracker2.facebookLoginFailLog);
				EventTracker2.trackEvent(this, EventTracker2.facebookLoginFail);
				EventTracker.trackEvent(this, EventTracker2.facebookLoginFail);
			} else if(msg.getLoginType().equals("wx")) {
				Log.b(tag, EventTracker2.wechatLoginFailLog);
				EventTracker2.trackEvent(this, EventTracker2.wechatLoginFail);
				EventTracker.trackEvent(this, EventTracker2.wechatLoginFail);
			}
			return;
		}
		if(msg.getResult().equals(ErrorCodes.ZERO_CODE)) {
			//登录成功
			if(msg.getLoginType().equals("fb")) {
				// A first-login value of 0 records a returning-user success and 1 a first-time
				// success; any other value records neither.
				if (msg.getFirstLogin() == 0) {
					Log.b(tag, EventTracker2.facebookLoginSuccessLog);
					EventTracker2.trackEvent(this, EventTracker2.facebookLoginSuccess);
					EventTracker.trackEvent(this, EventTracker2.facebookLoginSuccess);
				} else if (1 == msg.getFirstLogin()) {
					Log.b(tag, EventTracker2.facebookFirstLoginSuccessLog);
					EventTracker2.trackEvent(this, EventTracker2.facebookFirstLoginSuccess);
					EventTracker.trackEvent(this, EventTracker2.facebookFirstLoginSuccess);
				}
			} else if(msg.getLoginType().equals("wx")) {
				if (msg.getFirstLogin() == 0) {
					Log.b(tag, EventTracker2.wechatLoginSuccessLog);
					EventTracker2.trackEvent(this, EventTracker2.wechatLoginSuccess);
					EventTracker.trackEvent(this, EventTracker2.wechatLoginSuccess);
				} else if (1 == msg.getFirstLogin()) {
					Log.b(tag, EventTracker2.wechatFirstLoginSuccessLog);
					EventTracker2.trackEvent(this, EventTracker2.wechatFirstLoginSuccess);
					EventTracker.trackEvent(this, EventTracker2.wechatFirstLoginSuccess);
				}
			}
			Toast.makeText(this, getString(R.string.login_success), Toast.LENGTH_SHORT).show();
			// Passing true asks finishAll to reset the PC live room if one is open, then closes
			// every login window.
			finishAll(true);
		} else {
			MessageDialog2 dlg = new MessageDialog2(LoginMethodSelectActivity.this, 
					-1, R.string.chat_status_ok,msg.getMsg(), true, null);
			dlg.show();
			
			if (msg.getLoginType().equals("fb")) {
				Log.b(tag, EventTracker2.facebookLoginFailLog);
				EventTracker2.trackEvent(this, EventTracker2.facebookLoginFail);
				EventTracker.trackEvent(this, EventTracker2.facebookLoginFail);
			} else if(msg.getLoginType().equals("wx")) {
				Log.b(tag, EventTracker2.wechatLoginFailLog);
				EventTracker2.trackEvent(this, EventTracker2.wechatLoginFail);
				EventTracker.trackEvent(this, EventTracker2.wechatLoginFail);
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.a(tag, "onActivityResult");
		// Forwarded on every result because the Facebook SDK delivers its login result through the
		// CallbackManager; without this the FacebookCallback never runs.
		callbackManager.onActivityResult(requestCode, resultCode, data);
		if (1 == requestCode && 2 == resultCode && data !=null) {
			Log.a(tag, "onActivityResult-resultMsg:" + data.getIntExtra("resultMsg", -1));
			int resultMsg = data.getIntExtra("resultMsg", -1);
			// Only a WeChat result with result code 2 is examined: a resultMsg of 2 keeps the
			// dialog and timeout waiting, while any other value, including the -1 default for a
			// missing extra, ends the wait.
			if (2 != resultMsg) {
				if(loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
				handler.removeCallbacks(loginTimeoutTask);
			} 
		}
	}
}
