/*
 * Hosts a live room screen. It sets up the window and SDK state, adds a LiveView2 video view under
 * a LivePlayerPanelDialog, and logs into the room on the first resume. Each resume asks for show
 * details over HTTP. Show details, room push messages and recommended rooms arrive as EventBus
 * events on the main thread. These events decide whether to start watch timers, open another room
 * through IntentHelper, or change the background. Room switches come through onNewIntent or
 * UpDownRoomEvent and rebuild the LiveView2 for the new room id. Static fields such as instance
 * and FenberixLive1.speakerId are set here and cleared in onDestroy.
 */
package com.pelrarex.livetver.ui.room;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.facebook.CallbackManager;
import com.github.snowdream.android.util.Log;
import com.pelrarex.live.logic.audio.AudioManager;
import com.pelrarex.live.sdk.LiveService1;
import com.pelrarex.live.sdk.FenberixLive1;
import com.pelrarex.live.sdk.event.AudioStartStateEvent;
import com.pelrarex.live.sdk.event.VideoStateEvent;
import com.pelrarex.livetver.R;
import com.pelrarex.livetver.application.YayaApplication;
import com.pelrarex.livetver.config.ServerConfigManager;
import com.pelrarex.livetver.common.ErrorCodes;
import com.pelrarex.livetver.event.UpDownRoomEvent;
import com.pelrarex.livetver.event.ViewPaperOffsetPixelsEvent;
import com.pelrarex.livetver.logic.TqLogic;
import com.pelrarex.livetver.logic.YayaLogic;
import com.pelrarex.livetver.network.http.request.RecommendRoomReq;
import com.pelrarex.livetver.network.http.request.ShowDetailReq;
import com.pelrarex.livetver.network.http.response.RecommendRoomResp;
import com.pelrarex.livetver.network.tlv2.protocol.push.phonelive.DirectCreateSuccessMsg;
import com.pelrarex.livetver.network.tlv2.protocol.push.phonelive.DirectFinishedMsg;
import com.pelrarex.livetver.network.tlv2.protocol.room.QueryShowBaseInfo;
import com.pelrarex.livetver.network.tlv2.protocol.room.QueryUserShowDetailResp;
import com.pelrarex.livetver.network.tlv2.protocol.room.QueryUserStateInfo;
import com.pelrarex.livetver.provider.RoomHistoryDao;
import com.pelrarex.livetver.ui.BaseActivity;
import com.pelrarex.livetver.ui.MainTabActivity;
import com.pelrarex.livetver.ui.liveroom.LivePlayerActivity;
import com.pelrarex.livetver.ui.liveroom.LivePlayerPanelDialog;
import com.pelrarex.livetver.ui.liveroom.PushStreamActivity;
import com.pelrarex.livetver.ui.room.view.LiveView2;
import com.pelrarex.livetver.util.AppInfoUtil;
import com.pelrarex.livetver.util.DensityUtil;
import com.pelrarex.livetver.util.FileUtils;
import com.pelrarex.livetver.util.IntentHelper;
import com.pelrarex.livetver.util.UuidUtil;
import com.pelrarex.network.protocol.packet.chatroom.LoginRoomResp;
import com.fenberix.sdk.actual.logic.codec.AVDecoder;
import com.fenberix.sdk.actual.logic.codec.LiveVideoStatus;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @ClassName: PCLivePlayerActivity
 * @Description:直播房间
 */
public class PCLivePlayerActivity extends BaseActivity implements LiveView2.Callback {

