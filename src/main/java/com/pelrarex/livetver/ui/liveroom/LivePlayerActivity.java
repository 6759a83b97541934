/*
 * Plays a live room's video stream with a Tencent TXLivePlayer in a full-screen layout, with a
 * LivePlayerPanelDialog on top that carries the room UI. onCreate reads the launch intent, shows
 * the panel and starts playback. Responses and push messages arriving through EventBus then update
 * room state, switch the stream address or open the end screen. Player callbacks drive a retry and
 * loading-timeout cycle built on one Handler, whose messages 1000 and 1001 mean retry and loading
 * timeout and whose messages 10 and 11 carry network measurements to report. Lag counts, cache
 * sizes, play duration and an event trail build up in fields, are uploaded every few minutes and
 * on exit, and are released in onDestroy.
 */
package com.pelrarex.livetver.ui.liveroom;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.CallbackManager;
import com.github.snowdream.android.util.Log;
import com.pelrarex.live.sdk.FenberixLive1;
import com.pelrarex.livetver.R;
import com.pelrarex.livetver.application.YayaApplication;
import com.pelrarex.livetver.common.ErrorCodes;
import com.pelrarex.livetver.event.UpDownRoomEvent;
import com.pelrarex.livetver.event.ViewPaperOffsetPixelsEvent;
import com.pelrarex.livetver.logic.YayaLogic;
import com.pelrarex.livetver.network.http.AsyncHttpClient;
import com.pelrarex.livetver.network.http.UploadResultListener;
import com.pelrarex.livetver.network.http.request.ShowDetailReq;
import com.pelrarex.livetver.network.http.response.RoomPeopleCountResponse;
import com.pelrarex.livetver.network.tlv2.protocol.livepage.BatchFocusUserResp;
import com.pelrarex.livetver.network.tlv2.protocol.push.phonelive.DirectCreateSuccessMsg;
import com.pelrarex.livetver.network.tlv2.protocol.push.phonelive.DirectFinishedMsg;
import com.pelrarex.livetver.network.tlv2.protocol.room.QueryRoomBaseInfo;
import com.pelrarex.livetver.network.tlv2.protocol.room.QueryShowBaseInfo;
import com.pelrarex.livetver.network.tlv2.protocol.room.QueryUserBaseInfo;
import com.pelrarex.livetver.network.tlv2.protocol.room.QueryUserHarvestInfo;
import com.pelrarex.livetver.network.tlv2.protocol.room.QueryUserShowDetailResp;
import com.pelrarex.livetver.network.tlv2.protocol.room.QueryUserStateInfo;
import com.pelrarex.livetver.provider.RoomHistoryDao;
import com.pelrarex.livetver.ui.BaseActivity;
import com.pelrarex.livetver.ui.MainTabActivity;
import com.pelrarex.livetver.ui.room.PCLivePlayerActivity;
import com.pelrarex.livetver.util.AppInfoUtil;
import com.pelrarex.livetver.util.Analytics;
import com.pelrarex.livetver.util.DensityUtil;
import com.pelrarex.livetver.util.EventTracker2;
import com.pelrarex.livetver.util.GiftHelper;
import com.pelrarex.livetver.util.IntentHelper;
import com.pelrarex.livetver.util.NetworkUtil2;
import com.pelrarex.livetver.util.RootChecker;
import com.pelrarex.livetver.util.TextUtil;
import com.pelrarex.livetver.util.ToastUtil;
import com.pelrarex.livetver.util.UuidUtil;
import com.netease.LDNetDiagnoService.LDNetDiagnoListener;
import com.netease.LDNetDiagnoService.LDNetDiagnoService;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXLivePlayConfig;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.wa.sdk.core.WACoreProxy;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the panel's exit listener (final stats upload), the network-diagnosis listener
 * (traceroute results) and the player listener (onPlayEvent and onNetStatus).
 */
public class LivePlayerActivity extends BaseActivity implements LeftRightFragment.OnExitListener, LDNetDiagnoListener, ITXLivePlayListener {

    /**
     * Set in onCreate and cleared in onDestroy, so it points at the running player screen only
     * while one exists.
     */
    public static LivePlayerActivity liveInstance = null;
    /**
     * onBatchFocusUserResp changes isFocused only when a response carries this uuid.
     */
    public static String batchFocusUuid = "";

    /**
     * These five objects are filled from each successful show-detail response, and
     * startEndActivity and the watch tasks read them afterwards.
     */
    private QueryUserBaseInfo userBaseInfo;
    private QueryRoomBaseInfo roomBaseInfo;
    private QueryShowBaseInfo showBaseInfo;
    private QueryUserStateInfo stateInfo;
    private QueryUserHarvestInfo harvestInfo;
    /**
     * Comes from stateInfo's focus flag or from a matching batch-focus response, and is passed to
     * the end screen.
     */
    private boolean isFocused;
    @BindView(R.id.fl_room_layout)
    RelativeLayout fl_room_layout;
    @BindView(R.id.iv_video_bg)
    ImageView iv_video_bg;

    /**
     * Created lazily by getChairFragment and set to null in onDestroy.
     */
    LivePlayerPanelDialog chairFragment;
    /**
     * The screen height minus the status bar, recomputed on each layout pass.
     */
    int layoutHeight;
    /**
     * Created together with the panel; onActivityResult forwards results to it.
     */
    private CallbackManager callbackManager;

