/*
 * Hosts the app's five bottom tabs in a TabHost, with each tab running its own activity, and acts
 * as a hub for EventBus messages from the network, login and download layers. On creation it
 * initializes the account and analytics SDKs, builds the tabs and opens any room passed in the
 * launching intent. It also registers an unread-count content observer and a connectivity
 * receiver, requests app settings, uploads a stored install referrer and schedules an update check
 * five seconds later. Unread messages, circle notifications and verification state share one
 * indicator icon, recomputed by updateCircleNotifyVisibility. The observers, receiver and EventBus
 * registration made in onCreate are released in onDestroy.
 */
package com.pelrarex.livetver.ui;

import android.annotation.SuppressLint;
import android.app.TabActivity;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.google.gson.Gson;
import com.pelrarex.live.sdk.logic.listener.event.RoomFloatWindowEvent;
import com.pelrarex.livetver.R;
import com.pelrarex.livetver.application.YayaApplication;
import com.pelrarex.livetver.common.AppConstants;
import com.pelrarex.livetver.common.ErrorCodes;
import com.pelrarex.livetver.config.ServerConfigManager;
import com.pelrarex.livetver.listener.UpdateDownloadClickListener;
import com.pelrarex.livetver.event.CancelNotificationEvent;
import com.pelrarex.livetver.event.DoubleClickBottomTabEvent;
import com.pelrarex.livetver.event.MessageNotifyEvent;
import com.pelrarex.livetver.event.ReLoadFollowingEvent;
import com.pelrarex.livetver.event.ShowFollowingTabEvent;
import com.pelrarex.livetver.event.TcpSecretKey;
import com.pelrarex.livetver.im.IMClientManager;
import com.pelrarex.livetver.logic.ImChatUserLogic;
import com.pelrarex.livetver.logic.UserLogic;
import com.pelrarex.livetver.logic.YayaLogic;
import com.pelrarex.livetver.logic.model.EventMsg;
import com.pelrarex.livetver.logic.model.UserBaseInfo;
import com.pelrarex.livetver.model.StartRoomModel;
import com.pelrarex.livetver.network.http.AsyncHttpClient;
import com.pelrarex.livetver.network.http.UploadResultListener;
import com.pelrarex.livetver.network.http.request.ChangeRoomListReq;
import com.pelrarex.livetver.network.http.request.ImChoiceConfigReq;
import com.pelrarex.livetver.network.http.response.ChangeRoomListResp;
import com.pelrarex.livetver.network.http.update.DownloadChangeObserver;
import com.pelrarex.livetver.network.http.update.DownloadCompleteEvent;
import com.pelrarex.livetver.network.http.update.UpdateManager;
import com.pelrarex.livetver.network.tlv2.packet.girl.FocusUserResp;
import com.pelrarex.livetver.network.tlv2.protocol.im.ImChatOtherPlacesLoginNotify;
import com.pelrarex.livetver.network.tlv2.protocol.livepage.BatchFocusUserResp;
import com.pelrarex.livetver.network.tlv2.protocol.push.CircleDynamicMsg;
import com.pelrarex.livetver.network.tlv2.protocol.user.AuthResp;
import com.pelrarex.livetver.network.tlv2.protocol.user.ThirdAuthResp;
import com.pelrarex.livetver.network.tlv2.protocol.user.VerifyActionStateResp;
import com.pelrarex.livetver.observer.UnreadCountObserver;
import com.pelrarex.livetver.provider.MessageListUri;
import com.pelrarex.livetver.receiver.ConnectivityReceiver;
import com.pelrarex.livetver.service.ProtocolFactory;
import com.pelrarex.livetver.stats.ClassRoomStateManager;
import com.pelrarex.livetver.ui.dialog.DownloadProgressDialog;
import com.pelrarex.livetver.ui.dialog.LoadingDialog2;
import com.pelrarex.livetver.ui.dialog.UpdateVersionDialog;
import com.pelrarex.livetver.ui.firstpage.MainTabLiveRoomActivity;
import com.pelrarex.livetver.ui.list.RankingListActivity;
import com.pelrarex.livetver.ui.liveroom.StartTXLiveActivity;
import com.pelrarex.livetver.ui.listener.OnViewToggleClickListener;
import com.pelrarex.livetver.ui.room.floatwindow.RoomFloatWindow;
import com.pelrarex.livetver.ui.room.floatwindow.RoomFloatWindowIcon;
import com.pelrarex.livetver.util.AccountManager2;
import com.pelrarex.livetver.util.Analytics;
import com.pelrarex.livetver.util.AppPreferences;
import com.pelrarex.livetver.util.AppUtils;
import com.pelrarex.livetver.util.BadgeUtils;
import com.pelrarex.livetver.util.EventTracker;
import com.pelrarex.livetver.util.EventTracker2;
import com.pelrarex.livetver.util.GuildVoiceUtil;
import com.pelrarex.livetver.util.IntentHelper;
import com.pelrarex.livetver.util.StatusBarUtil;
import com.pelrarex.livetver.util.TextUtil;
import com.pelrarex.livetver.util.AppInfoUtil;
import com.pelrarex.livetver.util.ToastUtil;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.wa.sdk.common.WACommonProxy;
import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.core.WACoreProxy;
import com.wa.sdk.core.WASdkProperties;
import com.wa.sdk.user.model.WALoginResult;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is also the click listener for all five footbar views, so onClick is where tab taps
 * are routed to the select methods.
 */
@SuppressWarnings("deprecation")
public class MainTabActivity extends TabActivity implements View.OnClickListener {
	private static final String LOG_TAG = MainTabActivity.class.getSimpleName();
	private TabHost tabHost;
	private ImageView tab0Icon;
	private ImageView tab1Icon;
	private ImageView tab2Icon;
	private ImageView tab3Icon;
	private ImageView tab4Icon;