    /**
     * Set in initWindow and cleared in onDestroy, so it is non-null only while this screen exists.
     */
    public static PCLivePlayerActivity instance = null;
    /**
     * Taken from the latest show detail response that arrived while the screen was not paused,
     * whatever its result. The timer runnables read its transaction id when they fire.
     */
    QueryShowBaseInfo showBaseInfo;
    private final String tag7 = PCLivePlayerActivity.class.getSimpleName();
    private Long roomId = 0l;
    private LiveView2 liveView;
    private Long chairId = 0l;
    /**
     * Default 4, and initParameters reads the intent with the same default. A value of 10 makes
     * initFenberixSdk set FenberixLive1.usourceType to 1.
     */
    private int roomType = 4;
    public boolean isLiveThisRoom = true;
    protected LinearLayout rootLayout = null;
    private Long userId;
    private FenberixLive1 fenberixLive = null;
    private LivePlayerPanelDialog liveDialog;
    /**
     * This directory is deleted by initWindow only while the user manager's gift-cleared flag is
     * unset.
     */
    private final String giftUrl = ServerConfigManager.getInstance().getStorageDir() + "/live/gift1";
    private CallbackManager callbackManager;
    /**
     * True until the first room login. onResume and resetLiveView both clear it, so each LiveView2
     * logs in once.
     */
    private boolean needLoginRoom = true;
    private String roomBg;
    /**
     * Set in onPause and cleared in onResume; while it is set, show detail responses are ignored.
     */
    private boolean paused;
    /**
     * Transaction id for which the watch timers were last started. startWatchTimers compares
     * against it, so repeated detail responses for the same show do not restart the timers.
     */
    private Object watchTransactionId;
    /**
     * Main-thread handler used only for delayed runnables; onDestroy drops everything still queued
     * on it.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };
    /**
     * Posted 30 minutes after startWatchTimers; sends the watch time task request with "1" for the
     * current transaction id.
     */
    private Runnable startTimeTaskRunnable = new Runnable() {
        @Override
        public void run() {
            if (showBaseInfo != null && showBaseInfo.getTransactionId() != null)
                YayaLogic.watchLiveTimeTaskReq(userManager.getUserId(),"1",showBaseInfo.getTransactionId());
        }
    };

