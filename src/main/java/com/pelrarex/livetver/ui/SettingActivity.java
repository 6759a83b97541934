/*
 * Settings screen. Four switches (receive images, floating window, vibration, tones) live only in
 * AppPreferences and flip on click together with their check icon. The push switch is changed
 * through a server request and flips only when the reply, routed to the main-thread handler,
 * reports success. The version check fetches update info, shows a dialog and, depending on the
 * static AppConstants.QUALITY_LEVEL, downloads the APK with a progress dialog or opens a store or
 * URL. Logout tears down the live SDK object, notifies the server, clears cached user state and
 * posts EventBus events; the handler and loadingDialog3 serve all of these flows.
 */
package com.pelrarex.livetver.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.pelrarex.live.sdk.FenberixLive1;
import com.pelrarex.livetver.R;
import com.pelrarex.livetver.application.YayaApplication;
import com.pelrarex.livetver.common.AppConstants;
import com.pelrarex.livetver.config.ServerConfigManager;
import com.pelrarex.livetver.listener.UpdateDownloadClickListener;
import com.pelrarex.livetver.event.CancelNotificationEvent;
import com.pelrarex.livetver.event.ReLoadFollowingEvent;
import com.pelrarex.livetver.im.IMClientManager;
import com.pelrarex.livetver.logic.ImChatUserLogic;
import com.pelrarex.livetver.logic.UserLogic;
import com.pelrarex.livetver.logic.model.EventMsg;
import com.pelrarex.livetver.network.http.AsyncHttpClient;
import com.pelrarex.livetver.network.http.UploadResultListener;
import com.pelrarex.livetver.network.http.update.DownloadChangeObserver;
import com.pelrarex.livetver.network.http.update.DownloadCompleteEvent;
import com.pelrarex.livetver.network.http.update.UpdateManager;
import com.pelrarex.livetver.network.tlv2.protocol.push.CircleDynamicMsg;
import com.pelrarex.livetver.ui.dialog.DownloadProgressDialog;
import com.pelrarex.livetver.ui.dialog.LoadingDialog2;
import com.pelrarex.livetver.ui.dialog.UpdateVersionDialog;
import com.pelrarex.livetver.ui.im.BlackListActivity;
import com.pelrarex.livetver.ui.listener.OnViewToggleClickListener;
import com.pelrarex.livetver.util.AccountManager2;
import com.pelrarex.livetver.util.AppInfoUtil;
import com.pelrarex.livetver.util.AppPreferences;
import com.pelrarex.livetver.util.AppUtils;
import com.pelrarex.livetver.util.EventTracker;
import com.pelrarex.livetver.util.EventTracker2;
import com.pelrarex.livetver.util.StatusBarUtil;
import com.pelrarex.livetver.view.widget.MyTitlebarView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 系统设置
 */