	private DownloadProgressDialog downloadProgressDialog;
	private String updateUrl;
	private String updateRemark;
	private long updateCreateTime;
	private int updateForce;
	private long downloadId;
	private DownloadChangeObserver downloadObserver;
	private UnreadCountObserver loginStateObserver;
	private ImageView circleNotifyIcon;
	/**
	 * Public static, so other classes can read it. It is set from the first entry of a
	 * verify-action response, reset to false on logout, and is one of the three flags that keep
	 * the indicator icon visible.
	 */
	public static boolean isActionVerified = false;
	private AppPreferences prefs;
	private static final Long SOURCE_ID = 2014823L;
	private String notifyIconUrl = null;
	private String notifyNickName = null;
	/**
	 * Public static label read by both follow-response handlers, both as the tracking event and as
	 * the key into EventTracker2.eventNameMap.
	 */
	public static String currentLabel = null;
	/**
	 * Set by the unread-count message in uiHandler when the count is positive, and cleared at
	 * zero, at a negative count or on logout.
	 */
	private boolean hasUnreadMsg = false;
	/**
	 * True while the last circle message carried a sender id; cleared by a message without one or
	 * on logout.
	 */
	private boolean hasCircleNotify = false;
	/**
	 * The same Intent object handed to the Discover TabSpec; onCircleDynamicMsg writes the
	 * notification extras into it later.
	 */
	private Intent discoverIntent = null;
	private UserBaseInfo userInfo = null;
	private ConnectivityReceiver connectivityReceiver;
	
	/**
	 * Each tag serves as both the TabSpec tag and its indicator text; the select methods switch
	 * tabs by these tags.
	 */
	private final String homeTabTag = "TAB0";
	private final String rankingTabTag = "TAB1";
	private final String startLiveTabTag = "TAB2";
	private final String discoverTabTag = "TAB3";
	private final String myTabTag = "TAB4";
	/**
	 * Room waiting to be opened. It is filled from the launching intent, consumed by
	 * launchStartRoom, or dropped by onTcpSecretKey when no waiting dialog is showing.
	 */
	private StartRoomModel startRoomModel;

	/**
	 * Shown while a requested room is waiting to open, and dismissed by launchStartRoom.
	 */
	private LoadingDialog2 waitingDialog;
	
    /*
    * 处理Handler消息
    * */
    @SuppressLint("HandlerLeak")
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Download-progress message; the sizes travel in the message Bundle, not in obj.
                case 123456:
                    Bundle bundle = msg.getData();
                    long progress = bundle.getLong("progressSize");
                    long total = bundle.getLong("totalSize");

