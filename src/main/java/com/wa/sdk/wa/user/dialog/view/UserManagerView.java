/*
 * First screen of the account dialog, offering account login, registration and guest play. Login
 * and register push LoginView or RegisterView with this view as their listener. Guest login goes
 * straight to LoginService and is answered by UserManagerCallback. Results reaching onLoginResult
 * are relayed to this view's own listener.
 */
package com.wa.sdk.wa.user.dialog.view;

import android.view.View;
import android.widget.Button;

import com.wa.sdk.common.WASharedPrefHelper;
import com.wa.sdk.user.model.WALoginResult;
import com.wa.sdk.wa.user.dialog.DialogView;
import com.wa.sdk.wa.user.dialog.LoginService;

public class UserManagerView extends BaseView implements ResultListener {

    private Button loginButton = null;
    private Button registerButton = null;
    private Button visitorButton = null;
    private String platform = null;
    WASharedPrefHelper PRODS_SHARED_PREFS;

    public UserManagerView(DialogView dialog, String platform) {
        super(dialog, "wa_sdk_layout_user_manager");
        // Set on the dialog itself, so it stays in effect for views pushed later unless something
        // changes it.
        dialog.setCanceledOnTouchOutside(true);
        this.platform = platform;

        PRODS_SHARED_PREFS = WASharedPrefHelper.newInstance(getDialog().getHostContext(), "wa_sdk_login_config");
    }

    @Override
    public void bindViews() {
        super.bindViews();
        titleView.setText(getStringId("wa_sdk_login_method"));
        logoView.setVisibility(View.VISIBLE);
        // The title text is still set but then hidden; the logo takes its place.
        titleView.setVisibility(View.GONE);
        loginButton = (Button) findView(getResourceId("wa_sdk_btn_login", "id"));
        loginButton.setOnClickListener(this);
        registerButton = (Button) findView(getResourceId("wa_sdk_btn_register", "id"));
        registerButton.setOnClickListener(this);
        visitorButton = (Button) findView(getResourceId("wa_sdk_btn_visitor", "id"));
        visitorButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == loginButton) {
            LoginView loginView = new LoginView(getDialog(), platform);
            loginView.setResultListener(this);
            getDialog().pushView(loginView);
        } else if (v == registerButton) {
            RegisterView registerView = new RegisterView(getDialog());
            registerView.setResultListener(this);
            getDialog().pushView(registerView);
        } else if (v == visitorButton) {
            showLoading(getStringResource("wa_sdk_logining"), false, false, null);
            LoginService loginService = new LoginService();
            // GUEST is sent with null credentials; the loading shown above is hidden by
            // UserManagerCallback when the reply comes.
            loginService.login("GUEST", null, null, null, new UserManagerCallback(this));
        }
    }

    @Override
    public void onLoginResult(BaseView view, WALoginResult result) {
        // Unlike RegisterView, this view is not popped here; it only relays the result, with
        // itself as the source.
        if (this.resultListener != null) {
            this.resultListener.onLoginResult(this, result);
        }
    }
}
