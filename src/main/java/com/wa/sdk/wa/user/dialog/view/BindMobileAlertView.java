/*
 * Prompt screen asking a freshly logged-in user to bind a mobile number, with a three-second
 * countdown after which the login goes on by itself. bindViews starts a CountdownTimer thread that
 * posts the seconds left to countdownHandler; CountdownCallback updates the text and, at zero,
 * simulates a back click that reports the stored login result. Tapping bind opens BindMobileView
 * with this view as its listener. Any click clears running, which stops the countdown.
 */
package com.wa.sdk.wa.user.dialog.view;

import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.wa.sdk.user.model.WALoginResult;
import com.wa.sdk.wa.user.dialog.DialogView;

/**
 * description：绑定手机界面
 *
 */
public class BindMobileAlertView extends BaseView implements ResultListener {

	TextView countdownText = null;  //倒计时文本框
	private Button bindButton = null;  //绑定按钮
	private WALoginResult loginResult = null;  //登录结果

	/**
	 * 构造函数
	 *
	 * @param dialog      对话框
	 * @param bindMode    绑定模式
	 * @param loginResult 登录结果
	 */
	public BindMobileAlertView(DialogView dialog, int
			bindMode, WALoginResult loginResult) {
		super(dialog, "wa_sdk_layout_user_alert_bind_mobile");
		//禁用外部点击取消事件
		dialog.setCanceledOnTouchOutside(false);
		this.bindMode = bindMode;
		this.loginResult = loginResult;
	}

	/**
	 * 初始化UI控件
	 */
	@Override
	public void bindViews() {
		backButton = (ImageButton) findView(getResourceId("wa_sdk_web_ibtn_back", "id"));
		backButton.setOnClickListener(this);
		// Hidden; the button is only the target of the automatic click CountdownCallback makes at
		// zero.
		backButton.setVisibility(View.GONE);
		countdownText = (TextView) findView(getResourceId("wa_sdk_tv_time", "id"));
		// Starts at 3, matching CountdownTimer's starting count.
		countdownText.setText(String.format(getStringResource("wa_sdk_enter_game_need_time"), 3));
		bindButton = (Button) findView(getResourceId("wa_sdk_btn_bind", "id"));
		bindButton.setOnClickListener(this);

		new Thread(new CountdownTimer(this)).start();
	}

	@Override
	public void onClick(View arg0) {
		// Cleared on every click so the timer loop ends and queued ticks are ignored by
		// CountdownCallback.
		running = false;
		if (arg0 == backButton) {
			if (resultListener != null) {
				resultListener.onResult(this, loginResult);
			}
		} else if (arg0 == bindButton) {
			BindMobileView bindMobileView = new BindMobileView(getDialog(), bindMode, loginResult);
			bindMobileView.setResultListener(this);
			getDialog().showView(bindMobileView);
		}
	}

	boolean running = true;  //运行标志位
	/**
	 * Created during field initialization, so it is bound to the thread constructing the view; the
	 * timer thread posts to it.
	 */
	Handler countdownHandler = new Handler(new CountdownCallback(this));//倒计时Handler
	private int bindMode;  //绑定模式

	@Override
	public void onResult(BaseView view, WALoginResult loginResult) {
		if (resultListener != null) {
			// BindMobileView reports null on back and this same stored result on success, so the
			// fallback forwards this view's login result either way.
			resultListener.onResult(this, loginResult != null ? loginResult : this.loginResult);
		}
	}
}
