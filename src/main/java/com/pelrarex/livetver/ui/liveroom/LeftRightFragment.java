/*
 * Runs the live room overlay: a two-page horizontal pager whose second page holds chat, gift
 * animations, anchor info and the input bar, while the first page is empty. The host calls
 * setRoomInfo (and setPushStreamMode when needed) before the view is created; onViewCreated then
 * finds the views, registers for EventBus and runs reload, which logs into the room over the room
 * protocol, IM and HTTP. Replies come back as EventBus events, and the handlers write shared state
 * such as roomBaseInfo, chairBaseInfo and isFocused, then redraw from it. Chat lines all pass
 * through addChatBean, which queues them in pendingChatList while the list is hidden or a gift is
 * showing; a Handler flushes that queue and also debounces relogin and online-user refreshes.
 * exitRoom undoes the logins and clears the handler.
 */
package com.pelrarex.livetver.ui.liveroom;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.DirectionalViewPager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.CallbackManager;
import com.pelrarex.live.sdk.LiveService1;
import com.pelrarex.live.sdk.FenberixLive1;
import com.pelrarex.live.sdk.constant.LiveConstants;
import com.pelrarex.live.sdk.event.GetGiftInfoEvent;
import com.pelrarex.live.sdk.event.GiftEvent;
import com.pelrarex.live.sdk.event.UpgradeWealthLevelNotifyMsg;
import com.pelrarex.live.sdk.lib.dialog.LivePlayerGiftDialog;
import com.pelrarex.live.sdk.lib.gift.GiftInfo;
import com.pelrarex.live.sdk.lib.listener.OnClickGiftListener;
import com.pelrarex.live.sdk.lib.listener.OnRespTimeOutListener;
import com.pelrarex.live.sdk.lib.model.ChatBean;
import com.pelrarex.live.sdk.lib.model.ComeCarBaseNotify;
import com.pelrarex.live.sdk.lib.model.FocusUserNotify;
import com.pelrarex.live.sdk.lib.model.LittleGamePushMsg;
import com.pelrarex.live.sdk.lib.model.LoginRoomUserNotify;
import com.pelrarex.live.sdk.lib.model.RoomMessageNotify;
import com.pelrarex.live.sdk.lib.model.UserGiveGiftNotify;
import com.pelrarex.live.sdk.lib.view.face.ChatEmoji;
import com.pelrarex.live.sdk.lib.view.face.FaceConversionUtil;
import com.pelrarex.live.sdk.lib.view.face.FaceRelativeLayout;
import com.pelrarex.live.sdk.logic.LiveLogic;
import com.pelrarex.live.sdk.logic.listener.event.LabaMessageNotify;
import com.pelrarex.live.sdk.logic.listener.event.RoomKickNotifyEvent;
import com.pelrarex.live.sdk.logic.listener.event.UserCarNotifyEvent;
import com.pelrarex.live.sdk.logic.listener.event.UserGiftNotifyToListEvent;
import com.pelrarex.live.sdk.logic.listener.event.UserGiveGiftNotifyEvent;
import com.pelrarex.livetver.R;
import com.pelrarex.livetver.application.YayaApplication;
import com.pelrarex.livetver.common.ErrorCodes;
import com.pelrarex.livetver.event.HideSoftInputEvent;
import com.pelrarex.livetver.event.IMResponseMessage;
import com.pelrarex.livetver.event.JoinIMRoomGroupEvent;
import com.pelrarex.livetver.event.RefreshOnlineUserEvent;
import com.pelrarex.livetver.event.TcpSecretKey;
import com.pelrarex.livetver.im.IMClientManager;
import com.pelrarex.livetver.im.model.IMObjectModel;
import com.pelrarex.livetver.logic.YayaLogic;
import com.pelrarex.livetver.logic.model.serializable.QueryUserInfo;
import com.pelrarex.livetver.network.http.AsyncHttpClient;
import com.pelrarex.livetver.network.http.TVAsyncHttpClient;
import com.pelrarex.livetver.network.http.UploadResultListener;
import com.pelrarex.livetver.network.http.json.RecommendRoomModel;
import com.pelrarex.livetver.network.http.json.VestMessageNotify;
import com.pelrarex.livetver.network.http.request.ChangeRoomListReq;
import com.pelrarex.livetver.network.http.request.RoomHistoryMessageReq;
import com.pelrarex.livetver.network.http.request.ShowDetailReq;
import com.pelrarex.livetver.network.http.request.VestHisListReq;
import com.pelrarex.livetver.network.http.request.VestSpeakReq;
import com.pelrarex.livetver.network.http.response.HistoryChatMsg;
import com.pelrarex.livetver.network.http.response.RecommendRoomResp;
import com.pelrarex.livetver.network.http.response.RoomHistoryMessageResponse;
import com.pelrarex.livetver.network.http.response.RoomPeopleCountResponse;
import com.pelrarex.livetver.network.http.response.UserInfoResp;
import com.pelrarex.livetver.network.http.response.VestUserInfo;
import com.pelrarex.livetver.network.tlv2.packet.girl.UserGiveGiftResp;
import com.pelrarex.livetver.network.tlv2.protocol.im.ImChatOtherPlacesLoginNotify;
import com.pelrarex.livetver.network.tlv2.protocol.livepage.BatchFocusUserResp;
import com.pelrarex.livetver.network.tlv2.protocol.room.QueryRoomBaseInfo;
import com.pelrarex.livetver.network.tlv2.protocol.room.QueryShowBaseInfo;
import com.pelrarex.livetver.network.tlv2.protocol.room.QueryUserBaseInfo;
import com.pelrarex.livetver.network.tlv2.protocol.room.QueryUserShowDetailResp;
import com.pelrarex.livetver.network.tlv2.protocol.user.AuthResp;
import com.pelrarex.livetver.share.ShareHelper;
import com.pelrarex.livetver.stats.GiftEventHandler;
import com.pelrarex.livetver.stats.GiftPurchaseTracker;
import com.pelrarex.livetver.ui.BaseActivity;
import com.pelrarex.livetver.ui.MainTabActivity;
import com.pelrarex.livetver.ui.dialog.DoubleButtonDialog;
import com.pelrarex.livetver.ui.dialog.LivePlayerShareDialog;
import com.pelrarex.livetver.ui.dialog.LoadingDialog2;
import com.pelrarex.livetver.ui.dialog.MessageDialog2;
import com.pelrarex.livetver.ui.listener.OnViewToggleClickListener;
import com.pelrarex.livetver.ui.room.PCLivePlayerActivity;
import com.pelrarex.livetver.ui.room.TypedItem;
import com.pelrarex.livetver.ui.room.view.AnimUtil;
import com.pelrarex.livetver.ui.room.view.OnlineChairAdapter;
import com.pelrarex.livetver.ui.vip.MallActivity;
import com.pelrarex.livetver.util.Analytics;
import com.pelrarex.livetver.util.AppInfoUtil;
import com.pelrarex.livetver.util.ChatBeanFactory;
import com.pelrarex.livetver.util.DensityUtil;
import com.pelrarex.livetver.util.DialogLauncher;
import com.pelrarex.livetver.util.DisplayOptionsFactory;
import com.pelrarex.livetver.util.EventTracker;
import com.pelrarex.livetver.util.EventTracker2;
import com.pelrarex.livetver.util.GiftHelper;
import com.pelrarex.livetver.util.ImageLoaderUtil;
import com.pelrarex.livetver.util.ImageUtil;
import com.pelrarex.livetver.util.IntentHelper;
import com.pelrarex.livetver.util.NetworkUtil2;
import com.pelrarex.livetver.util.SoftInputUtil;
import com.pelrarex.livetver.util.StringUtil2;
import com.pelrarex.livetver.util.TextUtil;
import com.pelrarex.livetver.util.ToastUtil;
import com.pelrarex.livetver.util.UuidUtil;
import com.pelrarex.livetver.util.WeakImageCache;
import com.pelrarex.livetver.view.widget.HorizontalListView;
import com.pelrarex.livetver.view.widget.YayaEditText;
import com.pelrarex.livetver.view.widget.animation.BroadcastShowView;
import com.pelrarex.livetver.view.widget.animation.HorizontalLoadingView;
import com.pelrarex.livetver.view.widget.animation.PlayerLoadingView;
import com.pelrarex.livetver.view.widget.animation.ShowGiftView;
import com.pelrarex.livetver.view.widget.pulltorefreshRecycler.ScrollSpeedLinearLayoutManger;
import com.pelrarex.network.protocol.packet.chatroom.LoginRoomResp;
import com.pelrarex.network.protocol.packet.chatroom.RoomGagCancelNotify;
import com.pelrarex.network.protocol.packet.chatroom.RoomGagNotify;
import com.pelrarex.network.protocol.packet.chatroom.RoomUserLoginNotify;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the click listener for every overlay button, as the gift dialog's send callback and as
 * the emoji panel's listener. Viewer mode and push stream mode share this class and differ through
 * isPushStreamMode and the type of the hosting activity.
 */
public class LeftRightFragment extends Fragment implements View.OnClickListener, OnClickGiftListener, FaceRelativeLayout.OnCorpusSelectedListener {

    //=== view binding section ===

    @BindView(R.id.left_right_viewpager)
    DirectionalViewPager left_right_viewpager;
    /**
     * Only the two annotated fields are bound by ButterKnife; this view field and the ones below
     * are assigned in onViewCreated by findViewById, most of them from the second pager page. They
     * stay null until then, which is why clearChairInfo, setLoadingText and others check for null
     * first.
     */
    RecyclerView messageList;
    PlayerLoadingView playerLoadingView;
    LinearLayout bottomUserLayout;

    FaceRelativeLayout faceLayout;
    RelativeLayout panelLayout;
    LinearLayout topLayout;
    Button sendGiftButton;
    Button sendMessageButton;
    Button liveMessageButton;

    Button liveShareButton;
    Button shareButton;
    Button controlButton;
    Button sendButton;
    Button expressionButton;
    LinearLayout bottomRootLayout;
    LinearLayout inputLayout;
    RelativeLayout carParent;
    RelativeLayout giftParent;
    LinearLayout onlineChairLayout;
    LinearLayout onlineChairBg;
    HorizontalListView onlineChairList;
    View bottomAnchorLayout;
    CheckBox broadcastCheck;
    ShowGiftView showGiftView;
    BroadcastShowView broadcastView;
    RelativeLayout liveInfoLayout;
    TextView chairNameText;
    TextView onlineCountText;
    ImageView userAvatar;
    ImageView followImage;
    YayaEditText emptyInputEdit;
    YayaEditText inputEdit;
    ImageView topButton;
    @BindView(R.id.iv_player_bg)
    ImageView iv_player_bg;
    ImageView weakLoadingImage;
    TextView statusText;
    RecyclerView onlineUserList;
    ImageView backButton;
    RelativeLayout bigGiftParent;
    RelativeLayout specialGiftParent;
    View inputLayoutBlank;
    HorizontalLoadingView horizontalLoadingView;

    /**
     * Passed unchanged to the share dialog so that it can take part in the share login flow.
     */
    CallbackManager callbackManager;

    /**
     * Handed, together with controlListener, to the control dialog's setParams each time
     * showControlDialog opens it.
     */
    private LiveControlDialog.BeautyParams giftSelectListener;

    private LiveControlDialog.BeautyParamsListener controlListener;

    /**
     * Created lazily by getControlDialog and kept for the life of the fragment, so the listeners
     * set on it persist between openings.
     */
    private LiveControlDialog controlDialog;


    /**
     * Replaced on every initRoomData, so messages from the previous room go away with the old
     * adapter.
     */
    ChatAdapter chatAdapter;

    private OnExitListener exitListener;

    ScrollSpeedLinearLayoutManger scrollLayoutManager;

    /**
     * Random id of the latest follow request; onBatchFocusUserResp ignores any success response
     * whose uuid differs, so a late reply to an older tap cannot flip isFocused.
     */
    String requestUuid;
    // 主播的用户信息
    QueryUserBaseInfo chairBaseInfo;

