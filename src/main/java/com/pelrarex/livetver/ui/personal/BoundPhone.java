/*
 * Lets the user bind a phone number to the account, or replace the bound one when started with the
 * "isReplace" extra, by requesting an SMS code and then submitting it. Tapping the get-code button
 * sends a bind-status query; its EventBus response either requests a code or reports the number as
 * already bound. A successful code-send response starts a 60-second countdown on the get-code
 * button. Submitting the code sends it with the full number, and a successful response updates the
 * cached user info, sets a result code for the caller and finishes. The responses reach this
 * screen only while it is registered with EventBus, which is between onResume and onPause.
 */
package com.pelrarex.livetver.ui.personal;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.pelrarex.livetver.R;
import com.pelrarex.livetver.common.ErrorCodes;
import com.pelrarex.livetver.logic.GuildLogic;
import com.pelrarex.livetver.logic.UserLogic;
import com.pelrarex.livetver.logic.model.serializable.QueryUserInfo;
import com.pelrarex.livetver.network.tlv2.protocol.user.BindingPhoneResp;
import com.pelrarex.livetver.network.tlv2.protocol.user.QueryPhoneBindInfoResp;
import com.pelrarex.livetver.network.tlv2.protocol.user.UpPhoneAuthCodeResp;
import com.pelrarex.livetver.ui.BaseActivity;
import com.pelrarex.livetver.ui.dialog.MessageDialog2;
import com.pelrarex.livetver.ui.login_resiger.SelectCountryActivity;
import com.pelrarex.livetver.util.AppInfoUtil;
import com.pelrarex.livetver.util.EventTracker;
import com.pelrarex.livetver.util.EventTracker2;
import com.pelrarex.livetver.util.SoftInputUtil;
import com.pelrarex.livetver.util.StatusBarUtil;
import com.pelrarex.livetver.util.TextUtil;
import com.pelrarex.livetver.util.ToastUtil;
import com.pelrarex.livetver.util.UuidUtil;
import com.pelrarex.livetver.view.widget.MyTitlebarView;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 绑定手机并获取验证码
 */
public class BoundPhone extends BaseActivity{

    private static final String TAG = BoundPhone.class.getSimpleName();
    /**
     * Set in onCreate and read by the countdown handler and the response callbacks for resources,
     * toasts and dialogs, so it always refers to the most recently created instance of this
     * screen.
     */
    public static BoundPhone instance = null;
    /**
     * 获取验证码按钮
     */
    private Button getCodeButton;
    /**
     * 完成绑定按钮
     */
    private Button submitButton;

    /**
     * 验证码输入框
     */
    private EditText codeEdit;
    /**
     * 手机号输入框
     */
    private EditText phoneEdit;
    /**
     * 验证码
     */
    private String authCode;
    /**
     * 手机号码
     */
    private String phone;
    /**
     * 区号
     */
    private String countryCode;

    /**
     * Country code and number joined by an underscore, e.g. countryCode "86" and phone "12345"
     * give "86_12345"; this is the form sent when the code is submitted.
     */
    private String fullPhone;

    /**
     * 倒计时剩余秒数
     */
    private int countdown;
    /**
     * 定时器
     */
    private Timer timer;
    /**
     * The timer and its task are always created and discarded together by startCountdown and
     * stopCountdown, so at most one countdown runs.
     */
    private TimerTask timerTask;

    private String requestId = null;

    /**
     * 区号TextView
     */
    private TextView countryView;
    /**
     * 默认国家code
     */
    private String defaultCountryCode = "86";