    /**
     * Posted 5 minutes after startWatchTimers; sends the same request with "0".
     */
    private Runnable stopTimeTaskRunnable = new Runnable() {
        @Override
        public void run() {
            if (showBaseInfo != null && showBaseInfo.getTransactionId() != null)
                YayaLogic.watchLiveTimeTaskReq(userManager.getUserId(),"0",showBaseInfo.getTransactionId());
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initParameters runs before initFenberixSdk and before the dialog is first created, so
        // both read the room and chair ids from the intent rather than the zero defaults.
        super.onCreate(savedInstanceState);

        //初始化界面
        initWindow();

        //初始化参数
        initParameters();

        //初始化云娃SDK
        initFenberixSdk();

        initLiveView();

        registerEventBus();

        getLiveDialog().show(getSupportFragmentManager(), "LivePlay");

        //清空数据
        FenberixLive1.clearInRoomUserInfo();

        //记录房间浏览记录
        queryRoomInfo();
    }

    //记录房间浏览记录
    private void queryRoomInfo() {
        // Saves the history on a background thread; roomId is read when that thread runs.
        new Thread(new Runnable() {
            @Override
            public void run() {
                RoomHistoryDao.saveRoom(PCLivePlayerActivity.this,userManager.getUserId(),roomId);
            }
        }).start();
    }

    //获取直播弹框
    private LivePlayerPanelDialog getLiveDialog() {
        // Built once. Its arguments hold the room, chair and background at creation time, and
        // later changes reach it through setRoomInfo in reloadRoom. The CallbackManager created
        // here is the one onActivityResult forwards to.
        if (liveDialog == null) {
            callbackManager = CallbackManager.Factory.create();
            liveDialog = new LivePlayerPanelDialog();
            liveDialog.setCallbackManager(callbackManager);
            Bundle args = new Bundle();
            args.putLong("CHAIR_ID", chairId);
            args.putLong("CHAIR_ROOM_ID", roomId);
            args.putString("CHAIR_ROOM_BG", roomBg);
            liveDialog.setArguments(args);
        }

        return liveDialog;
    }

    /**
     * 注册事件
     */
    private void registerEventBus() {
        // EventBus throws when the same subscriber registers twice, so the check lets this be
        // called more than once.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoStateEvent(VideoStateEvent videoStateEvent) {
        Log.e(tag7, "onVideoStateEvent:" + videoStateEvent);
        if (videoStateEvent.isClose()) {
            getLiveDialog().releaseRoom();
        } else{
            getLiveDialog().releaseRoom();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLiveVideoStatus(LiveVideoStatus liveVideoStatus) {
        Log.e(tag7, "onLiveVideoStatus:" + liveVideoStatus);
        // Only a true status releases the room, and only after the dialog exists, so this event
        // never creates the dialog.
        if (liveVideoStatus.isStatus()){
            if (liveDialog != null) {
                getLiveDialog().releaseRoom();
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAudioStartStateEvent(AudioStartStateEvent audioStartStateEvent) {
        Log.e(tag7, "onAudioStartStateEvent:" + audioStartStateEvent);
        getLiveDialog().releaseRoom();
    }

    private void initLiveView() {
        setContentView(R.layout.activity_pcplayer);
        rootLayout = (LinearLayout) findViewById(R.id.root_pc);
        int width = DensityUtil.getScreenWidth(this) ;
        // Height is three quarters of the width, for example 1080 px wide gives 810 px; width*3 is
        // computed before dividing by 4.
        int height = width * 3/4;
        Log.e(tag7, "initPCLiveView-screenWidth:" + width + " screenHeight:" + height);
        liveView = new LiveView2(this);
        liveView.setBackgroundResource(R.drawable.shape_black);
        // The 90 dp top margin is the same base value that resetLiveView and
        // onViewPaperOffsetPixelsEvent use.
        int margintop = DensityUtil.dpToPx(this, 90.0f);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
        lp.setMargins(0,margintop,0,0);
        liveView.setLayoutParams(lp);
        liveView.setZOrderOnTop(false);
        rootLayout.addView(liveView,lp);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onQueryUserShowDetailResp(QueryUserShowDetailResp resp) {
        Log.e(tag7, "QueryUserShowDetailResp:" + resp);
        // Responses that arrive while paused are dropped entirely, and showBaseInfo is not updated
        // either.
        if (!paused) {
            QueryUserStateInfo chairStateInfo = resp.getChairStateInfo();
            showBaseInfo = resp.getShowBaseInfo();
            // Only a success result acts on the response. The watch timers start first, then the
            // chair's mic state decides the next step.
            if (resp.getResult().equals(ErrorCodes.ZERO_CODE)) {
                startWatchTimers();
                // When the chair is not on mic ("1"), recommended rooms are requested, and
                // onRecommendRoomResp handles the reply.
                if (!"1".equalsIgnoreCase(chairStateInfo.getOnMic())) {
                    Log.c(tag7, "DirectFinishedMsg:" + chairStateInfo.getOnMic());
                    YayaApplication.getInstance().getHttpClient().postRecommendRoom(new RecommendRoomReq(userManager.getUserId()));
                } else if (chairStateInfo.getShowType() != null && chairStateInfo.getShowType() == 1) {
                    if (resp.getRoomBaseInfo() != null && resp.getRoomBaseInfo().getRoomId() != null) {
                        roomId = resp.getRoomBaseInfo().getRoomId();
                    }
                    if (resp.getChairBaseInfo() != null && resp.getChairBaseInfo().getFenberixId() != null) {
                        chairId = resp.getChairBaseInfo().getFenberixId();
                    }

                    IntentHelper.startLiveRoom(this, roomId, chairId,chairStateInfo.getShowType(),true);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDirectFinishedMsg(DirectFinishedMsg directFinishedMsg) {
        if (directFinishedMsg != null) {
            Log.c(tag7, "DirectFinishedMsg");
                YayaApplication.getInstance().getHttpClient().postRecommendRoom(new RecommendRoomReq(userManager.getUserId()));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDirectCreateSuccessMsg(DirectCreateSuccessMsg directCreateSuccessMsg) {
        // All three values must be non-null. Show type 1 opens the live room with the current ids,
        // and any other type restores the black background.
        if (directCreateSuccessMsg != null && directCreateSuccessMsg.getQueryUserDirectInfo() != null && directCreateSuccessMsg.getQueryUserDirectInfo().getShowType() != null){
            if (directCreateSuccessMsg.getQueryUserDirectInfo().getShowType().equals(1)) {
                IntentHelper.startLiveRoom(this, roomId, chairId,1,true);
            } else {
                showLiveBackground();
            }
        }
    }

    /**
     * 界面上升或者下拉
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onViewPaperOffsetPixelsEvent(ViewPaperOffsetPixelsEvent event) {
        if (event != null && liveView != null) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) liveView.getLayoutParams();
            int margintop = DensityUtil.dpToPx(this, 90.0f);
            // In the down case the top margin is 90 dp minus the pager offset, for example 270 px
            // (90 dp at density 3) minus 100 px gives 170 px. The up case also adds the screen
            // height less the status bar. The view therefore starts one screen lower and moves up
            // as the offset grows.
            params.setMargins(0,event.isUpPoint() ? margintop+ DensityUtil.getScreenHeight(this) - DensityUtil.getStatusBarHeight(this) - event.getPositionOffsetPixels() : margintop - event.getPositionOffsetPixels(),0,0);
            liveView.setLayoutParams(params);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpDownRoomEvent(UpDownRoomEvent upDownRoomEvent) {
        // Replaces the room, chair and background, then rebuilds the video view for the new room.
        this.roomId = upDownRoomEvent.getRoomId();
        this.chairId = upDownRoomEvent.getChairId();
        this.roomBg = upDownRoomEvent.getRoomBG();
        resetLiveView();
    }


    //重置LiveView
    private void resetLiveView(){
        // Does nothing before initLiveView has made the view. The old view's events are
        // unregistered before it is removed. The new view logs into roomId right away, so
        // needLoginRoom is cleared to stop onResume from logging in again.
        if (liveView != null) {
            liveView.unRegisterEvent();
            rootLayout.removeView(liveView);
            liveView = new LiveView2(this);
            liveView.setBackgroundResource(R.drawable.shape_black);
            int margintop = DensityUtil.dpToPx(this, 90.0f);
            int width = DensityUtil.getScreenWidth(this) ;
            int height = width * 3/4;
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
            lp.setMargins(0,margintop,0,0);
            liveView.setLayoutParams(lp);
            liveView.setZOrderOnTop(false);
            rootLayout.addView(liveView,lp);
            liveView.setBackgroundResource(R.drawable.shape_black);
            liveView.setLoginRoom(roomId, this);
            needLoginRoom = false;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRecommendRoomResp(RecommendRoomResp recommendRoomResp) {
        // A zero code with a missing or empty room list shows the offline background. Any zero
        // code releases the room in the dialog.
        if (recommendRoomResp.getCode() == 0) {
            if (recommendRoomResp.root == null || recommendRoomResp.root.rooms == null || recommendRoomResp.root.rooms.size() <= 0) {
                showOfflineBackground();
            }

            getLiveDialog().releaseRoom();
        }
    }

    /**
     * 没有推荐房间时显示下线背景
     */
    private void showOfflineBackground(){
        if (liveView != null) {
            liveView.setBackgroundResource(R.drawable.bg_see_you_soon);
        }
    }

    private void showLiveBackground(){
        if (liveView != null) {
            liveView.setBackgroundResource(R.drawable.shape_black);
        }
    }

    /**
     * 观看直播计时,30分种到服务器监听
     */
    private void startWatchTimers() {
        // Timers start only for a new, non-null transaction id. A second detail response for the
        // same show leaves the running timers alone.
        if (showBaseInfo != null && showBaseInfo.getTransactionId() != null
                && !showBaseInfo.getTransactionId().equals(watchTransactionId)) {
            watchTransactionId = showBaseInfo.getTransactionId();
            // Runnables still pending from an earlier transaction are cancelled before new ones
            // are posted.
            handler.removeCallbacks(startTimeTaskRunnable);
            handler.removeCallbacks(stopTimeTaskRunnable);
            YayaLogic.watchLiveCountReq(userManager.getUserId(), roomId, showBaseInfo.getTransactionId());

            // 1800000 ms is 30 minutes; the stop runnable below uses 300000 ms, which is 5
            // minutes.
            handler.postDelayed(startTimeTaskRunnable, 1800000);

            handler.postDelayed(stopTimeTaskRunnable, 300000);
        }
    }

    /**
     * 初始化窗口
     */
    private void initWindow() {
        instance = this;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        AVDecoder.showType = 1;
        // Gift files are deleted only once, while the user manager's flag is still unset.
        if (!userManager.isGiftCleared()) {
            FileUtils.deleteRecursively(giftUrl);
            userManager.setGiftCleared(true);
        }
        /** 底部按钮是否隐藏 **/
        if (DensityUtil.hasNavigationBar()){
            DensityUtil.hideNavigationBar(this);
        }

    }

    /**
     * 初始化参数
     */
    private void initParameters() {

        // If another live or push screen is still open, it is finished and the room is reloaded 3
        // seconds later through the handler. onDestroy cancels that reload if this screen closes
        // first.
        if ((LivePlayerActivity.liveInstance != null && !LivePlayerActivity.liveInstance.isFinishing())
                ||  (PushStreamActivity.instance != null && !PushStreamActivity.instance.isFinishing())){
            if (LivePlayerActivity.liveInstance != null && !LivePlayerActivity.liveInstance.isFinishing()) {
                LivePlayerActivity.liveInstance.finish();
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

        // The extras are read after that check but before the delayed reloadRoom fires, so the
        // reload uses these values. onNewIntent calls this method again after setIntent.
        roomBg = getIntent().getStringExtra("CHAIR_ROOM_BG");
        roomId = getIntent().getLongExtra("roomId", 0);
        chairId = getIntent().getLongExtra("chairId", 0);
        roomType = getIntent().getIntExtra("roomType", 4);
        isLiveThisRoom = getIntent().getBooleanExtra("IS_LIVE_THIS_ROOM", false);
        Log.a(tag7, "initParameter-roomId:" + roomId+ " roomType:" + roomType + " chairId:" + chairId);
    }

    /**
     * 初始化云娃SDK
     */
    private void initFenberixSdk() {
        userId = userManager.getUserId();
        Long speakId = chairId;
        FenberixLive1.speakerId = speakId;
        fenberixLive = YayaApplication.getInstance().getFenberixLive();
        fenberixLive.setCloseVedio(true);
        // roomType 10 gives usourceType 1, and any other value gives 0.
        if (roomType == 10) {
            FenberixLive1.usourceType = 1;
        } else {
            FenberixLive1.usourceType = 0;
        }

        // These requests go to the shared SDK instance from YayaApplication. They run in onCreate
        // and again on every reloadRoom.
        fenberixLive.getAllGiftList(true);
        fenberixLive.getFunnyInfoListData(true);
        fenberixLive.getSpecialInfoList(true);
        fenberixLive.getLuckyInfoList(true, null);
        fenberixLive.getLabaInfoList(true);
        fenberixLive.getMatInfoList(true);
        fenberixLive.getRoleListData(true);
        fenberixLive.getPowerListsData(true);
        fenberixLive.queryUserXz(userManager.getUserId(), roomId);
        fenberixLive.getTqGiftInfoList(true, null);

        // A new UUID is stored in the static field, and the same value is passed with the query.
        LiveService1.TQ_HAS_UUID = UuidUtil.getUuid();
        TqLogic.queryUserHasTq(userManager.getUserId(), userManager.getUserId(), LiveService1.TQ_HAS_UUID);

    }

    /**
     * 获取详情
     */
    private void requestShowDetail() {
        ShowDetailReq showDetailReq = new ShowDetailReq(AppInfoUtil.getAppId(),userManager.getUserId(),chairId,roomId,1);
        YayaApplication.getInstance().getHttpClient().getShowDetail(showDetailReq,"");
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
        getLiveDialog().onResume();
        if (liveView != null) {
            liveView.setBackgroundResource(R.drawable.shape_black);
            // Logs in only the first time; later resumes keep the existing room session.
            if (needLoginRoom) {
                liveView.setLoginRoom(roomId, this);
                needLoginRoom = false;
            }
        }
        // Audio is enabled here and disabled in onPause, so it follows the screen's visible
        // period.
        AudioManager.setEnabled(true);
        // Show details are requested on every resume, not only the first.
        requestShowDetail();
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A missing extra reads as 0; only a room id different from the current one switches
        // rooms.
        Long newRoomId = intent.getLongExtra("roomId", 0);
        Log.c(tag7, "roomId:" + roomId + "  new roomId:" + newRoomId);
        if (newRoomId != null) {
            // setIntent must come before initParameters so the new extras are read. reloadRoom
            // then points the SDK and dialog at the new room, and resetLiveView logs the view into
            // it.
            if (!newRoomId.equals(roomId)) {
                FenberixLive1.clearInRoomUserInfo();
                setIntent(intent);
                initParameters();
                reloadRoom();
                resetLiveView();
            }
        }
    }

    private void reloadRoom() {
        // Re-runs the SDK setup with the current ids before the dialog is given the new room and
        // reloads its room list.
        initFenberixSdk();
        getLiveDialog().setRoomInfo(roomId, chairId, roomBg);
        getLiveDialog().loadRoomList();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Makes onQueryUserShowDetailResp ignore responses until the next resume.
        paused = true;
        getLiveDialog().onPause();
        AudioManager.setEnabled(false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.e(tag7, "onKeyDown-keyCode:" + keyCode + " KeyEvent:" + event);
        // In any orientation other than landscape, back logs out of the room and finishes the
        // screen. The method returns false for every key.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)) {
            liveView.logoutRoom();
            finish();
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e(tag7, "onDestory");
        // Cancels the watch timers and any pending reloadRoom, so none of them run after the
        // screen is gone.
        handler.removeCallbacksAndMessages(null);
        if (liveView != null) {
            liveView.unRegisterEvent();
            liveView = null;
        }
        instance = null;
        // Clears the statics that this screen set in initWindow and initFenberixSdk.
        FenberixLive1.speakerId = null;
        FenberixLive1.speakerName = "";
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResp(LoginRoomResp loginRoomResp) {
        Log.e(tag7, "onResp-" + loginRoomResp);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the default back handling, MainTabActivity is started and then this screen
        // finishes.
        startActivity(new Intent(PCLivePlayerActivity.this, MainTabActivity.class));
        finish();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes results to the CallbackManager created in getLiveDialog, which onCreate has
        // already called.
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }
}
