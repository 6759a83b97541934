/*
 * First step of the password reset: the user enters a mobile number, requests a verification code
 * and submits it for checking. Requesting a code disables the button, starts UpdatePasswordTimer
 * from 60 and calls LoginService in mode 1, and UpdatePasswordSendCodeCallback restores the button
 * on failure. Next checks both fields, shows a loading dialog and verifies the code through
 * UpdatePasswordCallback, which opens SetPasswordView. When that screen reports, this view removes
 * itself and forwards the result to its listener.
 */
package com.wa.sdk.wa.user.dialog.view;

import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.wa.sdk.common.utils.StringUtil;
import com.wa.sdk.user.model.WALoginResult;
import com.wa.sdk.wa.user.dialog.DialogView;
import com.wa.sdk.wa.user.dialog.LoginService;

/**
 * description：更新密码
 *
 */
public class UpdatePasswordView extends BaseView implements ResultListener {

	
	private EditText mobileInput = null;  //输入手机号码文本框
	Button sendCodeButton = null;  //发送验证码按钮
	private EditText validateCodeInput = null;  //输入验证码文本框
	private Button nextButton = null;  //下一步按钮

	private LoginService userApi = null;  //登录请求接口

	/**
	 * 构造函数
	 *
	 * @param dialog 对话框
	 */
	public UpdatePasswordView(DialogView dialog) {
		super(dialog, "wa_sdk_layout_user_update_password");
		userApi = new LoginService();
	}

	@Override
	public void bindViews() {
		super.bindViews();
		backButton.setVisibility(View.VISIBLE);
		titleView.setText(getResourceId("wa_sdk_update_psw", "string"));
		mobileInput = (EditText) findView(getResourceId("wa_sdk_et_username", "id"));
		sendCodeButton = (Button) findView(getResourceId("wa_sdk_btn_validate_code", "id"));
		sendCodeButton.setOnClickListener(this);
		validateCodeInput = (EditText) findView(getResourceId("wa_sdk_et_validate_code", "id"));
		nextButton = (Button) findView(getResourceId("wa_sdk_btn_next", "id"));
		nextButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Read up front because both send-code and next use it.
		String mobile = mobileInput.getText().toString();
		if (v == backButton) {
			// Stops the countdown thread before the screen is removed.
			counting = false;
			getDialog().removeView(this);
		} else if (v == sendCodeButton) {
			if (StringUtil.isEmpty(mobile.trim())) {
				showToastResource(getStringId("wa_sdk_mobile_is_empty"));
			} else {
				sendCodeButton.setText(String.format(
						getStringResource("wa_sdk_request_validate_code_need_time"),
						60));
				sendCodeButton.setEnabled(false);
				// Set before starting the thread so its loop runs.
				counting = true;
				new Thread(new UpdatePasswordTimer(this)).start();
				userApi.requestValidateCode(mobile, 1, new UpdatePasswordSendCodeCallback(this));
			}
		} else if (v == nextButton) {
			String validateCode = validateCodeInput.getText().toString();
			if (StringUtil.isEmpty(mobile.trim())) {
				showToastResource(getStringId("wa_sdk_mobile_is_empty"));
			} else if (StringUtil.isEmpty(validateCode.trim())) {
				showToastResource(getStringId("wa_sdk_validate_code_is_empty"));
			} else {
				// The loading text is a literal here rather than a string resource.
				showLoading("验证验证码...", false, false, null);
				// Mobile number and code are kept in the callback so SetPasswordView can send them
				// with the new password.
				userApi.verifyValidateCode(mobile, validateCode, 1, new UpdatePasswordCallback(this, mobile, validateCode));
			}
		}
	}

	@Override
	public void onResult(BaseView view, WALoginResult loginResult) {
		getDialog().removeView(this);
		if (resultListener != null) {
			resultListener.onResult(this, loginResult);
		}
	}
	boolean counting = true;  //标志位
	/**
	 * Created during field initialization, on the thread constructing the view;
	 * UpdatePasswordTimer posts to it.
	 */
	Handler countdownHandler = new Handler(new UpdatePasswordCountdownCallback(this));  //倒计时Handler
}