    /**
     * Read from the launching intent; it picks the title, the type code sent on submit ("4"
     * replaces, "0" binds) and the result code returned on success (6 or 4).
     */
    private boolean isReplace = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.auth_code_activity);
        instance = this;
        StatusBarUtil.setColor(this, false, getResources().getColor(R.color.title_bg));
        // Registered before any request is sent so the response events can reach the subscriber
        // methods below.
        EventBus.getDefault().register(this);
        initViews();
        initListeners();
    }

    private void initViews() {
        initTitleBar();
        getCodeButton = findViewById(R.id.btn_get_verification_code);
        submitButton = findViewById(R.id.btn_submit);
        phoneEdit = findViewById(R.id.et_mobile_phone_number);
        codeEdit = findViewById(R.id.et_verification_code);
        countryView = findViewById(R.id.tv_selectecountry);
        //拿手机号显示
        phone = userManager.getPhone();
        // Prefills the field with the number saved by an earlier get-code or submit tap.
        if(phone !=null) {
            phoneEdit.setText(phone);
        }

        String countryCodeStr = userManager.getCountryCode();
        if(countryCodeStr != null && !countryCodeStr.isEmpty())
        {
            countryView.setText(countryCodeStr);
            // Keeps the text between the "+" and the last character, e.g. "(+86)" gives
            // indexOf("+") = 1, so substring(2, 4) yields "86".
            countryCode = countryCodeStr.substring(countryCodeStr.indexOf("+")+1 , countryCodeStr.length()-1 );
        }
    }

    private void initTitleBar(){
        isReplace = getIntent().getBooleanExtra("isReplace", false);
        MyTitlebarView tb = findViewById(R.id.tab_title_view);
        if(isReplace){
            tb.setTitle(getString(R.string.reusephone_btn));
        }else {
            tb.setTitle(getString(R.string.bound_phone));
        }
        tb.setLeftIcon(R.drawable.btn_back_n);
        tb.setOnTitlebarLeftClickListener(new MyTitlebarView.OnLeftClickListener() {
            @Override
            public void onLeftClick(View view) {
                finish();
            }
        });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Request code 9 is the one used when opening the country picker; only its result code 10
        // carries a selected country.
        if (9 == requestCode && 10 == resultCode) {
            //区号
            String mCountryCode = data.getStringExtra("selectedcountrycode");
            countryView.setText(mCountryCode);
            countryCode = mCountryCode.substring(mCountryCode.indexOf("+")+1 , mCountryCode.length()-1 );
            // Saved so that initViews shows this country the next time the screen opens.
            userManager.setCountryCode(mCountryCode);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Each tick arrives once a second from the timer; while seconds remain, the
                    // button stays disabled and shows the remaining time.
                    if (countdown > 0) {
                        getCodeButton.setEnabled(false);
                        String codeStr;
                        // Pads to two digits, so 60 shows as "60" and 9 as "09".
                        if (countdown >= 10) {
                            codeStr = "" + countdown;
                        } else {
                            codeStr = "0" + countdown;
                        }
                        getCodeButton.setText(TextUtil.getAppFormattedString(R.string.please_wait_seconds, new Object[] { codeStr }));
                        getCodeButton.setTextColor(BoundPhone.instance.getResources().getColor(R.color.white));
                        getCodeButton.setBackgroundResource(R.drawable.non_point);
                        // Decremented after display: starting at 60 the button shows 60 down to 1,
                        // and the tick after that finds 0 and restores the button, about 60
                        // seconds after the code was sent.
                        countdown--;
                    } else if (countdown == 0) {
                        // Stopping the timer first means no further ticks arrive after the button
                        // is re-enabled.
                        stopCountdown();
                        getCodeButton.setText(TextUtil.getAppString(R.string.get_the_code));
                        getCodeButton.setEnabled(true);
                        getCodeButton.setTextColor(BoundPhone.instance.getResources().getColor(R.color.white));
                        getCodeButton.setBackgroundResource(R.drawable.btn_gift_copy_n);
                    }
                    break;
            }
        }
    };

    private void initListeners() {
        //选择国家与区号
        countryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BoundPhone.this, SelectCountryActivity.class);
                startActivityForResult(intent, 9);
            }
        });

        //获取验证码
        getCodeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SoftInputUtil.hideSoftInput(phoneEdit);
                phone = phoneEdit.getText().toString();
                // A blank or all-space number stops here; an empty country code shows its own
                // toast below and sends nothing.
                if(phone.trim().equals("")){
                    // 手机号为空
                    Toast.makeText(BoundPhone.this, TextUtil.getAppString(R.string.phone_not_empty),Toast.LENGTH_SHORT).show();
                    return;
                }else if (TextUtils.isEmpty(countryCode)){
                    Toast.makeText(BoundPhone.this,R.string.countrycode_not_empty,Toast.LENGTH_SHORT).show();
                }else{
                    loadingDialog.showWithMessage("Sending", true);
                    codeEdit.requestFocus();
                    codeEdit.setCursorVisible(true);
                    // A fresh id is generated for each code request.
                    requestId = UuidUtil.generateId();
                    fullPhone = countryCode+"_"+phone;
                    userManager.setPhone(phone);
                    // Starts the chain: the reply arrives in onQueryPhoneBindInfoReq, which
                    // decides whether a code is sent.
                    UserLogic.queryPhoneBindInfoReq(phone,countryCode);
                }
            }
        });

        //完成绑定
        submitButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SoftInputUtil.hideSoftInput(phoneEdit);
                phone = phoneEdit.getText().toString();
                authCode = codeEdit.getText().toString();
                // Both the number and the code must be non-empty, and a country code must have
                // been chosen, before anything is sent.
                if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(authCode)) {
                    Toast.makeText(getContext2(), getString(R.string.auth_code_empty), Toast.LENGTH_SHORT).show();
                }else if (TextUtils.isEmpty(countryCode)){
                    Toast.makeText(BoundPhone.this,R.string.countrycode_not_empty,Toast.LENGTH_SHORT).show();
                    }else {
                    loadingDialog.showWithMessage("Binding..", true);
                    userManager.setPhone(phone);
                    fullPhone = countryCode+"_"+phone;
                    // The same request serves both flows; only the type argument differs, "4" when
                    // replacing the number and "0" when binding one.
                    if(isReplace){
                        /**
                         * 更换手机号
                         */
                        GuildLogic.upPhoneAuthCodeToRegister(getContext2(), userManager.getUserId(), authCode, fullPhone, "4", null, null,null);
                    }else {
                        GuildLogic.upPhoneAuthCodeToRegister(getContext2(), userManager.getUserId(), authCode, fullPhone, "0", null, null,null);
                    }
                }
            }
        });
    }


    /**
     * 查询是否绑定手机
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onQueryPhoneBindInfoReq(QueryPhoneBindInfoResp event){
        com.github.snowdream.android.util.Log.a(TAG,"onQueryPhoneBindInfoReq:"+event);
        // The loading dialog shown by the get-code tap is closed whichever way the reply turns
        // out.
        if (loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismiss();
        // The reply is checked at two levels: a non-zero result code shows its result message,
        // then a zero result with state "0" means the number is not yet bound.
        if (!event.getResultCode().equals(ErrorCodes.ZERO_CODE)) {
            new MessageDialog2(this, -1, R.string.chat_status_ok, event.getResultMsg(), true, null).show();
        }else if(event.getResult() == ErrorCodes.ZERO_CODE){
            if(event.getState().equals("0")){
                //0表示没有绑定
                loadingDialog.showWithMessage("binding..",true);
                // Requests the SMS code with the bare number and type "0"; the outcome arrives in
                // onBindingPhoneResp.
                GuildLogic.bindingPhone(userManager.getUserId(), phone, AppInfoUtil.getClientInfo(), "0");
            }else {
                // An already bound number gets a toast, and no code is requested.
                ToastUtil.show(this,getString(R.string.you_phone_already_bind));
            }

        }else {
            new MessageDialog2(this, -1, R.string.chat_status_ok, event.getMsg(), true, null).show();
        }
    }

    /**
     * 绑定手机号获取验证码
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBindingPhoneResp(BindingPhoneResp event) {
        com.github.snowdream.android.util.Log.a(TAG, "BindingPhoneResp:"+event);
        if (loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.cancel();
        // Only a reply whose result code and result are both zero counts as a sent code; a null
        // event falls through to the generic failure dialog.
        if (event != null && event.getResultCode().equals(ErrorCodes.ZERO_CODE)) {
            if (event.getResult() == ErrorCodes.ZERO_CODE) {
                // The countdown starts only after the server confirms sending, so a failed send
                // leaves the button usable.
                startCountdown();
                ToastUtil.show(instance,getString(R.string.send_auth_code_success));
            } else {
                new MessageDialog2(instance, -1, R.string.chat_status_ok, event.getMsg(), true, null).show();
            }
        } else {
            new MessageDialog2(instance, -1, R.string.chat_status_ok, getString(R.string.phone_code_failed), true, null).show();
        }
    }

    /**
     * 验证验证码
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpPhoneAuthCodeResp(UpPhoneAuthCodeResp event) {
        com.github.snowdream.android.util.Log.a(TAG, "UpPhoneAuthCodeResp"+event);
        if (loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.cancel();
        // A non-zero result code shows its result message; a zero code with a non-zero result
        // shows the event's own message in the last branch.
        if (event.getResultCode() != ErrorCodes.ZERO_CODE) {
            new MessageDialog2(instance, -1, R.string.chat_status_ok, event.getResultMsg(), true, null).show();
        } else if (event.getResult() == ErrorCodes.ZERO_CODE) {//绑定成功
            //若绑定成功,停止倒计时
            stopCountdown();
            // The cached user info is rewritten with the new number so other screens that read it
            // see the change.
            QueryUserInfo userInfo = userManager.getUserInfo();//获取用户信息
            userInfo.setPhone(phone);
            userManager.setUserInfo(userInfo);

            Intent intent = new Intent();
            intent.putExtra("phone_number", phone);

            // The caller tells the flows apart by result code: 6 with "updateOrRemove" for a
            // replaced number, and 4 for a new binding; both carry "phone_number".
            if (isReplace) {
                ToastUtil.show(instance, TextUtil.getAppString(R.string.reusephone_btn_success));
                com.github.snowdream.android.util.Log.b(TAG,"手机更换成功，打点");
                EventTracker.onEvent(this, EventTracker2.PHONE_REPLACED_STAT);
                EventTracker2.onEvent(this, EventTracker2.PHONE_REPLACED);
                intent.putExtra("updateOrRemove", isReplace);
                setResult(6, intent);
            } else {
                com.github.snowdream.android.util.Log.b(TAG,"手机绑定成功，打点");
                EventTracker2.onEvent(this, EventTracker2.PHONE_BOUND);
                EventTracker.onEvent(this, EventTracker2.PHONE_BOUND_STAT);
                setResult(4, intent);
            }
            finish();

        } else {
            new MessageDialog2(this, -1, R.string.chat_status_ok, event.getMsg(), true, null).show();
        }
    }

    //发送验证码后开始倒计时60S
    private void startCountdown() {
        // A java.util.Timer cannot schedule again once cancelled, and a TimerTask cannot be
        // scheduled twice, so stopping first and then creating a new pair lets a resend restart
        // from 60.
        stopCountdown();
        countdown = 60;
        if (timer == null) {
            timer = new Timer();
        }
        if (timerTask == null) {
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    Message message = Message.obtain();
                    message.what = 1;
                    handler.sendMessage(message);
                }
            };
        }
        // No initial delay and a period of 1000 ms, so the first tick shows 60 at once; the task
        // runs on the timer's thread and only posts a message, leaving view changes to the handler
        // on the main thread.
        timer.schedule(timerTask, 0, 1000);
    }

    //清除定时器(确保只有一个定时器被开启)
    public void stopCountdown() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onPause unregisters, so this re-registers on return; responses posted while the screen
        // is paused are not received.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the timer so its thread stops posting ticks to a destroyed screen.
        stopCountdown();
        EventBus.getDefault().unregister(this);
    }
}