                    // Progress can still arrive after the dialog was dismissed or cleared to null,
                    // so it is only updated while it is showing.
                    if (downloadProgressDialog != null && downloadProgressDialog.isShowing()) {
                        downloadProgressDialog.setProgress(progress, total);
                    }
                    break;
                case 2://未读消息个数
                    // obj is unboxed for the comparison below, so the observer must always send an
                    // Integer here.
                    final Integer count2 = (Integer) msg.obj;
                    // The badge is drawn for SplashActivity and carries the raw count as text.
                    BadgeUtils.updateBadge(MainTabActivity.this, SplashActivity.class, true, String.valueOf(count2), true);
                    // Zero or negative counts clear the flag, and any positive count sets it; the
                    // indicator is recomputed in either case.
                    if(count2 <= 0 ) {
                        hasUnreadMsg =false;
                    } else {
                        hasUnreadMsg =true;
                    }
                    updateCircleNotifyVisibility();
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        com.github.snowdream.android.util.Log.e(LOG_TAG, "onCreate");
        // SDK setup is wrapped so that an exception only logs and the activity still builds its
        // views. The server id is set before initialize, and the game user id after it.
        try {
            AccountManager2.getInstance().init(this);
            WACoreProxy.setServerId(AppInfoUtil.getServerId(this));
            WACoreProxy.initialize(this);
            WACoreProxy.setGameUserId(WACoreProxy.getClientId(this));
            WASdkProperties.getInstance().setTrackingEnable(true);
            WACoreProxy.setDebugMode(YayaApplication.debug);
            //百度统计
            StatService.setDebugOn(YayaApplication.debug);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Must come before initViews, which looks up views in this layout.
        setContentView(R.layout.main_tab_activity);

        YayaApplication.addActivity(this);
        prefs = new AppPreferences(this);

        // Created before handleStartRoom, which shows it when the intent carries a room.
        waitingDialog = new LoadingDialog2(this);

        
        // Registration comes first so that onTcpSecretKey can later launch a room that
        // handleStartRoom leaves pending.
        registerEventBus();
        
        //初始化
        handleStartRoom();
        initViews();
        
        // 检查版本升级任务：5秒后执行
        uiHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // 检查版本升级
                checkForUpdate();

            }
        }, 5000);

        // The observer reports unread counts back through uiHandler. It watches the message-list
        // URI and its descendants (notifyForDescendants is true).
        loginStateObserver = new UnreadCountObserver(this, uiHandler);
        getContentResolver().registerContentObserver(MessageListUri.CONTENT_URI, true, loginStateObserver);

        // Invoked once by hand so the first count is produced without waiting for a content
        // change.
        loginStateObserver.onChange(true);
        
        
        try {
			// Failure here is only logged so it cannot stop creation.
			WXAPIFactory.createWXAPI(this, null);
		} catch (Exception e) {
			e.printStackTrace();
		}

        // Listens for connectivity broadcasts while this activity lives; onDestroy unregisters it.
        connectivityReceiver = new ConnectivityReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(connectivityReceiver, intentFilter);
        
        //加载应用配置
        loadAppSettings();
        //加载uri上传
        uploadReferrer();
    }

    /**
     * Called from onCreate and onNewIntent. When the intent carries a StartRoomModel, the waiting
     * dialog is shown. The room opens at once only if the protocol connection exists and is
     * connected; otherwise it stays pending until a TcpSecretKey event arrives.
     */
    private void handleStartRoom(){
		startRoomModel = (StartRoomModel)getIntent().getSerializableExtra("StartRoomModel");
		if (startRoomModel != null) {
			com.github.snowdream.android.util.Log.c(LOG_TAG,"startRoomModel:"+startRoomModel.toString());
			waitingDialog.show();
		}

		if (startRoomModel != null) {
			if (ProtocolFactory.connection != null && ProtocolFactory.connection.isConnection()) {
				launchStartRoom();
			}
		}
	}
	
	/**
	 * A clone is passed to IntentHelper so that the field can be cleared. The field is cleared and
	 * the dialog dismissed even when cloning throws, so a failed launch does not leave the dialog
	 * up.
	 */
	private void launchStartRoom(){
		try {
			if (startRoomModel != null) {
				StartRoomModel model = (StartRoomModel) startRoomModel.clone();
				if (model != null) {
					IntentHelper.startLiveRoom(this, model.getRoomId(), model.getFenberixId(), model.getRoomType(), model.isLive(), model.getCoverUrl());
				}
			}
		} catch (CloneNotSupportedException e) {
		}
		startRoomModel = null;
		waitingDialog.dismiss();
	}

    /**
     * Requests update info from the server and, for a newer published version, shows
     * UpdateVersionDialog wired to the callback below. The callback acts according to
     * AppConstants.QUALITY_LEVEL, which the response sets. For example, an updateFile ending in
     * ".apk" gives 0, which leads to an in-app download; any other URL gives 2, which opens the
     * link.
     */
    private void checkForUpdate() {

        OnViewToggleClickListener callback = new OnViewToggleClickListener() {

            @Override
            public void onClick(View v, boolean isChecked) {

                // When isChecked is true, the update proceeds as chosen by QUALITY_LEVEL. In the
                // other branch, a forced update (isforce 1) ends the process through System.exit.
                if (isChecked) {
                    if (AppConstants.QUALITY_LEVEL == 0) {

                        // Any earlier progress dialog is closed before a new download starts.
                        if (downloadProgressDialog != null && downloadProgressDialog.isShowing()) {
                            downloadProgressDialog.dismiss();
                        }
                        downloadProgressDialog = null;

                        // The download and its progress dialog only start on API level 11 or
                        // newer.
                        if (Build.VERSION.SDK_INT >= 11) {
                            UpdateManager updateManager = new UpdateManager();
                            // The APK is saved under the app folder as "<createTime>.apk", so a
                            // repeated check for the same release writes the same name.
                            downloadId = updateManager.downloadApk(MainTabActivity.this, updateUrl, ServerConfigManager.getInstance().getAppFolderName(), updateCreateTime + ".apk",
                                    getString(R.string.yaya_update), updateRemark, updateForce);

                            downloadProgressDialog = new DownloadProgressDialog(MainTabActivity.this, new UpdateDownloadClickListener(MainTabActivity.this, downloadId));
                            downloadProgressDialog.show();
                        }

                        try {
                            // Only one download observer is kept. The previous one is unregistered
                            // before a new one is bound to the new downloadId.
                            if (downloadObserver != null) {
                                getContentResolver().unregisterContentObserver(downloadObserver);
                            }
                            downloadObserver = new DownloadChangeObserver(MainTabActivity.this, uiHandler, downloadId);
                            // Watches the system download provider so that DownloadChangeObserver
                            // can push progress to uiHandler for the dialog.
                            getContentResolver().registerContentObserver(Uri.parse("content://downloads/my_downloads"), true, downloadObserver);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else if (1 == AppConstants.QUALITY_LEVEL) {
                        AppUtils.openAppStore(MainTabActivity.this);
                    } else if (2 == AppConstants.QUALITY_LEVEL) {
                        String manufacturer = android.os.Build.MANUFACTURER;
                        // The store app is opened only when Build.MANUFACTURER equals that exact
                        // string and updateUrl is exactly this package's store page; every other
                        // combination opens updateUrl as a plain URI.
                        if (manufacturer.equals("Xiaomi") && updateUrl.equals("https://play.google.com/store/apps/details?id=com.pelrarex.livetver")) {
                            AppUtils.openGooglePlay(MainTabActivity.this);
                        } else {
                            AppUtils.openUri(MainTabActivity.this, Uri.parse(updateUrl));
                        }
                    }
                } else {
                    if (1 == updateForce) {
                        System.exit(0);
                    }
                }
            }
        };

        UploadResultListener check4UpdateListener = new UploadResultListener() {

            @Override
            public void notify(int what, String result) {
                // what is 0 when the request succeeded, and only then is result parsed as JSON.
                Log.w(LOG_TAG, "check4Update-result:" + what + " & resultStr:" + result);
                if (what == 0) {
                    try {
                        JSONObject obj = new JSONObject(result);

                        if (0L == obj.getLong("result")) {
                            JSONObject appUpdateInfo = obj.getJSONObject("appUpdateInfo");

                            String versionname = appUpdateInfo.getString("versionName");
                            int versioncode = appUpdateInfo.getInt("version");
                            // A dialog appears only for a strictly higher version code with
                            // publish set to 1. For example, local 40 and server 41 with publish 1
                            // shows it; publish 0 or server 40 does nothing.
                            if (AppInfoUtil.getAppVersionCode(MainTabActivity.this) < versioncode && 1 == appUpdateInfo.getInt("publish")) {

                                UpdateVersionDialog dlg = new UpdateVersionDialog(MainTabActivity.this);

                                dlg.setContent(appUpdateInfo.getString("updateInfo"));
                                // Kept in the field because the dialog callback reads it later to
                                // decide whether declining exits the app.
                                updateForce = appUpdateInfo.getInt("isforce");

                                dlg.setType(updateForce);
                                // 新的版本信息
                                dlg.setLastVersion(versionname);

                                updateUrl = appUpdateInfo.getString("updateFile");
                                updateRemark = appUpdateInfo.getString("remark");
                                updateCreateTime = appUpdateInfo.getLong("createTime");

                                // Decides the callback's path: 0 is direct APK download, 2 is open
                                // URL. The 1 branch in the callback is never chosen by this line.
                                AppConstants.QUALITY_LEVEL = updateUrl.endsWith(".apk") ? 0 : 2;
                                com.github.snowdream.android.util.Log.e(LOG_TAG, "check4Update-LiveConstants.updateModel:" + AppConstants.QUALITY_LEVEL);

                                dlg.setCallback(callback);
                                dlg.show();
                            }
                        } else {
                            // A non-zero result shows the server's msg as a toast.
                            String retMsg = obj.getString("msg");
                            Toast.makeText(MainTabActivity.this, retMsg, Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        // A missing key or malformed body throws JSONException, which is only
                        // logged, so no dialog appears.
                        e.printStackTrace();
                    }
                }

            }
        };

        AsyncHttpClient.check4Update(this, check4UpdateListener);


    }

    /**
     * Runs only on the first start after install with a stored referrer. A server result of 0
     * clears both values, so a successful upload is not repeated. userid, roomid and hostid are
     * extracted only from the utm_content part; everything else goes into valueMap.
     */
    private void uploadReferrer() {
		String referrer = prefs.getReferrer();
		//检查是否是第一次安装启动
		if (prefs.isAppStartAfterInstalled() && (referrer != null)) {
			UploadResultListener listener = new UploadResultListener() {
				
				@Override
				public void notify(int what, String result) {
					Log.w(LOG_TAG,"uploadReferrerToServer-result:"+what+" & resultStr:"+result);
					if (what == 0) {
						try {
							JSONObject json = new JSONObject(result);
							// Any other result keeps the flags, so the upload is tried again on
							// the next creation.
							if(json.getInt("result") == 0){
								prefs.setAppStartAfterInstalled(false);
								prefs.setReferrer(null);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			};
			try {
				String userId = null;
				String roomId = null;
				String hostId = null;
				Map<String, String> valueMap = new HashMap<String, String>();
				//如果包含utm_content，就不是标准的uri，utm_content下面还有key，所以需要特殊处理
				if(referrer.contains("utm_content=")){
					int index1 = referrer.indexOf("utm_content=");
					// index1 - 1 drops the separator before utm_content. A referrer that starts
					// with utm_content= makes this substring throw, and the catch below skips the
					// upload.
					String str = referrer.substring(0, index1 - 1);
					com.github.snowdream.android.util.Log.e(LOG_TAG, "pref:" + str);
					for (String string : str.split("&")) {
						int idx = string.indexOf("=");
						// Pairs without '=' are skipped. The value is everything after the first
						// '=', so "a=b=c" yields key a and value b=c.
						if (idx < 0) continue;
						String key = string.substring(0, idx);
						String value = string.substring(idx + 1, string.length());
						com.github.snowdream.android.util.Log.e(LOG_TAG, "key:" + key + " value:" + value);
						// A later duplicate key overwrites an earlier one, so the decoded
						// utm_content pairs win over prefix pairs with the same key.
						valueMap.put(key, value);
					}
					
					String utm_content_old = referrer.substring(index1 + "utm_content=".length(), referrer.length());
					com.github.snowdream.android.util.Log.e(LOG_TAG, "utm_content_old:" + utm_content_old);
					String utm_content_new = URLDecoder.decode(utm_content_old, "UTF-8");
					com.github.snowdream.android.util.Log.e(LOG_TAG, "utm_content_new:" + utm_content_new);
					for (String string : utm_content_new.split("&")) {
						int idx = string.indexOf("=");
						if (idx < 0) continue;
						String key = string.substring(0, idx);
						String value = string.substring(idx + 1, string.length());
						com.github.snowdream.android.util.Log.e(LOG_TAG, "key:" + key + " value:" + value);
						valueMap.put(key, value);
					}
					//特殊处理
					userId = valueMap.remove("userid");
					roomId = valueMap.remove("roomid");
					hostId = valueMap.remove("hostid");
				}else{
					String[] strings = referrer.split("&");
					for (String string : strings) {
						int idx = string.indexOf("=");
						if (idx < 0) continue;
						String key = string.substring(0, idx);
						String value = string.substring(idx + 1, string.length());
						com.github.snowdream.android.util.Log.e(LOG_TAG, "key:" + key + " value:" + value);
						valueMap.put(key, value);
					}
				}
				com.github.snowdream.android.util.Log.e(LOG_TAG, "userId:" + userId);
				com.github.snowdream.android.util.Log.e(LOG_TAG, "roomid:" + roomId);
				com.github.snowdream.android.util.Log.e(LOG_TAG, "hostid:" + hostId);
				// utm_source is sent as its own field; every remaining pair is serialized by Gson
				// into one JSON object string.
				String utm_source = valueMap.remove("utm_source");
				com.github.snowdream.android.util.Log.e(LOG_TAG, "utm_source:" + utm_source);
				String utm_content = new Gson().toJson(valueMap);
				com.github.snowdream.android.util.Log.e(LOG_TAG, "contentStr:" + utm_content);
				AsyncHttpClient.uploadReferrerToServer(this, userId, roomId, hostId, utm_source, utm_content, listener);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

    /**
     * Sends screen resolution and user id to the server and saves the returned settings into
     * prefs.
     */
    private void loadAppSettings() {

        UploadResultListener initAppSettingFromServerListener = new UploadResultListener() {

            @Override
            public void notify(int what, String result) {
                com.github.snowdream.android.util.Log.e(LOG_TAG, "initAppSettingFromServer-result:" + what + " & resultStr:" + result);
                if (what == 0) {
                    try {
                        JSONObject obj = new JSONObject(result);
                        if (obj.getInt("result") == 0) {
                            // config arrives as a JSON string inside the body and is parsed a
                            // second time.
                            JSONObject config = new JSONObject(obj.getString("config"));
                            if (config != null) {
                                //是否自动刷新房间列表
                                boolean autoLoadRoomList = config.getString("is_autoload_room_list").equals(Boolean.TRUE.toString());
                                com.github.snowdream.android.util.Log.e(LOG_TAG, "initAppSettingFromServer-isAutoRefreshRoomList:" + autoLoadRoomList);
                                // Saved before the share texts are read. A missing share key
                                // throws after this point, so auto refresh is still stored while
                                // none of the three share texts are.
                                prefs.setAutoRefreshRoomList(autoLoadRoomList);
                                String wxShareContent = config.getString("WeChat");
                                String fbMessengerShareContent = config.getString("FaceBook messenger");
                                String fbShareContent = config.getString("FaceBook");
                                com.github.snowdream.android.util.Log.e(LOG_TAG, "initAppSettingFromServer-wxShareContent:" + wxShareContent + " fbMessengerShareContent:" + fbMessengerShareContent + " fbShareContent:" + fbShareContent);
                                prefs.setWxShareContent(wxShareContent);
                                prefs.setFbMessengerShareContent(fbMessengerShareContent);
                                prefs.setFbShareContent(fbShareContent);
                            } else {
                                com.github.snowdream.android.util.Log.e(LOG_TAG, "initAppSettingFromServer-errormsg:");
                            }
                        } else {
                            com.github.snowdream.android.util.Log.e(LOG_TAG, "initAppSettingFromServer-errormsg:" + obj.getString("msg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }
        };

        try {
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            // Formatted as width*height, for example "1080*1920".
            String resolution = dm.widthPixels + "*" + dm.heightPixels;

            // A null prefs sends user id 0; the four null arguments are passed through as they
            // are.
            AsyncHttpClient.newInitAppSettingFromServer(this, prefs == null ? 0L : prefs.getFenberixId(), null, null, null, null, resolution, initAppSettingFromServerListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void registerEventBus() {
        EventBus.getDefault().register(this);
    }

    /**
     * Runs on an EventBus worker thread. getFocus must be numeric text: "0" means unfollow, and
     * anything else is treated as follow. The same currentLabel is tracked with both trackers
     * either way.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onBatchFocusUserResp(BatchFocusUserResp batchFocusUserResp) {
        com.github.snowdream.android.util.Log.b(LOG_TAG, "onBatchFocusUserRespAsync resp:" + batchFocusUserResp);
        if (batchFocusUserResp.getResultCode() == ErrorCodes.ZERO_CODE) {
            //Event统计：batchFocusUserResponse统计label为关注和取消关注
            String followLabel = EventTracker2.eventNameMap.get(currentLabel);
            if (Integer.parseInt(batchFocusUserResp.getFocus()) == 0) {
                com.github.snowdream.android.util.Log.b(LOG_TAG, "Just unfollowed girl label:" + followLabel);
            } else {
                com.github.snowdream.android.util.Log.b(LOG_TAG, "Just followed girl label:" + followLabel);
            }
            EventTracker2.trackEvent(this, currentLabel);
            EventTracker.trackEvent(this, currentLabel);
        }
    }

    /**
     * Also runs on a worker thread. Both branches send the same tracking calls; only the log line
     * differs.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onFocusUserResp(FocusUserResp focusUserResp) {
        com.github.snowdream.android.util.Log.b(LOG_TAG, "onFocusUserRespEventAsync");
        if (focusUserResp.getResultCode() == ErrorCodes.ZERO_CODE) {
            //Event统计：focusUserResponse统计label为关注和取消关注
            String followLabel = EventTracker2.eventNameMap.get(currentLabel);
            if (Integer.parseInt(focusUserResp.getFocus()) == 0) {
                com.github.snowdream.android.util.Log.b(LOG_TAG, "Just unfollowed label:" + followLabel);
                EventTracker2.trackEvent(this, currentLabel);
                EventTracker.trackEvent(this, currentLabel);
            } else {
                com.github.snowdream.android.util.Log.b(LOG_TAG, "Just followed label:" + followLabel);
                EventTracker2.trackEvent(this, currentLabel);
                EventTracker.trackEvent(this, currentLabel);
            }
        }
    }

    /**
     * Runs on a background thread. Type 43 queries the user's currency for id list ["1"]; type 44
     * runs the update check again.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onMessageNotifyEvent(MessageNotifyEvent event) {
        com.github.snowdream.android.util.Log.b(LOG_TAG, "onMessageNotifyEvent");
        if (event.getType() == 43) {
            com.github.snowdream.android.util.Log.b(LOG_TAG, "收到充值结果push,msg:" + event.getMsgContent());
            List<String> curIdList = new ArrayList<String>();
            curIdList.add("1");
            UserLogic.queryUserCurrency(prefs.getFenberixId(), curIdList);
        } else if (event.getType() == 44) {
            checkForUpdate();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVerifyActionStateResp(VerifyActionStateResp response) {
        // The first action-state entry decides the flag: "1" verifies, and any other value clears
        // it. An empty list leaves the flag unchanged.
        if (GuildVoiceUtil.isDefaultUserId(response.getResult())) {
            if (response.getActionState() != null && response.getActionState().size() > 0) {
                isActionVerified = response.getActionState().get(0).equals("1") ? true : false;
                updateCircleNotifyVisibility();
            }
        }else{
            com.github.snowdream.android.util.Log.b(LOG_TAG, "2131428648" + response.getMsg());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowFollowingTabEvent(ShowFollowingTabEvent event) {
        selectHomeTab();
    }

    private void updateCircleNotifyVisibility() {
        if (isActionVerified || hasCircleNotify || hasUnreadMsg) {
            circleNotifyIcon.setVisibility(View.VISIBLE);
        } else {
            circleNotifyIcon.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The checks are separate ifs, so each type is tested on its own rather than as an exclusive
     * chain.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMsg(EventMsg msg) {
        if (msg.getType().intValue() == EventMsg.MSG_LOGUNAV_SUCCESS) {
            com.github.snowdream.android.util.Log.a(LOG_TAG, "EventMsg.type:" + "MSG_LOGUNAV_SUCCESS");
            EventTracker2.trackEvent(this, EventTracker2.eventLabel358);
            EventTracker.trackEvent(this, EventTracker2.eventLabel358);
        }
        // Logout: the observer is run with false, all three indicator flags are cleared, the icon
        // is hidden and the cached user info is dropped.
        if (msg.getType().equals(38)) {
            com.github.snowdream.android.util.Log.a(LOG_TAG, "EventMsg.type:" + "MSG_QUIT_USER");
            if (loginStateObserver != null) {
                loginStateObserver.onChange(false);
            }
            isActionVerified = false;
            hasCircleNotify = false;
            hasUnreadMsg = false;
            updateCircleNotifyVisibility();
            // 退出登录时，将用户信息userInfo设置为null
            userInfo = null;
        }
        if (msg.getType().equals(EventMsg.MSG_MAIN_TAB_MOVE_TO_FIRST)) {
            com.github.snowdream.android.util.Log.a(LOG_TAG, "EventMsg.type:" + "MSG_MAIN_TAB_MOVE_TO_FIRST");
            selectHomeTab();
        }
        if (msg.getType().equals(EventMsg.MSG_USER_INFO)) {
            com.github.snowdream.android.util.Log.a(LOG_TAG, "EventMsg.type:" + "MSG_USER_INFO");
            selectMyTab();
        }
    }

    /**
     * With no logged-in user (id 0), the icon is hidden without touching the flags.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCircleDynamicMsg(CircleDynamicMsg msg) {
        if (msg != null) {
            if (prefs.getFenberixId() == 0L) {
                circleNotifyIcon.setVisibility(View.INVISIBLE);
            } else {
                // A sender id marks a pending circle notification. Its icon falls back to a
                // bundled drawable URI when blank, and the data is copied into the Discover tab
                // intent along with the current unread flag.
                if (msg.getFenberixId() != null) {
                    if (TextUtil.isNotBlank(msg.getIconUrl())) {
                        notifyIconUrl = msg.getIconUrl();
                    } else {
                        notifyIconUrl = "drawable://2130837919";
                    }
                    notifyNickName = msg.getNickname();
                    hasCircleNotify = true;
                    discoverIntent.putExtra("isHadUnreadMsgToNotify", hasUnreadMsg);
                    discoverIntent.putExtra("notifyIcon", notifyIconUrl);
                    discoverIntent.putExtra("notifyNickName", notifyNickName);
                } else {
                    hasCircleNotify = false;
                }
                updateCircleNotifyVisibility();
            }
        }
    }

    /**
     * Handles a login from elsewhere. It closes the room float window, cancels notifications,
     * sends an IM offline request and logs out. One second later it shows a tip, returns to the
     * home tab, opens login selection, reloads following and restarts the IM login timer.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onImChatOtherPlacesLoginNotify(ImChatOtherPlacesLoginNotify resp) {
        com.github.snowdream.android.util.Log.a(LOG_TAG, resp.toString());
        if (resp != null) {
            /* 关闭浮动窗口 */
            RoomFloatWindow.postCloseEvent(0L);
            RoomFloatWindowIcon.postRestoreEvent();
            EventBus.getDefault().post(new CancelNotificationEvent());
            ImChatUserLogic.offlineRequest(prefs.getFenberixId());
            UserLogic userLogic = new UserLogic();
            userLogic.logOut(prefs.getFenberixId());
            // Posted through uiHandler, so onDestroy drops it if the activity is destroyed within
            // the delay.
            uiHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    ToastUtil.show(MainTabActivity.this, getString(R.string.main_im_other_login_tip));
                    YayaApplication.enabled = true;
                    selectHomeTab();
                    IntentHelper.openLoginSelect(MainTabActivity.this);
                    EventBus.getDefault().post(new ReLoadFollowingEvent());
                    IMClientManager.loginMobileIMAndStartTimer();
                }
            }, 1000);
        }
    }

    /**
     * Each resume recounts unread messages, starts the app service and posts two requests. The
     * room-list reply is handled by onChangeRoomListResp.
     */
    @Override
    protected void onResume() {
        super.onResume();

        loginStateObserver.onChange(true);

        //百度统计
        StatService.onResume(this);
        WACommonProxy.enableLogcat(this);
        YayaApplication.getInstance().startYayaService();
        
        YayaApplication.getInstance().getHttpClient().postImChoiceConfig(new ImChoiceConfigReq());
        YayaApplication.getInstance().getHttpClient().postChangeRoomList(new ChangeRoomListReq(0L, prefs.getFenberixId()));
    }


    /**
     * Pauses statistics and SDK logcat in step with onResume.
     */
    @Override
    protected void onPause() {
        super.onPause();
        //百度统计
        StatService.onPause(this);
        WACommonProxy.disableLogcat(this);

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Clearing uiHandler drops pending work such as the update check, the delayed login tip
        // and the delayed room launch. The other calls undo each registration made in onCreate.
        super.onDestroy();
        uiHandler.removeCallbacksAndMessages(null);
        YayaApplication.removeActivity(this);
        EventBus.getDefault().unregister(this);

        if (downloadObserver != null) {
            getContentResolver().unregisterContentObserver(downloadObserver);
        }

        getContentResolver().unregisterContentObserver(loginStateObserver);

        unregisterReceiver(connectivityReceiver);
    }

    /**
     * setIntent must come first, because handleStartRoom reads getIntent and would otherwise see
     * the old extras.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleStartRoom();
    }

    /**
     * Each select method gives its own icon the _p drawable and the others _n. Here tab1Icon marks
     * the home tab, and tab0Icon is never changed by any of them.
     */
    private void selectHomeTab() {
        StatusBarUtil.setStatusBarColor(this, false, 0xff43d2de);
        tabHost.setCurrentTabByTag(homeTabTag);
        tab1Icon.setBackgroundDrawable(getResources().getDrawable(R.drawable.footbar_tab1_p));
        tab2Icon.setBackgroundDrawable(getResources().getDrawable(R.drawable.footbar_tab2_n));
        tab3Icon.setBackgroundDrawable(getResources().getDrawable(R.drawable.footbar_tab3_n));
        tab4Icon.setBackgroundDrawable(getResources().getDrawable(R.drawable.footbar_tab4_n));
    }

    private void selectRankingTab() {
        StatusBarUtil.setStatusBarColor(this, false, 0xff43d2de);
        tabHost.setCurrentTabByTag(rankingTabTag);
        tab1Icon.setBackgroundDrawable(getResources().getDrawable(R.drawable.footbar_tab1_n));
        tab2Icon.setBackgroundDrawable(getResources().getDrawable(R.drawable.footbar_tab2_p));
        tab3Icon.setBackgroundDrawable(getResources().getDrawable(R.drawable.footbar_tab3_n));
        tab4Icon.setBackgroundDrawable(getResources().getDrawable(R.drawable.footbar_tab4_n));
    }

    /**
     * Posts EventMsg 35 before switching, and clears the status bar color to 0 instead of the teal
     * used by the other tabs.
     */
    private void selectStartLiveTab() {
        EventBus.getDefault().post(new EventMsg(35));
        tab1Icon.setBackgroundDrawable(getResources().getDrawable(R.drawable.footbar_tab1_n));
        tab2Icon.setBackgroundDrawable(getResources().getDrawable(R.drawable.footbar_tab2_n));
        tab3Icon.setBackgroundDrawable(getResources().getDrawable(R.drawable.footbar_tab3_n));
        tab4Icon.setBackgroundDrawable(getResources().getDrawable(R.drawable.footbar_tab4_n));
        tabHost.setCurrentTabByTag(startLiveTabTag);
        StatusBarUtil.setStatusBarColor(this, false, 0);
    }

    private void selectDiscoverTab() {
        StatusBarUtil.setStatusBarColor(this, false, 0xff43d2de);
        tabHost.setCurrentTabByTag(discoverTabTag);
        tab1Icon.setBackgroundDrawable(getResources().getDrawable(R.drawable.footbar_tab1_n));
        tab2Icon.setBackgroundDrawable(getResources().getDrawable(R.drawable.footbar_tab2_n));
        tab3Icon.setBackgroundDrawable(getResources().getDrawable(R.drawable.footbar_tab3_p));
        tab4Icon.setBackgroundDrawable(getResources().getDrawable(R.drawable.footbar_tab4_n));
    }

    private void selectMyTab() {
        StatusBarUtil.setStatusBarColor(this, false, 0xff43d2de);
        tabHost.setCurrentTabByTag(myTabTag);
        tab1Icon.setBackgroundDrawable(getResources().getDrawable(R.drawable.footbar_tab1_n));
        tab2Icon.setBackgroundDrawable(getResources().getDrawable(R.drawable.footbar_tab2_n));
        tab3Icon.setBackgroundDrawable(getResources().getDrawable(R.drawable.footbar_tab3_n));
        tab4Icon.setBackgroundDrawable(getResources().getDrawable(R.drawable.footbar_tab4_p));
    }

    /**
     * Tabs are added in the order home, ranking, start live, discover, my, so their indices 0 to 4
     * follow that order. These indices are what DoubleClickBottomTabEvent carries.
     */
    private void initViews() {
        circleNotifyIcon = (ImageView) findViewById(R.id.tv_circle_notify);
        circleNotifyIcon.setVisibility(View.INVISIBLE);

        findViewById(R.id.ll_footbar_tab0).setOnClickListener(this);
        findViewById(R.id.ll_footbar_tab1).setOnClickListener(this);
        findViewById(R.id.ll_footbar_tab2).setOnClickListener(this);
        findViewById(R.id.ll_footbar_tab3).setOnClickListener(this);
        findViewById(R.id.ll_footbar_tab4).setOnClickListener(this);

        tab0Icon = (ImageView) findViewById(R.id.iv_footbar_tab0);
        tab1Icon = (ImageView) findViewById(R.id.iv_footbar_tab1);
        tab2Icon = (ImageView) findViewById(R.id.iv_footbar_tab2);
        tab3Icon = (ImageView) findViewById(R.id.iv_footbar_tab3);
        tab4Icon = (ImageView) findViewById(R.id.iv_footbar_tab4);


        tabHost = getTabHost();

        Intent homePageIntent = new Intent().setClass(this, MainTabLiveRoomActivity.class);
        TabHost.TabSpec homePageSpec = tabHost.newTabSpec(homeTabTag).setIndicator(homeTabTag).setContent(homePageIntent);
        tabHost.addTab(homePageSpec);

        Intent rankingListIntent = new Intent().setClass(this, RankingListActivity.class);
        TabHost.TabSpec rankingListSpec = tabHost.newTabSpec(rankingTabTag).setIndicator(rankingTabTag).setContent(rankingListIntent);
        tabHost.addTab(rankingListSpec);

        Intent startTXLiveIntent = new Intent(this, StartTXLiveActivity.class);
        TabHost.TabSpec startTXLiveSpec = tabHost.newTabSpec(startLiveTabTag).setIndicator(startLiveTabTag).setContent(startTXLiveIntent);
        tabHost.addTab(startTXLiveSpec);

        discoverIntent = new Intent().setClass(this, DiscoverActivity.class);
        // Initial extras reflect the state at creation; onCircleDynamicMsg overwrites them on this
        // same Intent object.
        discoverIntent.putExtra("isHadUnreadMsgToNotify", hasUnreadMsg);
        discoverIntent.putExtra("notifyIcon", notifyIconUrl);
        discoverIntent.putExtra("notifyNickName", notifyNickName);
        TabHost.TabSpec discoverSpec = tabHost.newTabSpec(discoverTabTag).setIndicator(discoverTabTag).setContent(discoverIntent);
        tabHost.addTab(discoverSpec);

        Intent myIntent = new Intent(this, MyHomeActivity.class);
        TabHost.TabSpec myPageSpec = tabHost.newTabSpec(myTabTag).setIndicator(myTabTag).setContent(myIntent);
        tabHost.addTab(myPageSpec);

        // Starts on the home tab so the icon drawables match the shown tab.
        selectHomeTab();
    }

    /**
     * View ids do not match tab indices: footbar tab1 opens home, tab2 ranking, tab0 start live,
     * tab3 discover and tab4 my.
     */
    @Override
    public void onClick(View v) {
        // Taken before switching. If the index is unchanged afterwards, the current tab was tapped
        // again and a DoubleClickBottomTabEvent is posted.
        int tabIdxBefore = tabHost.getCurrentTab();
        switch (v.getId()) {

            case R.id.ll_footbar_tab1:
                selectHomeTab();
                EventTracker2.trackEvent(this, EventTracker2.eventKey1);
                EventTracker.trackEvent(this, EventTracker2.eventKey1);
                break;
            case R.id.ll_footbar_tab2:
                selectRankingTab();
                EventTracker2.trackEvent(this, EventTracker2.eventKey175);
                EventTracker.trackEvent(this, EventTracker2.eventKey175);
                break;
            case R.id.ll_footbar_tab0:
                // Start live and My switch only when checkLoginState returns false; otherwise the
                // method returns with no tab change and no event.
                if (!YayaApplication.checkLoginState()) {
                    Analytics.onEvent(EventTracker2.eventLabel372);
                    selectStartLiveTab();
                } else {
                    return;
                }
                break;
            case R.id.ll_footbar_tab3:
                selectDiscoverTab();
                EventTracker2.trackEvent(this, EventTracker2.eventKey65);
                EventTracker.trackEvent(this, EventTracker2.eventKey65);
                break;
            case R.id.ll_footbar_tab4:
                if (!YayaApplication.checkLoginState()) {
                    selectMyTab();
                    EventTracker2.trackEvent(this, EventTracker2.eventKey85);
                    EventTracker.trackEvent(this, EventTracker2.eventKey85);
                } else {
                    return;
                }
                break;

            default:
                break;
        }
        int tabIdxAfter = tabHost.getCurrentTab();
        if (tabIdxBefore == tabIdxAfter) {
            postDoubleClickTab(tabIdxAfter);
        }
    }

    private long lastTabClickTime = 0L;

    public void postDoubleClickTab(int tabIndex) {
        if (System.currentTimeMillis() - lastTabClickTime > 1000) {
            lastTabClickTime = System.currentTimeMillis();
            EventBus.getDefault().post(new DoubleClickBottomTabEvent(tabIndex));
        } else {
            EventBus.getDefault().post(new DoubleClickBottomTabEvent(tabIndex));
        }
    }

    /**
     * Back never finishes this activity. The key-down moves the task to the background, and both
     * down and up are consumed. A long press delivers repeated downs, each calling moveTaskToBack.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean flag;
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() != KeyEvent.ACTION_UP) {
                com.github.snowdream.android.util.Log.a("KEY", "main back");
                moveTaskToBack(false);
            }
            flag = true;
        } else {
            flag = super.dispatchKeyEvent(event);
        }
        return flag;
    }
    
	/**
	 * The progress dialog is closed for every completion status. Statuses 16 and 1000 show the
	 * download-error toast.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onDownloadCompleteEvent(DownloadCompleteEvent event) {
		if (downloadProgressDialog != null && downloadProgressDialog.isShowing()) {
			downloadProgressDialog.dismiss();
		}
		downloadProgressDialog = null;

		switch (event.getDownCompleteStatus()) {
		case 8:
			if (1 == event.getForce()) {
			}
			break;
		case 16:
		case 1000:
			Toast.makeText(MainTabActivity.this, getString(R.string.download_error), Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onRoomFloatWindowEvent(RoomFloatWindowEvent event) {
		// Room info 1 starts the home launcher in a new task, sending the app to the background
		// while the float window stays.
		switch (event.getRoomInfo()) {
		case 1:
			Intent i = new Intent(Intent.ACTION_MAIN);
			i.addCategory(Intent.CATEGORY_HOME);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(i);
			break;
		default:
			break;
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onChangeRoomListResp(ChangeRoomListResp resp) {
		// Only result 0 replaces the application's list of shown users.
		if (resp.getResult() == 0) {
			YayaApplication.getInstance().setShowUsers(resp.getQueryUserShowInfo());
		}
	}
	
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onAuthResp(AuthResp authResp) {
		// The id is stored in YayaApplication.counter before loginToAppSelf, which reads it from
		// there.
		YayaApplication.counter = authResp.getFenberixId();
		loginToAppSelf(authResp.getResultCode(), authResp.getResult(), authResp.getMsg(), authResp.getAccessToken());
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onThirdAuthResp(ThirdAuthResp thirdAuthResp) {
		YayaApplication.counter = thirdAuthResp.getFenberixId();
		loginToAppSelf(thirdAuthResp.getResultCode(), thirdAuthResp.getResult(), thirdAuthResp.getMsg(), thirdAuthResp.getAccessToken());
	}
	
	/**
	 * Arrives once the TCP secret key is ready. A pending room with its dialog showing opens 2000
	 * ms later; otherwise any leftover model is discarded.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onTcpSecretKey(TcpSecretKey secretKey){
		if (startRoomModel != null && waitingDialog.isShowing()) {
			uiHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					launchStartRoom();
				}
			}, 2000);
		}else{
			startRoomModel = null;
		}
	}
	
	/**
	 * Both resultCode and result must equal ZERO_CODE. Then it tags crash reports, re-queries user
	 * info, enables class-room state and requests verification ("01"), whose reply reaches
	 * onVerifyActionStateResp. It ends with the SDK login, and a successful login maps the
	 * platform user id over HTTP.
	 */
	private void loginToAppSelf(Long resultCode, Long result, String msg, String accessToken){
		if (resultCode == ErrorCodes.ZERO_CODE) {
			if (result.equals(ErrorCodes.ZERO_CODE)) {
				CrashReport.setUserId(YayaApplication.counter.toString());
				YayaLogic.queryUserInfoReq(YayaApplication.counter);// 重新拉一次用户信息
				ClassRoomStateManager.getInstance().setEnabled(true);
				UserLogic.verifyActionStateReq(YayaApplication.counter, "01");// 重新检查身份验证
				AccountManager2.getInstance().loginWithFenberix(this, String.valueOf(YayaApplication.counter), accessToken, new WACallback<WALoginResult>() {
					@Override
					public void onError(int code, String s, WALoginResult result, Throwable throwable) {
						com.github.snowdream.android.util.Log.e(LOG_TAG, "login4AppSelf-onError s:" + s);
					}

					@Override
					public void onSuccess(int code, String s, WALoginResult result) {
						com.github.snowdream.android.util.Log.b(LOG_TAG, "login4AppSelf-onSuccess,ghwLoginResult:"+result);
						AsyncHttpClient.mappingGhwUserIdWithFenberixId(MainTabActivity.this, result.getPlatformUserId(), result.getUserId(),WACoreProxy.getClientId(MainTabActivity.this), null);
					}

					@Override
					public void onCancel() {
						com.github.snowdream.android.util.Log.e(LOG_TAG, "login4AppSelf-onCancel");
					}
				});
			}else{
				com.github.snowdream.android.util.Log.e(LOG_TAG, "callSDKLogin4AppSelf-error:"+msg);
			}
		}
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The SDK proxy handles the result first; super runs only when the proxy returns false.
        if (!WACommonProxy.onActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
    
}
