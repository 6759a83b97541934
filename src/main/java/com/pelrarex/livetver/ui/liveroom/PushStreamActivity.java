/*
 * Runs an anchor's live broadcast screen. It previews the camera, asks the server to put the
 * anchor on mic, pushes video to the returned RTMP address, and shows a 3-2-1 countdown and a
 * control panel dialog while live. Timing and cross-thread work go through one Handler, whose
 * message codes drive start, retry, disconnect hints and shutdown. Push SDK events and network
 * status feed counters that are uploaded every three minutes and once more on exit. Ending the
 * stream, by the stop button or a login elsewhere, leads to MSG_STOP_PUSH_COMMAND, which opens the
 * summary activity and finishes this one.
 */
package com.pelrarex.livetver.ui.liveroom;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.github.snowdream.android.util.Log;
import com.pelrarex.live.sdk.lib.model.UserGiveGiftNotify;
import com.pelrarex.livetver.R;
import com.pelrarex.livetver.application.YayaApplication;
import com.pelrarex.livetver.logic.model.EventMsg;
import com.pelrarex.livetver.logic.model.serializable.QueryUserInfo;
import com.pelrarex.livetver.network.http.AsyncHttpClient;
import com.pelrarex.livetver.network.http.UploadResultListener;
import com.pelrarex.livetver.network.http.request.AnchorTaskReq;
import com.pelrarex.livetver.network.http.response.RoomPeopleCountResponse;
import com.pelrarex.livetver.network.tlv2.protocol.im.ImChatOtherPlacesLoginNotify;
import com.pelrarex.livetver.ui.BaseActivity;
import com.pelrarex.livetver.ui.dialog.DoubleButtonDialog;
import com.pelrarex.livetver.ui.listener.OnViewToggleClickListener;
import com.pelrarex.livetver.util.AppInfoUtil;
import com.pelrarex.livetver.util.Analytics;
import com.pelrarex.livetver.util.DeviceModelUtil;
import com.pelrarex.livetver.util.EventTracker2;
import com.pelrarex.livetver.util.FilterUtil;
import com.pelrarex.livetver.util.ImageLoaderUtil;
import com.pelrarex.livetver.util.ImageUtil;
import com.pelrarex.livetver.util.NetworkUtil2;
import com.pelrarex.livetver.util.RootChecker;
import com.pelrarex.livetver.util.TextUtil;
import com.pelrarex.livetver.util.TimeUtil2;
import com.netease.LDNetDiagnoService.LDNetDiagnoListener;
import com.netease.LDNetDiagnoService.LDNetDiagnoService;
import com.tencent.rtmp.ITXLivePushListener;
import com.tencent.rtmp.TXLivePushConfig;
import com.tencent.rtmp.TXLivePusher;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.wa.sdk.common.WACommonProxy;
import com.wa.sdk.core.WACoreProxy;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the listener for the panel dialog's seek bars and beauty controls, the network diagnosis
 * service and the pusher SDK, so all of those callbacks land on this one object and share its
 * fields.
 */
