/*
 * Account login screen that pre-fills the user name from saved preferences, checks that name and
 * password are not blank, shows a loading dialog and calls LoginService.login with a
 * WaLoginCallback. The update-password button opens UpdatePasswordView with this screen as its
 * listener; when that flow reports, this screen removes itself and forwards the result to its own
 * listener. Back goes through BaseView.onClick, which removes the screen.
 */
package com.wa.sdk.wa.user.dialog.view;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.wa.sdk.common.WASharedPrefHelper;
import com.wa.sdk.common.utils.StringUtil;
import com.wa.sdk.user.model.WALoginResult;
import com.wa.sdk.wa.user.dialog.DialogView;
import com.wa.sdk.wa.user.dialog.LoginService;

/**
 * description：账号登录界面
 *
 */
public class LoginView extends BaseView implements ResultListener {

	private String initialUserName = null;
	private EditText usernameInput = null;  //账号文本框
	private EditText passwordInput = null;  //密码文本框
	private Button updatePasswordButton = null;  //更新密码按钮
	private Button loginButton = null;  //登录按钮

	private LoginService loginService = null;  //登录请求接口

	WASharedPrefHelper prefs;

	/**
	 * 构造函数
	 *
	 * @param dialog      对话框
	 * @param userName 默认值
	 */
	public LoginView(DialogView dialog, String userName) {
		super(dialog, "wa_sdk_layout_user_login");
		this.initialUserName = userName;
		prefs = WASharedPrefHelper.newInstance(getDialog().getActivity(), "wa_sdk_login_config");
		loginService = new LoginService();
	}

	@Override
	public void bindViews() {
		super.bindViews();
		backButton.setVisibility(View.VISIBLE);
		titleView.setText(getStringId("wa_sdk_login"));
		usernameInput = (EditText) findView(getResourceId("wa_sdk_et_username", "id"));//设置输入框内文本
		// Empty string when no name was saved, leaving the field blank.
		String userName = prefs.getString("wa_sdk_login_wa_sdk_user_name", "");
		usernameInput.setText(userName);
		passwordInput = (EditText) findView(getResourceId("wa_sdk_et_psw", "id"));
		updatePasswordButton = (Button) findView(getResourceId("wa_sdk_btn_update_psw", "id"));
		updatePasswordButton.setOnClickListener(this);
		loginButton = (Button) findView(getResourceId("wa_sdk_btn_login", "id"));
		loginButton.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// Base back-button handling runs first; the branches below cover this screen's own
		// buttons.
		super.onClick(v);
		if (v == updatePasswordButton) {
			UpdatePasswordView updatePwdView = new UpdatePasswordView(getDialog());
			updatePwdView.setResultListener(this);
			getDialog().showView(updatePwdView);
		} else if (v == loginButton) {
			String userName = usernameInput.getText().toString();
			String password = passwordInput.getText().toString();
			if (StringUtil.isEmpty(userName.trim())) {
				// A blank user name reuses the mobile-empty message.
				showToastResource(getStringId("wa_sdk_mobile_is_empty"));
			} else if (StringUtil.isEmpty(password.trim())) {
				showToastResource(getStringId("wa_sdk_password_is_empty"));
			} else {
				// Back and outside touches cannot cancel it, so it stays until hideLoading is
				// called.
				showLoading(getStringResource("wa_sdk_logining"),
						false, false, null);
				//进行账号登录请求
				loginService.login(userName, password, new WaLoginCallback(this, userName));
			}
		}
	}

	@Override
	public void onResult(BaseView view, WALoginResult loginResult) {
		// Removed before notifying, so the listener sees the dialog without the login screen.
		getDialog().removeView(this);
		if (resultListener != null) {
			resultListener.onResult(this, loginResult);
		}
	}
}
