/*
 * Drives the phone-number login screen. The user picks a country code, requests an SMS code, then
 * submits the phone number and code to log in or register. Clicks in onClick start requests
 * through GuildLogic, and the replies come back as EventBus events handled on the main thread,
 * which reach the activity only between onResume and onPause. A random uuid ties each code request
 * to its BindingPhoneResp, and a successful reply starts a 60-second countdown that a Timer drives
 * through the handler. The country code comes from saved preferences, the system locale or
 * SelectCountryActivity, and both requests refuse to run without it.
 */
package com.pelrarex.livetver.ui.login_resiger;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.github.snowdream.android.util.Log;
import com.pelrarex.livetver.R;
import com.pelrarex.livetver.common.ErrorCodes;
import com.pelrarex.livetver.logic.GuildLogic;
import com.pelrarex.livetver.logic.ImChatUserLogic;
import com.pelrarex.livetver.logic.model.UserBaseInfo;
import com.pelrarex.livetver.network.tlv2.protocol.user.AuthResp;
import com.pelrarex.livetver.network.tlv2.protocol.user.BindingPhoneResp;
import com.pelrarex.livetver.network.tlv2.protocol.user.UpPhoneAuthCodeResp;
import com.pelrarex.livetver.provider.ChatMessageProvider;
import com.pelrarex.livetver.ui.dialog.MessageDialog2;
import com.pelrarex.livetver.util.AppInfoUtil;
import com.pelrarex.livetver.util.Analytics;
import com.pelrarex.livetver.util.EventTracker;
import com.pelrarex.livetver.util.EventTracker2;
import com.pelrarex.livetver.util.IntentHelper;
import com.pelrarex.livetver.util.TextUtil;
import com.pelrarex.livetver.util.ToastUtil;
import com.pelrarex.livetver.util.UuidUtil;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;

public class LoginWindowRegister03 extends LoginWindowBaseActivity implements View.OnClickListener {

    private View backButton;
    private View closeButton;
    private View protocolButton;
    private View loginButton;
    private TextView countryCodeText;
    private EditText phoneInput;
    private EditText codeInput;
    private Button getCodeButton;

    /**
     * Digits only, without "+" or brackets, sliced from a label shaped like "Name(+86)". It stays
     * null until a label is parsed, and both requests stop while it is empty.
     */
    private String countryCode = null;
    private String phoneNumber;
    /**
     * Country code and number joined by an underscore, so "86" and "5551234" give "86_5551234". It
     * is rebuilt on each login or code request.
     */
    private String fullPhoneNumber;
    private String authCode;
    /**
     * Random id sent with each code request. onRegisterCode ignores any BindingPhoneResp whose
     * uuid differs, so only the reply to the latest request counts.
     */
    private String requestUuid;
    /**
     * Remaining seconds shown on the code button. startCountdown sets it to 60, and each handler
     * tick lowers it by one.
     */
    private int countdownSeconds; // 验证码倒计时60s
    /**
     * The timer and its task are created lazily, and stopCountdown sets both to null so the next
     * countdown builds fresh ones.
     */
    private Timer countdownTimer;
    private TimerTask countdownTask;
    private List<String> countryCodeList;
    private List<String> allCountryCodeList;