    // 房间基本信息
    QueryRoomBaseInfo roomBaseInfo;

    // 作品基本信息
    QueryShowBaseInfo showBaseInfo;

    /**
     * Shown by followAnchor and dismissed when the BatchFocusUserResp arrives, whatever its
     * result.
     */
    LoadingDialog2 focusWaitDialog;

    // 礼物动画
    GiftEventHandler giftAnimController;

    // 上次发言时间
    long lastSpeakTime;

    /**
     * Share image used only in push stream mode; viewer mode takes the image from roomBaseInfo
     * instead.
     */
    public String shareImageUrl;

    ViewListPagerAdapter pagerAdapter;

    private SeekBar.OnSeekBarChangeListener seekBarListener;

    /**
     * In push stream mode leaveRoom calls this instead of exitRoom, so the host decides how the
     * stream ends.
     */
    public StopListener stopListener;

    /**
     * Log tag taken from the runtime class, so a subclass logs under its own name.
     */
    final String tag = getClass().getSimpleName();

    public interface StopListener{
        void onStop2();
    }

    /**
     * Set on the control dialog as its control listener each time showControlDialog runs.
     */
    public LiveControlDialog.LiveControlListener giftSendListener;

    /**
     * One params object shared by both input bar states; showInputBar and hideInputBar change only
     * its topMargin (0 dp or 90 dp) and reapply it to giftParent.
     */
    RelativeLayout.LayoutParams chatLayoutParams = new RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
    );

    /**
     * Remembers across layout passes whether the keyboard was open, so hideInputBar runs once when
     * the keyboard closes instead of on every pass.
     */
    boolean keyboardShown = false;
    /**
     * Read by setupInputViews during onViewCreated, so setPushStreamMode has to be called before
     * the view is created for the input setup to match.
     */
    public boolean isPushStreamMode = false;

    /**
     * Chat lines waiting to be shown while the list is hidden or a gift animation plays. A
     * copy-on-write list lets the flush iterate it while new lines are still added.
     */
    List<ChatBean> pendingChatList = new CopyOnWriteArrayList<>();

    /**
     * Handler message code for flushing pendingChatList; refreshDelayMs spaces the flush attempts
     * one second apart.
     */
    private final int refreshWhat = 90;
    private final int refreshDelayMs = 1000;
    /**
     * Guards addChatBean so that it has at most one flush message queued; the flush handler and
     * exitRoom reset it.
     */
    private boolean listRefreshScheduled = false;

    /**
     * Room, anchor and icon set by setRoomInfo; they default to 0 and an empty string until then,
     * and initRoomData sends requests with whatever values they hold.
     */
    Long chairFenberixId = 0l;
    Long extraLongId = 0l;
    Long roomId = 0l;
    String roomIconUrl = "";

    /**
     * Once true, refreshPeopleCount redraws from the cached counts instead of asking the server
     * again; initRoomData and onResume reset it.
     */
    boolean peopleCountLoaded = false;

    /**
     * Starts as true, so the follow button stays hidden until the show detail response says the
     * user does not follow the anchor.
     */
    boolean isFocused = true;

    /**
     * Makes the first accepted room message trigger exactly one extra history request for the
     * lifetime of the fragment.
     */
    boolean historyRequested = false;

    public OnlineUserAdapter onlineUserAdapter;

    /**
     * Taken from the hosting BaseActivity when the gift dialog opens; onUserGiveGiftResp reports
     * failed gift responses through it.
     */
    public OnRespTimeOutListener timeOutListener;

    /**
     * Input text saved when the input bar hides and restored, with emoji spans rebuilt, when it
     * shows again.
     */
    private String lastInputText = "";

    /**
     * Set from LoginRoomResp; onResume posts a room login again only when the last login
     * succeeded.
     */
    public boolean loginRoomOk = false;

    /**
     * Cleared once a history response has been processed without an exception.
     */
    public boolean historyPending = true;


    /**
     * Stored and passed to the control dialog by setClickListeners and showControlDialog; a
     * listener set after onViewCreated reaches the dialog only at the next showControlDialog.
     */
    public void setSeekBarListener(SeekBar.OnSeekBarChangeListener seekBarListener) {
        this.seekBarListener = seekBarListener;
    }

    /**
     * Stored here and applied to the control dialog only when showControlDialog opens it.
     */
    public void setControlListeners(
            LiveControlDialog.BeautyParams listener,
            LiveControlDialog.BeautyParamsListener beautyParamsListener
    ) {
        giftSelectListener = listener;
        controlListener = beautyParamsListener;
    }

    public void setCallbackManager(CallbackManager callbackManager) {
        this.callbackManager = callbackManager;
    }

    /**
     * Arguments are an empty Bundle; room data comes in through setRoomInfo.
     */
    public static LeftRightFragment newInstance() {
        Bundle args = new Bundle();
        LeftRightFragment fragment = new LeftRightFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Only stores the values. To switch rooms on a fragment whose view already exists, call reload
     * afterwards.
     */
    public void setRoomInfo(Long roomId, Long fenberixId,String headUrl) {
        this.roomId = roomId;
        this.chairFenberixId = fenberixId;
        this.roomIconUrl = headUrl;
    }

    /**
     * Clears what the previous anchor showed, then runs the full room setup again with the current
     * roomId, chairFenberixId and roomIconUrl.
     */
    public void reload() {
        clearChairInfo();
        initRoomData();
    }

    // 清空上一个主播的信息显示
    public void clearChairInfo() {
        // Before onViewCreated the text views are null and nothing is shown yet, so there is
        // nothing to clear.
        if(chairNameText!=null) {
            chairNameText.setText("");
            onlineCountText.setText("");
            ImageLoaderUtil.displayImage(
                    "",
                    userAvatar,
                    DisplayOptionsFactory.buildOptions(R.drawable.default_head_icon, 100)
            );

            // Drops queued lines from the previous room so that the next flush cannot show them in
            // the new one.
            pendingChatList.clear();
            if (chatAdapter != null) {
                chatAdapter.notifyDataSetChanged();
            }
        }

    }

    /**
     * Page 1 is the room overlay and page 0 is the empty page, so this brings the overlay back
     * without animation.
     */
    public void showLiveTab() {
        if (left_right_viewpager != null) {
            if (left_right_viewpager.getAdapter() != null && left_right_viewpager.getAdapter().getCount() > 0) {
                left_right_viewpager.setCurrentItem(1, false);
            }
        }
    }

    private void registerEventBus() {
        EventBus.getDefault().register(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The hosting player screen hears of the room's exit (its last play statistics upload).
        if (getActivity() instanceof OnExitListener) {
            exitListener = (OnExitListener) getActivity();
        }
        // Lets bundled Parcelables of this fragment's classes be unmarshalled with the fragment's
        // own class loader.
        if (savedInstanceState != null) {
            savedInstanceState.setClassLoader(getClass().getClassLoader());
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_left_right, container, false);
        // Fills only the two annotated fields; all other views are looked up in onViewCreated.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        panelLayout = (RelativeLayout) view.findViewById(R.id.rl_panel_layout);
        left_right_viewpager = (DirectionalViewPager) view.findViewById(R.id.left_right_viewpager);
        left_right_viewpager.setOrientation(0);
        // The pager does not save or restore its own state, so after a recreation it starts on
        // page 1 as set below instead of a restored position.
        left_right_viewpager.setSaveEnabled(false);
        // Page 0 is an empty layout and page 1 holds the room overlay; starting on page 1 lets a
        // swipe move the whole overlay off screen.
        ArrayList<View> viewList = new ArrayList<>();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View emptyView = inflater.inflate(R.layout.horizontal_empty, null);
        View pcLayoutView = inflater.inflate(R.layout.horizontal_pc_layout, null);
        viewList.add(emptyView);
        viewList.add(pcLayoutView);
        pagerAdapter = new ViewListPagerAdapter(getContext(), viewList);
        left_right_viewpager.setAdapter(pagerAdapter);
        left_right_viewpager.setCurrentItem(1, false);
        left_right_viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        playerLoadingView = (PlayerLoadingView) pcLayoutView.findViewById(R.id.player_loading_view);
        messageList = (RecyclerView) pcLayoutView.findViewById(R.id.lv_send_message);
        broadcastView = (BroadcastShowView) pcLayoutView.findViewById(R.id.broadcastShowView);
        showGiftView = (ShowGiftView) pcLayoutView.findViewById(R.id.showGiftView);
        carParent = (RelativeLayout) pcLayoutView.findViewById(R.id.rl_live_player_car_parent);
        giftParent = (RelativeLayout) pcLayoutView.findViewById(R.id.rl_live_player_gift_parent);
        bigGiftParent = (RelativeLayout) pcLayoutView.findViewById(R.id.rl_live_player_big_gift_parent);
        specialGiftParent = (RelativeLayout) pcLayoutView.findViewById(R.id.rl_live_player_special_gift);
        inputLayoutBlank = pcLayoutView.findViewById(R.id.v_input_layout_blank);
        bottomRootLayout = (LinearLayout) pcLayoutView.findViewById(R.id.ll_bottom_root_layout);
        broadcastCheck = (CheckBox) pcLayoutView.findViewById(R.id.cb_broadcast);
        emptyInputEdit = (YayaEditText) pcLayoutView.findViewById(R.id.et_input_text_empty);
        inputEdit = (YayaEditText) pcLayoutView.findViewById(R.id.et_input_text);
        expressionButton = (Button) pcLayoutView.findViewById(R.id.bt_show_expression);
        inputLayout = (LinearLayout) pcLayoutView.findViewById(R.id.ll_input_layout);
        sendButton = (Button) pcLayoutView.findViewById(R.id.bt_send);
        bottomUserLayout = (LinearLayout) pcLayoutView.findViewById(R.id.ll_bottom_user);
        sendMessageButton = (Button) pcLayoutView.findViewById(R.id.bt_send_message);
        shareButton = (Button) pcLayoutView.findViewById(R.id.bt_share);
        sendGiftButton = (Button) pcLayoutView.findViewById(R.id.bt_send_gift);
        bottomAnchorLayout = (LinearLayout) pcLayoutView.findViewById(R.id.ll_bottom_achor);
        liveMessageButton = (Button) pcLayoutView.findViewById(R.id.btn_livetx_message);
        liveShareButton = (Button) pcLayoutView.findViewById(R.id.btn_livetx_share);
        controlButton = (Button) pcLayoutView.findViewById(R.id.btn_livetx_control);
        horizontalLoadingView = (HorizontalLoadingView) pcLayoutView.findViewById(R.id.hlv_loading_player);
        faceLayout = (FaceRelativeLayout) pcLayoutView.findViewById(R.id.faceRelativeLayout);
        topLayout = (LinearLayout) pcLayoutView.findViewById(R.id.ll_top_layout);
        liveInfoLayout = (RelativeLayout) pcLayoutView.findViewById(R.id.rl_live_info);
        chairNameText = (TextView) pcLayoutView.findViewById(R.id.tv_live_chair_name);
        onlineCountText = (TextView) pcLayoutView.findViewById(R.id.tv_online_count);
        followImage = (ImageView) pcLayoutView.findViewById(R.id.tv_live_room_follow);
        userAvatar = (ImageView) pcLayoutView.findViewById(R.id.iv_user_avatar);
        onlineUserList = (RecyclerView) pcLayoutView.findViewById(R.id.recyclerview_online_user);
        topButton = (ImageView) pcLayoutView.findViewById(R.id.bt_live_player_top);
        weakLoadingImage = (ImageView) pcLayoutView.findViewById(R.id.iv_weakloading);
        statusText = (TextView) pcLayoutView.findViewById(R.id.tv_status);
        backButton = (ImageView) pcLayoutView.findViewById(R.id.bt_live_back);
        // These three come from the fragment root, not from the pager page, so they stay in place
        // when the pager scrolls.
        onlineChairLayout = (LinearLayout) view.findViewById(R.id.ll_online_chair);
        onlineChairBg = (LinearLayout) view.findViewById(R.id.ll_online_chair_bg);
        onlineChairList = (HorizontalListView) view.findViewById(R.id.hlv_online_chair);
        // Posting defers the PC player sizing until the list is attached and the current layout
        // work is done.
        onlineChairList.post(new Runnable() {
            @Override
            public void run() {
                adjustLayoutForPcPlayer();
            }
        });

        // Registration has to come before reload, because the events answering the requests sent
        // by initRoomData would otherwise arrive with no subscriber. onDestroy undoes it.
        registerEventBus();
        setupLayoutListener();
        setupInputViews();

        setClickListeners();
        // Must follow setRoomInfo, since initRoomData reads roomId, chairFenberixId and roomIconUrl.
        reload();
    }

    /**
     * Detects the soft keyboard from window size changes and switches the input bar to match, so
     * that opening or closing the keyboard by any means keeps the layout consistent.
     */
    private void setupLayoutListener() {
        panelLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                panelLayout.getWindowVisibleDisplayFrame(r);
                int screenHeight = panelLayout.getRootView().getHeight();

                //r.bottom is the position above soft keypad or device button.
                //if keypad is shown, the r.bottom is smaller than that before.
                int keypadHeight = screenHeight - r.bottom;

                // The keyboard counts as open when more than 100 px of the root view lie below the
                // visible frame. With a 1920 px root and a visible bottom of 1100, the gap is 820
                // and the input bar shows; a 96 px navigation bar alone stays under the threshold.
                if (keypadHeight > 100) {
                    // keyboard is opened
                    keyboardShown = true;
                    // Runs showInputBar only when the bar is hidden, because it reloads the text
                    // from lastInputText and would overwrite what the user typed on every layout
                    // pass.
                    if (inputLayout.getVisibility() != View.VISIBLE) {
                        if (onlineChairLayout != null) {
                            onlineChairLayout.setVisibility(View.GONE);
                            onlineChairBg.setVisibility(View.GONE);
                        }
                        showInputBar();
                    }
                } else {
                    // keyboard is closed
                    if (keyboardShown) {
                        keyboardShown = false;
                        hideInputBar();

                        if (onlineChairLayout != null) {
                            // Recommended rooms come back only if an adapter with at least one
                            // room was set by showOnlineChairs.
                            if (onlineChairList.getAdapter() != null && onlineChairList.getAdapter().getCount() > 0) {
                                onlineChairLayout.setVisibility(View.VISIBLE);
                                onlineChairBg.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }

                // keep the special gift layout square
                ViewGroup.LayoutParams lp = specialGiftParent.getLayoutParams();
                // This runs on every layout pass, so the height keeps following the width, e.g. a
                // width of 600 px gives a height of 600 px. Set only on a change: setting it asks
                // for another layout pass, which would run this again without end.
                if (lp.height != lp.width) {
                    lp.height = lp.width;
                    specialGiftParent.setLayoutParams(lp);
                }
            }
        });
    }

    /**
     * Sets up the input area once per view; the push stream activity has no player background, no
     * loading text and no page swiping.
     */
    private void setupInputViews() {
        if (getActivity() instanceof PushStreamActivity) {
            iv_player_bg.setVisibility(View.GONE);
            setLoadingText("");
            hidePlayerLoading();
            left_right_viewpager.setSliding(false);
        }
        // Created once per view and reused by every followAnchor call.
        focusWaitDialog = new LoadingDialog2(getActivity());

        // Stays hidden until updateFollowState, called from onStart and the follow responses,
        // makes it visible.
        liveInfoLayout.setVisibility(View.GONE);
        inputLayout.setVisibility(View.GONE);
        expressionButton.setVisibility(View.GONE);
        faceLayout.setOnCorpusSelectedListener(this);
        // Switching broadcast mode changes both the hint and the length limit of the input field.
        broadcastCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setBroadcastMode(isChecked);
            }
        });
        // In push stream mode the header shows the logged-in user's own avatar and name, and the
        // input bar starts closed with no focus.
        if (isPushStreamMode) {
            refreshAnchorInfo();
            hideInputBar();
            SoftInputUtil.hideSoftInput(inputEdit);
            inputEdit.clearFocus();
            inputEdit.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Back on key up closes the bar and the keyboard; returning false still lets
                    // the event go on to the activity.
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                        hideInputBar();
                        SoftInputUtil.hideSoftInput(inputEdit);
                    }
                    return false;
                }
            });

        }
        // Returning true consumes every IME action, so the keyboard's action key never sends; text
        // goes out only through the send button.
        inputEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                return true;
            }
        });
    }

    /**
     * Resets per-room state and sends every request needed for the current room. The replies
     * arrive later as events handled below.
     */
    private void initRoomData() {
        peopleCountLoaded = false;
        // A blank room info with zero counts stands in until the show detail response replaces it,
        // so updateOnlineCount finds a non-null cardinal right away.
        QueryRoomBaseInfo info = new QueryRoomBaseInfo();
        roomBaseInfo = info;
        info.setPeopleCardinal(0);
        info.setPeopleCount(0);
        chairBaseInfo = null;
        showBaseInfo = null;
        refreshPlayerBackground();
        // 送花默认使用当前主播
        FenberixLive1.speakerId = chairFenberixId;
        YayaApplication.getInstance().getUserManager().setTopGiftVisible(false);
        YayaApplication.getInstance().getUserManager().setBottomGiftVisible(false);
        // init list view

        if (messageList != null) {
            messageList.setHasFixedSize(true);
            FragmentActivity activity = getActivity();
            scrollLayoutManager = new ScrollSpeedLinearLayoutManger(activity, LinearLayoutManager.VERTICAL, false);
            scrollLayoutManager.setSlowScrollSpeed();
            messageList.setLayoutManager(scrollLayoutManager);
            FragmentActivity activity2 = getActivity();
            RecyclerView messagelist = messageList;
            chatAdapter = new ChatAdapter(activity2, messagelist);

            FragmentActivity activity3 = getActivity();
            // The online user adapter is built inside this check, so it exists only when
            // messageList was found.
            onlineUserAdapter = new OnlineUserAdapter(activity3);
            messageList.setAdapter(chatAdapter);
        }

        if (onlineUserList != null) {
            RecyclerView onlinelist = onlineUserList;
            FragmentActivity activity = getActivity();
            LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
            onlinelist.setLayoutManager(layoutManager);
            onlineUserList.setHasFixedSize(true);
            onlineUserList.setAdapter(onlineUserAdapter);
        }

        // 登录房间
        YayaApplication.getInstance().getFenberixLive().loginRoom(roomId);
        LiveLogic.getChatChannelLastHistory(0L, -5L, roomId);
        // 拉取小喇叭列表
        YayaApplication.getInstance().getFenberixLive().getLabaInfoList(true);
        YayaApplication.getInstance().getFenberixLive().getAllGiftList(true);
        YayaApplication.getInstance().getFenberixLive().getSpecialInfoList(false);
        initGiftView();
        // The IM login and its retry timer run on the next handler turn; onJoinIMRoomGroupEvent or
        // exitRoom stops the timer.
        handler.post(new Runnable() {
            @Override
            public void run() {
                IMClientManager.loginRoomIM(roomId);
                IMClientManager.startLoginRoomTimer();
            }
        });
        // HTTP history request; its reply arrives as RoomHistoryMessageResponse.
        requestHistoryMessages();
        setLoadingText("");
        TVAsyncHttpClient httpClient = YayaApplication.getInstance().getHttpClient();
        httpClient.postChangeRoomList(new ChangeRoomListReq(roomId, YayaApplication.getInstance().getUserManager().getFenberixId()));
        requestShowDetail();
        // Recommended rooms stay hidden until a RecommendRoomResp with rooms arrives.
        hideOnlineChairs();
    }

    /**
     * Shows the recommended room strip sized to its content: each item takes 88 dp, so three rooms
     * on a density-3 screen give a 792 px wide list, centred. A tap opens the chosen room and logs
     * an analytics event.
     */
    public void showOnlineChairs(final Activity activity, final OnlineChairAdapter adapter) {
        onlineChairLayout.setVisibility(View.VISIBLE);
        onlineChairBg.setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                DensityUtil.dip2px(getContext(), 88) * adapter.getCount(),
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        lp.gravity = Gravity.CENTER;
        onlineChairList.setLayoutParams(lp);
        onlineChairList.setAdapter(adapter);
        onlineChairList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                RecommendRoomModel model = (RecommendRoomModel) adapter.getModelList().get(position);
                IntentHelper.startLiveRoom(
                        activity,
                        model.getRoomId(),
                        model.getFenberixId(),
                        model.getShowType(),
                        true
                );
                Analytics.onEvent(EventTracker2.eventLabel314);
            }
        });
    }

    /**
     * The reply is handled by onHistoryChatMsgAsyncHttp.
     */
    private void requestHistoryMessages() {
        RoomHistoryMessageReq req = new RoomHistoryMessageReq();
        req.roomId = roomId;
        YayaApplication.getInstance().getHttpClient().getRoomHistoryMessage(req);
    }

    /**
     * Push stream mode: the header shows the logged-in user's avatar and a nickname cut to 15
     * characters.
     */
    private void refreshAnchorInfo() {
        ImageLoaderUtil.displayImage(
                YayaApplication.getInstance().getUserManager().getIconUrl(),
                userAvatar,
                DisplayOptionsFactory.buildOptions(R.drawable.default_head_icon, 100)
        );
        chairNameText.setText(TextUtil.abbreviate(
                YayaApplication.getInstance().getUserManager().getNickname(),
                15
        ));
        updateOnlineCount();
    }

    /**
     * The displayed count is the online user list size plus the room's people cardinal; 8 listed
     * users and a cardinal of 120 show "128". Without an adapter only the cardinal is shown, and
     * without either it shows "0".
     */
    private void updateOnlineCount() {
        if (onlineCountText != null) {
            if (onlineUserAdapter != null) {
                if (roomBaseInfo != null && roomBaseInfo.getPeopleCardinal() != null) {
                    int count = onlineUserAdapter.getItemCount() + roomBaseInfo.getPeopleCardinal();
                    onlineCountText.setText(Integer.toString(count));
                } else {
                    onlineCountText.setText(Integer.toString(onlineUserAdapter.getItemCount()));
                }
            } else {
                if (roomBaseInfo != null && roomBaseInfo.getPeopleCardinal() != null) {
                    onlineCountText.setText(
                            Integer.toString(roomBaseInfo.getPeopleCardinal())
                    );
                } else {
                    onlineCountText.setText("0");
                }
            }
        }
    }

    /**
     * Turns the bottom area into the input bar: white background, user and anchor bars hidden,
     * broadcast toggle and emoji button shown, the saved text restored with emoji spans, the top
     * bar hidden.
     */
    protected void showInputBar() {
        faceLayout.setParentViewPaper(left_right_viewpager);
        bottomRootLayout.setBackgroundColor(getContext().getResources().getColor(R.color.white));
        inputLayout.setVisibility(View.VISIBLE);
        inputLayoutBlank.setVisibility(View.VISIBLE);

        bottomUserLayout.setVisibility(View.GONE);
        bottomAnchorLayout.setVisibility(View.GONE);
        broadcastCheck.setVisibility(View.VISIBLE);

        expressionButton.setVisibility(View.VISIBLE);

        // Reapplies the length limit for the current checkbox state, since hideInputBar resets it
        // to the chat limit.
        setBroadcastMode(broadcastCheck.isChecked());
        inputEdit.setVisibility(View.VISIBLE);
        inputEdit.setBackgroundDrawable(getContext().getResources().
                getDrawable(R.drawable.bg_live_player_edittext_trans_2));
        inputEdit.setHintTextColor(getContext().getResources().getColor(R.color.color_88));
        inputEdit.setTextColor(getContext().getResources().getColor(R.color.color_88));
        SpannableString spannableString = FaceConversionUtil.getInstace().getExpressionString(
                getContext(), "" + lastInputText
        );
        inputEdit.setText(spannableString);
        // Puts the cursor after the restored text so typing continues at the end.
        inputEdit.setSelection(inputEdit.getText().length());

        topLayout.setVisibility(View.GONE);
        // With the top bar gone the gift area moves up to the top edge, and the gift banner view
        // rises 130 dp from the bottom to sit above the input bar.
        int giftTop = DensityUtil.dip2px(getContext(), 0);
        chatLayoutParams.topMargin = giftTop;
        giftParent.setLayoutParams(chatLayoutParams);

        RelativeLayout.LayoutParams bottomLayout = (RelativeLayout.LayoutParams) showGiftView.getLayoutParams();
        bottomLayout.bottomMargin = DensityUtil.dip2px(getContext(), 130);
        showGiftView.setLayoutParams(bottomLayout);
    }

    /**
     * Restores the normal overlay. Viewer mode shows the user bar and the inline input field; push
     * stream mode shows the anchor bar and hides the field.
     */
    protected void hideInputBar() {
        bottomRootLayout.setBackgroundColor(getContext().getResources().getColor(R.color.transparent));
        inputLayout.setVisibility(View.GONE);
        inputLayoutBlank.setVisibility(View.GONE);
        bottomUserLayout.setVisibility(isPushStreamMode ? View.GONE : View.VISIBLE);
        bottomAnchorLayout.setVisibility(isPushStreamMode ? View.VISIBLE : View.GONE);
        broadcastCheck.setVisibility(View.GONE);

        expressionButton.setVisibility(View.GONE);
        inputEdit.setVisibility(isPushStreamMode?View.GONE:View.VISIBLE);
        faceLayout.setVisibility(View.GONE);
        faceLayout.setParentViewPaper(null);
        // Resets the limit to the chat length while the checkbox keeps its state, so the next
        // showInputBar applies broadcast mode again when it is still checked.
        setBroadcastMode(false);
        inputEdit.setBackgroundDrawable(getContext().getResources().
                getDrawable(R.drawable.bg_live_player_trans_35));
        inputEdit.setHintTextColor(getContext().getResources().getColor(R.color.white));
        inputEdit.setTextColor(getContext().getResources().getColor(R.color.white));
        // Saved as plain text; showInputBar rebuilds the emoji spans from it.
        lastInputText = inputEdit.getText().toString();
        inputEdit.setText("");
        // In viewer mode focus moves to the hidden emptyInputEdit so that the visible inputEdit
        // does not keep it.
        if (isPushStreamMode) {
            emptyInputEdit.clearFocus();
        } else {
            emptyInputEdit.requestFocus();
        }

        topLayout.setVisibility(View.VISIBLE);

        // The gift area goes back below the 90 dp top bar and the gift banner back to 230 dp above
        // the bottom.
        int giftTop = DensityUtil.dip2px(getContext(), 90);
        chatLayoutParams.topMargin = giftTop;
        giftParent.setLayoutParams(chatLayoutParams);

        RelativeLayout.LayoutParams bottomLayout = (RelativeLayout.LayoutParams) showGiftView.getLayoutParams();
        bottomLayout.bottomMargin = DensityUtil.dip2px(getContext(), 230);
        showGiftView.setLayoutParams(bottomLayout);
    }

    /**
     * Broadcast messages are limited to 30 characters and chat messages to 200.
     */
    protected void setBroadcastMode(boolean isChecked) {
        if (isChecked) {
            inputEdit.setHint(R.string.chat_input_broadcast_hint);
            // A LengthFilter limits only new edits, so text already longer than 30 characters is
            // cut by hand: a 45-character draft keeps its first 30.
            if (inputEdit.getText().toString().length() > 30) {
                inputEdit.setText(inputEdit.getText().toString().substring(0, 30));
                inputEdit.setSelection(inputEdit.getText().length());
            }
            InputFilter[] filters = {new InputFilter.LengthFilter(30)};
            inputEdit.setFilters(filters);
        } else {
            inputEdit.setHint(R.string.chat_input_hint);
            InputFilter[] filters = {new InputFilter.LengthFilter(200)};
            inputEdit.setFilters(filters);
        }
    }


    /**
     * Hides the spinner, the blurred background and the status text together; before the views
     * exist it does nothing.
     */
    public void hidePlayerLoading() {
        if (playerLoadingView != null) {
            playerLoadingView.hide();
            iv_player_bg.setVisibility(View.GONE);
            setLoadingText("");
        }
    }


    /**
     * Clearing roomBaseInfo also makes sendChatText skip its interval check and updateOnlineCount
     * fall back to the user list size until new room info arrives.
     */
    public void showPlayerLoading() {
        if (playerLoadingView != null) {
            roomBaseInfo = null;
            refreshPlayerBackground();
            playerLoadingView.show();
            iv_player_bg.setVisibility(View.VISIBLE);
        }
    }


    public void setPushStreamMode(boolean pushStreamMode) {
        isPushStreamMode = pushStreamMode;
    }


    /**
     * Runs from handler message 80, which scheduleReLogin posts.
     */
    private void reloginRoom() {
        YayaApplication.getInstance().getFenberixLive().reLoginRoom(roomId);
    }

    /**
     * Asks the server only until one count response has succeeded; after that it redraws from the
     * cached room info.
     */
    private void refreshPeopleCount() {
        if (!peopleCountLoaded) {
            YayaApplication.getInstance().getHttpClient().getRoomPeopleCount(roomId);
        } else {
            updateOnlineCount();
        }
    }


    /**
     * Created lazily and then reused; it returns null when the fragment is detached and no dialog
     * exists yet.
     */
    public LiveControlDialog getControlDialog() {
        if (controlDialog == null && getActivity() != null) {
            controlDialog = new LiveControlDialog(getActivity());
        }
        return controlDialog;
    }

    /**
     * Opens only when checkLoginState returns false, and reapplies all the listeners every time so
     * that later setter calls take effect.
     */
    private void showControlDialog() {
        if (!YayaApplication.checkLoginState()) {
            getControlDialog().setControlListener(giftSendListener);
            getControlDialog().setSeekBarListener(seekBarListener);
            getControlDialog().setParams(giftSelectListener, controlListener);
            getControlDialog().show();
        }
    }

    /**
     * Opens the gift dialog for the current anchor with this fragment as its send callback. The
     * anchor's nickname falls back to the id as text, so anchor 52 with no info shows "52". The
     * show and dismiss listeners hide the chat while the dialog is open.
     */
    private void showGiftDialog() {
        if (!YayaApplication.checkLoginState()) {
            // 送礼物
            List<GiftInfo> giftInfoList = YayaApplication.getInstance().getFenberixLive().getAllGiftList(true);
            Long recFenberixId = chairFenberixId;
            String recyNickName = "";
            if (chairBaseInfo != null && !TextUtils.isEmpty(chairBaseInfo.getNickName())) {
                recyNickName = chairBaseInfo.getNickName();
            } else {
                recyNickName = "" + chairFenberixId;
            }
            LivePlayerGiftDialog giftDialog = new LivePlayerGiftDialog(
                    getActivity(),
                    this,
                    giftInfoList,
                    YayaApplication.getInstance().getUserManager(),
                    roomId,
                    0,
                    (byte) 4,
                    1,
                    recFenberixId,
                    recyNickName,
                    true
            );
            // Only a BaseActivity host gets timeout reporting; any other host leaves
            // timeOutListener unchanged.
            if (getActivity() instanceof BaseActivity) {
                timeOutListener = (BaseActivity) getActivity();
                giftDialog.setOnRespTimeOutListener((BaseActivity) getActivity());
            }
            giftDialog.setOnDismissListener(dismissListener);
            giftDialog.setOnShowListener(showListener);
            giftDialog.show();
        }
    }

    /**
     * 发送聊天消息
     */
    private void sendChatText(String msg) {

        // 发言间隔限制
        if (roomBaseInfo != null && roomBaseInfo.getSpeakInterval() != null) {
            if (roomBaseInfo.getSpeakInterval() != 0 && roomBaseInfo.getSpeakInterval() != -1) {
                if ((System.currentTimeMillis() - lastSpeakTime) < roomBaseInfo.getSpeakInterval() * 1000) {
                    String unableToSend = getActivity().getString(R.string.speak_rank_limit, roomBaseInfo.getSpeakInterval());
                    ToastUtil.show(getActivity(), unableToSend);
                    return;
                }
                com.github.snowdream.android.util.Log.a(tag, "1:" + System.currentTimeMillis() + "--2:" + lastSpeakTime);
            }
        }

        // While muted nothing is sent and lastSpeakTime is left as it was, so the interval counts
        // from the last message that actually went out.
        if (LiveService1.isGag) {
            ToastUtil.show(getActivity(), getActivity().getResources().getString(R.string.speak_info2));
        } else {
            lastSpeakTime = System.currentTimeMillis();

            FenberixLive1.getInstance().sendText(roomId, msg, (byte) 0, null);
            // 发送聊天信息到IM服务器
            sendRoomMessageNotify(msg);

            //直播房间发言接口
            VestSpeakReq vestSpeakReq;
            vestSpeakReq = new VestSpeakReq(roomId, chairFenberixId, msg);
            YayaApplication.getInstance().getHttpClient().postVestSpeak(vestSpeakReq);

            // send succeed, clear text
            inputEdit.setText("");
            QueryUserInfo userInfo = YayaApplication.getInstance().getUserManager().getUserInfo();
            addChatBean(ChatBeanFactory.fromTextMessage(
                    msg, userInfo, YayaApplication.getInstance().getUserManager().getUserHonourInfo()
            ));
        }
    }

    /**
     * 通过IM发送房间聊天消息
     */
    private void sendRoomMessageNotify(String msg) {
        RoomMessageNotify requestMsg = new RoomMessageNotify();
        requestMsg.setMessage(msg);
        requestMsg.setMessageType(0);
        requestMsg.setFenberixId(YayaApplication.getInstance().getUserManager().getFenberixId());
        requestMsg.setAct((byte) 0);
        QueryUserInfo userinfo = YayaApplication.getInstance().getUserManager().getUserInfo();
        if (userinfo != null) {
            requestMsg.setHeadIcon(userinfo.getIconUrl());
            requestMsg.setSex(userinfo.getSex());
            requestMsg.setWealthLevel(userinfo.getWealthLevel());
            requestMsg.setNickname(userinfo.getNickName());
        }

        String json = YayaApplication.getInstance().getGson().toJson(requestMsg);
        com.github.snowdream.android.util.Log.c(tag, json);
        Long roomId = this.roomId;
        int imToken = YayaApplication.getInstance().getUserManager().getImMobileLoginId();
        IMObjectModel ccm = new IMObjectModel(1,
                requestMsg, roomId, imToken, 1);
        IMClientManager.sendGroupChatIMMessage(getActivity(), ccm, YayaApplication.getInstance().getUserManager().getFenberixId().intValue());
    }

    /**
     * Middleware for adding {@link ChatBean} into chat list.
     */
    private void addChatBean(ChatBean chatBean) {
        if (chatBean != null) {
            boolean hasShowingGift = showGiftView.hasShowingGift();
            com.github.snowdream.android.util.Log.c(tag, "addBeanToAdapter:" + hasShowingGift);

            if (messageList.getVisibility() != View.VISIBLE || hasShowingGift) {
                //messageList not showing or gift is showing
                if (pendingChatList.size() < 12) {
                    // Nicknames are shortened only on the queued path; directly added lines keep
                    // their nickname as received.
                    chatBean.setNickname(TextUtil.abbreviateDefault(chatBean.getNickname()));
                    pendingChatList.add(chatBean);
                    // One flush message at a time; the handler resets the flag once it has emptied
                    // the queue.
                    if (!listRefreshScheduled) {
                        listRefreshScheduled = true;
                        handler.sendEmptyMessageDelayed(refreshWhat, refreshDelayMs);
                    }
                } else {
                    if (pendingChatList.size() > 0) {
                        chatAdapter.addMessages(pendingChatList);
                        pendingChatList.clear();
                    }
                    chatAdapter.addMessage(chatBean);
                }
            } else {
                if (pendingChatList.size() > 0) {
                    chatAdapter.addMessages(pendingChatList);
                    pendingChatList.clear();
                }
                chatAdapter.addMessage(chatBean);
            }
        }
    }

    /**
     * 发送小喇叭广播消息
     */
    private void sendGroupGift(final String msg) {
        if (LiveService1.isGag) {
            ToastUtil.show(getActivity(), getActivity().getResources().getString(R.string.speak_info2));
        } else {
            FenberixLive1.getInstance().userGiveGift(
                    getContext(),
                    YayaApplication.getInstance().getFenberixLive().getLabaInfo(),
                    Integer.valueOf(1),
                    null, null, null, msg, FenberixLive1.speakerId, FenberixLive1.speakerName);
            inputEdit.setText("");
        }
    }


    /**
     * Push stream mode hands the exit to the host through stopListener; viewer mode runs exitRoom
     * and finishes the activity. The shared mic-live flag is cleared either way.
     */
    private void leaveRoom() {
        if (isPushStreamMode) {
            if (stopListener != null) {
                stopListener.onStop2();
            }
        } else {
            leaveRoomAction();
        }
        FenberixLive1.isChairMicLive = false;

    }


    public interface OnExitListener {
        void onExit();
    }

    /**
     * 退出房间，isFinish 为 true 时关闭当前界面
     */
    public void exitRoom(boolean isFinish) {
        // 移除各种回调等待事件
        handler.removeCallbacks(resetGagRunnable);
        // Removes every queued callback and message, so no flush, relogin or online-user refresh
        // can run after the exit.
        handler.removeCallbacksAndMessages(null);
        handler.removeMessages(refreshWhat);
        listRefreshScheduled = false;

        FenberixLive1.clearInRoomUserInfo();

        pendingChatList.clear();
        YayaApplication.getInstance().getFenberixLive().logoutRoom();
        IMClientManager.stopLoginRoomTimer();
        IMClientManager.logoutRoomIM(roomId);

        FenberixLive1.speakerId = null;
        FenberixLive1.speakerName = "";
        if (horizontalLoadingView != null) {
            horizontalLoadingView.stopAnimation();
        }
        hidePlayerLoading();
        // Keyboard hiding, the exit callback and finishing need an attached activity and are
        // skipped after detachment; the cleanup below runs regardless.
        Activity activity = getActivity();
        if (activity != null) {
            SoftInputUtil.hideSoftInput(inputEdit);
            if(exitListener!=null) {
                exitListener.onExit();
            }
            if (isFinish) {
                activity.finish();
            }
        }
        // Frees the process-wide share and weak image helpers and resets the gift flags and the
        // animation controller.
        ShareHelper.getInstance().release();
        WeakImageCache.getInstance().release();
        clearRoomState();
        if (showGiftView != null) {
            showGiftView.clearGifts();
        }
    }

    /**
     * Finishes the hosting activity only in viewer mode; in push stream mode the room is left
     * while the screen stays open.
     */
    public void leaveRoomAction() {
        exitRoom(!isPushStreamMode);
    }

    /**
     * With giftAnimController null, onUserGiveGiftNotifyEvent skips the combo animation until
     * initGiftView creates a new one on the next reload.
     */
    private void clearRoomState() {
        if (YayaApplication.getInstance().getUserManager() != null) {
            YayaApplication.getInstance().getUserManager().setTopGiftVisible(false);
            YayaApplication.getInstance().getUserManager().setBottomGiftVisible(false);
        }
        giftAnimController = null;
    }

    /**
     * An empty or null text hides the status line, the spinning icon and the horizontal loader;
     * any other text shows all three and restarts the spin with a linear interpolator so it turns
     * at a constant speed.
     */
    public void setLoadingText(String text) {
        if (statusText != null) {
            if (TextUtils.isEmpty(text)) {
                statusText.setVisibility(View.GONE);
                weakLoadingImage.clearAnimation();
                weakLoadingImage.setVisibility(View.GONE);
                horizontalLoadingView.setVisibility(View.GONE);
            } else {
                statusText.setText(text);
                statusText.setVisibility(View.VISIBLE);
                weakLoadingImage.setVisibility(View.VISIBLE);
                Animation animation = AnimationUtils.loadAnimation(
                        getActivity().getApplicationContext(),
                        R.anim.loading_animation
                );
                // 使用ImageView显示动画
                LinearInterpolator lin = new LinearInterpolator();
                animation.setInterpolator(lin);
                weakLoadingImage.startAnimation(animation); //必须要启动，否则相当于图片是静态的

                horizontalLoadingView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Asks the server to give the gift, then plays the local effect at once when the balance is
     * unknown or covers the cost. A price of 10 times 5 items uses 50 coins; with 30 coins known
     * the local effect is skipped.
     */
    private void sendGift(GiftInfo gift, int sendGiftNum,
                          Long recFenberixId, String recyNickName, String continuousGoodsId, Integer continuousGoodsCount) {

        FenberixLive1.getInstance().userGiveGift(getActivity(),
                gift,
                Integer.valueOf(sendGiftNum),
                null, null, null,
                null,
                recFenberixId, recyNickName, continuousGoodsId);

        long lastCoins = YayaApplication.getInstance().getUserManager().getLastCoins();
        long coinUsed = gift.getPrice() * sendGiftNum;
        if (YayaApplication.getInstance().getUserManager().isGetBalanceOk()) {
            if (lastCoins >= coinUsed) {
                pushGiftNotify(gift, sendGiftNum, continuousGoodsId, continuousGoodsCount);
            }
        } else {
            pushGiftNotify(gift, sendGiftNum, continuousGoodsId, continuousGoodsCount);
        }
    }

    /**
     * 发送特效消息到礼物消息队列
     */
    private void pushGiftNotify(GiftInfo gift, int sendGiftNum,
                                String continuousGoodsId, Integer continuousGoodsCount) {
        UserGiveGiftNotify notify = new UserGiveGiftNotify();
        QueryUserInfo userInfo = YayaApplication.getInstance().getUserManager().getUserInfo();
        if (userInfo != null) {
            notify.setIconUrl(userInfo.getIconUrl());
            notify.setWealthLevel(userInfo.getWealthLevel());
            notify.setFenberixId(userInfo.getFenberixId());
            notify.setNickname(userInfo.getNickName());
        } else {
            // With no user info, the notify goes out as a visitor under FenberixLive1.ykFenberixId.
            notify.setFenberixId(FenberixLive1.ykFenberixId);
            notify.setNickname("Visitor");
        }

        // Visitor mode, the chairBaseInfo is null.
        if (chairBaseInfo != null) {
            notify.setRecevierNickname(chairBaseInfo.getNickName());
        } else {
            notify.setRecevierNickname("" + chairFenberixId);
        }
        notify.setRecevierFenberixId(chairFenberixId);
        notify.setGoodsId("" + gift.getId());
        notify.setGoodsItems(sendGiftNum);
        notify.setGoodsType(gift.getType());
        notify.setGoodsName(gift.getName());
        notify.setChatPicUrl(gift.getChatPicUrl());
        notify.setIconNickName(gift.getIconNickName());
        notify.setPrice(gift.getPrice());
        notify.setSpecialEffectType(gift.getSpecialEffectType());
        notify.setContinuousGoodsId(continuousGoodsId);
        notify.setContinuousGoodsCount(continuousGoodsCount);
        notify.setDblClick(gift.getDblClick());
        notify.setGiftSize(gift.getGiftSize());
        notify.setSpecialEffectIcon(gift.getSpecialEffectIcon());
        notify.setStatus(gift.getStatus());
        // 推入礼物特效队列
        FenberixLive1.getInstance().pushGifNotifyToRevGifQueue(notify);
    }

    /**
     * Runs the three deferred jobs: code refreshWhat flushes queued chat, 80 logs into the room
     * again, and 901 reloads the online user list.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case refreshWhat:
                    com.github.snowdream.android.util.Log.c(tag, "MSG_REFRESH_LIST:" + refreshWhat);
                    // Flushes only when the list is visible or at least 20 lines are queued;
                    // otherwise it retries every second and the scheduled flag stays set.
                    if (messageList.getVisibility() == View.VISIBLE || pendingChatList.size() >= 20) {
                        // refresh list and clear pending data list.
                        chatAdapter.addMessages(pendingChatList);
                        pendingChatList.clear();
                        listRefreshScheduled = false;
                    } else {
                        handler.sendEmptyMessageDelayed(refreshWhat, refreshDelayMs);
                    }
                    break;

                case 80:
                    // Drops any duplicate relogin still queued before logging in again.
                    handler.removeMessages(80);
                    reloginRoom();
                    break;
                case 901:
                    // Takes the online users from the shared in-room list and then refreshes the
                    // count, which may query the server.
                    handler.removeMessages(901);
                    if (onlineUserAdapter != null && onlineUserList != null) {
                        onlineUserAdapter.setUsers(FenberixLive1.getInRoomUserInfoList());
                        refreshPeopleCount();
                    }
                    break;
                default:
            }
        }
    };

    /**
     * Called by the gift dialog for each send; it passes the gift, count, receiver and combo data
     * on to sendGift.
     */
    @Override
    public void onClickGift(GiftInfo gift, int sendGiftNum,
                            Long recFenberixId, String recyNickName, String continuousGoodsId, Integer continuousGoodsCount) {
        com.github.snowdream.android.util.Log.a(tag, gift.toString() + " count:" + sendGiftNum + " receiveriId:" + recFenberixId);
        if (gift != null) {
            sendGift(gift, sendGiftNum, recFenberixId, recyNickName, continuousGoodsId, continuousGoodsCount);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHideSoftInputEvent(HideSoftInputEvent softInputEvent) {
        SoftInputUtil.hideSoftInput(inputEdit);
    }

    /**
     * Emoji panel callbacks edit inputEdit directly, at its cursor.
     */
    @Override
    public void onCorpusSelected(ChatEmoji emoji) {
        inputEdit.insertEmoji(emoji);
    }

    @Override
    public void onCorpusDeleted() {
        inputEdit.deleteEmoji();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Redraws the follow button from the cached isFocused each time the fragment becomes
        // visible.
        updateFollowState(isFocused);
        checkPushMode();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops the loading spin while the fragment is off screen; setLoadingText starts it again
        // when new text is set.
        if (weakLoadingImage.getVisibility() == View.VISIBLE) {
            weakLoadingImage.clearAnimation();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Tells the room layer the user has left the foreground; onResume reports the return only
        // after a successful login.
        FenberixLive1.postLoginRoom(roomId, false, true);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (loginRoomOk) {
            FenberixLive1.postLoginRoom(roomId, true, false);
        }
        // Forces the next online-user refresh to fetch a fresh people count after the pause.
        peopleCountLoaded = false;
    }

    private void checkPushMode() {
        if (isPushStreamMode) {
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Opens the anchor's profile dialog, using the id as the name when no anchor info has
            // arrived yet.
            case R.id.rl_live_info:
                //跳转个人信息界面
                String nickname;
                if (chairBaseInfo != null) {
                    nickname = chairBaseInfo.getNickName();
                } else {
                    nickname = "" + chairFenberixId;
                }
                DialogLauncher.showDialog(
                        getActivity(), chairFenberixId, nickname
                );

                return;

            case R.id.tv_live_room_follow:
                followAnchor();
                break;

            case R.id.bt_live_player_top:
                if (!YayaApplication.checkLoginState()) {
                    Intent intent = new Intent(getActivity(), RankingDialogActivity.class);
                    intent.putExtra("CHAIR_ROOM_ID", roomId);
                    getActivity().startActivity(intent);
                }
                break;

            // Leaving from a viewer screen opens the main tab first; the push stream screen stays
            // and only leaves the room.
            case R.id.bt_live_back:
                if (!isPushStreamMode) {
                    Analytics.onEvent(EventTracker2.eventKey221);
                }
                if (!(getActivity() instanceof PushStreamActivity)) {
                    getActivity().startActivity(new Intent(getActivity(), MainTabActivity.class));
                }
                leaveRoom();
                break;

            case R.id.bt_show_expression:
                if (faceLayout.getVisibility() == View.VISIBLE) {
                    faceLayout.setVisibility(View.GONE);
                } else {
                    faceLayout.setVisibility(View.VISIBLE);
                }

                break;
            // Sends only for a non-empty message with a network connection; the broadcast checkbox
            // picks broadcast or normal chat.
            case R.id.bt_send:
                //不能发布空的和无效的聊天内容
                if (!YayaApplication.checkLoginState()) {
                    final String msg = inputEdit.getText().toString();

                    if (!StringUtil2.isNotEmpty(msg)) {
                        ToastUtil.show(getActivity(), getActivity().getString(R.string.content_is_null));
                        return;
                    }
                    if (!NetworkUtil2.isNetworkConnected(getActivity())) {
                        ToastUtil.show(getActivity(), getActivity().getString(R.string.network_error_promt));
                        return;
                    }
                    if (broadcastCheck.isChecked()) {
                        sendGroupGift(msg);
                    } else {
                        sendChatText(msg);
                    }
                }
                break;
            // Toggles the input bar and forces the keyboard open or closed with it; the layout
            // listener then keeps both in step.
            case R.id.bt_send_message:
            case R.id.btn_livetx_message:
                if (inputLayout.getVisibility() == View.VISIBLE) {
                    hideInputBar();
                    SoftInputUtil.hideSoftInput(inputEdit);
                } else {
                    showInputBar();
                    inputEdit.requestFocus();
                    SoftInputUtil.showSoftInputForced(inputEdit);
                }
                break;
            case R.id.bt_share:
            case R.id.btn_livetx_share:
                showShareDialog();
                break;
            case R.id.bt_send_gift:
                showGiftDialog();
                Analytics.onEvent(EventTracker2.eventKey37);
                break;

            case R.id.btn_livetx_control:
                showControlDialog();
                break;

            default:
                break;
        }
    }

    /**
     * Always reveals the anchor header; the follow button is shown only in viewer mode when the
     * user does not follow the anchor.
     */
    public void updateFollowState(boolean focus) {
        liveInfoLayout.setVisibility(View.VISIBLE);
        if (isPushStreamMode) {
            followImage.setVisibility(View.GONE);
        } else {
            if (focus) {
                followImage.setVisibility(View.GONE);
            } else {
                followImage.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Sends a follow ("1") when not following and an unfollow ("0") when following, tagged with a
     * fresh uuid and the show's transaction id if known. isFocused changes only when the matching
     * response arrives; the wait dialog covers the gap.
     */
    private void followAnchor() {
        if (!YayaApplication.checkLoginState()) {
            String transactionId = null;
            if (showBaseInfo != null) {
                transactionId = showBaseInfo.getTransactionId();
            }

            List<Long> fullsoundUserList = new ArrayList<>();
            fullsoundUserList.add(chairFenberixId);
            requestUuid = UuidUtil.randomUuid();

            // In viewer mode the uuid is also stored on LivePlayerActivity so that screen can
            // match the same response.
            if (!isPushStreamMode) {
                LivePlayerActivity.batchFocusUuid = requestUuid;
            }
            if (isFocused) {
                MainTabActivity.currentLabel = EventTracker2.eventKey177;
            } else {
                MainTabActivity.currentLabel = EventTracker2.eventKey33;
            }

            if (!isFocused) {//关注
                YayaLogic.batchFocusUserReq(
                        YayaApplication.getInstance().getUserManager().getFenberixId(),
                        "1",
                        fullsoundUserList,
                        2,
                        transactionId,
                        requestUuid,
                        roomId
                );
            } else {
                YayaLogic.batchFocusUserReq(
                        YayaApplication.getInstance().getUserManager().getFenberixId(),
                        "0",
                        fullsoundUserList,
                        2,
                        transactionId,
                        requestUuid,
                        roomId
                );
            }

            focusWaitDialog.show();
        }
    }

    /**
     * Kept between share dialog openings; when roomBaseInfo is null, showShareDialog reuses the
     * previous values.
     */
    public String shareDescription = "";
    public String shareNickname = "";

    /**
     * Builds the share dialog from the room description and the anchor's nickname, falling back to
     * the id. The image comes from shareImageUrl in push stream mode and from the room info
     * otherwise.
     */
    private void showShareDialog() {
        String imageUrl = "";
        if (roomBaseInfo != null) {
            shareDescription = roomBaseInfo.getDescription();
            imageUrl = roomBaseInfo.getShareImageUrl();

            if (chairBaseInfo != null && !TextUtils.isEmpty(chairBaseInfo.getNickName())) {
                shareNickname = chairBaseInfo.getNickName();
            } else {
                shareNickname = Long.toString(chairFenberixId);
            }
        }
        LivePlayerShareDialog shareDialog = new LivePlayerShareDialog(
                getActivity(),
                callbackManager,
                chairFenberixId,
                shareDescription,
                isPushStreamMode ? shareImageUrl : imageUrl,
                roomId,
                shareNickname
        );
        shareDialog.setFlag(isPushStreamMode);
        shareDialog.setOnDismissListener(dismissListener);
        shareDialog.setOnShowListener(showListener);
        shareDialog.show();
    }

    /**
     * On a zero result, replaces anchor, room and show info (null parts included) and redraws the
     * header, follow button and background. The anchor becomes the default gift target, and the
     * room notice is added once as a system line.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onQueryUserShowDetailResp(QueryUserShowDetailResp userShowDetailResp) {
        if (userShowDetailResp.getResult().equals(ErrorCodes.ZERO_CODE)) {
            chairBaseInfo = userShowDetailResp.getChairBaseInfo();
            roomBaseInfo = userShowDetailResp.getRoomBaseInfo();
            showBaseInfo = userShowDetailResp.getShowBaseInfo();

            if (chairBaseInfo != null) {
                ImageLoaderUtil.displayImage(
                        chairBaseInfo.getHeadUrl(),
                        userAvatar,
                        DisplayOptionsFactory.buildOptions(R.drawable.default_head_icon, 100)
                );
                chairNameText.setText(TextUtil.abbreviate(chairBaseInfo.getNickName(), 15));
                updateOnlineCount();

                FenberixLive1.speakerId = chairBaseInfo.getFenberixId();
                FenberixLive1.speakerName = chairBaseInfo.getNickName();
            }

            isFocused = GiftHelper.isOne(userShowDetailResp.getChairStateInfo().getOnFocus());
            updateFollowState(isFocused);

            if (roomBaseInfo != null) {
                if (TextUtil.isNotBlank(roomBaseInfo.getRoomNotice())) {
                    String systemText = roomBaseInfo.getRoomNotice();
                    // Skips the notice when the same system text is already in the chat, so
                    // repeated detail responses for one room do not add it again.
                    if (!ChatBeanFactory.containsSystemText(systemText, chatAdapter.getChatList())) {
                        addChatBean(ChatBeanFactory.fromSystemText(systemText));
                    }
                }
            }

            if (roomBaseInfo != null && TextUtil.isNotBlank(roomBaseInfo.getRoomIconUrl())) {
                roomIconUrl = roomBaseInfo.getRoomIconUrl();
            }

            refreshPlayerBackground();
        }
    }

    /**
     * Loads the room icon, blurred, as the player background unless the same URL is already shown.
     * The view's tag holds the last URL, compared ignoring case, so "a.jpg" followed by "A.JPG" is
     * not reloaded. A blank URL sets the tag "noPic" and a plain translucent drawable; the push
     * stream screen is skipped.
     */
    private void refreshPlayerBackground() {
        if (!(getActivity() instanceof PushStreamActivity)) {
            if (iv_player_bg != null) {
                if (roomIconUrl == null || iv_player_bg.getTag() == null || !roomIconUrl.equalsIgnoreCase((String) iv_player_bg.getTag())) {
                    //noinspection deprecation
                    iv_player_bg.setImageDrawable(YayaApplication.getInstance().getResources().getDrawable(R.drawable.bg_trans_100));
                    ImageLoaderUtil.displayImage(
                            ImageUtil.toFullUrl(roomIconUrl),
                            iv_player_bg,
                            DisplayOptionsFactory.blackShapeOptions(),
                            new ImageLoadingListener() {
                                @Override
                                public void onLoadingStarted(String s, View view) {

                                }

                                @Override
                                public void onLoadingFailed(String s, View view, FailReason failReason) {

                                }

                                @Override
                                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                                    // The load can finish after the fragment is detached, so the
                                    // blur runs only with an activity; radius 2 keeps the icon
                                    // recognisable.
                                    if (bitmap != null && getActivity() != null) {
                                        // blur the room icon as the player background
                                        jp.wasabeef.blurry.Blurry.with(getActivity())
                                                .radius(2)
                                                .from(bitmap)
                                                .into(iv_player_bg);
                                    }
                                }

                                @Override
                                public void onLoadingCancelled(String s, View view) {

                                }
                            });
                }
                if (TextUtil.isNotBlank(roomIconUrl)) {
                    iv_player_bg.setTag(roomIconUrl);
                } else {
                    iv_player_bg.setTag("noPic");
                    //noinspection deprecation
                    iv_player_bg.setImageDrawable(YayaApplication.getInstance().getResources().getDrawable(R.drawable.bg_trans_100));
                }
            }
        }
    }


    /**
     * Closes the wait dialog, then checks two levels: a failed transport result shows a retry
     * toast and stops. A successful result with a matching uuid updates isFocused and gives the
     * follow gift; an application error shows the server message.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBatchFocusUserResp(BatchFocusUserResp batchFocusUserResp) {
        com.github.snowdream.android.util.Log.c(tag, batchFocusUserResp.toString());

        if (focusWaitDialog.isShowing()) {
            focusWaitDialog.dismiss();
        }

        if (!(batchFocusUserResp.getResultCode().equals(ErrorCodes.ZERO_CODE))) {
            com.github.snowdream.android.util.Log.b(tag, batchFocusUserResp.getMsg());
            ToastUtil.show(getActivity(), getActivity().getString(R.string.timeout_try_again));
            return;
        } else {

            if (batchFocusUserResp.getResult().equals(ErrorCodes.ZERO_CODE)) {

                // A response meant for another request returns here without touching the follow
                // button.
                if (requestUuid.equals(batchFocusUserResp.getUuid())) {
                    isFocused = GiftHelper.isOne(batchFocusUserResp.getFocus());
                    giveFocusGift();
                } else {
                    return;
                }
            } else {
                new MessageDialog2(
                        getActivity(), -1, R.string.chat_status_ok,
                        batchFocusUserResp.getMsg(), true, null
                ).show();
            }

            updateFollowState(isFocused);
        }
    }

    /**
     * Follow changes made elsewhere for the current anchor update isFocused and, when now
     * following, give the follow gift.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFocusUserNotify(FocusUserNotify focusUserNotify) {
        if (focusUserNotify != null) {
            if (focusUserNotify.getFollowedFenberixId() != null) {
                if (focusUserNotify.getFollowedFenberixId().equals(chairFenberixId)) {
                    isFocused = focusUserNotify.isFocus();
                    giveFocusGift();
                }
            }
        }
    }

    /**
     * 关注成功后赠送关注礼物
     */
    private void giveFocusGift() {
        if (isFocused) {
            GiftInfo gift = GiftHelper.getFollowGift(getActivity());
            FenberixLive1.getInstance().userGiveGift(getActivity(),
                    gift,
                    Integer.valueOf(1),
                    null, null, null, null,
                    chairFenberixId,
                    chairBaseInfo != null ? chairBaseInfo.getNickName() : "" + chairFenberixId
            );
            pushGiftNotify(gift, 1, "", 0);
        }
        updateFollowState(isFocused);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLittleGamePushMsg(LittleGamePushMsg lgpm) {
        com.github.snowdream.android.util.Log.a(tag, lgpm.toString());
    }

    /**
     * Accepts a message for this room, one addressed to the current anchor, or one without a room
     * id; the first accepted message also triggers a single extra history request.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRoomMessageNotify(final RoomMessageNotify notify) {
        if ((roomId != null && roomId.equals(notify.getRoomId()))
                || (chairFenberixId != null && chairFenberixId.equals(notify.getToFenberixId()) || notify.getRoomId() == null)) {
            com.github.snowdream.android.util.Log.a(tag, notify.toString());
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    addChatBean(ChatBeanFactory.fromRoomMessage(notify));
                }
            });
            if (!historyRequested) {
                historyRequested = true;
                requestHistoryMessages();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onJoinIMRoomGroupEvent(JoinIMRoomGroupEvent joinIMRoomGroupEvent) {
        // The vest history is asked for FenberixLive1.currentRoomId, not this fragment's roomId.
        YayaApplication.getInstance().getHttpClient().postVestHisList(new VestHisListReq(FenberixLive1.currentRoomId));
        // Joining the IM group ends the retry timer started in initRoomData and
        // onIMResponseMessage.
        IMClientManager.stopLoginRoomTimer();
    }


    /**
     * Each history entry is handed to the adapter's user cache instead of being shown as a
     * message; the final notify lets visible rows pick up the cached data.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHistoryChatMsgAsyncHttp(final RoomHistoryMessageResponse response) {

        List<HistoryChatMsg> top = response.messages;
        if (top != null) {
            try {
                for (HistoryChatMsg msg : top) {
                    ChatBean chatBean = new ChatBean();
                    chatBean.setFenberixId(msg.getFenberixId());
                    chatBean.setNickname(TextUtil.abbreviateDefault(msg.getNickname()));
                    chatBean.setMedalLvel(msg.getWealthLevel());
                    chatBean.setWealthLevel(msg.getWealthLevel());
                    chatBean.setMessage(msg.getMessage());
                    chatAdapter.cacheUser(chatBean);
                }
                historyPending = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
            chatAdapter.notifyDataSetChanged();
        }
    }

    // 用户财富等级升级通知
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpgradeWealthLevelNotifyMsg(UpgradeWealthLevelNotifyMsg msg) {
        if (msg != null) {
            final ChatBean chatBean = new ChatBean();
            chatBean.setFenberixId(msg.getFenberixId());
            chatBean.setNickname(TextUtil.abbreviateDefault(msg.getNickname()));
            chatBean.setWealthLevel(msg.getWealthLevel());
            chatAdapter.cacheUser(chatBean);
            chatAdapter.notifyDataSetChanged();
            // 当前用户升级时更新本地等级
            if (YayaApplication.getInstance().getUserManager().getFenberixId().equals(msg.getFenberixId())) {
                YayaApplication.getInstance().getUserManager().setNickname(msg.getNickname());
                YayaApplication.getInstance().getUserManager().setWealthLevel(msg.getWealthLevel());
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAuthResp(AuthResp authResp) {

        if (authResp.getResult().equals(ErrorCodes.ZERO_CODE)) {
        }
    }

    /**
     * Only a 200 result marks the count as loaded, though the counts are stored whatever the
     * result. With a cardinal of 100 and a count of 25 the logged sum is 125, while the display
     * adds the cardinal to the online list size.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRoomPeopleCountAsyncHttp(RoomPeopleCountResponse response) {
        if (response.getResult() == 200) {
            peopleCountLoaded = true;
        }
        if (roomBaseInfo != null) {
            // 当前人数应该是两者之和
            roomBaseInfo.setPeopleCardinal(response.getPeopleCardinal());
            roomBaseInfo.setPeopleCount(response.getPeopleCount());
            int sumCount = roomBaseInfo.getPeopleCardinal() + roomBaseInfo.getPeopleCount();
            com.github.snowdream.android.util.Log.c(tag, "sumCount:" + sumCount);
        }
        updateOnlineCount();
    }

    /**
     * Handles entries for the current room only. A goods id marks an entry with a car, queued for
     * its animation with a car line in chat; a plain join gets a chat line. A second later a
     * non-anchor user joins the online list, and the refresh event adds another second, so the
     * list changes about two seconds after the entry.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginRoomUserNotify(final LoginRoomUserNotify notify) {
        com.github.snowdream.android.util.Log.c(tag, notify.toString());
        // 不接收以前房间的消息
        if (FenberixLive1.currentRoomId != null && FenberixLive1.currentRoomId.equals(roomId)) {
            // A goods id marks an entry with a car: it goes into the animation queue and gets a
            // car line in chat. Plain joins get a chat line, except joins from
            // FenberixLive1.ykFenberixId.
            if (TextUtil.isNotBlank(notify.getGoodsId())) {
                FenberixLive1.getInstance().pushCarNotifyToRevGifQueue(notify);
                addChatBean(ChatBeanFactory.fromCarNotify((ComeCarBaseNotify) notify));
            } else if (notify != null && notify.getFenberixId() != null
                    && !notify.getFenberixId().equals(FenberixLive1.ykFenberixId)) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        addChatBean(ChatBeanFactory.fromLoginRoomUser(notify));
                    }
                });
            }

            try {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 主播以外的用户加入在线成员列表
                        if (chairFenberixId != null && !chairFenberixId.equals(notify.getFenberixId())) {
                            FenberixLive1.addInRoomUserInfo(new VestUserInfo(
                                    notify.getFenberixId(),
                                    notify.getNickname(),
                                    notify.getIconUrl(),
                                    notify.getWealthLevel()
                            ));
                            EventBus.getDefault().post(new RefreshOnlineUserEvent());
                        }
                    }
                }, 1000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Car animation events from the room layer's queue go straight to playCarAnimation.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserCarNotifyEvent(final UserCarNotifyEvent event) {
        playCarAnimation(event.getNotify());
    }

    /**
     * Free gifts do not reach the chat; other gifts are handled on the next handler turn by
     * handleGiftListEvent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserGiftNotifyToListEvent(final UserGiftNotifyToListEvent event) {
        final UserGiveGiftNotify notify = event.getNotify();
        if (notify == null || notify.getGoodsType() == null || !notify.getGoodsType().equals("free")) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    handleGiftListEvent(event);
                }
            });
        }
    }

    /**
     * Plays gift effects only for gifts to the current anchor that are not free and have status 1.
     * Combo gifts of one item go to the combo controller and larger counts play the big gift
     * animation; other gifts play only when they carry a special effect type.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserGiveGiftNotifyEvent(final UserGiveGiftNotifyEvent event) {
        com.github.snowdream.android.util.Log.a(
                tag,
                "onUserGiveGiftNotifyEvent-UserGiveGiftNotifyEvent:"
                        + event.toString()
        );
        UserGiveGiftNotify notify = event.getNotify();
        if (!chairFenberixId.equals(notify.getRecevierFenberixId())) {
            return;
        }

        if (notify == null || notify.getGoodsType() == null || !notify.getGoodsType().equals("free")) {
            if (notify.getStatus() == 1) {
                if (notify.getDblClick() == 1) {
                    if (notify.getGoodsItems() <= 1) {
                        if (giftAnimController != null) {
                            giftAnimController.onEvent(notify);
                        }
                    } else {
                        AnimUtil.startBigGiftAnimation(getActivity(), bigGiftParent, notify);
                    }
                } else {
                    if (notify.getSpecialEffectType() > 0) {
                        AnimUtil.selectGiftAnimation(getActivity(), giftParent, specialGiftParent, notify, true);
                    }
                }
            }
        }
    }

    /**
     * Builds a new combo controller over the gift banner's two slots; clearRoomState drops it on
     * exit.
     */
    private void initGiftView() {
        if (showGiftView != null) {
            giftAnimController = new GiftEventHandler(
                    showGiftView.getBottomViewGift(),
                    showGiftView.getTopViewGift(),
                    showGiftView.getBottomGift(),
                    showGiftView.getTopGift());
        }
    }

    /**
     * 小喇叭消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLabaMessageNotify(final LabaMessageNotify notify) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ChatBean chatBean = ChatBeanFactory.fromLabaMessage(notify);
                if (broadcastView != null) {
                    broadcastView.addNotify(notify);
                }
                addChatBean(chatBean);
            }
        });
    }

    /**
     * Type 180 opens the gift dialog when a network is available and the user id is not 0; other
     * types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLiveRoomEventDispense(TypedItem typedItem) {

        switch (typedItem.getType()) {
            case 180:
                if (!NetworkUtil2.isNetworkConnected(getActivity())) {
                    ToastUtil.show(getActivity(), getActivity().getResources().getString(R.string.network_error_promt));
                } else {
                    if (YayaApplication.getInstance().getUserManager().getFenberixId() != 0) {
                        GiftEvent giftEvent = (GiftEvent) typedItem.getValue();
                        showGiftDialog();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 房间成员消息通知
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRoomUserLoginNotify(final RoomUserLoginNotify notify) {
    }


    /**
     * A failed transport result is only reported through timeOutListener. Otherwise the result
     * picks the reaction: success is tracked, 40004 offers the mall, 9 offers a recharge, and any
     * other result is shown and reported. For a goods id with result REQUEST_OK or 19 the gift
     * info is refreshed, plus the mat list for type "4" and user props for type "6".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserGiveGiftResp(final UserGiveGiftResp resp) {
        com.github.snowdream.android.util.Log.b("RoomChatFragment", resp.toString());

        if (!resp.getResultCode().equals(ErrorCodes.ZERO_CODE)) {
            if (timeOutListener != null) {
                timeOutListener.onRespTimeOutListener(
                        resp.getMsg(),
                        "手机直播送礼请求异常",
                        "UserGiveGiftResp",
                        448,
                        ""
                );
            }
        } else {
            if (resp != null) {
                try {
                    if (LiveConstants.REQUEST_OK.equals(resp.getResult())) {
                        GiftPurchaseTracker.getInstance().addTrackPurchased(resp);
                    } else if (resp.getResult() == 40004) {
                        String promptText = getActivity().getResources().getString(R.string.gift_buy_vip);

                        new DoubleButtonDialog(
                                getActivity(),
                                promptText,
                                getActivity().getResources().getString(R.string.cancel),
                                getActivity().getResources().getString(R.string.mall_vip),
                                new OnViewToggleClickListener() {
                                    @Override
                                    public void onClick(View v, boolean toggle) {
                                        if (toggle) {
                                            getActivity().startActivity(new Intent(getActivity(), MallActivity.class));
                                        }
                                    }
                                }
                        ).show();
                    } else if (resp.getResult().equals(9L)) {
                        // 余额不足，提示充值
                        showRechargeDialog(TextUtil.getAppString(R.string.balance_tip_to_recharge));
                    } else {
                        Toast.makeText(getActivity(), resp.getMsg(), Toast.LENGTH_SHORT).show();
                        if (timeOutListener != null) {
                            timeOutListener.onRespTimeOutListener(
                                    resp.getMsg(),
                                    "房间送礼异常",
                                    "UserGiveGiftResp",
                                    448,
                                    "goodsid=" + resp.getGoodsId()
                            );
                        }
                    }
                    if (StringUtil2.isNotEmpty(resp.getGoodsId())) {
                        if (LiveConstants.REQUEST_OK == resp.getResult() || 19L == resp.getResult()) {
                            // 发送礼物更新事件
                            EventBus.getDefault().post(new GetGiftInfoEvent(resp.getGoodsId()));
                            if ("4".equals(resp.getGoodsType()) && FenberixLive1.getInstance() != null) {
                                FenberixLive1.getInstance().getMatInfoList(true);
                            }

                            if ("6".equals(resp.getGoodsType()) && FenberixLive1.getInstance() != null) {
                                FenberixLive1.getInstance().queryUserPropReq(true);
                            }
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 添加禁言信息UI显示
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRoomGagNotify(final RoomGagNotify notify) {
        loadUserInfoChat(notify.getFenberixId(), false);
    }

    /**
     * 取消禁言UI显示
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRoomGagCancelNotify(final RoomGagCancelNotify notify) {
        loadUserInfoChat(notify.getFenberixId(), true);
    }

    /**
     * Each new TCP key schedules a room relogin through the debounced handler message.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTcpSecretKey(final TcpSecretKey secretKey) {
        scheduleReLogin();
    }

    /**
     * Shows vest messages only when their IM choice config matches the user's own setting.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVestMessageNotify(final VestMessageNotify notify) {
        if (YayaApplication.getInstance().getUserManager().getImChoiceConfig() == notify.getImChoiceConfig()) {
            addChatBean(ChatBeanFactory.fromVestMessage(notify));
        }
    }

    /**
     * Debounced: two keys 2 s apart give a single relogin 6 s after the second one.
     */
    private void scheduleReLogin() {
        handler.removeMessages(80);
        handler.sendEmptyMessageDelayed(80, 6000);
    }

    /**
     * A login elsewhere runs the full back button path: main tab, then leaving the room.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onImChatOtherPlacesLoginNotify(final ImChatOtherPlacesLoginNotify notify) {
        if (notify != null) {
            com.github.snowdream.android.util.Log.a(tag, notify.toString());
            backButton.callOnClick();
        }
    }

    /**
     * Builds the kick notice from the kicker's name and duration, else from the reason, else a
     * generic text; the confirm button leaves the room. The duration is shown in whole minutes, so
     * 150 seconds becomes 2.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRoomKickNotifyEvent(final RoomKickNotifyEvent event) {
        if (event != null) {
            com.github.snowdream.android.util.Log.a(tag, event.toString());
            String notice;

            if (TextUtil.isNotBlank(event.getNickName()) && event.getKickTime() != null) {
                int timeMinute = (int) (event.getKickTime() / 60L);
                notice = getActivity().getString(R.string.kick_info, event.getNickName(), timeMinute);
            } else if (TextUtil.isNotBlank(event.getKickReason())) {
                notice = getActivity().getString(R.string.live_room_tip22, event.getKickReason());
            } else {
                notice = getActivity().getString(R.string.live_room_tip21);
            }

            View.OnClickListener confirmListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    backButton.callOnClick();
                }
            };

            new MessageDialog2(
                    getActivity(), -1, R.string.chat_status_ok,
                    notice, true, confirmListener
            ).show();
        }
    }


    /**
     * A failed login stops onResume from logging in again; result 17 also shows the server message
     * with a confirm button that leaves the room.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginRoomResp(LoginRoomResp resp) {
        com.github.snowdream.android.util.Log.a(tag, resp.toString());
        if (!resp.getResult().equals(ErrorCodes.ZERO_CODE)) {
            loginRoomOk = false;
            if (17 == resp.getResult()) {
                View.OnClickListener confirmListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        backButton.callOnClick();
                    }
                };
                MessageDialog2 messageDialog2 = new MessageDialog2(
                        getActivity(),
                        -1,
                        R.string.chat_status_ok,
                        resp.getMsg(),
                        true,
                        confirmListener
                );
                messageDialog2.show();
            }
        } else {
            loginRoomOk = true;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIMResponseMessage(final IMResponseMessage imResponseMessage) {
        // IM response code 101 starts the IM room login again with its retry timer.
        if (imResponseMessage.getCode() == 101) {
            IMClientManager.loginRoomIM(roomId);
            IMClientManager.startLoginRoomTimer();
        }
    }


    /**
     * Delivered on a background thread; it only posts to the handler, so the refresh itself runs
     * on the handler's thread.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onRefreshOnlineUserEvent(RefreshOnlineUserEvent event) {
        scheduleOnlineUserRefresh();
    }

    /**
     * Debounced: a burst of joins gives one online-list refresh a second after the last one.
     */
    private void scheduleOnlineUserRefresh() {
        handler.removeMessages(901);
        // 延迟1秒再刷新在线用户
        handler.sendEmptyMessageDelayed(901, 1000);
    }


    /**
     * Fetches the user's profile and, on code 0 with a parsable reply, adds a mute or unmute line
     * to the chat.
     */
    public void loadUserInfoChat(Long fenberixId, final boolean isUnmute) {
        AsyncHttpClient.queryUserBaseInfo(
                getContext(),
                String.valueOf(fenberixId),
                new UploadResultListener() {
                    @Override
                    public void notify(int code, String result) {
                        if (code == 0) {
                            UserInfoResp info = YayaApplication.getInstance().getGson().fromJson(result, UserInfoResp.class);
                            if (info != null) {
                                com.github.snowdream.android.util.Log.c(tag, info.toString());
                                if (isUnmute) {
                                    ChatBean chatBean = ChatBeanFactory.fromUnmuteNotice(info);
                                    addChatBean(chatBean);
                                } else {
                                    ChatBean chatBean = ChatBeanFactory.fromMuteNotice(info);
                                    addChatBean(chatBean);
                                }
                            }
                        }
                    }
                }
        );
    }


    //余额不足，提示充值
    private void showRechargeDialog(String promptText) {
        new DoubleButtonDialog(
                getActivity(),
                promptText,
                TextUtil.getAppString(R.string.cancel),
                TextUtil.getAppString(R.string.chat_status_ok),
                new OnViewToggleClickListener() {
                    @Override
                    public void onClick(View v, boolean toggle) {
                        if (toggle) {
                            IntentHelper.openMall(getActivity());

                            com.github.snowdream.android.util.Log.b(tag, EventTracker2.eventLabel317);
                            EventTracker2.trackEvent(getActivity(), EventTracker2.eventLabel316);
                            EventTracker.trackEvent(getActivity(), EventTracker2.eventLabel316);
                        }
                    }
                }
        ).show();
    }

    /**
     * Share gifts and follow gifts, whose ids come from string resources, get their own chat line
     * and a tracking event; any other non-free gift gets the generic gift line.
     */
    public void handleGiftListEvent(final UserGiftNotifyToListEvent event) {
        com.github.snowdream.android.util.Log.a(tag, event.toString());
        if (event.getNotify() != null && (event.getNotify().getGoodsType() == null || !event.getNotify().getGoodsType().equals("free"))) {
            if (event.getNotify().getGoodsId().equals(TextUtil.getAppString(R.string.share_gift_id))) {
                addChatBean(ChatBeanFactory.fromShareGift(event.getNotify()));

                EventTracker.trackEvent(getActivity(), EventTracker2.eventKey193);
                EventTracker2.trackEvent(getActivity(), EventTracker2.eventKey193);

            } else if (event.getNotify().getGoodsId().equals(TextUtil.getAppString(R.string.follow_gift_id))) {
                addChatBean(ChatBeanFactory.fromFollowGift(event.getNotify()));

                EventTracker.trackEvent(getActivity(), EventTracker2.eventKey195);
                EventTracker2.trackEvent(getActivity(), EventTracker2.eventKey195);
            } else if (event != null && event.getNotify() != null) {
                addChatBean(ChatBeanFactory.fromGoodsGift(event.getNotify()));
            }

        }
    }

    /**
     * Plays the car entry animation only when the notify asks for on-screen display with value 1.
     */
    public void playCarAnimation(final ComeCarBaseNotify notify) {
        com.github.snowdream.android.util.Log.c(tag, "播放动画通知：座驾 " + notify.getShowInScreen());
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (notify.getShowInScreen() == 1) {
                    AnimUtil.startCarAnim(getActivity(), carParent, notify);
                }
            }
        });
    }

    /**
     * Every overlay button routes to onClick; getControlDialog here creates the control dialog
     * early so it gets the seek bar listener known at this point.
     */
    private void setClickListeners() {
        shareButton.setOnClickListener(this);
        liveShareButton.setOnClickListener(this);
        sendMessageButton.setOnClickListener(this);
        liveMessageButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        sendGiftButton.setOnClickListener(this);
        controlButton.setOnClickListener(this);
        expressionButton.setOnClickListener(this);
        liveInfoLayout.setOnClickListener(this);
        topButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        followImage.setOnClickListener(this);
        getControlDialog().setSeekBarListener(seekBarListener);
    }


    /**
     * Requests the anchor's show details for this room; the fresh uuid stored in FenberixLive1
     * goes out with the request.
     */
    public void requestShowDetail() {
        // A fresh uuid for each request is stored in FenberixLive1 and sent with it.
        FenberixLive1.setShowDetailUuid(UuidUtil.randomUuid());
        String appInfo = AppInfoUtil.getAppInfo();
        // 根据房间号和主播id查询作品的详细信息
        ShowDetailReq req = new ShowDetailReq(
                appInfo,
                YayaApplication.getInstance().getUserManager().getFenberixId(),
                chairFenberixId,
                roomId,
                1
        );
        YayaApplication.getInstance().getHttpClient().getShowDetail(req, FenberixLive1.getShowDetailUuid());
    }

    /**
     * A code 0 reply shows the recommended rooms, or hides the strip when there are none, and then
     * ends the player loading.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRecommendRoomResp(RecommendRoomResp resp) {
        if (resp.getCode() == 0) {
            if (resp.root != null && resp.root.rooms != null && resp.root.rooms.size() > 0) {
                OnlineChairAdapter adapter = new OnlineChairAdapter(getActivity(), resp.root.rooms);
                showOnlineChairs(getActivity(), adapter);
            } else {
                hideOnlineChairs();
            }
            hidePlayerLoading();
        }
    }

    public void hideOnlineChairs() {
        if (onlineChairLayout != null) {
            onlineChairLayout.setVisibility(View.GONE);
            onlineChairBg.setVisibility(View.GONE);
        }

    }

    /**
     * For the PC player, sizes the chat list to fill what is left below a 4:3 video. On a 1920 px
     * screen with a 72 px status bar, 1080 px width and density 3, the video is 810 px and the
     * list 1920 - 72 - 810 - 444 = 594 px tall.
     */
    public void adjustLayoutForPcPlayer() {
        if (getActivity() instanceof PCLivePlayerActivity) {
            messageList.getLayoutParams().height = DensityUtil.getScreenHeight(getContext())
                    - DensityUtil.getStatusBarHeight(getContext())
                    - (DensityUtil.getScreenWidth(getContext()) * 3 / 4)
                    - DensityUtil.dip2px(getContext(), 148);
            // onlineChairLayout's params object is changed and set on the background view, so both
            // get the 810 px height; the gift view's bottom margin then reads it as 810 + 3 = 813
            // px.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) onlineChairLayout.getLayoutParams();
            lp.height = DensityUtil.getScreenWidth(getContext()) * 3 / 4;
            lp.setMargins(0, DensityUtil.dip2px(getContext(), 90), 0, 0);
            onlineChairBg.setLayoutParams(lp);

            lp = (RelativeLayout.LayoutParams) showGiftView.getLayoutParams();
            lp.setMargins(0, 0, 0,
                    ((RelativeLayout.LayoutParams) onlineChairLayout.getLayoutParams()).height + DensityUtil.dip2px(getContext(), 1));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistered only here, so events keep arriving while the view is gone but the fragment
        // still exists.
        EventBus.getDefault().unregister(this);
        com.github.snowdream.android.util.Log.c(tag, "onDestroy");
    }

    /**
     * Clears the shared mute flag checked by sendChatText and sendGroupGift; exitRoom removes it
     * from the handler.
     */
    private Runnable resetGagRunnable = new Runnable() {
        @Override
        public void run() {
            LiveService1.isGag = false;
        }
    };
    /**
     * Brings the chat and bottom bar back when a dialog closes and schedules a flush a second
     * later for lines queued while it was open.
     */
    DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            messageList.setVisibility(View.VISIBLE);
            bottomRootLayout.setVisibility(View.VISIBLE);
            handler.sendEmptyMessageDelayed(refreshWhat, refreshDelayMs);
        }
    };
    /**
     * INVISIBLE keeps the layout space while a dialog is open, and makes addChatBean queue
     * incoming lines instead of adding them.
     */
    DialogInterface.OnShowListener showListener = new DialogInterface.OnShowListener() {
        @Override
        public void onShow(DialogInterface dialog) {
            messageList.setVisibility(View.INVISIBLE);
            bottomRootLayout.setVisibility(View.INVISIBLE);
        }
    };
}
