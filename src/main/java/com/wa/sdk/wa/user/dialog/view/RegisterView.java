/*
 * Phone registration screen inside DialogView: the user asks for a verification code, which locks
 * the send button for a 60-second countdown, then submits number, code and password. Code requests
 * report to RegisterCodeCallback and registration to RegisterCallback. The countdown runs in
 * CountdownRunnable on its own thread and reaches the button through handler and
 * ValidateCodeHandler. These helpers read and write countingDown and sendCodeButton directly.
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

public class RegisterView extends BaseView implements ResultListener {

    private EditText mobileInput = null;
    Button sendCodeButton = null;
    private EditText codeInput = null;
    private EditText passwordInput = null;
    private Button registerButton = null;
    private LoginService registerService = null;
    /**
     * Set again before each countdown; cleared by the back button, a failed code request or the
     * count reaching 0.
     */
    boolean countingDown = true;
    /**
     * Handler(Callback) binds to the looper of the thread that builds the view, so
     * ValidateCodeHandler updates the button there and not on the countdown thread.
     */
    Handler handler = new Handler(new ValidateCodeHandler(this));
    WASharedPrefHelper PRODS_SHARED_PREFS;

    public RegisterView(DialogView dialog) {
        super(dialog, "wa_sdk_layout_user_register");
        this.PRODS_SHARED_PREFS = WASharedPrefHelper.newInstance(getDialog().getHostContext(), "wa_sdk_login_config");
        registerService = new LoginService();
    }

    @Override
    public void bindViews() {
        super.bindViews();
        backButton.setVisibility(View.VISIBLE);
        titleView.setText(getStringId("wa_sdk_mobile_register"));
        mobileInput = (EditText) findView(getResourceId("wa_sdk_et_username", "id"));
        sendCodeButton = (Button) findView(getResourceId("wa_sdk_btn_validate_code", "id"));
        sendCodeButton.setOnClickListener(this);
        codeInput = (EditText) findView(getResourceId("wa_sdk_et_validate_code", "id"));
        passwordInput = (EditText) findView(getResourceId("wa_sdk_et_psw", "id"));
        registerButton = (Button) findView(getResourceId("wa_sdk_btn_register", "id"));
        registerButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String fullPhoneNumber = mobileInput.getText().toString();
        if (v == backButton) {
            // Clearing the flag stops the background loop at its next check, and
            // ValidateCodeHandler ignores any tick sent in the meantime.
            countingDown = false;
            getDialog().popView(this);
        } else if (v == sendCodeButton) {
            if (StringUtil.isEmpty(fullPhoneNumber.trim())) {
                showToastResource(getStringId("wa_sdk_mobile_is_empty"));
            } else {
                // The label starts at 60; CountdownRunnable's first tick, a second later, posts
                // 59.
                sendCodeButton.setText(String.format(getStringResource("wa_sdk_request_validate_code_need_time"), 60));
                sendCodeButton.setEnabled(false);
                // 倒数60秒
                countingDown = true;
                // The countdown starts before the request is sent; if the request fails,
                // RegisterCodeCallback stops it and restores the button.
                new Thread(new CountdownRunnable(this)).start();
                registerService.sendCode(fullPhoneNumber, 2, new RegisterCodeCallback(this));
            }
        } else if (v == registerButton) {
            String validateCode = codeInput.getText().toString();
            String password = passwordInput.getText().toString();
            // Only the first empty field is reported, checked in the order number, code, password.
            // Whitespace-only input counts as empty, but the untrimmed text is what gets sent.
            if (StringUtil.isEmpty(fullPhoneNumber.trim())) {
                showToastResource(getStringId("wa_sdk_mobile_is_empty"));
            } else if (StringUtil.isEmpty(validateCode.trim())) {
                showToastResource(getStringId("wa_sdk_validate_code_is_empty"));
            } else if (StringUtil.isEmpty(password.trim())) {
                showToastResource(getStringId("wa_sdk_password_is_empty"));
            } else {
                showLoading(getStringResource("wa_sdk_registering"), false, false, null);
                registerService.register(fullPhoneNumber, password, validateCode,
                        new RegisterCallback(this, fullPhoneNumber));
            }
        }
    }

    /**
     * Pops this view and re-reports the result with this view as the source, so the listener above
     * sees RegisterView rather than the sender.
     */
    @Override
    public void onLoginResult(BaseView view, WALoginResult result) {
        getDialog().popView(this);
        if (this.resultListener != null) {
            this.resultListener.onLoginResult(this, result);
        }
    }
}