    /**
     * Fills the final fields. The two message codes must equal the literal cases 1000 and 1001 in
     * the handler's switch. The delays are in milliseconds: 5 s quick retry, 25 s slow retry and 3
     * s loading timeout.
     */
    public LivePlayerActivity() {
        retryWhat = 1000;
        quickRetryDelay = 5000;
        slowRetryDelay = 25000;
        loadingTimeoutWhat = 1001;
        loadingDelay = 3000;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Wakes the screen and keeps it on for as long as this window is showing.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_live_player);
        ButterKnife.bind(this);
        // The order below matters: readIntent must run before initFragment, because
        // getChairFragment copies roomId, chairId and chairRoomBg into the panel's arguments.
        // initPlayer must also follow readIntent, because it plays flvAddress.
        liveInstance = this;
        registerEventBus();
        readIntent();
        initFragment();
        initPlayer();
        initRoomState();
    }


    /**
     * If a PC player or push-stream screen is still alive, it is finished and reloadRoom is posted
     * for 3 s later. By then the extras below have been read, so the reload uses the new ids.
     * Missing extras give ids of 0, roomType 4 and isLiveThisRoom false.
     */
    private void readIntent() {
        if (PCLivePlayerActivity.instance != null && !PCLivePlayerActivity.instance.isFinishing()
                || PushStreamActivity.instance != null && !PushStreamActivity.instance.isFinishing()) {
            if (PCLivePlayerActivity.instance != null && !PCLivePlayerActivity.instance.isFinishing()) {
                PCLivePlayerActivity.instance.finish();
            }
            if (PushStreamActivity.instance != null && !PushStreamActivity.instance.isFinishing()) {
                PushStreamActivity.instance.finish();
            }
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    reloadRoom();
                }
            }, 3000);
        }
        Intent intent = getIntent();
        this.flvAddress = intent.getStringExtra("FLV_ADDRESS");
        this.chairRoomBg = intent.getStringExtra("CHAIR_ROOM_BG");
        this.roomId = intent.getLongExtra("roomId", 0l);
        this.chairId = intent.getLongExtra("chairId", 0l);
        this.roomType = intent.getIntExtra("roomType", 4);
        this.isLiveThisRoom = intent.getBooleanExtra("IS_LIVE_THIS_ROOM", false);
    }

    /**
     * Hands the current ids to the panel, reloads its room list, clears playback stats, restarts
     * the stream and asks for show detail again. Called on a delayed reload and when onNewIntent
     * brings a different room.
     */
    private void reloadRoom() {
        getChairFragment().setRoomInfo(roomId, chairId, chairRoomBg);
        getChairFragment().loadRoomList();
        resetCacheStats();
        startPlay(flvAddress);
        requestShowDetail();
    }


    /**
     * The global layout listener calls updateLayoutHeight on every layout pass of the room layout
     * for the life of the view.
     */
    private void initFragment() {
        getChairFragment().show(getSupportFragmentManager(), "LivePlay");
        resetLoading();
        updateLayoutHeight();
        fl_room_layout.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        updateLayoutHeight();
                    }
                });

    }


    int layoutCounter = 0;

    /**
     * Applies new parameters when the height differs or when the counter hits 2 modulo 50. Trace:
     * the first call makes the counter 1. The second makes it 2, which forces an apply and resets
     * it to 3. After that, a forced apply comes again at 52, every 49 passes. A new
     * FrameLayout.LayoutParams carries no margins, so each apply sets the top margin back to 0.
     */
    private void updateLayoutHeight() {
        layoutCounter++;
        layoutHeight = DensityUtil.getScreenHeight(this) - DensityUtil.getStatusBarHeight(this);
        if (layoutCounter % 50 == 2 || (fl_room_layout.getHeight() != layoutHeight)) {
            FrameLayout.LayoutParams flLayoutParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, layoutHeight);
            Log.c(tag, "flLayoutParams:" + flLayoutParams.height);
            fl_room_layout.setLayoutParams(flLayoutParams);
            layoutCounter = 3;
        }
    }

    /**
     * The arguments bundle is built only on first creation, from the ids known at that moment.
     * Later room changes reach the panel through setRoomInfo in reloadRoom.
     */
    private LivePlayerPanelDialog getChairFragment() {
        if (chairFragment == null) {
            callbackManager = CallbackManager.Factory.create();
            chairFragment = new LivePlayerPanelDialog();
            chairFragment.setCallbackManager(callbackManager);
            Bundle args = new Bundle();

            args.putLong("CHAIR_ID", this.chairId);
            args.putLong("CHAIR_ROOM_ID", this.roomId);
            args.putString("CHAIR_ROOM_BG", this.chairRoomBg);
            chairFragment.setArguments(args);
        }
        return chairFragment;
    }

    private TXCloudVideoView videoView;

    private TXLivePlayer livePlayer;

    /**
     * Binds the player to the layout's video view and applies the fixed config before the first
     * startPlay, so the render mode and cache settings hold from the first frame.
     */
    private void initPlayer() {
        videoView = (TXCloudVideoView) findViewById(R.id.video_view);
        livePlayer = new TXLivePlayer(this);
        livePlayer.setPlayerView(videoView);
        configurePlayer();
        startPlay(flvAddress);
    }

    /**
     * Clears the in-room user info held by FenberixLive1 and records the room in history.
     */
    private void initRoomState() {
        FenberixLive1.clearInRoomUserInfo();
        isLoading = false;
        updateRoomInfoAsync();
    }

    private void registerEventBus() {
        EventBus.getDefault().register(this);
    }

    /**
     * The history write runs on a new thread, so the database work stays off the UI thread; it
     * uses the roomId current when the thread runs.
     */
    private void updateRoomInfoAsync() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                RoomHistoryDao.saveRoom(LivePlayerActivity.this, userManager.getUserId(),
                        LivePlayerActivity.this.roomId);
            }
        }).start();
    }

    /**
     * Stores a fresh uuid in FenberixLive1 before sending, so onQueryUserShowDetailResp ignores
     * answers to any earlier request.
     */
    private void requestShowDetail() {
        FenberixLive1.setShowDetailUuid(UuidUtil.newUuid());
        ShowDetailReq showDetailReq = new ShowDetailReq(AppInfoUtil.getAppId(), userManager.getUserId(),
                this.chairId, this.roomId, 1);
        YayaApplication.getInstance().getHttpClient().getShowDetail(showDetailReq,
                FenberixLive1.getShowDetailUuid());
    }

    private void requestPeopleCount() {
        YayaApplication.getInstance().getHttpClient().getRoomPeopleCount(roomId);
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onQueryUserShowDetailResp(QueryUserShowDetailResp response) {
        if (FenberixLive1.getShowDetailUuid().equalsIgnoreCase(response.getUuid())) {
            if (response.getResult().equals(ErrorCodes.ZERO_CODE)) {
                this.userBaseInfo = response.getChairBaseInfo();
                this.roomBaseInfo = response.getRoomBaseInfo();
                this.showBaseInfo = response.getShowBaseInfo();

                this.stateInfo = response.getChairStateInfo();
                this.harvestInfo = response.getChairHarvestInfo();

                if (this.userBaseInfo != null) {
                    this.isFocused = this.stateInfo != null
                            && GiftHelper.isOne(this.stateInfo.getOnFocus());
                    // A missing chairId, or one of 1 or less, is replaced with the user id from
                    // the response.
                    if (this.chairId == null || this.chairId <= 1) {
                        this.chairId = this.userBaseInfo.getFenberixId();
                    }
                }

                // Opens the end screen when user info exists and either there is no state info, or
                // the user is not on mic ("1") while the show type is 1.
                if (this.userBaseInfo != null
                        && (this.stateInfo == null
                        || (!"1".equalsIgnoreCase(stateInfo.getOnMic())
                        && (stateInfo.getShowType() != null && stateInfo.getShowType()
                        .intValue() == 1)))) {
                    startEndActivity();
                }

                // Restarts the player only when the server's address differs from the one playing.
                // A null current address counts as different.
                if (this.roomBaseInfo != null
                        && (this.flvAddress == null || !this.flvAddress
                        .equalsIgnoreCase(this.roomBaseInfo.getFlvAddress()))) {
                    this.flvAddress = this.roomBaseInfo.getFlvAddress();
                    startPlay(this.flvAddress);
                }

                // Each successful response posts the room-icon task and calls reportWatchLive
                // again.
                this.handler.postDelayed(this.roomIconTask, 1000);

                this.reportWatchLive();
            } else {
                if (retryCount <= 10) {
                    retryCount++;
                    requestShowDetail();
                }
            }
        }
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onViewPaperOffsetPixelsEvent(ViewPaperOffsetPixelsEvent event) {

        if (event != null && fl_room_layout != null) {
            FrameLayout.LayoutParams flLayoutParams =
                    (FrameLayout.LayoutParams) fl_room_layout.getLayoutParams();
            int topMargin = 0;
            if (event.isUpPoint()) {
                topMargin =
                        0
                                + DensityUtil.getScreenHeight(this)
                                - event.getPositionOffsetPixels()
                                - DensityUtil.getStatusBarHeight(this);
            } else {
                topMargin = 0 - event.getPositionOffsetPixels();
            }
            Log.c(tag,
                    "topMargin:" + topMargin + "      " + flLayoutParams.topMargin + "    "
                            + fl_room_layout.getTop());
            flLayoutParams.setMargins(0, topMargin, 0, 0);
            fl_room_layout.setLayoutParams(flLayoutParams);
        }
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpDownRoomEvent(UpDownRoomEvent event) {
        if (event != null && event.getRoomId() != null
                && !event.getRoomId().equals(this.roomId)) {
            startPlay("");
            this.roomId = event.getRoomId();
            this.chairId = event.getChairId();
            this.chairRoomBg = event.getRoomBG();
        }
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRoomPeopleCountAsyncHttp(RoomPeopleCountResponse response) {
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDirectFinishedMsg(DirectFinishedMsg msg) {
        if (msg != null) {
            startEndActivity();
        }
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDirectCreateSuccessMsg(DirectCreateSuccessMsg msg) {
        if (msg != null && msg.getQueryUserDirectInfo() != null
                && msg.getQueryUserDirectInfo().getShowType() != null) {
            if (!msg.getQueryUserDirectInfo().getShowType().equals(1)) {
                IntentHelper.startLiveRoom(this, this.roomId.longValue(), this.chairId.longValue(),
                        Integer.valueOf(2), true);
            }
        }
    }


    /**
     * The head url and name are read from userBaseInfo when it is set. This activity finishes after
     * starting the end screen.
     */
    private void startEndActivity() {
        Intent intent = new Intent(this, LivePlayerEndActivity.class);
        intent.putExtra("CHAIR_HEAD_URL",
                this.userBaseInfo == null ? null : this.userBaseInfo.getHeadUrl());
        // A null chairId is sent as 0.
        intent.putExtra("CHAIR_ID",
                this.chairId == null ? 0l : this.chairId.longValue());
        intent.putExtra("CHAIR_NAME",
                this.userBaseInfo == null ? null : this.userBaseInfo.getNickName());

        if (this.showBaseInfo != null) {
            intent.putExtra("CHAIR_TRANSACTION_ID",
                    this.showBaseInfo.getTransactionId());
        }

        intent.putExtra("CHAIR_IS_FOCUS", this.isFocused);
        intent.putExtra("CHAIR_ROOM_ID", this.roomId);
        startActivity(intent);

        // Finishing runs onDestroy, which stops the player and clears all pending handler work.
        finish();
    }

    /**
     * Does nothing until the show has a transaction id. Then it reports the view and schedules the
     * "1" watch-time request at 30 minutes (1,800,000 ms) and the "0" request at 5 minutes
     * (300,000 ms). Each call posts both tasks again.
     */
    private void reportWatchLive() {
        if (this.showBaseInfo != null && this.showBaseInfo.getTransactionId() != null) {
            YayaLogic.watchLiveCountReq(this.userManager.getUserId(), this.roomId,
                    this.showBaseInfo.getTransactionId());
            this.handler.postDelayed(this.watchLiveCountTask, 1800000);
            this.handler.postDelayed(this.stopWatchTimeTask, 300000);
        }
    }



    @Override
    public void OnNetDiagnoFinished(String log) {
        Log.e(tag, "OnNetDiagnoFinished-log:" + log);
        Message message = handler.obtainMessage(10);
        message.obj = log;
        handler.sendMessage(message);

        // 销毁诊断服务
        if (netDiagnoService != null) {
            netDiagnoService.cancel(false);
            netDiagnoService = null;
        }
    }

    @Override
    public void OnNetDiagnoUpdated(String log) {}

    @Override
    public void onExit() {
        Log.e(tag, "onCloseVideoListener");
        finishVideoInfoTask();
    }

    /**
     * Puts cacheSize back to its starting value, which onNetStatus then lowers to the smallest
     * positive cache size reported. It also empties the samples, the lag count and the event
     * trail. Null checks are needed because onDestroy sets the list and buffer to null.
     */
    private void resetCacheStats() {
        this.cacheSize = 20170322;
        if (this.cacheSizeList != null) {
            this.cacheSizeList.clear();
        }

        this.catonTimes = 0;
        if (this.logBuffer != null) {
            this.logBuffer.delete(0, this.logBuffer.length());
        }
    }

    /**
     * Removing the posted callback and setting stopTask cover both a pending run and a copy
     * already taken by the queue, and the final upload uses isClose 1.
     */
    private void finishVideoInfoTask() {
        Log.e(tag, "doLastAndCloseVideoInfoTask");

        if (handler != null) {
            handler.removeCallbacks(videoInfoTask);
        }
        if (videoInfoTask != null) {
            videoInfoTask.stopTask = true;
            videoInfoTask = null;
        }
        uploadVideoInfo(1, null);
    }

    /**
     * The cache value sent is the integer mean of the samples, so [100, 200, 300] gives 600 / 3 =
     * 200, and an empty list gives 0. Duration is in whole seconds since startStatTimer set
     * startTime, or 0 if playback never reported an event. isStoped mirrors isRecovering.
     */
    private void uploadVideoInfo(int isClose, UploadResultListener listener) {
        Log.e(tag, "uploadVideoInfo2Server-isClose:" + isClose);
        int totalCacheSize = 0;
        if (this.cacheSizeList != null && this.cacheSizeList.size() > 0) {
            for (Integer tmpSize : this.cacheSizeList) {
                totalCacheSize += tmpSize;
            }
            Log.e(tag, "uploadVideoInfo2Server-sumCacheSize:" + totalCacheSize
                    + " cacheSizeList.size():" + this.cacheSizeList.size());
            totalCacheSize = totalCacheSize / this.cacheSizeList.size();
        }


        int duration = startTime > 0 ? (int) ((System.currentTimeMillis() - startTime) / 1000) : 0;

        int isBlocked = 0;
        int isStoped = isRecovering ? 1 : 0;
        AsyncHttpClient.uploadVideoInfo2Server(
                getApplicationContext(),
                userManager == null ? 0 : userManager.getUserId(),
                this.chairId,
                1,
                totalCacheSize,
                this.cacheSize,
                isBlocked,
                isStoped,
                catonTimes,
                isClose,
                duration,
                this.logBuffer == null ? null : this.logBuffer.toString(),
                listener);
    }

    /**
     * Assigned once in the constructor.
     */
    private final int retryWhat;
    private final int quickRetryDelay;
    private final int slowRetryDelay;
    private final int loadingTimeoutWhat;
    private final int loadingDelay;


    /**
     * config
     */
    private void configurePlayer() {
        // Fills the screen in portrait, cropping the video if needed.
        livePlayer.setConfig(createPlayConfig());
        livePlayer.setRenderMode(TXLiveConstants.RENDER_MODE_FULL_FILL_SCREEN);
        livePlayer.setRenderRotation(TXLiveConstants.RENDER_ROTATION_PORTRAIT);
    }

    private TXLivePlayConfig createPlayConfig() {
        // Setting the minimum and maximum auto-adjust cache times both to 1.0 s keeps the player's
        // buffer at about one second.
        TXLivePlayConfig mPlayConfig = new TXLivePlayConfig();
        mPlayConfig.setAutoAdjustCacheTime(true);
        mPlayConfig.setMinAutoAdjustCacheTime(1.0f);
        mPlayConfig.setMaxAutoAdjustCacheTime(1.0f);
        return mPlayConfig;
    }

    /**
     * The listener is set again on every call because stopAndReset clears it. The rtmp: prefix is
     * checked on the field this.flvAddress, not the argument, and every non-blank call here passes
     * that field. A blank argument stops playback and hides the video view instead.
     */
    private void startPlay(String flvAddress) {
        Log.c(tag, "flvAddress:" + this.flvAddress);
        livePlayer.setPlayListener(this);
        if (TextUtil.isNotBlank(flvAddress)) {
            videoView.setVisibility(View.VISIBLE);
            int ret;
            if (this.flvAddress.startsWith("rtmp:")) {
                ret = livePlayer.startPlay(flvAddress, TXLivePlayer.PLAY_TYPE_LIVE_RTMP); // RTMP
            } else {
                ret = livePlayer.startPlay(flvAddress, TXLivePlayer.PLAY_TYPE_LIVE_FLV); // FLV
            }

            // A toast is shown when the player returns -2.
            if (ret == -2) {
                ToastUtil.show(this, "非腾讯云链接地址");
            }
        } else {
            livePlayer.stopPlay(true);
            videoView.setVisibility(View.INVISIBLE);
        }
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBatchFocusUserResp(BatchFocusUserResp response) {
        Log.c(tag, response.toString());
        if (this.loadingDialog.isShowing()) {
            this.loadingDialog.dismiss();
        }
        if (response.getResult().equals(ErrorCodes.ZERO_CODE)
                && batchFocusUuid.equals(response.getUuid())) {
            this.isFocused = GiftHelper.isOne(response.getFocus());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        requestShowDetail();
        requestPeopleCount();
        isResumed = true;

        if (!livePlayer.isPlaying()) {
            scheduleRetry(false);
        }
        getChairFragment().onResume();

        livePlayer.setMute(false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // While this is false, retryPlay ignores due retries.
        isResumed = false;
        getChairFragment().onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The stream keeps running in the background but is silent until onResume unmutes it.
        livePlayer.setMute(true);
    }

    @Override
    protected void onDestroy() {
        // The player listener is removed before the view is destroyed so that no later callbacks
        // reach this screen. removeCallbacksAndMessages(null) clears whatever the removals above
        // miss, and the stopTask flags turn any task still referenced into a no-op.
        super.onDestroy();
        EventBus.getDefault().unregister(this);

        livePlayer.setMute(true);
        livePlayer.pause();
        livePlayer.stopPlay(true);
        livePlayer.setPlayListener(null);
        videoView.onDestroy();
        livePlayer.setPlayerView(null);
        if (handler != null) {
            handler.removeCallbacks(watchLiveCountTask);
            handler.removeCallbacks(stopWatchTimeTask);
            handler.removeCallbacks(roomIconTask);
            handler.removeCallbacks(statTask);

            handler.removeMessages(retryWhat);
            handler.removeMessages(loadingTimeoutWhat);
            handler.removeMessages(11);
            handler.removeMessages(10);
            handler.removeCallbacksAndMessages(null);
        }
        if (videoInfoTask != null) {
            videoInfoTask.stopTask = true;
            videoInfoTask = null;
        }
        if (tracerouteTask != null) {
            tracerouteTask.stopTask = true;
            tracerouteTask = null;
        }

        if (netSpeedTask != null) {
            netSpeedTask.stopTask = true;
            netSpeedTask = null;
        }

        isResumed = false;
        chairFragment=null;
        liveInstance=null;

        if (logBuffer!=null){
            logBuffer.delete(0,logBuffer.length());
            logBuffer=null;
        }

        if (cacheSizeList!=null){
            cacheSizeList.clear();
            cacheSizeList=null;
        }

    }

    @Override
    public void onBackPressed() {
        // super finishes the activity; the main tab screen is then opened explicitly.
        super.onBackPressed();
        livePlayer.setMute(true);
        startActivity(new Intent(LivePlayerActivity.this, MainTabActivity.class));
        finish();
    }


    /*
* ################################################################################################
* 播放、重连状态更新
* ################################################################################################
* */
    private boolean isPlayStarted = false;
    /**
     * isRecovering and isPlaySucceeded are both set by whichever comes first, the first play begin
     * or the first disconnect. Because of that, only one of the success or failed analytics events
     * is ever sent. isRecovering also suppresses the timeout event and is uploaded as the stopped
     * flag.
     */
    private boolean isRecovering = false;
    private boolean isPlaySucceeded = false;

    /**
     * Runs on every play event except progress, but acts only the first time. It sends the start
     * event, checks for a timeout after 8 s, records startTime and queues the first stats upload
     * at 3 minutes.
     */
    private void startStatTimer() {
        if (!isPlayStarted) {
            isPlayStarted = true;
            Analytics.onEvent(EventTracker2.EVENT_PLAY_START);
            this.handler.postDelayed(this.statTask, 8000);
            startTime = System.currentTimeMillis();
            this.handler.postDelayed(this.videoInfoTask, 180000);
        }
    }

    private void markPlaying() {
        if (!isRecovering) {
            isRecovering = true;
            isPlaySucceeded = true;
            Analytics.onEvent(EventTracker2.EVENT_PLAY_SUCCESS);
        }
    }

    private void markPlayFailed() {

        if (!isPlaySucceeded) {
            isPlaySucceeded = true;
            isRecovering = true;
            Analytics.onEvent(EventTracker2.EVENT_PLAY_FAILED);
        }

    }


    /*
    * ################################################################################################
    * 播放、重连
    * ################################################################################################
    * */
    public boolean isLiveThisRoom = true;

    /**
     * Counts failed show-detail retries; nothing in this class resets it.
     */
    int retryCount = 0;
    /**
     * Set true when a retry restarts play, and false again by resetLoading.
     */
    public boolean isLoading = false;
    private String flvAddress;
    private String chairRoomBg;

    public boolean isResumed = false;
    private Long roomId = 0L;

    private Long chairId = 0L;

    private int roomType = 4;

    /**
     * Sends the watch-time "1" request for the current show; it runs 30 minutes after
     * reportWatchLive.
     */
    private Runnable watchLiveCountTask = new Runnable() {
        @Override
        public void run() {
            if (showBaseInfo != null && showBaseInfo.getTransactionId() != null) {
                YayaLogic.watchLiveTimeTaskReq(userManager.getUserId(), "1",
                        showBaseInfo.getTransactionId());
            }
        }
    };

    /**
     * Sends the watch-time "0" request; it runs 5 minutes after reportWatchLive.
     */
    private Runnable stopWatchTimeTask = new Runnable() {
        @Override
        public void run() {
            if (showBaseInfo != null && showBaseInfo.getTransactionId() != null) {
                YayaLogic.watchLiveTimeTaskReq(userManager.getUserId(), "0",
                        showBaseInfo.getTransactionId());
            }
        }
    };

    private Runnable roomIconTask = new Runnable() {
        @Override
        public void run() {
            if (roomBaseInfo != null && TextUtil.isNotBlank(roomBaseInfo.getRoomIconUrl())) {
            }
        }
    };

    /*
    * ################################################################################################
    * 监听播放器状态，根据状态决定提示或者重连
    * ################################################################################################
    * */


    private Runnable statTask = new Runnable() {
        // Fires 8 s after the first play event. The timeout event is sent only if neither a play
        // begin nor a disconnect has happened by then.
        @Override
        public void run() {
            if (!isRecovering) {
                Analytics.onEvent(EventTracker2.EVENT_PLAY_TIMEOUT);
            }
        }
    };

    /**
     * Holds the "->"-separated trail of player events. uploadVideoInfo sends it, resetCacheStats
     * clears it, and onDestroy sets it to null.
     */
    private StringBuffer logBuffer = new StringBuffer();

    /*
    * ################################################################################################
    * 统计视频信息，上报服务器
    * ################################################################################################
    * */

    //统计视频卡顿次数
    private int catonTimes = 0;
    //视频缓存大小
    private int cacheSize = 20170322;
    //开始时间
    private long startTime = 0;
    //视频缓存大小，平均值
    private ArrayList<Integer> cacheSizeList = new ArrayList<>();


    /**
     * The stopTask flag makes an instance that is already queued do nothing. While running, the
     * upload listener posts it again, which gives an upload every 3 minutes.
     */
    private class VideoInfoTask implements Runnable {
        public boolean stopTask = false;

        @Override
        public void run() {
            Log.e(tag, "VideoInfoTask-run stopTask:" + stopTask);
            if (!stopTask) {
                uploadVideoInfo(0, videoInfoListener);
            }
        }
    }

    private VideoInfoTask videoInfoTask = new VideoInfoTask();

    /**
     * After each periodic upload completes, with any result, the stats are cleared and the next
     * upload is queued for 180 s, unless the task was set to null first.
     */
    private UploadResultListener videoInfoListener = new UploadResultListener() {
        @Override
        public void notify(int code, String info) {
            resetCacheStats();
            if (videoInfoTask != null) {
                handler.postDelayed(videoInfoTask, 180000);
            }
        }
    };

/*
* ################################################################################################
* 网络状况监测
* ################################################################################################
* */

    private LDNetDiagnoService netDiagnoService = null;
    /**
     * Each of these tasks is posted again 180 s after the report of its result completes; see the
     * report listeners below.
     */
    private TracerouteTask tracerouteTask = new TracerouteTask();
    private NetSpeedTask netSpeedTask = new NetSpeedTask();

    /**
     * Starts a diagnosis service only when none is running. The result arrives through
     * OnNetDiagnoFinished, which sets the service back to null.
     */
    private class TracerouteTask implements Runnable {
        public boolean stopTask = false;

        @Override
        public void run() {
            Log.e(tag, "TracerouteResultTask-run stopTask:" + stopTask);

            if (!stopTask && netDiagnoService == null) {
                netDiagnoService = new LDNetDiagnoService(LivePlayerActivity.this,
                        getPackageName(),
                        getString(R.string.app_name),
                        AppInfoUtil.getVersionName(LivePlayerActivity.this),
                        Long.toString(userManager.getUserId()),
                        WACoreProxy.getClientId(LivePlayerActivity.this),
                        "liveplay.example", null, null, null, null, LivePlayerActivity.this);
                netDiagnoService.setIfUseJNICTrace(true);
                netDiagnoService.setIfUseJNICConn(true);
                netDiagnoService.setUserPing4NetDiagno(false);
                netDiagnoService.execute();
            }
        }
    }

    /**
     * Samples the total traffic counter one second apart, and the sleep blocks the thread it runs
     * on for that second. Reading 5,242,880 bytes and then 6,291,456 gives (1,048,576) / 1024 =
     * 1024, sent as "1024kb/s" in message 11. An interrupt leaves -1.
     */
    private class NetSpeedTask implements Runnable {
        public boolean stopTask = false;

        @Override
        public void run() {
            Log.e(tag, "NetWorkSpeedInfoTask-run stopTask:" + stopTask);

            if (!stopTask) {
                long speed = -1;
                try {
                    final long traffic = NetworkUtil2.getNetworkTrafficBytes();
                    TimeUnit.SECONDS.sleep(1);
                    speed = ((NetworkUtil2.getNetworkTrafficBytes() - traffic) / 1024);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                Log.e(tag, "getNetWorkSpeedInfoTask-speed:" + speed);
                Message message = handler.obtainMessage(11);
                message.obj = new StringBuffer(Long.toString(speed)).append("kb/s").toString();
                handler.sendMessage(message);
            }
        }
    }

    /**
     * Runs only on rooted devices, and sends the pingHost output as message 10.
     */
    private Runnable pingTask = new Runnable() {
        @Override
        public void run() {
            if (RootChecker.isRooted()) {
                Message message = handler.obtainMessage(10);
                String pingResult = NetworkUtil2.pingHost(10, 3);
                message.obj = pingResult;
                handler.sendMessage(message);
                Log.e(tag, "getPingResultTask-pingResult:" + pingResult);
            }
        }
    };



/*
* ################################################################################################
* 更新Loading！
* ################################################################################################
* */

    private void appendLog(String log) {
        // After onDestroy the buffer is null and nothing is appended.
        if (this.logBuffer != null) {
            if (this.logBuffer.length() > 0 && "->".equals(log)) {
                this.logBuffer.append(log);
            } else {
                this.logBuffer.append(log);
            }
        }
    }

    @Override
    public void onPlayEvent(int event, Bundle bundle) {
        String errorCode = null;
        Log.e(tag, "onPlayEvent status: " + bundle.toString() + " event:" + event);

        switch (event) {
            case TXLiveConstants.PLAY_EVT_PLAY_PROGRESS:
                int progress = bundle.getInt("EVT_PLAY_PROGRESS");
                int duration = bundle.getInt("EVT_PLAY_DURATION");
                long curTS = System.currentTimeMillis();
                getChairFragment().releaseRoom();
                return;
            case TXLiveConstants.PLAY_EVT_PLAY_LOADING:
                appendLog("->");
                appendLog("Loading");

                handler.sendEmptyMessageDelayed(loadingTimeoutWhat, loadingDelay);
                break;
            case TXLiveConstants.PLAY_EVT_PLAY_END: {
                appendLog("->");
                appendLog(String.valueOf(event));

                stopAndReset();
                scheduleRetry(true);
                break;
            }
            case TXLiveConstants.PLAY_ERR_NET_DISCONNECT: {
                appendLog("->");
                appendLog("网络断连");
                stopAndReset();
                scheduleRetry(true);
                //出错，判断是否超时或播放失败呢
                markPlayFailed();
                break;
            }
            case TXLiveConstants.PLAY_EVT_PLAY_BEGIN:
                appendLog("->");
                appendLog("播放");

                handler.removeMessages(retryWhat);
                stopLoadingTimer();
                resetLoading();
                getChairFragment().releaseRoom();
                //播放首次成功，开始统计卡顿开销；
                markPlaying();

                break;
            case TXLiveConstants.PLAY_WARNING_VIDEO_PLAY_LAG:
                catonTimes += 1;
                appendLog("->");
                appendLog("卡顿");
                Log.e(tag, "onPlayEvent-catonTimes:" + catonTimes);
                break;
            default:
                appendLog("->");
                appendLog(String.valueOf(event));
                break;
        }

        // Negative events are errors. Disconnect is skipped here because scheduleRetry removes the
        // pending retry first, so a slow retry would replace the quick retry already queued above.
        // All errors also queue the loading timeout.
        if (event < 0) {
            errorCode = bundle.getString("EVT_DESCRIPTION");

            if (event != TXLiveConstants.PLAY_ERR_NET_DISCONNECT) {
                scheduleRetry(false);
            }

            handler.sendEmptyMessageDelayed(loadingTimeoutWhat, loadingDelay); //loading 3 seconds
        }

        startStatTimer();
    }

    private String netSpeedText = null;
    private String bitrateText = null;

    @Override
    public void onNetStatus(Bundle status) {
        int cacheSize = status.getInt("CACHE_SIZE");

        if (cacheSize > 0 && cacheSize < this.cacheSize) {
            this.cacheSize = cacheSize;
        }
        if (this.cacheSizeList != null) {
            this.cacheSizeList.add(cacheSize);
        }
        String log = TextUtil.formatStats(status);
        Log.a(tag, "onNetStatus-bundle:" + status.toString() + " str:" + log);


        StringBuffer netWorkStatus = new StringBuffer();
        netWorkStatus.append(status.getInt("NET_SPEED")).append("kbps");
        this.netSpeedText = netWorkStatus.toString();
        netWorkStatus.delete(0, netWorkStatus.length());
        netWorkStatus.append(status.getInt("VIDEO_BITRATE")).append("kbps");
        this.bitrateText = netWorkStatus.toString();
        netWorkStatus.delete(0, netWorkStatus.length());
    }

    /**
     * Cancels any pending loading timeout and clears the panel's hint text.
     */
    private void resetLoading() {
        handler.removeMessages(loadingTimeoutWhat);  //disable loading timeout
        isLoading = false;
        getChairFragment().setRoomHint("");
    }

    /**
     * Retries that come due while the activity is paused are dropped; onResume schedules a new
     * one.
     */
    private void retryPlay() {
        if (isResumed) {
            isLoading = true;
            startPlay(flvAddress);
        }
    }


    private void stopLoadingTimer() {
        dismissLoading();
    }

    /**
     * Clearing the listener before stopPlay keeps the player's stop from sending further events
     * here; startPlay sets the listener again.
     */
    private void stopAndReset() {
        stopLoadingTimer();
        if (livePlayer != null) {
            livePlayer.setPlayListener(null);
            livePlayer.stopPlay(true);
        }
    }

    /**
     * Any pending retry is removed first, so at most one retry is ever queued.
     */
    private void scheduleRetry(boolean delay) {
        if (handler != null) {
            handler.removeMessages(retryWhat);
            if (delay) {
                handler.sendEmptyMessageDelayed(retryWhat, quickRetryDelay); //quick retry
            } else {
                handler.sendEmptyMessageDelayed(retryWhat, slowRetryDelay); //slow retry
            }
        }
    }

    /**
     * Created during field initialisation on the UI thread, so it runs on the main looper. Cases
     * 1000 and 1001 must match retryWhat and loadingTimeoutWhat; 7 is ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1000:
                    handler.removeMessages(retryWhat);
                    retryPlay();
                    break;
                case 1001:
                    handler.removeMessages(loadingTimeoutWhat);
                    if (!isFinishing()) {
                        getChairFragment().refreshRoom();
                    }
                    break;
                case 7:
                    break;
                case 11:
                    reportDownloadSpeed(msg.obj.toString());
                    break;
                case 10:
                    reportUploadSpeed(msg.obj.toString());
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    };

    /**
     * Handles message 11 from NetSpeedTask and sends a type 1 report with the measured speed and
     * the player's state text. Its listener queues netSpeedTask again. In debug builds the same
     * text goes to the panel's log.
     */
    private void reportDownloadSpeed(String speedRoad) {
        StringBuffer extra = null;

        //上传给服务器
        if (livePlayer != null && livePlayer.isPlaying()) {
            extra = new StringBuffer("正在拉流");
            extra.append(" kbs:");
            extra.append(bitrateText);
            extra.append(" spd:");
            extra.append(netSpeedText);
        } else {
            extra = new StringBuffer("拉流加载中或者已中断");
        }

        AsyncHttpClient.reportNetWorkSpeedInfo(this,
                this.userManager.getUserId(),
                this.roomId,
                1,
                null,
                bitrateText,
                speedRoad,
                extra.toString(),
                this.speedReportListener);

        //UI显示
        if (chairFragment != null && chairFragment.getLogPanel() != null) {
            if (YayaApplication.debug) {
                extra.append(" speedroad:");
                extra.append(speedRoad);
                chairFragment.getLogPanel().logEvent(-1, extra.toString());
                chairFragment.getLogPanel().refreshLog();
            }
        }

        extra.delete(0, extra.length());
    }

    /**
     * Handles message 10, which comes from the diagnosis result or pingTask, and sends a type 2
     * report. Its listener queues the next traceroute for either source.
     */
    private void reportUploadSpeed(String speed) {
        StringBuffer extra = null;
        if (livePlayer != null && livePlayer.isPlaying()) {
            extra = new StringBuffer("正在拉流");
            extra.append(" kbs:");
            extra.append(bitrateText);
            extra.append(" spd:");
            extra.append(netSpeedText);
        } else {
            extra = new StringBuffer("拉流加载中或者已中断");
        }

        AsyncHttpClient.reportNetWorkSpeedInfo(this,
                this.userManager.getUserId(),
                this.roomId,
                2,
                speed,
                this.bitrateText,
                this.netSpeedText,
                extra.toString(),
                this.tracerouteReportListener);

        if (chairFragment != null && chairFragment.getLogPanel() != null) {
            if (YayaApplication.debug) {
                chairFragment.getLogPanel().logEvent(-1, extra.toString());
                chairFragment.getLogPanel().refreshLog();
            }
        }
        extra.delete(0, extra.length());
    }

    private UploadResultListener speedReportListener = new UploadResultListener() {
        @Override
        public void notify(int code, String info) {
            // Keeps the speed sampling going: the next sample starts 3 minutes after each report.
            handler.postDelayed(netSpeedTask, 180000);
        }
    };
    private UploadResultListener pingReportListener = new UploadResultListener() {
        @Override
        public void notify(int code, String info) {
            handler.postDelayed(pingTask, 180000);
        }
    };

    private UploadResultListener tracerouteReportListener = new UploadResultListener() {
        @Override
        public void notify(int code, String info) {
            // Keeps the diagnosis going: the next traceroute is queued 3 minutes after each type 2
            // report.
            handler.postDelayed(tracerouteTask, 180000);
        }
    };

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        Long roomIdNow = intent.getLongExtra("roomId", 0L);
        Log.c(tag, "roomId:" + roomId + "  new roomId:" + roomIdNow);

        if (roomIdNow != null && !roomIdNow.equals(roomId)) {
            FenberixLive1.clearInRoomUserInfo();
            setIntent(intent);
            readIntent();
            reloadRoom();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes results to the Facebook CallbackManager that the panel was given, so its login
        // and share callbacks are delivered.
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }
}