    /**
     * 点击登录后，延迟8秒会触发这个打点事件
     * 该runnbale会在{@link #onAuthResp(AuthResp)}中取消
     * 如果触发了该runable，说明收到登录事件的时间已经大于8秒
     */
    private Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            Log.e(tag, "登录响应事件超过8秒打点");
            Analytics.onEvent(EventTracker2.LOGIN_RESPONSE_TIMEOUT);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_window_login_new);
        adjustWindowLayout();
        // initViews looks views up by id, so it must run after setContentView.
        initViews();
    }

    /**
     * Main-thread handler. what 1 is one countdown tick sent from the Timer thread. what 2 carries
     * a country label from the background lookup in initViews. what 0 shows msg.obj as a toast.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    Toast.makeText(LoginWindowRegister03.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    break;
                case 1:
                    // At 60 the button reads "60", at 9 it reads "09" after zero padding, and the
                    // value then drops by one. The button stays unclickable until the count
                    // reaches 0.
                    if (countdownSeconds > 0) {
                        getCodeButton.setClickable(false);
                        String temp = countdownSeconds >= 10 ? String.valueOf(countdownSeconds) : "0"
                                + countdownSeconds;
                        getCodeButton.setText(getString(R.string.please_hold_for_a_moment, temp));
                        getCodeButton.setBackgroundColor(Color.parseColor("#aeaeae"));
                        countdownSeconds--;
                    } else if (countdownSeconds == 0) {
                        stopCountdown();
                        getCodeButton.setText(getString(R.string.get_the_code));
                        getCodeButton.setBackgroundColor(Color.parseColor("#43d2de"));
                        getCodeButton.setClickable(true);
                    }
                    break;
                case 2:
                    String str = (String) msg.obj;
                    countryCodeText.setText(str);
                    // Keeps the text between "+" and the final character, so "Name(+86)" gives
                    // "86". This assumes the label ends with exactly one closing character.
                    countryCode = str.substring(str.indexOf("+") + 1, str.length() - 1);
                    break;
                default:
                    break;

            }
        }

    };

    private void initViews() {
        backButton = findViewById(R.id.btn_back);
        closeButton = findViewById(R.id.btn_close);
        protocolButton = findViewById(R.id.tv_protocol);
        loginButton = findViewById(R.id.btn_login);
        countryCodeText = (TextView) findViewById(R.id.tv_selectecountry);
        phoneInput = (EditText) findViewById(R.id.edit_number);
        codeInput = (EditText) findViewById(R.id.edit_code);
        getCodeButton = (Button) findViewById(R.id.btn_code);

        backButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        protocolButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        getCodeButton.setOnClickListener(this);
        countryCodeText.setOnClickListener(this);

        // Prefills the last number saved by a login or code request.
        phoneNumber = userManager.getPhoneNumber();
        if (phoneNumber != null) {
            phoneInput.setText(phoneNumber);
        }

        // 初始化区号
        new Thread() {
            public void run() {
                String curstr = userManager.getCountryCode();
                if (curstr == null || curstr.isEmpty()) {
                    curstr = findCountryCodeByLocale();
                }
                Log.e(tag, "curstr:" + curstr);
                // When neither source yields a label, countryCode stays null and the user has to
                // pick one.
                if (curstr != null) {
                    Message msg = handler.obtainMessage(2);
                    msg.obj = curstr;
                    handler.sendMessage(msg);
                }
            }
        }.start();

    }

    /**
     * Returns the whole "Name(+code)" entry whose name part (the text before "(", trimmed) equals
     * the default locale's country name rendered in English, or null when nothing matches. Every
     * entry must contain "(", because indexOf returning -1 would make substring throw. It also
     * fills both list fields.
     */
    private String findCountryCodeByLocale() {
        // 按系统地区的国家名在全部国码表中查找区号
        countryCodeList = Arrays.asList(getResources().getStringArray(R.array.countryCodes));
        allCountryCodeList = Arrays.asList(getResources().getStringArray(R.array.allCountryCodes));

        for (String str : allCountryCodeList) {
            if (str.substring(0, str.indexOf("(")).trim()
                    .equals(Locale.getDefault().getDisplayCountry(new Locale("EN")))) {
                return str;
            }
        }
        return null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_selectecountry:
                // Request code 9 pairs with result code 10, which onActivityResult checks.
                startActivityForResult(new Intent(this, SelectCountryActivity.class), 9);
                break;

            case R.id.btn_close:
                finishAll(false);
                break;

            case R.id.btn_back:
                finish();
                break;

            case R.id.btn_login:
                // The phone number is trimmed, but the code is sent exactly as typed.
                phoneNumber = phoneInput.getText().toString().trim();
                authCode = codeInput.getText().toString();
                if (TextUtils.isEmpty(phoneNumber) || TextUtils.isEmpty(authCode)) {
                    Toast.makeText(getContext2(), getString(R.string.auth_code_empty), Toast.LENGTH_SHORT).show();
                } else {
                    if (TextUtils.isEmpty(countryCode)) {
                        Toast.makeText(this, R.string.countrycode_not_empty, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // 保存手机号
                    userManager.setPhoneNumber(phoneNumber);
                    fullPhoneNumber = countryCode + "_" + phoneNumber;
                    loadingDialog.showWithMessage("Login...", true);
                    GuildLogic.firstRegister(getContext2(), String.valueOf(666666), authCode,
                            fullPhoneNumber, "2");
                    Log.e(tag, "登录8秒超时计时开始");
                    // Starts the 8-second timeout report. onAuthResp and the failure paths of
                    // onUpPhoneAuthCodeResp remove it, and onDestroy clears everything queued on
                    // the handler.
                    handler.postDelayed(timeoutRunnable, 8 * 1000);
                }

                break;

            case R.id.btn_code:
                Log.e(tag, "send code");
                phoneNumber = phoneInput.getText().toString().trim();
                if (TextUtils.isEmpty(phoneNumber)) {
                    Toast.makeText(this, R.string.phone_not_empty, Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(countryCode)) {
                    Toast.makeText(this, R.string.countrycode_not_empty, Toast.LENGTH_SHORT).show();
                } else {
                    // Closes any dialog already showing before reopening it with the sending
                    // message.
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    loadingDialog.showWithMessage("Sending", true);

                    // A fresh uuid for each tap means a reply to an earlier tap fails the check in
                    // onRegisterCode and cannot start the countdown.
                    requestUuid = UuidUtil.randomUuid();
                    fullPhoneNumber = countryCode + "_" + phoneNumber;
                    // 保存手机号
                    userManager.setPhoneNumber(phoneNumber);
                    GuildLogic.bindingPhone2(fullPhoneNumber, AppInfoUtil.getAppInfo(), "2", requestUuid);
                }
                break;

            case R.id.tv_protocol:
                IntentHelper.openTerms(getContext2());
                break;
            default:
                break;
        }
    }

    /**
     * Handles the login result. It first closes the loading dialog and cancels the timeout report.
     * A null response gives a toast. A non-zero result code shows the server message in a dialog.
     * On success it tracks either a first registration (firstLogin 0) or a returning login
     * (firstLogin 1), then calls finishAll(true). Each failure path also logs and tracks
     * REGISTER_FAILED.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAuthResp(AuthResp resp) {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.cancel();
        }

        // 登录响应事件在8秒前返回，取消打点
        handler.removeCallbacks(timeoutRunnable);

        if (resp == null) {
            ToastUtil.show(this, getString(R.string.login_fail_try_again));
            Log.b(tag, EventTracker2.REGISTER_FAILED_DESC);
            EventTracker2.trackEvent(this, EventTracker2.REGISTER_FAILED);
            EventTracker.trackEvent(this, EventTracker2.REGISTER_FAILED);
            return;
        } else if (!resp.getResultCode().equals(ErrorCodes.ZERO_CODE)) {
            new MessageDialog2(this, -1, R.string.chat_status_ok, resp.getResultMsg(), true, null).show();
            Log.b(tag, EventTracker2.REGISTER_FAILED_DESC);
            EventTracker2.trackEvent(this, EventTracker2.REGISTER_FAILED);
            EventTracker.trackEvent(this, EventTracker2.REGISTER_FAILED);
            return;
        } else if (resp.getResult() == ErrorCodes.ZERO_CODE) {
            // 登录成功
            Toast.makeText(this, getString(R.string.login_success), Toast.LENGTH_SHORT).show();

            // 统计注册事件
            if (resp.getFirstLogin() == 0) {
                // 0：首次注册
                Log.b(tag, EventTracker2.FIRST_REGISTER_DESC);
                EventTracker2.trackEvent(this, EventTracker2.FIRST_REGISTER);
                EventTracker.trackEvent(this, EventTracker2.FIRST_REGISTER);
            } else if (1 == resp.getFirstLogin()) {
                // 统计用户登录情况
                Log.b(tag, EventTracker2.USER_LOGIN_DESC);// 用户登录事件
                EventTracker2.trackEvent(this, EventTracker2.USER_LOGIN);
                EventTracker.trackEvent(this, EventTracker2.USER_LOGIN);
            }
            finishAll(true); // 发处去离开登录导航页

        } else {
            Log.b(tag, EventTracker2.REGISTER_FAILED_DESC);
            EventTracker2.trackEvent(this, EventTracker2.REGISTER_FAILED);
            EventTracker.trackEvent(this, EventTracker2.REGISTER_FAILED);
            new MessageDialog2(this, -1, R.string.chat_status_ok, resp.getMsg(), true, null).show();
        }
    }

    /**
     * Handles the reply to the auth-code login. On failure it closes the dialog, shows the server
     * message, tracks the failure and cancels the timeout report. On success it stores the
     * returned id and password with the current time, records a first login when firstLogin is 1,
     * and logs in to IM with those credentials. The loading dialog stays open on the success path.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpPhoneAuthCodeResp(UpPhoneAuthCodeResp resp) {
        Log.b(tag, resp.toString());
        if (!resp.getResultCode().equals(ErrorCodes.ZERO_CODE)) {

            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.cancel();
            }

            new MessageDialog2(this, -1, R.string.chat_status_ok, resp.getResultMsg(), true, null).show();
            Log.b(tag, EventTracker2.REGISTER_FAILED_DESC);
            EventTracker2.trackEvent(this, EventTracker2.REGISTER_FAILED);
            EventTracker.trackEvent(this, EventTracker2.REGISTER_FAILED);
            handler.removeCallbacks(timeoutRunnable);
        } else if (resp != null && resp.getResult() == ErrorCodes.ZERO_CODE) {

            // User info is saved only when an id came back, but the IM login below is attempted
            // either way.
            if (resp.getFenberixId() != null) {
                UserBaseInfo userInfo = new UserBaseInfo();
                userInfo.setFenberixId(resp.getFenberixId());
                userInfo.setPassword(resp.getPassword());
                userInfo.setLoginTime(System.currentTimeMillis());
                ChatMessageProvider.saveUserInfo(userInfo);
            }

            // 登录成功,设置是否是首次登录,true:首次登录
            boolean b = resp.getFirstLogin() == 1 ? true : false;
            userManager.setFirstLogin(b);
            // 用IM账号登录
            ImChatUserLogic.login(this, resp.getFenberixId(), resp.getPassword());

        } else {

            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.cancel();
            }

            new MessageDialog2(this, -1, R.string.chat_status_ok, resp.getMsg(), true, null).show();
            Log.b(tag, EventTracker2.REGISTER_FAILED_DESC);
            EventTracker2.trackEvent(this, EventTracker2.REGISTER_FAILED);
            EventTracker.trackEvent(this, EventTracker2.REGISTER_FAILED);
            handler.removeCallbacks(timeoutRunnable);
        }

    }

    /**
     * The loading dialog closes before the uuid check, so even an ignored stale reply closes it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRegisterCode(BindingPhoneResp event) {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }

        if (!event.getUuid().equals(requestUuid)) {
            Log.b(tag, "uuid is error...");
            return;
        }
        if (event.getResult() == ErrorCodes.ZERO_CODE) {
            Toast.makeText(this, this.getString(R.string.send_auth_code_success), Toast.LENGTH_SHORT).show();
            startCountdown();
        } else {
            // Falls back to the phone_code_failed string when the server message is empty.
            new MessageDialog2(this, -1, R.string.chat_status_ok,
                    TextUtil.isNotEmpty(event.getMsg()) ? event.getMsg() : getString(R.string.phone_code_failed), true, null)
                    .show();
        }
    }

    /**
     * Resets the count to 60, then runs the task at once and every 1000 ms after that. Each run
     * only posts what 1, so every button change happens on the main thread.
     */
    private void startCountdown() {
        countdownSeconds = 60;
        if (countdownTimer == null) {
            countdownTimer = new Timer();
        }
        if (countdownTask == null) {
            countdownTask = new TimerTask() {
                @Override
                public void run() {
                    handler.sendEmptyMessage(1);
                }
            };
        }
        countdownTimer.schedule(countdownTask, 0, 1000);// 1秒发送一次
    }

    /**
     * <p>
     * Description:停止倒计时
     * <p>
     */
    public void stopCountdown() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        if (countdownTask != null) {
            countdownTask.cancel();
            countdownTask = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registration is guarded by isRegistered and undone in onPause, so events posted while
        // the screen is paused are not delivered here.
        registerEventBus();
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopCountdown();
        // Removes pending countdown ticks and the timeout runnable so that none of them run after
        // the activity is gone.
        handler.removeCallbacksAndMessages(null);
    }

    private void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only a pick returned by SelectCountryActivity (request 9, result 10) is applied. The
        // full label is saved so that initViews restores it next time instead of using the locale.
        if (9 == requestCode && 10 == resultCode) {
            String selectedcountrycode = data.getStringExtra("selectedcountrycode");
            countryCodeText.setText(selectedcountrycode);
            countryCode = selectedcountrycode.substring(selectedcountrycode.indexOf("+") + 1,
                    selectedcountrycode.length() - 1);
            userManager.setCountryCode(selectedcountrycode);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

}