public class PushStreamActivity extends BaseActivity
        implements SeekBar.OnSeekBarChangeListener, LiveControlDialog.BeautyParamsListener,
        LiveControlDialog.LiveControlListener, LDNetDiagnoListener, ITXLivePushListener {
    /**
     * Static handle to the live screen, set at the end of onCreate and cleared in onDestroy.
     */
    public static PushStreamActivity instance = null;
    private ImageView bgImageView;
    private TXLivePusher livePusher;
    private TXLivePushConfig pushConfig;
    private TXCloudVideoView previewView;
    /**
     * Set from startPushStream's result by the handler; lifecycle methods read it to decide
     * whether to pause, resume or stop the pusher.
     */
    private boolean pushing = false;
    /**
     * Lets onWindowFocusChanged start the preview, countdown, dialog and on-mic request only on
     * the first focus gain.
     */
    private boolean firstFocus = true;
    /**
     * Lets the first-push analytics event fire once per activity, even though push-success events
     * can repeat after reconnects.
     */
    private boolean firstPushPending = true;
    private boolean frontCamera = true;
    private boolean touchFocus = true;
    private boolean hardwareAccel = false;
    private boolean debugFlag = false;
    private boolean flashOn = false;
    private int beautyLevel = 0;
    private int whiteningLevel = 0;
    private String coverImageUrl;
    private String shareImageUrl;
    /**
     * Filled from the user profile, then replaced by the roomId in the on-mic response.
     */
    private Long roomId = null;
    private Long anchorFenberixId = null;
    private String pushUrl;
    private LiveControlDialog.BeautyParams beautyParams = new LiveControlDialog.BeautyParams();

    private CallbackManager callbackManager;
    private LivePlayerPanelDialog pushControlDialog;

    private ObjectAnimator tipAnimator;
    private TextView tipOne, tipTwo, tipThree;
    private int tipCountdown = 3;  // 倒数开始数字 //
    /**
     * These session statistics are static, so they outlive the activity instance. loadRoomInfo
     * zeroes them at each creation, and the gift handler updates two of them under the class lock.
     */
    private static int viewCountAtLastTime = 0;
    private static int giftCoinsCount = 0;
    private static int followCount = 0;
    private static long liveDuration = 0L;
    private static long liveStartTime = 0L;
    private static long liveEndTime = 0L;

    /**
     * Set in onStop and cleared at the end of onResume, so onResume resumes the pusher only after
     * a real stop, not after a pause alone.
     */
    boolean stoppedByActivity = false;

    private QueryUserInfo userInfo;
    private String roomName;
    private String nickName;


    @Override
    public void onResume() {
        super.onResume();

        // 如果已经推流，且本地视频存在切后台情况，则resume本地视频推流 //
        if (pushing && livePusher != null) {
            if (previewView != null) {
                previewView.onResume();
            }
            if (stoppedByActivity) {
                livePusher.resumePusher();
                livePusher.startCameraPreview(previewView);
            }
        }

        // Refreshes the viewer count for a known room; the reply arrives later through
        // onRoomPeopleCountResponse.
        if (roomId != null && roomId != 0) {
            YayaApplication.getInstance().getHttpClient().getRoomPeopleCount(roomId);
        }

        if (pushControlDialog != null) {
            pushControlDialog.onResume();
        }

        stoppedByActivity = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saves the current beauty level so loadRoomInfo can restore it on the next creation.
        if (userManager != null) {
            userManager.saveBeautyLevel(beautyLevel);
        }
        if (pushControlDialog != null) {
            pushControlDialog.onPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        stoppedByActivity = true;
        // While live, the camera preview is stopped and the pusher paused in the background;
        // onResume undoes this when stoppedByActivity is set.
        if (pushing) {
            if (previewView != null) {
                previewView.onPause();
            }
            livePusher.stopCameraPreview(false);
            livePusher.pausePusher();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        instance = null;
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        // A live push is fully stopped. Otherwise only the preview is stopped, because the first
        // focus gain starts the preview before any push begins.
        if (pushing) {
            stopPushing();
        } else if (livePusher != null) {
            livePusher.stopCameraPreview(true);
        }
        if (previewView != null) {
            previewView.onDestroy();
        }

        // Queued tasks and messages are dropped so no delayed code touches released views or the
        // stopped pusher after destruction.
        if (handler != null) {
            handler.removeCallbacks(anchorTask);
            // --- 移除测速相关 ---
            handler.removeMessages(MSG_GET_NET_SPEED_INFO);
            handler.removeMessages(MSG_GET_PING_INFO);
            // --- 移除测速相关-end ---
            handler.removeCallbacksAndMessages(null);
        }

        // Setting stopTask makes an already-posted run return early, even if it slipped past the
        // removal above.
        if (tracerouteTask != null) {
            tracerouteTask.stopTask = true;
            tracerouteTask = null;
        }

        if (speedTask != null) {
            speedTask.stopTask = true;
            speedTask = null;
        }

        if (eventTrail != null) {
            eventTrail.delete(0, eventTrail.length());
            eventTrail = new StringBuffer();
        }

        if (cacheSizeSamples != null) {
            cacheSizeSamples.clear();
            cacheSizeSamples = null;
        }
    }

    /**
     * Message codes handled by the handler below; the values only need to be distinct within that
     * handler.
     */
    private static final int MSG_START_PUSH_COMMAND = 0;

    private static final int MSG_STOP_PUSH_COMMAND = 1;

    private static final int MSG_REALTIME_COMMAND_INFO = 2;

    private static final int MSG_BEGIN_COUNTDOWN = 3;

    // 隐藏所有倒计时控件
    private static final int MSG_HIDE_COUNTDOWN_VIEW = 4;

    private static final int MSG_START_COUNTDOWN_ANNIMATION = 5;

    private static final int MSG_MOVE_TO_FIRST_TAB = 6;

    private static final int MSG_FIRST_PUSH_SUCESSFULLY = 7;

    /**
     * 网络断连：首次重新推流，再次断连则3分钟后关麦
     */
    private static final int MSG_STOP_ACTIVITY = 8;

    /**
     * 网络重连时启动15秒计时提示
     */
    private static final int MSG_DELAY_15_SWITCH_OFF = 9;

    /**
     * Carries a ping result or a diagnosis log in obj and leads to reportPingInfo.
     */
    private static final int MSG_GET_PING_INFO = 10;

    /**
     * 上报网络测速信息
     */
    private static final int MSG_GET_NET_SPEED_INFO = 11;

    /**
     * Every SDK event is written to the panel log and appended to eventTrail. For example, camera
     * open, server connected and push success build "摄像头打开->连服->推流". Codes -1301 to -1306 also
     * file a crash report. Disconnect, reconnect and success events hand their timing work to the
     * handler instead of acting inline.
     */
    @Override
    public void onPushEvent(int event, Bundle param) {
        String evtMsg = param.getString("EVT_DESCRIPTION");
        Log.e(tag, "onPushEvent-event:" + event + " eventMsg:" + evtMsg);
        if (pushControlDialog != null && pushControlDialog.getLogPanel() != null) {
            pushControlDialog.getLogPanel().logEvent(event, evtMsg);
            pushControlDialog.getLogPanel().refreshLog();  // 刷新日志至 UI //
        }

        // The separator goes in before the switch, so each branch, default included, only appends
        // its own label.
        if (eventTrail.length() > 0) {
            eventTrail.append("->");
        }

        switch (event) {
            case -1301:   // 打开摄像头失败 //
                eventTrail.append(event);
                reportCrash("打开摄像头失败", "TXLiveConstants.PUSH_ERR_OPEN_CAMERA_FAIL", 0, tag, "onPushEvent");
                break;
            case -1302:           // 打开麦克风失败 //
                eventTrail.append(event);
                reportCrash("打开麦克风失败", "TXLiveConstants.PUSH_ERR_OPEN_MIC_FAIL", 0, tag, "onPushEvent");
                break;
            case -1303:       // 视频编码失败 //
                eventTrail.append(event);
                reportCrash("视频编码失败", "TXLiveConstants.PUSH_ERR_VIDEO_ENCODE_FAIL", 0, tag, "onPushEvent");
                break;
            case -1304:       // 音频编码失败 //
                eventTrail.append(event);
                reportCrash("音频编码失败", "TXLiveConstants.PUSH_ERR_AUDIO_ENCODE_FAIL", 0, tag, "onPushEvent");
                break;
            case -1305:  // 不支持的视频分辨率 //
                eventTrail.append(event);
                reportCrash("不支持的视频分辨率",
                        "TXLiveConstants.PUSH_ERR_UNSUPPORTED_RESOLUTION", 0, tag, "onPushEvent");
                break;
            case -1306:  // 不支持的音频采样率 //
                eventTrail.append(event);
                reportCrash("不支持的音频采样率",
                        "TXLiveConstants.PUSH_ERR_UNSUPPORTED_SAMPLERATE", 0, tag, "onPushEvent");
                break;
            case -1307:          // 网络断连 //
                eventTrail.append("网络断连");

                // The retry-or-give-up decision is deferred 150 ms to the handler, where
                // MSG_STOP_ACTIVITY walks the retryingPush and reconnectTimeoutPending states.
                synchronized (this) {
                    handler.sendEmptyMessageDelayed(MSG_STOP_ACTIVITY, 150);
                }

                break;
            case 1101:  // 网络卡，推流受阻 //
                // Counts busy-network warnings for the current reporting interval;
                // videoInfoListener resets the count after each upload.
                catonTimes += 1;
                eventTrail.append("推流受阻");
                Log.e(tag, "onPushEvent PUSH_WARNING_NET_BUSY-catonTimes:" + catonTimes);
                break;
            case 1103:   // 硬件加速失败，改用软件编码 //
                // The fallback is recorded in the flag and the config object only; setConfig is
                // not called again here.
                hardwareAccel = false;
                pushConfig.setHardwareAcceleration(0);
                eventTrail.append(event);

                break;
            case 1102:     // 网络断连，启动重连 //
            case 3001:
            case 3002:
            case 3003:
            case 3004:
                eventTrail.append("重连");

                // Reconnect events start the 15 second hint timer through MSG_DELAY_15_SWITCH_OFF.
                // That handler ignores repeats while a hint is pending, so a burst of reconnect
                // events yields one hint.
                handler.sendEmptyMessageDelayed(MSG_DELAY_15_SWITCH_OFF, 100);
                break;
            case 1002:      // 推流成功 //
                eventTrail.append("推流");
                // Besides the analytics event, this cancels any pending disconnect hint in the
                // handler.
                handler.sendEmptyMessage(MSG_FIRST_PUSH_SUCESSFULLY);
                break;
            case 1001:     // 已连接服务器 //
                eventTrail.append("连服");
                if (pushControlDialog != null) {
                    pushControlDialog.setRoomHint(null);
                }
                break;
            case 1003:     // 摄像头已打开 //
                eventTrail.append("摄像头打开");
                if (pushControlDialog != null) {
                    pushControlDialog.setRoomHint(null);
                }
                break;
            default:
                eventTrail.append(event);
        }
    }

    @Override
    public void onNetStatus(Bundle status) {
        // Each status tick adds one CACHE_SIZE sample and raises maxCacheSize if the new value is
        // larger. uploadVideoInfo averages the samples, and videoInfoListener clears them after
        // each periodic upload.
        cacheSize = status.getInt("CACHE_SIZE");
        codecDropCount = status.getInt("CODEC_DROP_CNT");
        // onDestroy nulls the list, so a status tick arriving after that recreates it instead of
        // failing.
        if (cacheSizeSamples == null) {
            cacheSizeSamples = new ArrayList<>();
        }
        if (cacheSizeSamples != null) {
            cacheSizeSamples.add(cacheSize);
        }

        maxCacheSize = (cacheSize > maxCacheSize ? cacheSize : maxCacheSize);

        String log_content = TextUtil.formatStats(status);

        // One buffer is reused for three texts and emptied after each; a NET_SPEED of 512 gives
        // "512kbps". These strings are read by the speed and ping reports.
        StringBuffer log_minisec_network = new StringBuffer();

        log_minisec_network.append(status.getInt("NET_SPEED")).append("kbps");
        netSpeedText = log_minisec_network.toString();
        log_minisec_network.delete(0, log_minisec_network.length());

        log_minisec_network.append(status.getInt("VIDEO_BITRATE")).append("kbps");
        bitrateText = log_minisec_network.toString();
        log_minisec_network.delete(0, log_minisec_network.length());

        log_minisec_network.append(status.getInt("VIDEO_FPS")).append("帧/秒");
        fpsText = log_minisec_network.toString();
        log_minisec_network.delete(0, log_minisec_network.length());

        // Kept as the diagnosis target for TracerouteResultTask; it stays null until a status tick
        // supplies it.
        serverIp = status.getString("SERVER_IP");

        if (pushControlDialog != null && pushControlDialog.getLogPanel() != null) {
            pushControlDialog.getLogPanel().setLogStatus(log_content);
        }
        Log.a(tag, "Current status: " + status);
    }

    /**
     * 修改美颜级别或者美白级别时的回调
     *
     * @param seekBar    进度条实例
     * @param progress   进度
     * @param fromUser   手动调整
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Each slider sets its own level. A false return from setBeautyFilter shows the
        // not-supported toast.
        switch (seekBar.getId()) {
            case R.id.whitening_seekbar:
                whiteningLevel = progress;
                break;
            case R.id.beauty_seekbar:
                beautyLevel = progress;
                break;
            default:
                // Any other seek bar still falls through and applies both current levels below.
                Toast.makeText(this, "WHT?", Toast.LENGTH_SHORT).show();
                break;
        }

        Log.e(tag, "onProgressChanged-mBeautyLevel:" + beautyLevel + " currWhiteLevel:" + whiteningLevel);

        if (pushControlDialog != null && pushControlDialog.getLogPanel() != null) {
            pushControlDialog.getLogPanel().setBeautyLevels(beautyLevel, whiteningLevel);
        }
        if (livePusher != null && !livePusher.setBeautyFilter(beautyLevel, whiteningLevel)) {
            Toast.makeText(this, getString(R.string.whiteningnosupported), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Despite the query-style name, each call flips the camera and returns the new facing, true
     * for front. While pushing, the SDK switches cameras live; before that, only the config's
     * facing changes. A lit flash is turned off and its flag cleared on every flip.
     */
    @Override
    public boolean isFrontCamera() {
        frontCamera = !frontCamera;

        if (livePusher.isPushing()) {
            livePusher.switchCamera();
        } else {
            pushConfig.setFrontCamera(frontCamera);
        }

        if (flashOn) {
            flashOn = false;
            livePusher.turnOnFlashLight(flashOn);
        }

        return frontCamera;
    }

    /**
     * The flag is flipped, not set from open. If the SDK refuses, the flag goes back to off, and
     * the toast shows only when the caller asked to open. Returns the resulting state, or false
     * when there is no pusher.
     */
    @Override
    public boolean onFlashToggled(boolean open) {
        boolean opened = false;
        if (livePusher != null) {
            flashOn = !flashOn;
            if (!livePusher.turnOnFlashLight(flashOn)) {
                if (open) {
                    Toast.makeText(getApplicationContext(), getString(R.string.flashTurnOnFailed), Toast.LENGTH_SHORT).show();
                }
                flashOn = false;
            }
            opened = flashOn;
        }
        return opened;
    }

    /**
     * Applies the dialog's levels directly without updating beautyLevel or whiteningLevel, so
     * onPause saves the seek-bar level, not these.
     */
    @Override
    public void onBeautyLevelChanged(int beautyLevel, int whiteningLevel) {
        if (livePusher != null) {
            livePusher.setBeautyFilter(beautyLevel, whiteningLevel);
        }
    }

    /**
     * attr picks which single SDK setting to apply from params. Codes 1 and 2 both apply the
     * beauty and whitening pair; 3 sends sharpness to face slimming; 4 sends contrast to eye
     * scaling; 5 loads a filter bitmap by index; 6 sets a motion template by name; 7 sets a
     * green-screen file by mode. Any other attr is ignored.
     */
    @Override
    public void onParamsUpdate(LiveControlDialog.BeautyParams params, int attr) {
        switch (attr) {
            case 1:
            case 2:
                // toggle beauty effects //
                if (livePusher != null) {
                    livePusher.setBeautyFilter(params.beautyLevel, params.whiteningLevel);
                }
                break;
            case 3:
                if (livePusher != null) {
                    livePusher.setFaceSlimLevel(params.sharpness);
                }
                break;
            case 4:
                if (livePusher != null) {
                    livePusher.setEyeScaleLevel(params.contrast);
                }
                break;
            case 5:
                if (livePusher != null) {
                    livePusher.setFilter(FilterUtil.loadFilterBitmap(getResources(), params.filterIndex));
                }
                break;
            case 6:
                if (livePusher != null) {
                    livePusher.setMotionTmpl(params.filterName);
                }
                break;
            case 7:
                if (livePusher != null) {
                    livePusher.setGreenScreenFile(FilterUtil.getFilterFileName(params.mode));
                }
                break;
        }
    }

    /**
     * Order matters: profile data must load before initViews, because initPreviewDialog puts
     * roomId and anchorFenberixId into the dialog arguments and initPusher reads the beauty
     * levels.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_livepusher);


        // Event subscriptions begin here and end with the unregister in onDestroy.
        registerEventBus();


        loadRoomInfo();

        initViews();

        instance = this;
    }


    private void registerEventBus() {
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
    }


    /**
     * Zeroes the static session counters, then copies identity, room and cover data from the
     * stored profile and the share image from the launching intent. Whitening starts equal to the
     * saved beauty level, because only one level is persisted.
     */
    private void loadRoomInfo() {
        viewCountAtLastTime = 0;
        giftCoinsCount = 0;
        followCount = 0;
        liveDuration = 0;
        liveStartTime = 0;
        liveEndTime = 0;

        userInfo = userManager.getUserInfo();
        coverImageUrl = userInfo.getCoverImageUrl();
        shareImageUrl = getIntent().getStringExtra("shareImageUrl");


        roomId = userInfo.getRoomId();
        anchorFenberixId = userInfo.getFenberixId();
        roomName = userInfo.getRoomName();
        nickName = userInfo.getNickName();
        beautyLevel = userManager.getBeautyLevel();
        whiteningLevel = beautyLevel;
    }


    private void initViews() {
        bgImageView = (ImageView) findViewById(R.id.iv_push_stream_bg);

        // The background cover loads only when the profile has a cover URL.
        if (null != this.coverImageUrl) {
            ImageLoaderUtil.displayImage(ImageUtil.toFullUrl(this.coverImageUrl), bgImageView);
        }

        initPreviewDialog();

        initPusher();
    }


    /**
     * Builds the panel dialog but does not show it; onWindowFocusChanged shows it on first focus.
     * The CallbackManager is kept in a field so onActivityResult can forward results to it.
     */
    private void initPreviewDialog() {

        this.callbackManager = CallbackManager.Factory.create();

        pushControlDialog = new LivePlayerPanelDialog();

        pushControlDialog.setCallbackManager(callbackManager);

        Bundle arguments = new Bundle();

        // putLong unboxes these Long fields, so the profile must supply a non-null fenberix id and
        // room id or this throws.
        arguments.putLong("CHAIR_ID", anchorFenberixId);
        arguments.putLong("CHAIR_ROOM_ID", roomId);
        arguments.putString("CHAIR_ROOM_BG", this.shareImageUrl);

        pushControlDialog.setArguments(arguments);

        pushControlDialog.setRoomEnabled(true);
        pushControlDialog.setRoomCover(this.shareImageUrl);
        pushControlDialog.setRoomNames(null, nickName);
        pushControlDialog.setCancelable(false);
        pushControlDialog.setRoomListener(this);

        // The stop listener is built once. Its confirm dialog's left button runs the final
        // statistics upload before the off-mic request, so that upload reads the push state before
        // shutdown is requested.
        if (stopListener == null) {
            stopListener = new LeftRightFragment.StopListener() {
                @Override
                public void onStop2() {
                    DoubleButtonDialog dialog = new DoubleButtonDialog(PushStreamActivity.this,
                            R.string.endpushtips,
                            R.string.cancel,
                            R.string.chat_status_ok,
                            new OnViewToggleClickListener() {
                                @Override
                                public void onClick(View view, boolean isLeft) {
                                    if (isLeft) {
                                        // 请求最后一次timeinterval小批量数据上报 //
                                        finishVideoInfoTask();

                                        // 关麦并关闭推流 //
                                        requestMicChange(false);
                                    }
                                }
                            });
                    dialog.show();
                }
            };
        }
        pushControlDialog.setRoomCallback(stopListener);
    }

    /**
     * Created lazily in initPreviewDialog and passed to the dialog as its room stop callback.
     */
    private LeftRightFragment.StopListener stopListener;


    /**
     * Animates one digit per call, chosen by tipCountdown, fading and shrinking it from 1 to 0
     * over 1500 ms. The end listener decrements the count and posts MSG_START_COUNTDOWN_ANNIMATION
     * for the next digit. A first call therefore runs 3, 2, 1 in about 4.5 seconds, then
     * MSG_HIDE_COUNTDOWN_VIEW hides them and resets the count to 3.
     */
    private void startCountdownAnimation() {
        // The view lookup and reset happen only on the first call; later calls reuse the views and
        // the running count.
        if (null == tipOne) {
            tipOne = (TextView) findViewById(R.id.tv_tcd_01);
            tipTwo = (TextView) findViewById(R.id.tv_tcd_02);
            tipThree = (TextView) findViewById(R.id.tv_tcd_03);

            // 这里隐藏只是为了清除ui控件的可视状态，并不表示清空了倒计时逻辑 //
            tipOne.setVisibility(View.GONE);
            tipTwo.setVisibility(View.GONE);
            tipThree.setVisibility(View.GONE);
            tipCountdown = 3;
        }

        tipAnimator = new ObjectAnimator();
        if (tipCountdown == 3) {
            tipAnimator.setTarget(tipThree);
        } else if (tipCountdown == 2) {
            tipAnimator.setTarget(tipTwo);
        } else if (tipCountdown == 1) {
            tipAnimator.setTarget(tipOne);
        }
        tipAnimator.setPropertyName("alpha");
        tipAnimator.setFloatValues(1f, 0f);
        tipAnimator.setDuration(1500);
        tipAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                // The switch reads tipCountdown on every frame; the count only changes in
                // onAnimationEnd, so each frame matches the animator's target.
                switch (tipCountdown) {
                    case 3:
                        tipThree.setAlpha(value);
                        tipThree.setScaleX(value);
                        tipThree.setScaleY(value);
                        break;
                    case 2:
                        tipTwo.setAlpha(value);
                        tipTwo.setScaleX(value);
                        tipTwo.setScaleY(value);
                        break;
                    case 1:
                        tipOne.setAlpha(value);
                        tipOne.setScaleX(value);
                        tipOne.setScaleY(value);
                        break;
                }
            }
        });
        tipAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // On start, the handler makes the current digit the only visible one; for 3, it
                // also posts the move-to-first-tab event.
                Message msgtipstart = handler.obtainMessage(MSG_BEGIN_COUNTDOWN);
                msgtipstart.arg1 = tipCountdown;
                handler.sendMessage(msgtipstart);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (tipCountdown == 1) {
                    handler.sendEmptyMessage(MSG_HIDE_COUNTDOWN_VIEW);
                } else {
                    tipCountdown--;
                    Message msgtipswitch = handler.obtainMessage(MSG_BEGIN_COUNTDOWN);
                    msgtipswitch.arg1 = tipCountdown;
                    handler.sendMessage(msgtipswitch);
                    handler.sendEmptyMessage(MSG_START_COUNTDOWN_ANNIMATION);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        tipAnimator.start();
    }


    /**
     * Builds the config first, then creates the pusher with it and registers this activity for
     * push events. Nothing is pushed yet; startPushStream does that once the on-mic reply supplies
     * pushUrl.
     */
    private void initPusher() {
        pushConfig = new TXLivePushConfig();
        pushConfig.setBeautyFilter(beautyLevel, whiteningLevel);
        // The hardware acceleration setting comes from the device-model helper, not from the
        // hardwareAccel field.
        pushConfig.setHardwareAcceleration(DeviceModelUtil.getModelListFlag());
        setPushVideoParams();
        pushConfig.setCustomModeType(0);
        pushConfig.setFrontCamera(frontCamera);
        pushConfig.setTouchFocus(touchFocus);

        previewView = (TXCloudVideoView) findViewById(R.id.txcvv_pusher);

        livePusher = new TXLivePusher(this);
        livePusher.setConfig(pushConfig);
        livePusher.setPushListener(this);

        pushing = false;
    }

    // 初始化推流相关参数 //
    private void setPushVideoParams() {

        // Fixes the bitrate at 800 with automatic adjustment off, and sets the SDK's resolution
        // code 2.
        pushConfig.setVideoBitrate(800);
        pushConfig.setAutoAdjustBitrate(false);
        pushConfig.setVideoResolution(2);
    }

    /**
     * The first focus gain while not pushing starts the session: camera preview, countdown after
     * 200 ms, the panel dialog, the on-mic request, and the first statistics upload three minutes
     * later. Later focus changes do nothing here.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        if (hasFocus && !pushing && firstFocus) {
            livePusher.startCameraPreview(previewView);

            handler.sendEmptyMessageDelayed(MSG_START_COUNTDOWN_ANNIMATION, 200);

            pushControlDialog.show(getSupportFragmentManager(), "LivePlay");

            pushControlDialog.releaseRoom();
            pushControlDialog.setRoomHint("");
            pushControlDialog.setSeekListener(this);
            pushControlDialog.setRoomEventHandlers(beautyParams, this);

            // pushing is false inside this branch, so this always asks the server to go on mic.
            requestMicChange(!pushing);

            firstFocus = false;

            handler.postDelayed(videoInfoTask, THREE_MINUTES);
        }
    }

    /**
     * Set once a second disconnect has queued the delayed MSG_STOP_PUSH_COMMAND; a further
     * disconnect while it is set stops pushing at once.
     */
    private boolean reconnectTimeoutPending = false;

    /**
     * Each run uploads one interval, and the upload's listener posts the next run three minutes
     * later. stopTask lets finishVideoInfoTask neutralise a run that is already queued.
     */
    private class VideoInfoTask implements Runnable {

        public boolean stopTask = false;

        @Override
        public void run() {
            Log.e(tag, "VideoInfoTask-run stopTask:" + stopTask);
            if (!stopTask) {
                uploadVideoInfo(TYPE_TIME_INTERVAL, videoInfoListener);
            }
        }
    }

    /**
     * Measures throughput by reading total traffic bytes, sleeping one second, and dividing the
     * difference by 1024; 2,097,152 bytes in that second gives 2048. If the sleep is interrupted,
     * speed stays -1 and "-1kb/s" is still sent. The text goes to reportSpeedInfo via
     * MSG_GET_NET_SPEED_INFO, whose listener reposts this task.
     */
    private class NetSpeedInfoTask implements Runnable {

        public boolean stopTask = false;

        @Override
        public void run() {
            Log.e(tag, "NetWorkSpeedInfoTask-run stopTask:" + stopTask);
            if (stopTask) {
                return;
            }
            long speed = -1;
            try {
                long traficStart = NetworkUtil2.getNetworkTrafficBytes();

                TimeUnit.SECONDS.sleep(1);

                long traficNow = NetworkUtil2.getNetworkTrafficBytes();

                // 一秒内的流量换算为 kb/s //
                speed = (traficNow - traficStart) / 1024;

            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            Log.e(tag, "getNetWorkSpeedInfoTask-speed:" + speed);

            Message msg = handler.obtainMessage(MSG_GET_NET_SPEED_INFO);
            msg.obj = new StringBuffer(Long.toString(speed)).append("kb/s").toString();
            handler.sendMessage(msg);
        }
    }

    /**
     * Starts at most one network diagnosis at a time: a service is created only when none exists,
     * and OnNetDiagnoFinished clears it. The target is the last server IP from onNetStatus, or the
     * fixed domain if no status has arrived yet. The finished log goes through reportPingInfo,
     * whose listener reposts this task after three minutes.
     */
    private class TracerouteResultTask implements Runnable {
        public boolean stopTask = false;

        @Override
        public void run() {
            Log.e(tag, "TracerouteResultTask-run stopTask:" + stopTask);
            if (stopTask) {
                return;
            }

            if (null == netDiagnoService) {
                // 诊断目标：推流服务器IP，未知时使用默认域名 //
                netDiagnoService = new LDNetDiagnoService(
                        PushStreamActivity.this,
                        getPackageName(),
                        getString(R.string.app_name),
                        AppInfoUtil.getVersionName(PushStreamActivity.this),
                        Long.toString(anchorFenberixId),
                        WACoreProxy.getClientId(PushStreamActivity.this),
                        null == serverIp ? "YOUR_BIZID.liveplay.myqcloud.com" : serverIp,
                        null,
                        null,
                        null,
                        null,
                        PushStreamActivity.this);
                netDiagnoService.setIfUseJNICTrace(true);      // 使用JNICTrace的方式 //
                netDiagnoService.setIfUseJNICConn(true);       // 使用JNICConn的方式
                netDiagnoService.setUserPing4NetDiagno(false); // 取消ping的诊断
                netDiagnoService.execute();
            }
        }
    }

    /**
     * Returns without reporting unless RootChecker.isRooted() returns true; otherwise it sends the
     * ping result text to reportPingInfo through MSG_GET_PING_INFO.
     */
    private Runnable pingTask = new Runnable() {
        @Override
        public void run() {
            if (!RootChecker.isRooted()) {
                return;
            }

            Message msg = handler.obtainMessage(MSG_GET_PING_INFO);
            String pingResult = NetworkUtil2.pingHost(10, 3);
            msg.obj = pingResult;
            handler.sendMessage(msg);
            Log.e(tag, "getPingResultTask-pingResult:" + pingResult);
        }
    };

    /**
     * Report type sent by reportPingInfo; reportSpeedInfo sends 0.
     */
    private static final Integer VERSIONREPORTPING = 0x02;
    /**
     * @discription 上报网速测速业务回调处理
     */
    private UploadResultListener speedReportListener = new UploadResultListener() {
        @Override
        public void notify(int status, String result) {
            // Reposting on any result, success or failure, keeps the speed report cycle going.
            handler.postDelayed(speedTask, THREE_MINUTES);
        }
    };

    /**
     * @discription 上报网络诊断结果回调处理
     */
    private UploadResultListener tracerouteReportListener = new UploadResultListener() {
        @Override
        public void notify(int status, String result) {
            // Fires after each ping or diagnosis report and reposts tracerouteTask, so the
            // diagnosis repeats three minutes after each report.
            handler.postDelayed(tracerouteTask, THREE_MINUTES);
        }
    };
    /**
     * @discription 上报ping命令回调处理
     */
    private UploadResultListener pingReportListener = new UploadResultListener() {
        @Override
        public void notify(int status, String result) {
            // When used as a callback, reposts pingTask three minutes after the report completes.
            handler.postDelayed(pingTask, THREE_MINUTES);
        }
    };

    /**
     * Both listeners are built together on the first requestMicChange call and reused afterwards.
     */
    private UploadResultListener onMicListener;
    private UploadResultListener offMicListener;

    /**
     * Non-null while a diagnosis is running; this gate stops TracerouteResultTask from starting a
     * second one.
     */
    private LDNetDiagnoService netDiagnoService = null;
    private TracerouteResultTask tracerouteTask = new TracerouteResultTask();
    private NetSpeedInfoTask speedTask = new NetSpeedInfoTask();

    /**
     * Interval statistics for uploadVideoInfo. After each periodic upload, the samples,
     * maxCacheSize and catonTimes are reset; cacheSize and codecDropCount just hold the latest SDK
     * values.
     */
    private ArrayList<Integer> cacheSizeSamples = new ArrayList<>();
    private StringBuffer eventTrail = new StringBuffer();
    private int maxCacheSize = 0;
    private int cacheSize = 0;
    private int codecDropCount = 0;
    private VideoInfoTask videoInfoTask = new VideoInfoTask();
    /**
     * The reset runs whatever resultCode is, so a failed upload still starts a fresh interval and
     * the next run is still posted.
     */
    private UploadResultListener videoInfoListener = new UploadResultListener() {
        @Override
        public void notify(int resultCode, String result) {
            // 上一次统计周期已上报至后台，保持列表给接下来的数据收集使用 //
            if (cacheSizeSamples != null) {
                cacheSizeSamples.clear();
            } else {
                cacheSizeSamples = new ArrayList<>();
            }
            maxCacheSize = 0;
            catonTimes = 0;

            eventTrail.delete(0, eventTrail.length());

            // 下一个周期到来 //
            handler.postDelayed(videoInfoTask, THREE_MINUTES);
        }
    };

    /**
     * Asks the server for the anchor's tasks. Each countdown step removes and reposts it, so it
     * runs five minutes after the latest step.
     */
    private Runnable anchorTask = new Runnable() {
        @Override
        public void run() {
            YayaApplication.getInstance().getHttpClient()
                    .getAnchortask(new AnchorTaskReq(anchorFenberixId, "21"));
        }
    };

    /**
     * Created without a looper argument in a field initializer, so it binds to the thread that
     * constructs the activity, normally the main thread.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                // arg1 carries the digit to show; the other two digits are hidden.
                case MSG_BEGIN_COUNTDOWN:
                    switch (msg.arg1) {
                        case 1:
                            tipOne.setVisibility(View.VISIBLE);
                            tipTwo.setVisibility(View.GONE);
                            tipThree.setVisibility(View.GONE);
                            break;
                        case 2:
                            tipOne.setVisibility(View.GONE);
                            tipTwo.setVisibility(View.VISIBLE);
                            tipThree.setVisibility(View.GONE);
                            break;
                        case 3:
                            tipOne.setVisibility(View.GONE);
                            tipTwo.setVisibility(View.GONE);
                            tipThree.setVisibility(View.VISIBLE);
                            handler.sendEmptyMessage(MSG_MOVE_TO_FIRST_TAB);
                            break;
                    }
                    break;
                case MSG_START_COUNTDOWN_ANNIMATION:
                    startCountdownAnimation();
                    // Removing before posting keeps one pending anchorTask, delayed 300,000 ms
                    // from the latest countdown step.
                    handler.removeCallbacks(anchorTask);
                    handler.postDelayed(anchorTask, 5 * 60 * 1000);
                    break;
                case MSG_HIDE_COUNTDOWN_VIEW:
                    tipOne.setVisibility(View.GONE);
                    tipTwo.setVisibility(View.GONE);
                    tipThree.setVisibility(View.GONE);
                    tipCountdown = 3;
                    break;

                case MSG_START_PUSH_COMMAND:
                    // The handler stores startPushStream's result, because that method reports
                    // failure but never sets pushing to true itself.
                    pushing = startPushStream();
                    break;

                case MSG_MOVE_TO_FIRST_TAB:
                    org.greenrobot.eventbus.EventBus.getDefault().post(new EventMsg(Integer.valueOf(EventMsg.MSG_MAIN_TAB_MOVE_TO_FIRST)));
                    break;

                case MSG_FIRST_PUSH_SUCESSFULLY:
                    if (firstPushPending) {
                        firstPushPending = false;
                        Analytics.onEvent(EventTracker2.FIRST_PUSH_SUCCESS);
                    }
                    if (disconnectTipPending) {
                        // 推流成功，取消断连计时提示 //
                        if (showDebugToast) {
                            Toast.makeText(PushStreamActivity.this, "onPushEvent-正常推流成功的情况下关闭15秒计时提示", Toast.LENGTH_SHORT).show();
                        }

                        disconnectTipPending = false;

                        handler.removeMessages(MSG_REALTIME_COMMAND_INFO);

                        if (pushControlDialog != null) {
                            pushControlDialog.setRoomHint(null);
                        }
                    }
                    break;

                // Ends the session. It leaves the room and measures the duration from
                // liveStartTime (a start at 1,000,000 ms and end at 1,180,000 ms gives 180,000
                // ms), then opens the summary screen and finishes. Reached from the off-mic reply,
                // from a login elsewhere while not pushing, and from the three-minute timeout
                // after a second disconnect.
                case MSG_STOP_PUSH_COMMAND:
                    if (reconnectTimeoutPending) {
                        if (showDebugToast) {
                            Toast.makeText(PushStreamActivity.this, "onPushEvent-3分钟已到，放弃治疗，关麦~", Toast.LENGTH_SHORT).show();
                        }
                        reconnectTimeoutPending = false;
                    }

                    pushControlDialog.leaveRoom();

                    liveEndTime = System.currentTimeMillis();
                    liveDuration = liveEndTime - liveStartTime;
                    showLiveInfoDialog();

                    break;

                // Shows the hint text if there is one. Clearing disconnectTipPending marks the 15
                // s hint as delivered, so the next reconnect event can start a new timer.
                case MSG_REALTIME_COMMAND_INFO:
                    if (pushControlDialog != null && msg.obj != null) {
                        pushControlDialog.setRoomHint(msg.obj.toString());
                    }
                    if (disconnectTipPending) {
                        if (showDebugToast) {
                            Toast.makeText(PushStreamActivity.this, "onPushEvent-15s已到，提示~", Toast.LENGTH_SHORT).show();
                        }
                        disconnectTipPending = false;
                    }
                    break;

                // Escalates across disconnects. The first restarts the push after 150 ms. The
                // second queues MSG_STOP_PUSH_COMMAND three minutes out and shows the disconnect
                // hint at once. A further one, while that timeout is pending, stops pushing
                // immediately; the queued stop message is not removed here.
                // requestMicChange(false) resets these flags.
                case MSG_STOP_ACTIVITY:
                    if (retryingPush) {
                        if (reconnectTimeoutPending) {
                            stopPushing();
                            pushing = false;
                            retryingPush = false;
                        } else {
                            if (showDebugToast) {
                                Toast.makeText(PushStreamActivity.this, "onPushEvent-尝试过重新推流，测底放弃治疗，3分钟后关麦~", Toast.LENGTH_SHORT).show();
                            }
                            Message delayedStop = handler.obtainMessage(MSG_STOP_PUSH_COMMAND);
                            handler.sendMessageDelayed(delayedStop, THREE_MINUTES);
                            reconnectTimeoutPending = true;

                            if (showDebugToast) {
                                Toast.makeText(PushStreamActivity.this, "onPushEvent-二次网络断开连接放弃治疗的情况下15秒计时提示启动", Toast.LENGTH_SHORT).show();
                            }
                            // 提示当前网络断连接 //
                            Message disconnectedTip = handler.obtainMessage(MSG_REALTIME_COMMAND_INFO);
                            disconnectedTip.obj = getString(R.string.tip_network_disconnect);
                            handler.sendMessage(disconnectedTip);
                            disconnectTipPending = true;
                        }
                    } else {
                        // Before the first retry, a pending 15 s hint is dropped so the retry
                        // starts without an old hint.
                        if (disconnectTipPending) {
                            if (showDebugToast) {
                                Toast.makeText(PushStreamActivity.this, "onPushEvent-网络断开连接放弃治疗的情况下关闭15秒计时提示", Toast.LENGTH_SHORT).show();
                            }
                            if (pushControlDialog != null) {
                                pushControlDialog.setRoomHint(null);
                            }
                            handler.removeMessages(MSG_REALTIME_COMMAND_INFO);
                            disconnectTipPending = false;
                        }

                        retryingPush = true;
                        if (showDebugToast) {
                            Toast.makeText(PushStreamActivity.this, "onPushEvent-首次尝试网络断开连接放弃治疗的情况下重新推流", Toast.LENGTH_SHORT).show();
                        }
                        handler.sendEmptyMessageDelayed(MSG_START_PUSH_COMMAND, 150);
                    }
                    break;

                // Starts the hint timer only when none is pending; the hint appears after 15,000
                // ms unless a push success removes it first.
                case MSG_DELAY_15_SWITCH_OFF:
                    if (disconnectTipPending) {
                        if (showDebugToast) {
                            Toast.makeText(PushStreamActivity.this, "onPushEvent-网络断连,15s提示计时中", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    }
                    if (showDebugToast) {
                        Toast.makeText(PushStreamActivity.this, "onPushEvent-网络断连,15s提示计时启动", Toast.LENGTH_SHORT).show();
                    }

                    Message disconnectedTip = handler.obtainMessage(MSG_REALTIME_COMMAND_INFO);
                    disconnectedTip.obj = getString(R.string.tip_network_disconnect);
                    handler.sendMessageDelayed(disconnectedTip, FIFTEEN_SECONDS);
                    disconnectTipPending = true;
                    disconnectStartTime = System.currentTimeMillis();
                    break;
                case MSG_GET_NET_SPEED_INFO:
                    reportSpeedInfo(msg.obj.toString());
                    break;
                case MSG_GET_PING_INFO:
                    reportPingInfo(msg.obj.toString());
                    break;
                default:
                    super.handleMessage(msg);
            }
        }

    };

    /**
     * When the current 15 s hint timer started; requestMicChange(false) resets it to 0.
     */
    private long disconnectStartTime = 0L;

    private boolean disconnectTipPending = false;

    private boolean retryingPush = false;
    /**
     * While this stays false, the diagnostic toasts in the handler never show.
     */
    private boolean showDebugToast = false;
    private int catonTimes;

    /**
     * The listener is detached before stopPusher, so onPushEvent stops receiving this pusher's
     * events during the stop.
     */
    private void stopPushing() {
        livePusher.stopCameraPreview(true);
        livePusher.setPushListener(null);
        livePusher.stopPusher();
        pushing = false;
        previewView.setVisibility(View.GONE);
    }

    /**
     * @return 是否成功开始推流
     * @discription remote push stream with controllable states
     */
    private boolean startPushStream() {
        boolean success = true;

        if (TextUtils.isEmpty(pushUrl) || !pushUrl.trim().toLowerCase().startsWith("rtmp://")) {
            pushing = false;
            if (pushControlDialog != null) {
                pushControlDialog.setRoomHint(getString(R.string.urlnosupported));
            }
            success = false;
        } else {
            livePusher.startPusher(pushUrl.trim());

            clearLogView();

            int[] versionCode = TXLivePusher.getSDKVersion();

            // The version line is written only when the SDK returns at least three numbers and the
            // log buffer exists.
            if (null != versionCode
                    && versionCode.length >= 3
                    && null != pushControlDialog
                    && null != pushControlDialog.getLogPanel()
                    && null != pushControlDialog.getLogPanel().logBuffer) {
                pushControlDialog.getLogPanel().logBuffer.append(String.format("rtmp sdk version:%d.%d.%d ",
                        versionCode[0], versionCode[1], versionCode[2]));
                pushControlDialog.getLogPanel().refreshLog();
            }

            if (pushControlDialog != null && pushControlDialog.getLogPanel() != null) {
                /**
                 * 点击推流按钮，也就是“上麦” //
                 */
                pushControlDialog.getLogPanel().logEvent(0, getString(R.string.clickPushBtn));
            }
        }

        return success;
    }

    protected void clearLogView() {
        if (pushControlDialog != null && pushControlDialog.getLogPanel() != null) {
            pushControlDialog.getLogPanel().clearLog();
        }
    }

    private String netSpeedText = null;
    private String bitrateText = null;
    private String fpsText = null;
    private String serverIp = null;

    /**
     * Sends report type 0 with the rate measured by NetSpeedInfoTask and the SDK bitrate. The
     * remark includes bitrate, SDK speed and fps text only while actually pushing. In debug
     * builds, the same remark plus the measured speed goes to the panel log.
     */
    private void reportSpeedInfo(String speedRoad) {
        StringBuffer log_minisec_network = new StringBuffer();

        String remarks;
        if (pushing && previewView != null && livePusher.isPushing()) {
            remarks = "正在推流";
            log_minisec_network.append(remarks)
                    .append(" kbs:")
                    .append(bitrateText)
                    .append(" spd:")
                    .append(netSpeedText)
                    .append(" fps:").append(fpsText);
        } else {
            remarks = "推流未开始或者已中断";
            log_minisec_network.append(remarks);
        }

        AsyncHttpClient.reportNetWorkSpeedInfo(this,
                anchorFenberixId,
                roomId,
                0,
                null,
                bitrateText,
                speedRoad,
                log_minisec_network.toString(),
                speedReportListener);

        if (pushControlDialog != null && pushControlDialog.getLogPanel() != null
                && YayaApplication.debug) {
            log_minisec_network.append(" speedroad:").append(speedRoad);
            pushControlDialog.getLogPanel().logEvent(-1, log_minisec_network.toString());
            pushControlDialog.getLogPanel().refreshLog();
        }

        log_minisec_network.delete(0, log_minisec_network.length());
    }

    /**
     * Sends type VERSIONREPORTPING carrying either a ping result or a diagnosis log, with the
     * SDK's last speed text instead of a measured rate. Its callback is tracerouteReportListener,
     * so every such report reposts tracerouteTask.
     */
    private void reportPingInfo(String pingInfo) {
        StringBuffer log_minisec_network = new StringBuffer();

        String remarks;

        if (pushing && previewView != null && livePusher.isPushing()) {
            remarks = "正在推流";
            log_minisec_network.append(remarks)
                    .append(" kbs:")
                    .append(bitrateText)
                    .append(" spd:")
                    .append(netSpeedText)
                    .append(" fps:").append(fpsText);
        } else {
            remarks = "推流未开始或者已中断";
            log_minisec_network.append(remarks);
        }

        AsyncHttpClient.reportNetWorkSpeedInfo(this,
                anchorFenberixId,
                roomId,
                VERSIONREPORTPING,
                pingInfo,
                bitrateText,
                netSpeedText,
                log_minisec_network.toString(),
                tracerouteReportListener);

        if (pushControlDialog != null
                && pushControlDialog.getLogPanel() != null
                && YayaApplication.debug) {
            pushControlDialog.getLogPanel().logEvent(-1, log_minisec_network.toString());
            pushControlDialog.getLogPanel().refreshLog();
        }

        log_minisec_network.delete(0, log_minisec_network.length());
    }

    /**
     * Passes the session summary to EndTXLiveActivity, with liveDuration formatted by TimeUtil2.
     * It then finishes this activity, so Back does not return to the live screen.
     */
    private void showLiveInfoDialog() {
        Log.a(tag, "showLiveInfoDialog");
        Intent intent = new Intent(this, EndTXLiveActivity.class);
        intent.putExtra("roomName", roomName);
        intent.putExtra("nickName", nickName);
        intent.putExtra("roomId", roomId);
        intent.putExtra("fenberixId", anchorFenberixId);
        intent.putExtra("shareImageUrl", shareImageUrl);
        String liveTimeStr = TimeUtil2.formatDuration(liveDuration);
        Log.e(tag, "liveTime:" + liveTimeStr);
        intent.putExtra("liveTime", liveTimeStr);

        intent.putExtra("followCount", followCount);
        intent.putExtra("giftCoinsCount", giftCoinsCount);
        intent.putExtra("viewCountAtLastTime", viewCountAtLastTime);

        startActivity(intent);
        finish();
    }

    /**
     * Runs on an EventBus background thread, so counter updates lock the class, matching the
     * static fields. Free-type gifts and the share gift are skipped; the follow gift adds one
     * follower. Any other gift adds items times price: 3 items priced 10 add 30 coins.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onUserGiveGiftNotify(UserGiveGiftNotify notify) {
        Log.e(tag, "onUserGiveGiftNotifyEvent-notify:" + notify);
        if (notify.getGoodsType() != null && notify.getGoodsType().equals("free")) {
            // 免费礼物不计入金币 //
        } else if (notify.getGoodsId().equals(TextUtil.getAppString(R.string.share_gift_id))) {
            // 分享礼物不计入 //
        } else if (notify.getGoodsId().equals(TextUtil.getAppString(R.string.follow_gift_id))) {
            synchronized (PushStreamActivity.class) {
                followCount++;
            }
            Log.e(tag, "onUserGiveGiftNotifyEvent-followCount:" + followCount);
        } else {
            // compute coins //
            synchronized (PushStreamActivity.class) {
                giftCoinsCount += notify.getGoodsItems() * notify.getPrice();
            }
            Log.e(tag, "onUserGiveGiftNotifyEvent-giftCoinsCount:" + giftCoinsCount);
        }
    }

    /**
     * Only logs the reply to the viewer-count request made in onResume.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onRoomPeopleCountResponse(RoomPeopleCountResponse resp) {
        Log.e(tag, "onRoomPeopleCountResponse-resp:" + resp);
    }

    /**
     * Forces the anchor off. While pushing, this goes through the off-mic request, whose reply
     * sends MSG_STOP_PUSH_COMMAND; otherwise the stop message is sent straight away.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onImChatOtherPlacesLoginNotify(ImChatOtherPlacesLoginNotify notify) {
        Log.a(tag, "onImChatOtherPlacesLoginNotify-notify:" + notify.toString());
        // 强制下麦 //
        if (pushing) {
            requestMicChange(!pushing);
        } else {
            Message stopMsg = handler.obtainMessage(MSG_STOP_PUSH_COMMAND);
            handler.sendMessage(stopMsg);
        }
    }

    /**
     * true requests on-mic and records liveStartTime. false shows loading, clears every disconnect
     * and retry flag, drops any queued hint, and requests off-mic. An on-mic reply with code 0
     * stores pushUrl and roomId and posts MSG_START_PUSH_COMMAND; another code shows the server
     * message as the room hint. The off-mic reply posts MSG_STOP_PUSH_COMMAND whatever its status.
     */
    private void requestMicChange(boolean onOrOffMic) {
        WACommonProxy.log(tag, "requestOnMic-onOrOffMic:" + onOrOffMic);

        if (null == onMicListener || null == offMicListener) {
            onMicListener = new UploadResultListener() {
                @Override
                public void notify(int status, String result) {
                    dismissLoading();
                    if (status == 0) {
                        try {
                            JSONObject json = new JSONObject(result);
                            if (json.getInt("code") == 0) {
                                pushUrl = json.getString("upStreamAddress");
                                roomId = json.getLong("roomId");

                                handler.sendEmptyMessage(MSG_START_PUSH_COMMAND);
                            } else {
                                Message msgshowdlg = handler.obtainMessage(MSG_REALTIME_COMMAND_INFO);
                                msgshowdlg.obj = json.getString("message");
                                // handleMessage is called directly, so the hint is applied inside
                                // this callback instead of being queued.
                                handler.handleMessage(msgshowdlg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            };

            offMicListener = new UploadResultListener() {
                @Override
                public void notify(int status, String result) {
                    dismissLoading();
                    if (status == 0) {
                        try {
                            JSONObject json = new JSONObject(result);
                            if (json.getInt("code") == 0) {
                                Analytics.onEvent(EventTracker2.OFF_MIC_SUCCESS);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    handler.sendEmptyMessage(MSG_STOP_PUSH_COMMAND);
                }
            };
        }

        if (onOrOffMic) {
            // The start time is taken when on-mic is requested, so durations include the wait for
            // the reply.
            liveStartTime = System.currentTimeMillis();
            AsyncHttpClient.onMicReq(this, anchorFenberixId, onMicListener);
        } else {
            loadingDialog.show();
            reconnectTimeoutPending = false;
            disconnectTipPending = false;
            disconnectStartTime = 0L;
            retryingPush = false;
            handler.removeMessages(MSG_REALTIME_COMMAND_INFO);
            AsyncHttpClient.offMicReq(this, anchorFenberixId, offMicListener);
        }
    }

    /**
     * Passes the diagnosis log to reportPingInfo through the handler. It then cancels and clears
     * the service so the next TracerouteResultTask run can create a new one.
     */
    @Override
    public void OnNetDiagnoFinished(String log) {
        Log.e(tag, "OnNetDiagnoFinished-log:" + log);

        Message tracerouteMsg = handler.obtainMessage(MSG_GET_PING_INFO);
        tracerouteMsg.obj = log;
        handler.sendMessage(tracerouteMsg);

        if (null != netDiagnoService) {
            netDiagnoService.cancel(false);
            netDiagnoService = null;
        }
    }

    @Override
    public void OnNetDiagnoUpdated(String log) {
    }

    /**
     * Empty, so Back does nothing; the only ways out are the stop confirmation or a forced
     * off-mic.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Forwards results to the CallbackManager that initPreviewDialog gave the panel dialog.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /*
     * 停止周期上报，并做最后一次上报
     */
    private void finishVideoInfoTask() {
        // Cancels the periodic cycle three ways: it removes any queued run, flags the task object,
        // and drops the reference. It then uploads one last TYPE_FINISHING report with no
        // listener, so nothing is reposted.
        Log.e(tag, "doLastAndCloseVideoInfoTask");

        if (handler != null) {
            handler.removeCallbacks(videoInfoTask);
        }

        if (null != videoInfoTask) {
            videoInfoTask.stopTask = true;
            videoInfoTask = null;
        }
        uploadVideoInfo(TYPE_FINISHING, null);
    }

    /**
     * 收集直播界面的数据统计并上报
     *
     * @param collectType 0 周期上报，1 结束时上报
     * @param videoListener
     */
    private void uploadVideoInfo(final int collectType, final UploadResultListener videoListener) {
        // Averages the cache samples with integer division: 10, 20 and 25 give 55 / 3 = 18, and 0
        // when there are none. The cast binds before the division, so 180,000 ms of live time is
        // narrowed to int and sent as 180. The user id fills two slots (0 without a user manager),
        // and liveStatus is 1 only while the SDK reports pushing.
        Log.e(tag, "uploadVideoInfo2Server");
        int cacheSizeAverage = 0;
        if (null != cacheSizeSamples && cacheSizeSamples.size() > 0) {
            int cacheSizeSum = 0;
            for (Integer cacheSize : cacheSizeSamples) {
                cacheSizeSum += cacheSize;
            }
            cacheSizeAverage = cacheSizeSum / cacheSizeSamples.size();
        }

        liveEndTime = System.currentTimeMillis();
        liveDuration = liveEndTime - liveStartTime;

        int liveStatus = (livePusher != null && livePusher.isPushing()) ? 1 : 0;
        AsyncHttpClient.uploadVideoInfo2Server(
                getApplicationContext(),
                null == userManager ? 0L : userManager.getUserId().longValue(),
                null == userManager ? 0L : userManager.getUserId().longValue(),
                0,
                cacheSizeAverage,
                maxCacheSize,
                codecDropCount,
                liveStatus,
                catonTimes,
                collectType,
                (int) liveDuration / 1000,
                null == eventTrail ? null : eventTrail.toString(),
                videoListener);
    }

    /**
     * 180,000 ms: the interval for the video info, speed, ping and diagnosis cycles, and the
     * timeout before the stop after a second disconnect.
     */
    private static final int THREE_MINUTES = 3 * 60 * 1000;
    private static final int FIFTEEN_SECONDS = 15 * 1000;
    /**
     * Values of collectType: 1 for the final upload, 0 for each periodic one.
     */
    private static final int TYPE_FINISHING = 1;
    private static final int TYPE_TIME_INTERVAL = 0;

}
