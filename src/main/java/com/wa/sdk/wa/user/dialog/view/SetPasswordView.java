/*
 * Last step of the password reset: the user types a new password twice, and once it is not blank
 * and both entries match, the screen shows a loading dialog and calls LoginService.resetPassword
 * with the mobile number and code checked in the step before. SetPasswordCallback then stores the
 * name, removes the screen and reports a login result; back is left to BaseView.
 */
package com.wa.sdk.wa.user.dialog.view;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.wa.sdk.common.WASharedPrefHelper;
import com.wa.sdk.common.utils.StringUtil;
import com.wa.sdk.wa.user.dialog.DialogView;
import com.wa.sdk.wa.user.dialog.LoginService;

/**
 * description：重置密码
 *
 */
public class SetPasswordView extends BaseView {

	
	private EditText newPasswordInput = null;  //新密码输入框
	private EditText confirmPasswordInput = null;  //确认密码输入框
	private Button confirmButton = null;  //确定按钮

	String userName = null;  //用户名
	private String validateCode = null;  //验证码

	private LoginService userApi = null;  //登录请求接口

	WASharedPrefHelper prefs;
	/**
	 * 构造函数
	 *
	 * @param dialog       对话框
	 * @param mobile       手机号码
	 * @param validateCode 验证码
	 */
	public SetPasswordView(DialogView dialog, String mobile, String validateCode) {
		super(dialog, "wa_sdk_layout_user_set_password");
		// The mobile number serves as the user name that SetPasswordCallback saves.
		this.userName = mobile;
		this.validateCode = validateCode;
		prefs = WASharedPrefHelper.newInstance(getDialog().getActivity(), "wa_sdk_login_config");
		userApi = new LoginService();
	}

	@Override
	public void bindViews() {
		super.bindViews();
		backButton.setVisibility(View.VISIBLE);
		titleView.setText(getStringId("wa_sdk_rest_password"));
		newPasswordInput = (EditText) findView(getResourceId("wa_sdk_et_new_psw", "id"));
		confirmPasswordInput = (EditText) findView(getResourceId("wa_sdk_et_confirm_psw", "id"));
		confirmButton = (Button) findView(getResourceId("wa_sdk_btn_confirm", "id"));
		confirmButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Lets BaseView remove the screen when back is pressed.
		super.onClick(v);
		if (v == confirmButton) {
			String newPassword = newPasswordInput.getText().toString();
			String confirmPassword = confirmPasswordInput.getText().toString();

			// Only the new password is checked for blank; a blank confirmation then fails the
			// equality test, e.g. "abc" against "" shows the mismatch message.
			if (StringUtil.isEmpty(newPassword.trim())) {
				showToastResource(getStringId("wa_sdk_new_password_is_empty"));
			} else if(!newPassword.equals(confirmPassword)) {
				showToastResource(getStringId("wa_sdk_password_is_diff"));
			} else {
				showLoading(getStringResource("wa_sdk_update_password_loading"),
						false, false, null);
				// Mode 1 matches the mode UpdatePasswordView used to request and verify the code.
				userApi.resetPassword(null, userName, newPassword,
						validateCode, 1, new SetPasswordCallback(this));
			}
		}
	}
}
