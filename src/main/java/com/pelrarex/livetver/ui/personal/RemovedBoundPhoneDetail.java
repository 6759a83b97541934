/*
 * Drives the screen that unlinks the user's bound phone number. onCreate fills the phone and
 * country fields from userManager and asks the server for the account's bind info. The code button
 * sends a code request through GuildLogic.bindingPhone, and the submit button sends the entered
 * code through GuildLogic.upPhoneAuthCodeToRegister. Replies arrive as EventBus events on the main
 * thread, so the activity must be registered while a request is pending. A Timer and Handler pair
 * run a 60-second lockout on the code button after a code is sent, and a successful unlink
 * finishes with result code 8.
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

import com.github.snowdream.android.util.Log;
import com.pelrarex.livetver.R;
import com.pelrarex.livetver.common.ErrorCodes;
import com.pelrarex.livetver.logic.GuildLogic;
import com.pelrarex.livetver.logic.UserLogic;
import com.pelrarex.livetver.network.tlv2.protocol.sidebar.QueryFenberixBindInfoResp;
import com.pelrarex.livetver.network.tlv2.protocol.user.BindingPhoneResp;
import com.pelrarex.livetver.network.tlv2.protocol.user.UpPhoneAuthCodeResp;
import com.pelrarex.livetver.ui.BaseActivity;
import com.pelrarex.livetver.ui.dialog.MessageDialog2;
import com.pelrarex.livetver.ui.login_resiger.SelectCountryActivity;
import com.pelrarex.livetver.util.EventTracker;
import com.pelrarex.livetver.util.SoftInputUtil;
import com.pelrarex.livetver.util.StatusBarUtil;
import com.pelrarex.livetver.util.TextUtil;
import com.pelrarex.livetver.util.AppInfoUtil;
import com.pelrarex.livetver.util.ToastUtil;
import com.pelrarex.livetver.util.EventTracker2;
import com.pelrarex.livetver.view.widget.MyTitlebarView;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RemovedBoundPhoneDetail extends BaseActivity {

    private static final String TAG = RemovedBoundPhoneDetail.class.getSimpleName();

    private EditText phoneEditText;
    private EditText codeEditText;
    private Button codeButton;
    private Button submitButton;
    private TextView errorTextView;
    private String phone;
    private String code;
    private TextView countryTextView;
    private String countryCode=null;
    /**
     * Holds this activity from onCreate until onDestroy sets it back to null, so the handler and
     * dialogs can tell whether the screen is still alive.
     */
    private RemovedBoundPhoneDetail activeActivity=null;
    /**
     * Built as countryCode, an underscore, then phone; for example "86" and "13800000000" give
     * "86_13800000000".
     */
    private String fullPhone;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.auth_code_activity);
        activeActivity=this;
        StatusBarUtil.setStatusBarColor(this,false,getResources().getColor(R.color.title_bg));
        // Registration must come before the bind-info query below, or its reply event could not
        // reach this activity.
        EventBus.getDefault().register(this);
        initViews();
        initListeners();
        // With no current id there is no account to query, so the fields keep whatever initViews
        // put in them.
        if(userManager.getCurrentFenberixId()!=null){
                    UserLogic.queryFenberixBindInfo(userManager.getCurrentFenberixId());

        }
    }

    private void initViews() {
        initTitlebar();
        codeButton = (Button) findViewById(R.id.btn_get_verification_code);
        submitButton = (Button) findViewById(R.id.btn_submit);
        phoneEditText = (EditText) findViewById(R.id.et_mobile_phone_number);
        codeEditText = (EditText) findViewById(R.id.et_verification_code);
        submitButton.setText(getString(R.string.removephone_btn));
        errorTextView = (TextView) findViewById(R.id.tv_error_message);
        errorTextView.setVisibility(View.GONE);
        countryTextView = (TextView) findViewById(R.id.tv_selectecountry);
        // phone starts as the stored bound number, and the code button uses this field rather than
        // the edit text.
        phone = userManager.getBoundPhone();
        if(phone!=null){
            phoneEditText.setText(phone);
        }

        String contrycodetxt = userManager.getCountryCodeText();
        if (contrycodetxt != null && !contrycodetxt.isEmpty()) {
            countryTextView.setText(contrycodetxt);
            // Keeps the text between the plus sign and the last character; "China (+86)" becomes
            // "86". With no plus sign, indexOf returns -1 and the cut starts at index 0.
            countryCode = contrycodetxt.substring(contrycodetxt.indexOf("+") + 1, contrycodetxt.length() - 1);
        }
    }

    private void initTitlebar() {
        MyTitlebarView mMyTitlebarView = (MyTitlebarView) findViewById(R.id.tab_title_view);
        mMyTitlebarView.setTitle(getString(R.string.removephone_btn));
        mMyTitlebarView.setLeftIcon(R.drawable.btn_back_n);
        mMyTitlebarView.setOnTitlebarLeftClickListener(new MyTitlebarView.OnLeftClickListener() {
            @Override
            public void onLeftClick(View view) {
                finish();
            }
        });
    }

    private void initListeners() {
        countryTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RemovedBoundPhoneDetail.this, SelectCountryActivity.class);
                // Request code 3 is matched in onActivityResult to pick up the chosen country.
                startActivityForResult(intent, 3);
            }
        });
        //获取验证码
        codeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoftInputUtil.hideSoftInput(phoneEditText);

                // Checks the phone field, not the edit text, so the bound number must have come
                // from userManager or the bind-info reply.
                if (TextUtils.isEmpty(phone)) {
                    Toast.makeText(RemovedBoundPhoneDetail.this, R.string.phone_not_empty, Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(countryCode)) {
                    Toast.makeText(RemovedBoundPhoneDetail.this, R.string.countrycode_not_empty, Toast.LENGTH_SHORT).show();
                } else {
                       // The dialog stays up until onBindingPhoneResp cancels it.
                       loadingDialog.showWithMessage("Sending", true);
                       codeEditText.requestFocus();
                       codeEditText.setCursorVisible(true);
                       fullPhone=countryCode+"_"+phone;
                       userManager.setPhoneNumber(phone);
                       // The "3" argument is also passed by the submit path to
                       // upPhoneAuthCodeToRegister.
                       GuildLogic.bindingPhone(userManager.getCurrentFenberixId(),fullPhone,AppInfoUtil.getClientId(),"3");

                }

            }
        });

        //提交
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoftInputUtil.hideSoftInput(phoneEditText);
                // Here phone is reread from the edit text, which replaces the value the code
                // button uses.
                phone = phoneEditText.getText().toString();
                code = codeEditText.getText().toString();
                // A missing phone or code only shows a toast, and nothing is sent.
                if (TextUtils.isEmpty(phone)||TextUtils.isEmpty(code)) {
                    Toast.makeText(getContext2(), getString(R.string.auth_code_empty), Toast.LENGTH_SHORT).show();
                }else{
                    if (TextUtils.isEmpty(countryCode)) {
                    Toast.makeText(RemovedBoundPhoneDetail.this, R.string.countrycode_not_empty, Toast.LENGTH_SHORT).show();
                    } else {
                        loadingDialog.showWithMessage("Unlinking..", true);
                        fullPhone=countryCode+"_"+phone;
                        userManager.setPhoneNumber(phone);
                        // Sends the bare phone, without the country prefix in fullPhone. The reply
                        // comes back as UpPhoneAuthCodeResp.
                        GuildLogic.upPhoneAuthCodeToRegister(getContext2(),userManager.getCurrentFenberixId(),code,phone,"3",null,null,null);
                    }

                }

            }
        });
    }

    /**
     * 绑定手机的返回结果
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBindingPhoneResp(BindingPhoneResp event) {
        Log.d(TAG, "BindingPhoneResp:" + event);
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.cancel();
        }
        // Two levels of status are checked. A failed result code shows a generic failure text,
        // while a failed inner result shows the server's own message.
        if (!event.getResultCode().equals(ErrorCodes.ZERO_CODE)) {
            MessageDialog2 messageDialog = new MessageDialog2(this, -1, R.string.chat_status_ok, getString(R.string.phone_code_failed), true, null);
            messageDialog.show();
        } else {
            if (event.getResult() == ErrorCodes.ZERO_CODE) {
                //后台接受验证码请求成功
                startCountdown();
                ToastUtil.showToast(activeActivity,getString(R.string.send_auth_code_success));
            }else{
                MessageDialog2 messageDialog = new MessageDialog2(activeActivity, -1, R.string.chat_status_ok, event.getMsg(), true, null);
                messageDialog.show();
            }
        }
    }



    /**
     * 解绑手机的返回结果
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpPhoneAuthCodeResp(UpPhoneAuthCodeResp event) {
        Log.d(TAG, "UpPhoneAuthCodeResp" + event);
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.cancel();
        }
        if (event.getResultCode() != ErrorCodes.ZERO_CODE) {
            MessageDialog2 messageDialog = new MessageDialog2(this, -1, R.string.chat_status_ok, event.getResultMsg(), true, null);
            messageDialog.show();
        } else {
            if (event.getResult() == ErrorCodes.ZERO_CODE) {
                //解绑成功
                stopCountdown();
                //当前用户信息的id与当前登录id一致时，清除已绑定的手机
                if(userManager.getUserInfo().getFenberixId().equals(userManager.getCurrentFenberixId())){
                    userManager.setBoundPhone("");
                    Log.i(TAG,"手机解绑成功，打点");
                    EventTracker.trackLevelAchieved(this, EventTracker2.PHONE_UNBIND_LEVEL);
                    EventTracker2.trackEvent(this,EventTracker2.PHONE_UNBIND_EVENT);
                }
                ToastUtil.showToast(activeActivity,TextUtil.getAppString(R.string.unbind_success));
                Intent resultIntent = new Intent();
                // A false "updateOrRemove" extra with result code 8 tells the caller the phone was
                // removed rather than updated.
                resultIntent.putExtra("updateOrRemove",false);
                setResult(8,resultIntent);
                finish();
            }else{
                MessageDialog2 messageDialog = new MessageDialog2(activeActivity, -1, R.string.chat_status_ok, event.getMsg(), true, null);
                messageDialog.show();
            }

        }
    }

    /**
     * Timer state is shared between startCountdown, stopCountdown and the handler, and it is only
     * touched from the main thread.
     */
    private Timer timer;
    private TimerTask timerTask;
    private int countdown;
    private void startCountdown() {
        // A cancelled Timer cannot be scheduled again, so stopCountdown drops both objects and the
        // null checks below always create new ones.
        stopCountdown();
        countdown = 60;
        if (timer == null) {
            timer = new Timer();
        }
        if (timerTask == null) {
            timerTask = new TimerTask() {
                public void run() {
                    Message message = Message.obtain();
                    message.what = 1;
                    // The task runs on the Timer's own thread, so it only posts a message and
                    // leaves all view changes to the main-thread handler.
                    handler.sendMessage(message);
                }
            };
        }
        // With no initial delay the first tick fires at once. It shows 60, then counts down one
        // step per second.
        timer.schedule(timerTask, 0, 1000);
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Ticks that were already queued can arrive after onDestroy, and these are dropped
            // here.
            if (activeActivity == null) {
                return;
            }
            switch (msg.what) {
                case 1:
                    if (countdown > 0) {
                        codeButton.setEnabled(false);
                        String timedisplay;
                        // Single digits are zero-padded, so 9 is shown as "09".
                        if (countdown >= 10) {
                            timedisplay = "" + countdown;
                        } else {
                            timedisplay = "0" + countdown;
                        }
                        codeButton.setText(TextUtil.getAppFormattedString(R.string.please_wait_seconds, new Object[]{timedisplay}));
                        codeButton.setTextColor(activeActivity.getResources().getColor(R.color.white));
                        codeButton.setBackgroundResource(R.drawable.non_point);
                        // The value is lowered after it is displayed, so the sequence runs 60 down
                        // to 01. The next tick, at 0, resets the button, about 60 seconds after
                        // the start.
                        countdown--;
                    } else if (countdown == 0) {
                        // Stops the Timer before restoring the button, so no further ticks are
                        // posted.
                        stopCountdown();
                        codeButton.setText(TextUtil.getAppString(R.string.get_the_code));
                        codeButton.setEnabled(true);
                        codeButton.setTextColor(activeActivity.getResources().getColor(R.color.white));
                        codeButton.setBackgroundResource(R.drawable.btn_gift_copy_n);
                    }
                    break;

            }
        }

    };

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
        // onResume also runs right after onCreate, which has already registered. The check
        // prevents a double registration, which EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Events posted while the screen is paused are not delivered here.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onDestroy() {
        activeActivity = null;
        stopCountdown();
        super.onDestroy();
        // Clears any tick messages still queued, so none of them touch the views after destroy.
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }


    /**
     * 手机Query结果事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onQueryFenberixBindInfoRespEvent(QueryFenberixBindInfoResp event) {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.cancel();
        }
        if (event.getResultCode() != ErrorCodes.ZERO_CODE) {
            MessageDialog2 messageDialog = new MessageDialog2(this, -1, R.string.chat_status_ok, event.getResultMsg(), true, null);
            messageDialog.show();
        } else {

            if (event.getResult() == ErrorCodes.ZERO_CODE) {//查询成功
                // A non-null phone in the reply replaces the field's value and locks the edit
                // text, so the number being unlinked cannot be changed.
                if (event.getResult().longValue() == 0 && event.getPhone() != null) {//当前用户手机已绑定
                    phone = event.getPhone().toString();
                    if(phoneEditText.getText().length()>0){
                        phoneEditText.getText().clear();
                    }
                    phoneEditText.setText(phone);
                    phoneEditText.setEnabled(false);
                }
            }

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 3 matches the request code used to start SelectCountryActivity, which answers with
        // result code 10.
        if (3 == requestCode && 10 == resultCode) {
            // Uses the same cut as initViews, and the chosen text is saved so that later visits
            // show the same country.
            String contrycodetxt = data.getStringExtra("selectedcountrycode");
            countryTextView.setText(contrycodetxt);
            countryCode = contrycodetxt.substring(contrycodetxt.indexOf("+") + 1, contrycodetxt.length() - 1);
            userManager.setCountryCodeText(contrycodetxt);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
