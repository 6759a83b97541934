/*
 * Form that binds a mobile number to the current account: the user enters the number, requests a
 * verification code, types it and, in mode 3, a password, then confirms. Requesting a code
 * disables the button, starts a ValidateCodeTimer thread counting down from 60 into
 * countdownHandler and calls LoginService, whose SendCodeCallback restores the button on failure.
 * Confirming checks the fields in order and sends the saved user name with the inputs to
 * LoginService.bindMobile; BindResultCallback then removes this screen and reports the login
 * result. Back stops the countdown and reports null to the listener without removing the screen.
 */
package com.wa.sdk.wa.user.dialog.view;

import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.wa.sdk.common.WASharedPrefHelper;
import com.wa.sdk.common.utils.StringUtil;
import com.wa.sdk.user.model.WALoginResult;
import com.wa.sdk.wa.user.dialog.DialogView;
import com.wa.sdk.wa.user.dialog.LoginService;

/**
 * description：绑定手机号码
 *
 */
public class BindMobileView extends BaseView {

	private EditText mobileInput = null;  //输入手机号码文本框
	Button sendCodeButton = null;  //发送验证码按钮
	private EditText validateCodeInput = null;  //输入验证码文本框
	private EditText passwordInput = null;  //输入密码文本框
	private Button confirmButton = null;  //确定按钮
	/**
	 * Mode 3 requires a password and mode 4 hides the password field; other values only skip the
	 * password check.
	 */
	private int bindMode = 3;  //绑定模式
	WALoginResult loginResult = null;  //登录结果
	private LoginService loginService = null;  //登录请求接口
	private WASharedPrefHelper prefs;

	/**
	 * 构造函数
	 *
	 * @param dialog      对话框
	 * @param bindMode    绑定模式
	 * @param loginResult 登录结果
	 */
	public BindMobileView(DialogView dialog, int bindMode, WALoginResult loginResult) {
		super(dialog, "wa_sdk_layout_user_bind_mobile");
		this.bindMode = bindMode;
		this.loginResult = loginResult;
		// Same preference file and key that SetPasswordCallback writes the user name into.
		prefs = WASharedPrefHelper.newInstance(getDialog().getActivity(), "wa_sdk_login_config");
		loginService = new LoginService();
	}

	@Override
	public void bindViews() {
		super.bindViews();
		backButton.setVisibility(View.VISIBLE);
		// The int overload of setText treats the value as a string resource id.
		titleView.setText(getResourceId("wa_sdk_mobile_bind", "string"));
		mobileInput = (EditText) findView(getResourceId("wa_sdk_et_username", "id"));
		sendCodeButton = (Button) findView(getResourceId("wa_sdk_btn_validate_code", "id"));
		sendCodeButton.setOnClickListener(this);
		validateCodeInput = (EditText) findView(getResourceId("wa_sdk_et_validate_code", "id"));


		passwordInput = (EditText) findView(getResourceId("wa_sdk_et_psw", "id"));
		if (bindMode == 4) { //强制绑定模式隐藏密码输入
			findView(getResourceId("wa_sdk_tv_psw", "id")).setVisibility(View.GONE);
			passwordInput.setVisibility(View.GONE);
		}
		confirmButton = (Button) findView(getResourceId("wa_sdk_btn_ok", "id"));
		confirmButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Read before branching because both the send-code and confirm paths check it.
		String mobile = mobileInput.getText().toString();
		if (v == backButton) {
			counting = false;
			if (resultListener != null) {
				resultListener.onResult(this, null);
			}
		} else if (v == sendCodeButton) {
			if (StringUtil.isEmpty(mobile.trim())) {
				showToastResource(getStringId("wa_sdk_mobile_is_empty"));
			} else {
				// The button shows 60 at once; ValidateCodeTimer then posts 59, 58 and so on each
				// second.
				sendCodeButton.setText(String.format(
						getStringResource("wa_sdk_request_validate_code_need_time"),
						60));
				sendCodeButton.setEnabled(false);
				// Set before the thread starts so its loop runs; back or a failed request clears
				// it.
				counting = true;
				new Thread(new ValidateCodeTimer(this)).start();
				loginService.requestValidateCode(mobile, bindMode, new SendCodeCallback(this));
			}
		} else if (v == confirmButton) {
			String validateCode = validateCodeInput.getText().toString();
			String password = passwordInput.getText().toString();
			if (bindMode == 3) {
				password = passwordInput.getText().toString();
			}
			if (StringUtil.isEmpty(mobile.trim())) {
				showToastResource(getStringId("wa_sdk_mobile_is_empty"));
			} else if (StringUtil.isEmpty(validateCode.trim())) {
				showToastResource(getStringId("wa_sdk_validate_code_is_empty"));
			} else if (bindMode == 3 && StringUtil.isEmpty(password.trim())) {
				showToastResource(getStringId("wa_sdk_password_is_empty"));
			} else {
				// The bind request names the account by the saved user name, or an empty string
				// when none is stored.
				String name = this.prefs.getString("wa_sdk_login_wa_sdk_user_name", "");
				loginService.bindMobile(name, mobile, password, validateCode, bindMode, new BindResultCallback(this));
			}
		}
	}

	boolean counting = true;  //运行标志位
	/**
	 * Field initialization creates this Handler on the thread constructing the view.
	 */
	Handler countdownHandler = new Handler(new BindMobileCountdownCallback(this));  //倒计时Handler

}