public class SettingActivity extends BaseActivity implements
        View.OnClickListener {

    private static final Long APP_ID = 2014822L;

    private final String TAG = SettingActivity.class
            .getSimpleName();

    /**
     * Each button shows its state as a right compound drawable: is_select when on, is_no_select
     * when off.
     */
    private Button pushWarningButton, suspensionButton,
            pushShakeButton, blackListButton, exitAccountButton,
            receivePhotoButton, checkVersionButton, pushSwitchButton;
    private AppPreferences settings;
    private UserLogic userLogic = new UserLogic();
    /**
     * Holds a dialog only while an in-app APK download is shown; it is cleared by the completion
     * event or before a new download starts.
     */
    private DownloadProgressDialog downloadDialog;
    /**
     * Bound to the current downloadId. The old observer is unregistered before it is replaced and
     * again in onDestroy, so none outlives the activity.
     */
    private DownloadChangeObserver downloadObserver;
    /**
     * Filled by the latest successful update check and read later, at click time, by the update
     * dialog callback.
     */
    private String updateUrl, updateRemark;
    private long updateCreateTime, downloadId;
    /**
     * The server's isforce value; 1 makes declining the update dialog exit the process.
     */
    private int forceUpdate;

    /**
     * Runs on the main thread when a download finishes, closing the progress dialog and dropping
     * the reference.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownloadCompleteEvent(
            DownloadCompleteEvent event) {
        if (downloadDialog != null) {
            if (downloadDialog.isShowing()) {
                downloadDialog.dismiss();
            }
        }
        downloadDialog = null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_activity);
        settings = new AppPreferences(this);
        // Created before initViews and before any click, because both the push-switch request and
        // the version check show it straight away.
        loadingDialog3 = new LoadingDialog2(this);
        initViews();
        /*********** 遮住顶部状态栏 ************/
        StatusBarUtil.setStatusBarColor(this, false,
                this.getResources().getColor(R.color.title_bg));
        // Registered once here and unregistered only in onDestroy, so download completion events
        // still arrive while the activity is paused.
        registerEventBus();
    }

    private void registerEventBus() {
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (downloadObserver != null) {
            getContentResolver().unregisterContentObserver(downloadObserver);
            downloadObserver = null;
        }
    }

    private void initViews() {
        initTitleBar();
        pushSwitchButton = (Button) findViewById(R.id.btn_pushswitch);
        receivePhotoButton = (Button) findViewById(R.id.btn_receive_photo);
        suspensionButton = (Button) findViewById(R.id.btn_open_suspension_window);
        checkVersionButton = (Button) findViewById(R.id.btn_check_version);
        exitAccountButton = (Button) findViewById(R.id.btn_exit_account);
        blackListButton = (Button) findViewById(R.id.btn_black_name_list);
        pushWarningButton = (Button) findViewById(R.id.btn_open_push_msg_warning);
        pushShakeButton = (Button) findViewById(R.id.btn_open_push_msg_mobile_shake);

        // Each icon starts from the stored preference, so the screen matches saved state on every
        // open.
        if (settings.isReceiveImage()) {
            receivePhotoButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.is_select, 0);
        } else {
            receivePhotoButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.is_no_select, 0);
        }

        if (settings.isOpenFloat()) {
            suspensionButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.is_select, 0);
        } else {
            suspensionButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.is_no_select, 0);
        }

        if (settings.isShake()) {
            pushShakeButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.is_select, 0);
        } else {
            pushShakeButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.is_no_select, 0);
        }

        if (settings.isTones()) {
            pushWarningButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.is_select, 0);
        } else {
            pushWarningButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.is_no_select, 0);
        }

        pushSwitchButton.setCompoundDrawablesWithIntrinsicBounds(0, 0
                , settings.isAccessPush() ? R.drawable.is_select : R.drawable.is_no_select, 0);

        bindClickListeners();
    }

    private void initTitleBar() {
        MyTitlebarView titleBar = (MyTitlebarView) findViewById(R.id.tab_title_view);
        titleBar.setTitle(getString(R.string.system_settings));
        titleBar.setLeftIcon(R.drawable.btn_back_n);
        titleBar.setOnTitlebarLeftClickListener(new MyTitlebarView.OnLeftClickListener() {
            @Override
            public void onLeftClick(View leftView) {
                finish();
            }
        });
    }

    private void bindClickListeners() {
        receivePhotoButton.setOnClickListener(this);
        suspensionButton.setOnClickListener(this);
        checkVersionButton.setOnClickListener(this);
        exitAccountButton.setOnClickListener(this);
        pushWarningButton.setOnClickListener(this);
        pushShakeButton.setOnClickListener(this);
        blackListButton.setOnClickListener(this);
        pushSwitchButton.setOnClickListener(this);
    }

    /**
     * Sends the currently stored push flag from a worker thread. The flag and icon are not touched
     * here, only in the handler's case 0 when the server's result code is 0.
     */
    private void updatePushSwitch() {
        loadingDialog3.show();
        UploadResultListener listener = new UploadResultListener() {
            @Override
            public void notify(int result, String response) {
                // The listener may run off the main thread, so it only builds a Message: result 1
                // becomes what 1 (timeout toast), and anything else becomes what 0 with the
                // server's msg text in obj and its result code in arg1.
                if (result == 1) {
                    handler.sendEmptyMessage(1);
                } else {
                    Message msg = handler.obtainMessage(0);
                    try {
                        JSONObject json = new JSONObject(
                                response);
                        msg.obj = json.getString("msg");
                        msg.arg1 = json.getInt("result");
                    } catch (JSONException e) {
                        // If the response is not the expected JSON, the message is still sent with
                        // the fields set before the failure.
                        e.printStackTrace();
                    }
                    handler.sendMessage(msg);
                }
            }
        };
        new Thread() {
            public void run() {
                AsyncHttpClient.updateChairPushNotifySet(
                        SettingActivity.this,
                        settings.getFenberixId(),
                        settings.isAccessPush(), listener);
            }
        }.start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_pushswitch:
                updatePushSwitch();
                break;
            case R.id.btn_receive_photo:
                // Each local toggle writes the preference and swaps the icon in the same branch,
                // so stored value and display stay in step.
                if (settings.isReceiveImage()) {
                    settings.setReceiveImage(false);
                    receivePhotoButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.is_no_select, 0);
                } else {
                    settings.setReceiveImage(true);
                    receivePhotoButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.is_select, 0);
                }
                break;
            case R.id.btn_open_suspension_window:
                if (settings.isOpenFloat()) {
                    settings.setOpenFloat(false);
                    suspensionButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.is_no_select, 0);
                } else {
                    settings.setOpenFloat(true);
                    suspensionButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.is_select, 0);
                }
                break;
            case R.id.btn_open_push_msg_mobile_shake:
                if (settings.isShake()) {
                    settings.setShake(false);
                    pushShakeButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.is_no_select, 0);
                } else {
                    settings.setShake(true);
                    pushShakeButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.is_select, 0);
                }
                break;
            case R.id.btn_open_push_msg_warning:
                if (settings.isTones()) {
                    settings.setTones(false);
                    pushWarningButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.is_no_select, 0);
                } else {
                    settings.setTones(true);
                    pushWarningButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.is_select, 0);
                }
                break;
            case R.id.btn_black_name_list:
                // Opens the black list and records the same event key with both trackers.
                startActivity(new Intent(SettingActivity.this,
                        BlackListActivity.class));
                // 黑名单列表
                EventTracker2.trackEvent(this, EventTracker2.eventBlackList);
                EventTracker.trackEvent(this, EventTracker2.eventBlackList);
                break;
            case R.id.btn_check_version:
                checkUpdate();
                break;
            case R.id.btn_exit_account: // 退出当前账号
                // The stored trade number is reset to "0", and logout() then reads the user id
                // from settings for its server calls. Next come the AccountManager2 logout, the IM
                // login-and-timer call, and closing the screen.
                settings.setOutTradeNo("0");
                logout();
                // 退出账号
                EventTracker2.trackEvent(this, EventTracker2.eventExitAccount);
                EventTracker.trackEvent(this, EventTracker2.eventExitAccount);
                AccountManager2.getInstance().logout();
                IMClientManager.loginMobileIMAndStartTimer();
                this.finish();
                break;
            default:
                break;
        }
    }

    public LoadingDialog2 loadingDialog3;

    /**
     * Shows the loading dialog, builds the callback for the update dialog and then requests update
     * info; the response listener dismisses the loading dialog before handling any outcome.
     */
    private void checkUpdate() {
        loadingDialog3.show();
        OnViewToggleClickListener l = new OnViewToggleClickListener() {

            @Override
            public void onClick(View v, boolean updateButton) {
                // updateButton true means the user accepted the update. The route depends on
                // QUALITY_LEVEL, which the check sets to 0 for an .apk URL and to 2 otherwise.
                if (updateButton) {
                    if (AppConstants.QUALITY_LEVEL == 0) {
                        // Any earlier progress dialog is closed and dropped before a new download
                        // starts.
                        if (downloadDialog != null) {
                            if (downloadDialog.isShowing()) {
                                downloadDialog.dismiss();
                            }
                        }
                        downloadDialog = null;
                        // The in-app download runs only on API 11 and above. The file name comes
                        // from the server creation time, so a createTime of 42 gives 42.apk in the
                        // app folder.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                            UpdateManager updateManager = new UpdateManager();
                            downloadId = updateManager.downloadApk(SettingActivity.this, updateUrl,
                                    ServerConfigManager.getInstance().getAppFolderName(), updateCreateTime + ".apk",
                                    getString(R.string.yaya_update), updateRemark, forceUpdate);
                            //自定义一个进度条对话框
                            downloadDialog = new DownloadProgressDialog(SettingActivity.this,
                                    new UpdateDownloadClickListener(SettingActivity.this, downloadId));
                            //显示进度条对话框
                            downloadDialog.show();
                        }

                        // The observer is replaced by one bound to the new downloadId and watching
                        // the downloads content URI and its descendants, and it is handed the
                        // handler. Registration errors are only logged.
                        try {
                            //注册监听器
                            if (downloadObserver != null) {
                                getContentResolver().unregisterContentObserver(downloadObserver);
                            }
                            downloadObserver = new DownloadChangeObserver(SettingActivity.this, handler, downloadId);
                            getContentResolver().registerContentObserver(Uri.parse("content://downloads/my_downloads"), true, downloadObserver);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (1 == AppConstants.QUALITY_LEVEL) {
                        AppUtils.openAppStore(SettingActivity.this);
                    } else if (2 == AppConstants.QUALITY_LEVEL) {
                        // 小米手机引导至 Google Play 更新
                        if (Build.MANUFACTURER.equals("Xiaomi")
                                && updateUrl.equals("https://play.google.com/store/apps/details?id=com.pelrarex.livetver")) {
                            AppUtils.openGooglePlay(SettingActivity.this);
                        } else {
                            AppUtils.openUri(SettingActivity.this, Uri.parse(updateUrl));
                        }
                    }
                } else if (1 == forceUpdate) {
                    // 强制更新时关闭应用
                    System.exit(0);
                }
            }
        };
        AsyncHttpClient.check4Update(this, new UploadResultListener() {
            @Override
            public void notify(int result, String response) {
                Log.w(TAG, "check4Update-result:" + result + " & resultStr:" + response);
                if (null != loadingDialog3) {
                    if (loadingDialog3.isShowing()) {
                        loadingDialog3.dismiss();
                    }
                }
                // Only transport result 0 is handled; any other value stops after the loading
                // dialog is dismissed, with no toast.
                if (result == 0) {
                    try {
                        JSONObject responseObject = new JSONObject(response);
                        Long success = responseObject.getLong("result");
                        // An inner result of 0 carries update info; any other value shows the
                        // server's msg text.
                        if (0L == success) {
                            JSONObject jResult = responseObject.getJSONObject("appUpdateInfo");// root 节点
                            String version = jResult.getString("versionName");
                            int newCode = jResult.getInt("version");
                            // Offered only when the installed version code is lower than the
                            // server's version and publish is 1. Installed 40 against server 41
                            // with publish 1 shows the dialog; server 40, or publish 0, shows the
                            // already-newest toast.
                            if (AppInfoUtil.getVersionCode(SettingActivity.this) < newCode &&
                                    1 == jResult.getInt("publish")) {
                                UpdateVersionDialog updateVersionDialog = new UpdateVersionDialog(
                                        SettingActivity.this);
                                updateVersionDialog.setContent(jResult.getString("updateInfo"));
                                forceUpdate = jResult.getInt("isforce");
                                updateVersionDialog.setType(forceUpdate);
                                updateVersionDialog.setLastVersion(version);
                                updateUrl = jResult.getString("updateFile");
                                updateRemark = jResult.getString("remark");
                                updateCreateTime = jResult.getLong("createTime");
                                // updateFile 以“.apk”结尾时应用内升级，否则打开应用商店
                                AppConstants.QUALITY_LEVEL = updateUrl.endsWith(".apk")
                                        ? 0 : 2;
                                com.github.snowdream.android.util.Log.e(TAG, "check4Update-LiveConstants.updateModel:" + AppConstants.QUALITY_LEVEL);
                                updateVersionDialog.setCallback(l);
                                updateVersionDialog.show();
                            } else {
                                Toast.makeText(SettingActivity.this,
                                        getString(R.string.current_already_the_newest_version), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(SettingActivity.this,
                                    responseObject.getString("msg"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        // A parse failure, including a missing field, is reported to the user as
                        // already on the newest version.
                        e.printStackTrace();
                        Toast.makeText(SettingActivity.this,
                                getString(R.string.current_already_the_newest_version), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Created on the main thread while the activity is built, so messages are handled there; every
     * message first closes the loading dialog.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (loadingDialog3 != null)
                if (loadingDialog3.isShowing()) {
                    loadingDialog3.dismiss();
                }
            switch (msg.what) {
                case 0:
                    if (msg.obj != null) {
                        showToast(msg.obj.toString());
                    }
                    // Result code 0 confirms the change, so the stored flag and icon flip: stored
                    // true becomes false with is_no_select.
                    if (msg.arg1 == 0) { // 成功修改消息接收开关
                        if (settings.isAccessPush()) {
                            settings.setAccessPush(false);
                            pushSwitchButton.setCompoundDrawablesWithIntrinsicBounds(0, 0
                                    , R.drawable.is_no_select, 0);
                        } else {
                            settings.setAccessPush(true);
                            pushSwitchButton.setCompoundDrawablesWithIntrinsicBounds(0, 0
                                    , R.drawable.is_select, 0);
                        }
                    }
                    break;
                case 1:
                    // Reached from updatePushSwitch when the request result is 1.
                    showToastResId(Integer.valueOf(R.string.request_data_timeout));
                    break;
                // Download progress: progressSize and totalSize come from the message bundle and
                // are applied only while the progress dialog is showing.
                case 123456:
                    Bundle bundle = msg.getData();
                    long progress = bundle.getLong("progressSize");
                    long totalSize = bundle.getLong("totalSize");
                    if (downloadDialog != null) {
                        if (downloadDialog.isShowing()) {
                            downloadDialog.setProgress(progress, totalSize);
                        }
                    }
                    break;
            }
        }
    };

    /**
     * The live SDK object is destroyed and nulled first. Server-side offline, logout and token
     * removal run only when a user id is stored, and the rest resets static and stored user state
     * and posts events.
     */
    private void logout() {
        if (YayaApplication.fenberixLive != null) {
            YayaApplication.fenberixLive.onDestroy();
            YayaApplication.fenberixLive = null;
        }
        // 取消通知
        EventBus.getDefault().post(new CancelNotificationEvent());
        if (settings.getFenberixId() != null) {
            ImChatUserLogic.offlineRequest(settings.getFenberixId());
            userLogic.logOut(settings.getFenberixId());
            AsyncHttpClient.removeFireBaseToken(getApplicationContext(), settings.getFenberixId(),
                    new UploadResultListener() {
                        @Override
                        public void notify(int result, String s) {
                            com.github.snowdream.android.util.Log.e(TAG, "removeFireBaseToken-result:" + result + " resultStr:" + s);
                        }
                    });
        }
        EventBus.getDefault().post(new CircleDynamicMsg(null, null, null));
        // Clears per-user static fields: the three tq values on FenberixLive1 and the
        // action-verified flag on MainTabActivity.
        FenberixLive1.tqLevel = null;
        FenberixLive1.tqIconUrl = null;
        FenberixLive1.tqTxtColor = null;
        MainTabActivity.isActionVerified = false;// 登出时清除行为验证标志
        EventBus.getDefault().post(new EventMsg(Integer.valueOf(38)));
        // The application-wide enabled flag and counter go back to true and 0, and the stored last
        // user id, coins and user info are cleared.
        YayaApplication.enabled = true;
        YayaApplication.counter = 0L;
        settings.setLastUserFenberixId(0L);
        settings.setLastCoins(0L);
        settings.saveUserInfo(null);
        // These last two events are posted after the stored user info is cleared, so main-thread
        // subscribers, which run inside the post, see the logged-out values.
        EventBus.getDefault().post(new EventMsg(EventMsg.MSG_MAIN_TAB_MOVE_TO_FIRST));
        // 通知关注列表刷新
        EventBus.getDefault().post(new ReLoadFollowingEvent());
    }

}
