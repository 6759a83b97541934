package com.pelrarex.livetver.ui.room;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.CallbackManager;
import com.pelrarex.live.logic.audio.AudioManager;
import com.pelrarex.live.sdk.LiveService1;
import com.pelrarex.live.sdk.FenberixLive1;
import com.pelrarex.live.sdk.constant.LiveConstants;
import com.pelrarex.live.sdk.event.AudioStartStateEvent;
import com.pelrarex.live.sdk.event.GiftEvent;
import com.pelrarex.live.sdk.event.VideoStateEvent;
import com.pelrarex.live.sdk.lib.dialog.GiftMainMenuDialog;
import com.pelrarex.live.sdk.lib.dialog.GiftMenuDialog;
import com.pelrarex.live.sdk.lib.gift.GiftInfo;
import com.pelrarex.live.sdk.lib.http.download.FileDownloadThread;
import com.pelrarex.live.sdk.lib.listener.OnClickGiftListener;
import com.pelrarex.live.sdk.lib.listener.OnDownloadListener;
import com.pelrarex.live.sdk.lib.listener.OnRespTimeOutListener;
import com.pelrarex.live.sdk.lib.model.BubbleHotMsg;
import com.pelrarex.live.sdk.lib.model.ChairDayRankNotifyMsg;
import com.pelrarex.live.sdk.lib.model.FocusUserNotify;
import com.pelrarex.live.sdk.lib.model.HeadlineCountNotifyMsg;
import com.pelrarex.live.sdk.lib.model.HeadlineRoomMsg;
import com.pelrarex.live.sdk.lib.model.LoginRoomUserNotify;
import com.pelrarex.live.sdk.lib.model.ShowComeCarNotify;
import com.pelrarex.live.sdk.lib.model.UserGiveGiftNotify;
import com.pelrarex.live.sdk.lib.utils.FileUtil;
import com.pelrarex.live.sdk.lib.view.face.ChatEmoji;
import com.pelrarex.live.sdk.lib.view.face.FaceRelativeLayout;
import com.pelrarex.live.sdk.logic.LiveLogic;
import com.pelrarex.live.sdk.logic.listener.event.RoomFloatWindowEvent;
import com.pelrarex.live.sdk.logic.listener.event.RoomGagNotifyEvent;
import com.pelrarex.live.sdk.logic.listener.event.RoomKickNotifyEvent;
import com.pelrarex.live.sdk.logic.listener.event.UserCarNotifyEvent;
import com.pelrarex.live.sdk.logic.listener.event.UserGiveGiftNotifyEvent;
import com.pelrarex.livetver.R;
import com.pelrarex.livetver.application.YayaApplication;
import com.pelrarex.livetver.common.ErrorCodes;
import com.pelrarex.livetver.config.ServerConfigManager;
import com.pelrarex.livetver.crash.CrashHandler;
import com.pelrarex.livetver.event.OnlineEvent;
import com.pelrarex.livetver.event.SwichRoomEvent;
import com.pelrarex.livetver.event.TcpSecretKey;
import com.pelrarex.livetver.logic.ImChatUserLogic;
import com.pelrarex.livetver.logic.PhoneLiveLogic;
import com.pelrarex.livetver.logic.TqLogic;
import com.pelrarex.livetver.logic.UserLogic;
import com.pelrarex.livetver.logic.YayaLogic;
import com.pelrarex.livetver.logic.model.serializable.QueryUserInfo;
import com.pelrarex.livetver.network.http.request.RecommendRoomReq;
import com.pelrarex.livetver.network.http.request.ShowDetailReq;
import com.pelrarex.livetver.network.http.response.RecommendRoomResp;
import com.pelrarex.livetver.network.tlv2.packet.girl.UserBuyPackageItemResp;
import com.pelrarex.livetver.network.tlv2.protocol.banner.QueryBannerInfo;
import com.pelrarex.livetver.network.tlv2.protocol.banner.QueryBannersResp;
import com.pelrarex.livetver.network.tlv2.protocol.im.ImChatOtherPlacesLoginNotify;
import com.pelrarex.livetver.network.tlv2.protocol.livepage.BatchFocusUserResp;
import com.pelrarex.livetver.network.tlv2.protocol.livepage.model.UserFansCount;
import com.pelrarex.livetver.network.tlv2.protocol.push.phonelive.DirectCreateSuccessMsg;
import com.pelrarex.livetver.network.tlv2.protocol.push.phonelive.DirectFinishedMsg;
import com.pelrarex.livetver.network.tlv2.protocol.push.user.UserPinGiftPackageMsg;
import com.pelrarex.livetver.network.tlv2.protocol.room.LittleGamePushMsgResp;
import com.pelrarex.livetver.network.tlv2.protocol.room.QueryChairDetailInfoResp;
import com.pelrarex.livetver.network.tlv2.protocol.room.QueryRoomBaseInfo;
import com.pelrarex.livetver.network.tlv2.protocol.room.QueryRoomHeadlineInfoResp;
import com.pelrarex.livetver.network.tlv2.protocol.room.QueryShowBaseInfo;
import com.pelrarex.livetver.network.tlv2.protocol.room.QueryUserBaseInfo;
import com.pelrarex.livetver.network.tlv2.protocol.room.QueryUserHarvestInfo;
import com.pelrarex.livetver.network.tlv2.protocol.room.QueryUserShowDetailResp;
import com.pelrarex.livetver.network.tlv2.protocol.room.QueryUserStateInfo;
import com.pelrarex.livetver.network.tlv2.protocol.room.free.ConsumeFreeGiftResp;
import com.pelrarex.livetver.observer.OnlineCountObserver;
import com.pelrarex.livetver.provider.OnlineUri;
import com.pelrarex.livetver.provider.RoomHistoryDao;
import com.pelrarex.livetver.share.ShareHelper;
import com.pelrarex.livetver.stats.GiftEventHandler;
import com.pelrarex.livetver.ui.MainTabActivity;
import com.pelrarex.livetver.ui.adapter.BannerAdapter;
import com.pelrarex.livetver.ui.adapter.FragmentTabAdapter;
import com.pelrarex.livetver.ui.dialog.ChatInputDialog;
import com.pelrarex.livetver.ui.dialog.LoadingDialog2;
import com.pelrarex.livetver.ui.dialog.MessageDialog2;
import com.pelrarex.livetver.ui.dialog.WebDialog;
import com.pelrarex.livetver.ui.listener.OnViewToggleClickListener;
import com.pelrarex.livetver.ui.room.floatwindow.RoomFloatWindow;
import com.pelrarex.livetver.ui.room.hotrank.HotRankDialog;
import com.pelrarex.livetver.ui.room.view.AnimUtil;
import com.pelrarex.livetver.ui.room.view.LiveConsoleView;
import com.pelrarex.livetver.ui.room.view.LiveView2;
import com.pelrarex.livetver.ui.room.view.OnlineChairAdapter;
import com.pelrarex.livetver.ui.room.view.RoomPaopaoView;
import com.pelrarex.livetver.ui.room.view.RoomUtil;
import com.pelrarex.livetver.ui.task.RewardDialog;
import com.pelrarex.livetver.util.AppInfoUtil;
import com.pelrarex.livetver.util.AppPreferences;
import com.pelrarex.livetver.util.AppTimer;
import com.pelrarex.livetver.util.DensityUtil;
import com.pelrarex.livetver.util.DeviceUtil;
import com.pelrarex.livetver.util.DialogLauncher;
import com.pelrarex.livetver.util.DisplayOptionsFactory;
import com.pelrarex.livetver.util.EventTracker;
import com.pelrarex.livetver.util.EventTracker2;
import com.pelrarex.livetver.util.FileUtils;
import com.pelrarex.livetver.util.GiftHelper;
import com.pelrarex.livetver.util.ImageLoaderUtil;
import com.pelrarex.livetver.util.ImageUtil;
import com.pelrarex.livetver.util.IntentHelper;
import com.pelrarex.livetver.util.NetworkUtil2;
import com.pelrarex.livetver.util.ScreenUtil;
import com.pelrarex.livetver.util.SkipUtil;
import com.pelrarex.livetver.util.SoftInputUtil;
import com.pelrarex.livetver.util.StringUtil2;
import com.pelrarex.livetver.util.TextUtil;
import com.pelrarex.livetver.util.ToastUtil;
import com.pelrarex.livetver.util.UuidUtil;
import com.pelrarex.livetver.view.widget.GiftAnimWeight;
import com.pelrarex.livetver.view.widget.PagerSlidingTabStrip;
import com.pelrarex.livetver.view.widget.YayaEditText;
import com.pelrarex.livetver.view.widget.anipng.zip.ResourceExtractor;
import com.pelrarex.livetver.view.widget.animation.MarqueeView;
import com.pelrarex.livetver.view.widget.animation.ShowGiftView;
import com.pelrarex.network.protocol.packet.chatroom.GetRoomUserNumberResp;
import com.pelrarex.network.protocol.packet.chatroom.LoginRoomResp;
import com.pelrarex.network.protocol.packet.chatroom.RoomAnchorListNotify;
import com.pelrarex.network.protocol.packet.chatroom.RoomGagCancelNotify;
import com.pelrarex.network.protocol.packet.chatroom.vo.SpeakUser;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.fenberix.sdk.actual.logic.codec.AVDecoder;
import com.fenberix.sdk.actual.logic.codec.LiveVideoStatus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 直播间
 */
public class LiveRoomActivity extends FragmentActivity implements View.OnClickListener, OnClickGiftListener, OnRespTimeOutListener, FaceRelativeLayout.OnCorpusSelectedListener, LiveView2.Callback {

    /**
     * Points at the most recently created room screen and is readable from other classes;
     * onDestroy sets it back to null, so any reader must handle null.
     */
    public static LiveRoomActivity instance = null;

    /**
     * Taken from the application in onCreate; onRespTimeOutListener and reportFreeGiftTimeout use
     * it to build a report string and then, on a new thread, save and post it.
     */
    private CrashHandler reportManager;
    private final String logTag = "LiveRoomActivity";

    protected FrameLayout rootFrame = null;

    /**
     * Boxed ids so they can be compared with equals against ids carried by events; 0 is the
     * default when the Intent has no extra, and a chairId of 0 makes requestChairDetail look the
     * anchor up by room first.
     */
    private Long roomId = 0l;
    private Long chairId = 0l;
    /**
     * Read from the Intent with default 4; a value of 10 sets FenberixLive1.usourceType to 1 in
     * initRoomView and makes a successful room login start the online-count heartbeat instead of
     * loading chat history.
     */
    private int roomType = 4;

    /**
     * Chooses three fragments and three tab icons over two in initTabs and three title slots over
     * two in setOnlineTitle; readIntentExtras overwrites it with the Intent extra, whose default
     * is false, so the initializer value lasts only until onCreate reads the Intent.
     */
    public boolean isLiveThisRoom = true;

    private FrameLayout roomLayout;

    //直播间
    private LiveView2 liveView;

    //用户信息
    private AppPreferences userSession;

    //横竖屏通用
    private RelativeLayout rootLayout;
    /**
     * Gift button shown only in landscape, where the chat layout and bottom input are hidden; both
     * buttons post the same type 101 gift event through onClick.
     */
    private Button landGiftButton;
    private LinearLayout chatLayout;
    private FrameLayout bottomInput;
    /**
     * Emoji panel toggled from dispatchTouchEvent by taps on faceButton; while it is visible the
     * keyboard listener keeps the send and face buttons shown and the gift icon hidden.
     */
    private FaceRelativeLayout faceLayout;
    private Button faceButton;
    private ImageView giftImageView;
    private Button sendButton, moreButton;
    private YayaEditText chatEditText;
    private LinearLayout attentionLayout;
    private TextView attentionTextView, attentionCountView;
    /**
     * Whether the user follows the current anchor; set from the show detail, the follow response
     * and FocusUserNotify, and read by toggleFollow to send "1" to follow or "0" to unfollow.
     */
    private boolean isFollowing = false;
    /**
     * Shown with a message by switchRoom and dismissed by the room login response, by onNewIntent
     * and by the follow response, whichever comes first.
     */
    private LoadingDialog2 loadingDialog;

    /**
     * Sized in initRoomView to the same 4:3 area as the video so the inflated layout leaves room
     * for the live view drawn beneath it.
     */
    private View dividerView;  //分隔层
    /**
     * Scrolls the room notice; updateNoticeVisibility starts it and hideNotice stops it, and
     * onDestroy drops the reference after hideNotice has stopped it.
     */
    private MarqueeView marqueeView;
    private LinearLayout noticeLayout;
    /**
     * Closes the notice and sets isNoticeEnabled to false, so later notices stay hidden until
     * switchRoom enables them again.
     */
    private Button cancelNoticeButton;
    //####################### Fragment 相关  #################
    private List<String> tabTitles;
    /**
     * The online fragment, created only in the three-tab layout; when its page is selected the
     * funny-info list is requested again.
     */
    private RoomOnlineFragment funnyFragment;
    /**
     * Adapter, pager and tab strip are rebuilt together by initTabs each time it runs, so
     * fragments always belong to the current roomId.
     */
    private FragmentTabAdapter pagerAdapter;
    private PagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;
    private List<Fragment> fragments;

    /**
     * SDK object fetched from the application in onCreate before initRoomView and requestRoomData,
     * which both call into it.
     */
    private FenberixLive1 fenberixLive = null;

    /**
     * Created in onCreate and handed to the console view's share setup; onActivityResult forwards
     * every result to it so share callbacks can complete.
     */
    private CallbackManager callbackManager = null;

    /**
     * Hosts GiftAnimWeight plus car and big-gift animations; GiftAnimWeight's start and end
     * callbacks make it visible and invisible.
     */
    private RelativeLayout sdkLayoutParent;

    /**
     * Targets for special-effect gift animations; applyLayoutMode moves animLayout's top margin
     * between portrait, landscape and landscape with the gift panel open.
     */
    private RelativeLayout animLayout;
    private RelativeLayout specialAnimLayout;

    /**
     * Folder for downloaded gift zip packages; onCreate wipes it while the preference flag is
     * unset, and downloadAndShowGift builds zip paths under the same folder.
     */
    private final String giftCacheDir = ServerConfigManager.getInstance().getStorageDir() + "/live/gift1";
    private ShowGiftView showGiftView;
    /**
     * Rebuilt by initGiftQueue on each requestRoomData call around the queues of showGiftView;
     * onUserGiveGiftNotifyEvent feeds it double-click gifts of one item, and clearGiftState sets
     * it to null.
     */
    GiftEventHandler giftEventHandler; //礼物队列处理

    /**
     * 左上角详情按钮
     */
    private LiveConsoleView consoleView;

    /**
     * 视频、音频监听开关
     */
    private boolean soundEnabled = true;
    /**
     * Together with soundEnabled picks the AV type sent by the console toggles: both on gives 10,
     * sound only gives 1, video only gives 5, neither gives 6.
     */
    private boolean videoEnabled = true;

    //礼物动画控制
    private GiftAnimWeight giftAnimWeight;

    /**
     * Its height is set by applyLayoutMode for the current orientation; showGiftView and
     * animLayout are adjusted in the same call.
     */
    private RelativeLayout continuousGiftLayout;
    /**
     * Both scroll views are handed to TopAnimManager in onCreate, which scrolls the top messages
     * inside them.
     */
    private HorizontalScrollView topScrollView;
    private HorizontalScrollView centerScrollView;

    //底部礼物按钮的图标动画
    AnimationDrawable giftIconAnim;

    /**
     * 新增礼物下载线程，当前下载个数
     */
    private int cartoonDownloadCount = 0;

    /**
     * Period of the online-count heartbeat; startHeartbeat runs the first query at once and then
     * one about every 25 seconds.
     */
    private final int timerPeriodMs = 25000;

    private int loopCounter = 0;

    /**
     * Both come from DeviceUtil in isHighEndDeviceCheck; showGiftToUser blanks the cartoon URL
     * unless both are true, and tries the GiftAnimWeight path only when isBigGiftEnabled is true.
     */
    private boolean isBigGiftEnabled = false;
    private boolean isBigGiftSupported = false;

    /**
     * Stops the room login response from asking for chat history more than once per room;
     * switchRoom clears it so the next room loads its own history.
     */
    private boolean chatHistoryLoaded = false;
    /**
     * Set by the room login response; onResume re-posts the logged-in state through
     * FenberixLive1.postLoginRoom only when it is true.
     */
    private boolean isRoomLoggedIn = false;

    /**
     * 100 dp in pixels, computed in onCreate once the context can measure density.
     */
    private int dp100Px = 0;

    /**
     * Registered on OnlineUri in onCreate with this screen's handler and unregistered in
     * onDestroy; the handler's case 7 reads an OnlineEvent from msg.obj to refresh the online tab
     * title.
     */
    private OnlineCountObserver roomObserver;

    /**
     * Called from initGiftAnimWeight during onCreate, so both flags hold their final values before
     * any gift event reaches showGiftToUser.
     */
    private void isHighEndDeviceCheck() {
        isBigGiftEnabled = DeviceUtil.isPlayBigGift(this);
        isBigGiftSupported = DeviceUtil.isSupportBigGift();
    }

    /**
     * Room bubble view; hidden whenever the keyboard, emoji panel, landscape mode or a non-chat
     * tab takes the space, and destroyed in onDestroy.
     */
    private RoomPaopaoView paopaoView;  //房间泡泡

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Kept for the timeout and free-gift reports, which run after onCreate returns.
        reportManager = YayaApplication.getInstance().getEngine();
        // 保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Sets a static field on the decoder before initRoomView creates and logs in the live
        // view.
        AVDecoder.showType = 1;

        // Inflated without a parent; it is added to rootFrame last, after the live view and the
        // console view, so in the FrameLayout it draws above both.
        View view = LayoutInflater.from(this).inflate(R.layout.live_room_activity, null);

        // 回调管理器
        callbackManager = CallbackManager.Factory.create();

		// The preference store read throughout this screen for the user id, cached balance, login
		// info and gift flags.
		userSession = new AppPreferences(this);

        this.loadingDialog = new LoadingDialog2(this);

        // Deletes the gift cache folder while the preference flag is unset and then sets it, so
        // later launches keep their downloaded packages.
        if (!userSession.isDelCache()) {
            FileUtils.deleteRecursively(giftCacheDir);
            userSession.setDelCache(true);
        }

        // Set before the views are built so code reaching the static field during setup already
        // sees this screen.
        instance = this;
        if (DensityUtil.isImmersiveSupported()) {
            toggleImmersiveMode();
        }
        // Must run before anything below reads roomId, chairId, roomType or isLiveThisRoom:
        // initRoomView, initTabs, requestRoomData and recordRoomVisit all use them.
        readIntentExtras();

        // Compared with the sender id in onBubbleHotMsg so the user's own hearts are not animated
        // twice.
        this.selfUserId = userSession.getFenberixId();
        // Publishes the Intent's anchor id to the SDK; onQueryUserShowDetailResp later replaces it
        // with the id from the anchor's base info, and onDestroy clears it.
        FenberixLive1.speakerId = chairId;
        this.fenberixLive = YayaApplication.getInstance().getFenberixLive();

        // Registered before any request is sent so responses that arrive during setup still reach
        // the subscriber methods below.
        this.registerEventBus();
        // Must run first: it finds roomLayout, used by bindConsoleListeners, and the gift views
        // that its own call to applyLayoutMode and the later initGiftQueue need.
        this.findAnimViews(view);
        // Creates rootFrame and the live view and starts the room login, so the rootFrame check
        // further down passes.
        this.initRoomView(view);
        // Builds the tabs, which calls setOnlineTitle on the tab strip found here.
        this.findTabViews(view);
        this.initGiftAnimWeight(view);
        //初始聊天
        this.initChatInput(view);
        // Must come before requestRoomData, which clears bannerList and notifies floatAdapter;
        // with the order reversed the adapter would still be null.
        this.initFloatList(view);
        // Also builds the gift queue handler, which needs showGiftView from findAnimViews.
        this.requestRoomData();
        // Looked up only after the views above exist; the page listener and several handlers hide
        // this view, so it must be set before they fire.
        this.setupPaopao(view);

        //注册数据库观察者
        roomObserver = new OnlineCountObserver(this, handler);
        // Passing true also delivers changes to URIs below OnlineUri.CONTENT_URI.
        this.getContentResolver().registerContentObserver(
                OnlineUri.CONTENT_URI, true, roomObserver);
        this.dp100Px = DensityUtil.dip2px(this, 100);

        // Records the visit on a background thread with the roomId read from the Intent above.
        recordRoomVisit();

        // 顶部滚动信息
        this.scrollAnimController = new TopAnimManager(this.asContext(), roomId, topScrollView, centerScrollView);
        // Started here and stopped and cleared in onDestroy; it animates inside the two horizontal
        // scroll views found by findAnimViews.
        scrollAnimController.start();

        // The console view gets the same 4:3 box as the video, so on a 1080 px wide screen both
        // are 1080 x 810 px.
        if (this.rootFrame != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(DensityUtil.getScreenWidth(this), DensityUtil.getScreenWidth(this) * 3 / 4);
            consoleView = new LiveConsoleView(this);
            consoleView.setLayoutParams(params);
            // Needs consoleView and roomLayout, which are both set by this point.
            bindConsoleListeners(view);
            rootFrame.addView(consoleView);
        }

        // rootFrame, not the inflated view, becomes the content so the video, console and layout
        // stack in one FrameLayout.
        rootFrame.addView(view);
        setContentView(rootFrame);

        // Runs after consoleView exists; this first setup has no description or image, and the
        // show-detail response repeats it with real values.
        initShareManager();
    }


    /**
     * Gives the console view a first share setup with empty description and image and the anchor
     * id as text; onQueryUserShowDetailResp calls initShareManagerImpl again with the room
     * description, share image and nickname.
     */
    private void initShareManager() {
        consoleView.initShareManagerImpl(this, this.chairId, "", "", roomId, "" + chairId, callbackManager);
    }

    private void setupPaopao(View view) {
        paopaoView = (RoomPaopaoView) view.findViewById(R.id.view_paopao);
        //泡泡点击测试
        paopaoView.setOnPaopaoClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the bubble posts three sample gift events through sendTestGifts.
                sendTestGifts();
            }
        });
    }

    /**
     * Builds three UserGiveGiftNotify objects with 1, 100 and 120 items and special-effect types
     * 2, 3 and 5 and posts each as a UserGiveGiftNotifyEvent, so they pass through
     * onUserGiveGiftNotifyEvent and its receiver and status checks like any other gift event.
     */
    private void sendTestGifts() {
        UserGiveGiftNotify notify = new UserGiveGiftNotify();
        notify.setIconUrl("http://icons.example/09YD");
        notify.setChatPicUrl("http://images.example/9Aa=ej.png");
        notify.setGoodsName("Candy");
        notify.setIconNickName("Candy");
        notify.setNickname("我的名字1");
        notify.setGoodsItems(1);
        notify.setSpecialEffectType(2);

        UserGiveGiftNotifyEvent event = new UserGiveGiftNotifyEvent();
        event.setNotify(notify);
        EventBus.getDefault().post(event);


        UserGiveGiftNotify notify2 = new UserGiveGiftNotify();
        notify2.setIconUrl("http://icons.example/09YD");
        notify2.setChatPicUrl("http://images.example/9Aa=ej.png");
        notify2.setGoodsName("Teddy");
        notify2.setIconNickName("Teddy");
        notify2.setNickname("我的名字2");
        notify2.setGoodsItems(100);
        notify2.setSpecialEffectType(3);

        UserGiveGiftNotifyEvent event2 = new UserGiveGiftNotifyEvent();
        event2.setNotify(notify2);
        EventBus.getDefault().post(event2);


        UserGiveGiftNotify notify3 = new UserGiveGiftNotify();
        notify3.setIconUrl("http://icons.example/09YD");
        notify3.setChatPicUrl("http://images.example/9Aa=ej.png");
        notify3.setGoodsName("Diamond Ring");
        notify3.setIconNickName("Heart of the Ocean");
        notify3.setNickname("我的名字3");
        notify3.setGoodsItems(120);
        notify3.setSpecialEffectType(5);

        UserGiveGiftNotifyEvent event3 = new UserGiveGiftNotifyEvent();
        event3.setNotify(notify3);
        EventBus.getDefault().post(event3);
    }

    /**
     * Saves the room into the history store on a new thread so the database write stays off the
     * main thread; roomId is read when the thread runs, not when it is started.
     */
    private void recordRoomVisit() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                RoomHistoryDao.saveRoom(LiveRoomActivity.this, userSession.getFenberixId(), roomId);
            }
        }).start();
    }

    /**
     * 此处用来接受其他页面返回 跳转直播间时需要处理逻辑
     */
    @Override
    protected void onNewIntent(Intent intent) {
        // Closes any loading dialog left from an earlier switch, switches only when the Intent
        // names another room, and then runs requestRoomData in both cases to refresh preloads,
        // banners and the gift queue.
        super.onNewIntent(intent);

        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }

        // getLongExtra yields a primitive that is boxed here, so a missing extra arrives as 0
        // rather than null, and 0 counts as a different room unless the current id is also 0.
        Long newRoomId = intent.getLongExtra("roomId", 0);

        com.github.snowdream.android.util.Log.c(logTag, "roomId:" + this.roomId + "  new roomId:" + newRoomId);

        // equals compares the Long values; == on two boxed Longs would compare references.
        if (newRoomId != null && !this.roomId.equals(newRoomId)) {
            switchRoom(newRoomId, intent);
        }

        requestRoomData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        com.github.snowdream.android.util.Log.a(logTag, "onDestory");

        // Unregistering first stops further bus events from reaching the views torn down below.
        EventBus.getDefault().unregister(this);
        instance = null;
        // The named runnables are removed first, then removeCallbacksAndMessages(null) removes
        // everything else still queued, including the relogin message 80 and the gag reset.
        if (this.handler != null) {
            this.handler.removeCallbacks(this.watchCountRunnable);
            this.handler.removeCallbacks(this.watchTimeRunnable);
            this.handler.removeCallbacks(this.backgroundLoadRunnable);
            this.handler.removeCallbacksAndMessages(null);
        }
        // Cancels the heartbeat timer kept in heartbeatTimer, so no more online-count queries
        // start from it.
        if (this.heartbeatTimer != null) {
            this.heartbeatTimer.cancel();
        }

        // Hides the console and its player loading view before the screen goes away.
        if (this.consoleView != null) {
            this.consoleView.hide();
            this.consoleView.getPlayerLoadingView().hide();
        }
        if (this.scrollAnimController != null) {
            this.scrollAnimController.stop();
            this.scrollAnimController = null;
        }

        // Pairs with the registration in onCreate; roomObserver was created there, so it is not
        // null here.
        this.getContentResolver().unregisterContentObserver(roomObserver);
        // The live view drops its own event registrations before this screen lets go of it.
        if (this.liveView != null) {
            liveView.unRegisterEvent();
            liveView = null;
        }

        // Clears the SDK's static anchor fields that onCreate and the show-detail handler set, so
        // later readers see no anchor from this room.
        FenberixLive1.speakerId = null;
        FenberixLive1.speakerName = "";

        //隐藏悬浮窗
        stopService(new Intent(getApplicationContext(), RoomFloatWindow.class));

        // Stops the marquee scroll before the reference is dropped.
        this.hideNotice();
        this.marqueeView = null;

        if (this.paopaoView != null) {
            this.paopaoView.destroy();
            this.paopaoView = null;
        }

        this.tempEditText = null;
        this.chatEditText = null;
        // Removes the input views from the bottom bar after the edit text references are cleared.
        bottomInput.removeAllViews();
        ShareHelper.getInstance().release();
        // Clears the gifts on screen, then clearGiftState resets the visibility flags and drops
        // the queue handler.
        this.showGiftView.clearGifts();
        this.clearGiftState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            //需重新设置宽度
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(DensityUtil.getScreenWidth(this), DensityUtil.getScreenWidth(this) * 3 / 4);

            if (this.consoleView != null) {
                // In portrait the console and video take a 4:3 box of the screen width, for
                // example 1080 x 810 px on a 1080 px wide screen; orientation 0 tells the console
                // it is in portrait.
                this.consoleView.setLayoutParams(params);
                this.consoleView.setScreenOrientain(0);
            }

            FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(DensityUtil.getScreenWidth(this), DensityUtil.getScreenWidth(this) * 3 / 4);

            if (this.liveView != null) {
                this.liveView.setLayoutParams(params2);
            }
            // 竖屏
            this.chatLayout.setVisibility(View.VISIBLE);
            //主屏幕礼物
            this.landGiftButton.setVisibility(View.GONE);
            this.getWindow().setBackgroundDrawable(getResources().getDrawable(R.color.white));
            // Input and banner list come back only on the chat tab, index 0; on other tabs the
            // list and bubble stay hidden and bottomInput keeps the state onPageSelected gave it.
            if (this.currentPageIndex == 0) {
                this.bottomInput.setVisibility(View.VISIBLE);
                this.floatListView.setVisibility(View.VISIBLE);
            } else {
                this.floatListView.setVisibility(View.GONE);
                this.paopaoView.setVisibility(View.GONE);
            }
            applyLayoutMode(true);
        } else {
            // 横屏
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);

            // In landscape the box is 4:3 of the height and centred, so a 1080 px tall screen gets
            // 1440 x 1080 px with bars at both sides on a wider display.
            int screenHeight = DensityUtil.getScreenHeight(this);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(screenHeight * 4 / 3, screenHeight);
            params.gravity = Gravity.CENTER;

            if (this.consoleView != null) {
                this.consoleView.setLayoutParams(params);
                this.consoleView.setScreenOrientain(1);
            }

            FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(screenHeight * 4 / 3, screenHeight);
            params2.gravity = Gravity.CENTER;

            if (this.liveView != null) {
                this.liveView.setLayoutParams(params2);
            }

            // Chat, bottom input, keyboard, banners and bubble all leave landscape so only the
            // video, console and gift button stay.
            this.chatLayout.setVisibility(View.GONE);

            this.landGiftButton.setVisibility(View.VISIBLE);
            this.getWindow().setBackgroundDrawable(getResources().getDrawable(R.color.black));
            this.bottomInput.setVisibility(View.GONE);

            SoftInputUtil.hideSoftInput(this.chatEditText);

            this.floatListView.setVisibility(View.GONE);
            this.paopaoView.setVisibility(View.GONE);
            applyLayoutMode(false);
        }
        //横屏时隐藏跑马灯
        this.updateNoticeVisibility();
        // The super call comes last, after this screen has applied its own layout.
        super.onConfigurationChanged(newConfig);

    }

    /**
     * Places the continuous-gift area and animation layers for the orientation; also called from
     * the landscape gift panel's show and dismiss listeners so the gift view moves above an open
     * panel and back.
     */
    private void applyLayoutMode(boolean isVertical) {
        ViewGroup.LayoutParams params = this.continuousGiftLayout.getLayoutParams();
        RelativeLayout.LayoutParams sgvLayout = (RelativeLayout.LayoutParams) showGiftView.getLayoutParams();
        RelativeLayout.LayoutParams animParams = (RelativeLayout.LayoutParams) animLayout.getLayoutParams();
        if (isVertical) {   //竖屏
            // Portrait height is two thirds of the width plus the status bar, for example 1080 * 2
            // / 3 + 72 = 792 px.
            params.height = DensityUtil.getScreenWidth(this) * 2 / 3 + DensityUtil.getStatusBarHeight(this);

            sgvLayout.bottomMargin = 0;
            sgvLayout.leftMargin = 0;
            animParams.topMargin = DensityUtil.dip2px(this, 40);
        } else {                                      //横屏
            //横屏显示占满屏幕
            params.height = DensityUtil.getScreenHeight(this);

            sgvLayout.bottomMargin = DensityUtil.dip2px(this, 20);
            // Centres showGiftView's left edge in the side bar left by a 3:2 area: on a 2340 x
            // 1080 screen, (2340 - 1620) / 2 = 360 px plus 5 dp.
            sgvLayout.leftMargin = (DensityUtil.getScreenWidth(this) - DensityUtil.getScreenHeight(this) * 3 / 2) / 2 + DensityUtil.dip2px(this, 5);
            animParams.topMargin = DensityUtil.dip2px(this, 100);

            //如果打开了礼物选择面板 显示在打开的面板上
            if (GiftMenuDialog.mLauncher != null && GiftMenuDialog.mLauncher.isShowing()) {
                sgvLayout.bottomMargin = DensityUtil.dip2px(this, 150);
                animParams.topMargin = DensityUtil.dip2px(this, 40);
            }
        }

        this.continuousGiftLayout.setLayoutParams(params);
        this.showGiftView.setLayoutParams(sgvLayout);
        this.animLayout.setLayoutParams(animParams);
    }

    /**
     * Flips the hide-navigation bit on ICS and later and the immersive bit on JELLY_BEAN_MR2 and
     * later by XOR, so a second call restores the earlier flags; the check above only chooses
     * which log line to write.
     */
    public void toggleImmersiveMode() {
        int flags = getWindow().getDecorView().getSystemUiVisibility();
        boolean immersiveIsOn = ((flags | View.SYSTEM_UI_FLAG_IMMERSIVE) == flags);

        if (immersiveIsOn) {
            Log.i(logTag, "Turning immersive mode mode off. ");
        } else {
            Log.i(logTag, "Turning immersive mode mode on.");
        }
        // Navigation bar hiding: Backwards compatible to ICS.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            flags ^= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            flags ^= View.SYSTEM_UI_FLAG_IMMERSIVE;
        }
        getWindow().getDecorView().setSystemUiVisibility(flags);
    }

    /**
     * Defaults when an extra is missing are roomId 0, chairId 0, roomType 4 and isLiveThisRoom
     * false; switchRoom calls this again for a new Intent before it sets roomId itself.
     */
    private void readIntentExtras() {
        roomId = getIntent().getLongExtra("roomId", 0);
        chairId = getIntent().getLongExtra("chairId", 0);

        roomType = getIntent().getIntExtra("roomType", 4);
        this.isLiveThisRoom = getIntent().getBooleanExtra("IS_LIVE_THIS_ROOM", false);
        com.github.snowdream.android.util.Log.a(logTag, "roomId:" + roomId);
        com.github.snowdream.android.util.Log.a(logTag, "roomType:" + roomType);
        com.github.snowdream.android.util.Log.a(logTag, "chairId" + chairId);
    }

    /**
     * Called once from onCreate; onDestroy unregisters, and a second register on the same
     * subscriber would throw.
     */
    private void registerEventBus() {
        EventBus.getDefault().register(this);
    }

    private void requestRoomData() {
        // 预加载可能用到的高频数据
        fenberixLive.getAllGiftList(true);
        fenberixLive.getFunnyInfoListData(true);
        fenberixLive.getSpecialInfoList(true);
        fenberixLive.getLuckyInfoList(true, null);
        fenberixLive.getLabaInfoList(true);
        fenberixLive.getMatInfoList(true);
        fenberixLive.getRoleListData(true);
        fenberixLive.getPowerListsData(true);
        fenberixLive.queryUserXz(userSession.getFenberixId(), roomId);
        fenberixLive.getTqGiftInfoList(true, null);

        // Stores a fresh id in the SDK's static field before the query that carries it, so each
        // call of this method makes a query with its own id.
        LiveService1.TQ_HAS_UUID = UuidUtil.newUuid();
        TqLogic.queryUserHasTq(userSession.getFenberixId(), userSession.getFenberixId(), LiveService1.TQ_HAS_UUID);
        //房间内Banner的请求标识
        this.topBannerUuid = UuidUtil.newUuid();
        this.bottomBannerUuid = UuidUtil.newUuid();
        // Clearing the list before the new queries keeps a repeated call, for example from
        // onNewIntent, from doubling the banners.
        this.bannerList.clear();
        this.floatAdapter.notifyDataSetChanged();
        YayaLogic.queryBannersReq(userSession.getFenberixId(), "2", this.topBannerUuid, 0, 10);
        YayaLogic.queryBannersReq(userSession.getFenberixId(), "3", this.bottomBannerUuid, 0, 10);
        
        // Rebuilds the gift queue handler over the current showGiftView queues on each call.
        this.initGiftQueue();
    }

    /**
     * With no anchor id yet, asks for the room's anchor; onQueryChairDetailInfoResp then stores
     * the id and sends the show-detail and headline requests that the else branch sends at once.
     * Also used as the retry step when a show-detail response fails.
     */
    private void requestChairDetail() {
        if (chairId == 0) {
            // 获取主播详情 获取YunvaID
            YayaLogic.queryChairDetailInfoReq(userSession.getFenberixId(), roomId);
        } else {
            requestShowDetail();

            //查询房间头条信息
            PhoneLiveLogic.queryRoomHeadlineInfoReq(roomId, chairId);
        }
    }

    private void initRoomView(View view) {
        // room view
        ViewGroup.LayoutParams rootParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // rootFrame is created here, not in onCreate, so onCreate's later rootFrame check depends
        // on this method having run.
        rootFrame = new FrameLayout(this);
        rootFrame.setLayoutParams(rootParams);

        // 直播间
        liveView = new LiveView2(this);
        // A black shape background, which onResume and resetBackground restore after a
        // see-you-soon or room image replaced it.
        liveView.setBackgroundResource(R.drawable.shape_black);
        FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(DensityUtil.getScreenWidth(this), DensityUtil.getScreenWidth(this) * 3 / 4);
        liveView.setLayoutParams(params2);
        liveView.setZOrderOnTop(false);
        rootFrame.addView(liveView, params2);

        this.fenberixLive.setCloseVedio(true);

        // Set before loginRoom so the login for this room already uses it; only roomType 10 gives
        // 1.
        if (roomType == 10)
            FenberixLive1.usourceType = 1;
        else
            FenberixLive1.usourceType = 0;
        // 进入直播间
        liveView.loginRoom(roomId, this);

        // The divider takes the same 4:3 size as the video, for example 1080 x 810 px, so the chat
        // area in the inflated layout starts below the video.
        dividerView = view.findViewById(R.id.view_divider);
        LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(DensityUtil.getScreenWidth(this), DensityUtil.getScreenWidth(this) * 3 / 4);
        dividerView.setLayoutParams(params3);
    }


    private void bindConsoleListeners(View view) {
        consoleView.setHideOrShowListener(new LiveConsoleView.OnHideOrShowListener() {
            @Override
            public void onScreenChange(boolean b) {
                if (!b && isKeyboardShown) {
                }
            }
        });

        // Back arrow: in landscape it only returns to portrait; in portrait it logs out of the
        // room and closes, the same split as onKeyDown.
        consoleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                int vh = getRequestedOrientation();
                if (vh == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

                    EventTracker2.trackEvent(asContext(), EventTracker2.eventKey219);
                    EventTracker.trackEvent(asContext(), EventTracker2.eventKey219);
                } else {
                    liveView.logoutRoom();
                    EventTracker2.trackEvent(asContext(), EventTracker2.eventKey221);
                    EventTracker.trackEvent(asContext(), EventTracker2.eventKey221);
                    finish();
                }
            }
        });

        // Opens the floating window only when checkLoginState returns false; if
        // checkAndPromptPermission returns false it opens at once, otherwise the prompt's left
        // button opens it.
        consoleView.setFloatListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!YayaApplication.checkLoginState()) {
                	
                	if(!IntentHelper.checkAndPromptPermission(userSession,LiveRoomActivity.this, new OnViewToggleClickListener() {
						
						@Override
						public void onClick(View view, boolean isLeft) {
							if (isLeft) {
								openFloatWindow();
							}
							
						}
					}))
                		openFloatWindow();
                }
            }
        });

        // Flips the requested orientation whatever isChecked says, and starts or ends the
        // landscape tracking label to match; onKeyDown drives this listener by checking the scale
        // button.
        consoleView.setScaleListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                int vh = getRequestedOrientation();

                if (vh != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

                    EventTracker2.trackEvent(asContext(), EventTracker2.eventKey21);
                    EventTracker.trackEvent(asContext(), EventTracker2.eventKey21);

                    EventTracker2.trackEventStart(asContext(), EventTracker2.eventLabel356);
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

                    EventTracker2.trackEvent(asContext(), EventTracker2.eventKey223);
                    EventTracker.trackEvent(asContext(), EventTracker2.eventKey223);
                    //结束
                    EventTracker2.trackEventEnd(asContext(), EventTracker2.eventLabel356);
                }
            }
        });

        // Sound toggle: the new sound state and the current video state pick the AV type, for
        // example sound off with video on sends 5.
        consoleView.setSoundListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                soundEnabled = isChecked;

                EventTracker2.trackEvent(asContext(), EventTracker2.eventKey13);
                EventTracker.trackEvent(asContext(), EventTracker2.eventKey13);

                if (soundEnabled) {
                    if (videoEnabled)
                        fenberixLive.resetAvType((byte) 10);
                    else
                        fenberixLive.resetAvType((byte) 1);
                } else {
                    if (videoEnabled)
                        fenberixLive.resetAvType((byte) 5);
                    else
                        fenberixLive.resetAvType((byte) 6);
                }
            }
        });

        // Video toggle: same table as the sound toggle, for example video off with sound on sends
        // 1.
        consoleView.setVoideListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                EventTracker2.trackEvent(asContext(), EventTracker2.eventKey11);
                EventTracker.trackEvent(asContext(), EventTracker2.eventKey11);
                videoEnabled = isChecked;
                if (videoEnabled) {
                    if (soundEnabled)
                        fenberixLive.resetAvType((byte) 10);
                    else
                        fenberixLive.resetAvType((byte) 5);
                } else {
                    if (soundEnabled)
                        fenberixLive.resetAvType((byte) 1);
                    else
                        fenberixLive.resetAvType((byte) 6);
                }
            }
        });

        // Hides the keyboard first so the dialog is not covered; a logged-in user sees the anchor
        // card with the nickname or, before details arrive, the anchor id as text; others are sent
        // to login.
        consoleView.setInfoListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isKeyboardShown) {
                    SoftInputUtil.hideSoftInput(chatEditText);
                }
                if (YayaApplication.isLoggedIn()) {
	                String realName = chairBaseInfo != null ? chairBaseInfo.getNickName() : "" + chairId;
	                DialogLauncher.showDialog(LiveRoomActivity.this, chairId, realName);
                } else {
                    IntentHelper.openLoginSelect(LiveRoomActivity.this);
				}
            }
        });

        consoleView.setFollowingListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFollow();
            }
        });
        // Opens the hot-rank dialog for the current room and anchor after hiding any open
        // keyboard.
        consoleView.setHotListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isKeyboardShown) {
                    SoftInputUtil.hideSoftInput(chatEditText);
                }
                HotRankDialog dialog = new HotRankDialog(asContext(), roomId, chairId);
                dialog.show();
            }
        });
        // Only hides the keyboard, and only when chairId is not null.
        consoleView.setTopListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chairId != null) {
                    if (isKeyboardShown) {
                        SoftInputUtil.hideSoftInput(chatEditText);
                    }
                }
            }
        });
        // Posted so it runs after the current setup, once the console has been added to rootFrame;
        // it shows the console and triggers its top-rank click.
        roomLayout.post(new Runnable() {
            @Override
            public void run() {
                if (consoleView != null) {
                    consoleView.show();
                    consoleView.onTopRankClick();
                }
            }
        });
    }

    /**
     * 打开悬浮窗
     */
    private void openFloatWindow() {
        // Sends the float-window request with type "4" and the room id as text before this screen
        // closes.
        YayaLogic.openFloatWindowReq(userSession.getFenberixId(), "4", String.valueOf(roomId));
        //最小化直播间
        finish();

        // Posts the float-window event after finish has been requested; finish does not stop this
        // method, so the event and the show call below still run.
        RoomFloatWindowEvent windowEvent = new RoomFloatWindowEvent();
        windowEvent.setRoomInfo(1);
        EventBus.getDefault().post(windowEvent);

        // 显示悬浮窗
        int[] location = {0, ScreenUtil.getScreenHeight(this) / 4};
        RoomFloatWindow.postShowEvent(roomId, (byte) 4, location);
    }

    /**
     * Finds the chat area, pager and tab strip and then builds the tabs, which need all three.
     */
    private void findTabViews(View view) {
        // tab view
        chatLayout = (LinearLayout) view.findViewById(R.id.live_chat_layout);
        viewPager = (ViewPager) view.findViewById(R.id.viewpage);
        tabStrip = (PagerSlidingTabStrip) view.findViewById(R.id.tabs);
        initTabs();
    }

    /**
     * Finds the views shared by both orientations, routes their clicks to onClick, applies the
     * portrait layout and starts the keyboard watcher.
     */
    private void findAnimViews(View view) {
        this.rootLayout = (RelativeLayout) view.findViewById(R.id.rl_root);
        //动画视图
        this.roomLayout = (FrameLayout) view.findViewById(R.id.fl_room_layout);
        this.animLayout = (RelativeLayout) view.findViewById(R.id.live_anim_layout);
        this.specialAnimLayout = (RelativeLayout) view.findViewById(R.id.live_special_anim_layout);

        this.topScrollView = (HorizontalScrollView) view.findViewById(R.id.topScrollAnimView);
        this.centerScrollView = (HorizontalScrollView) view.findViewById(R.id.centerScrollAnimView);

        //公告
        this.noticeLayout = (LinearLayout) view.findViewById(R.id.live_room_notice_layout);
        this.marqueeView = (MarqueeView) view.findViewById(R.id.view_marqueeView);

        this.cancelNoticeButton = (Button) view.findViewById(R.id.bt_cancel_notice);

        this.continuousGiftLayout = (RelativeLayout) view.findViewById(R.id.rl_continuous_gift);
        this.showGiftView = (ShowGiftView) view.findViewById(R.id.showGiftView);

        this.landGiftButton = (Button) view.findViewById(R.id.live_land_gift);
        this.attentionTextView = (TextView) view.findViewById(R.id.tv_attention);
        this.attentionCountView = (TextView) view.findViewById(R.id.tv_attention_count);
        this.attentionLayout = (LinearLayout) view.findViewById(R.id.btn_attention);


        this.attentionLayout.setOnClickListener(this);
        this.landGiftButton.setOnClickListener(this);
        this.cancelNoticeButton.setOnClickListener(this);
        this.noticeLayout.setOnClickListener(this);

        // The screen starts in portrait, so the portrait margins are applied before first layout.
        applyLayoutMode(true);
        watchKeyboardLayout();
    }

    /**
     * Detects the soft keyboard from layout changes: the hidden height is the root view height
     * minus the visible frame bottom, for example 1920 - 1100 = 820 px means shown, while 0 or a
     * small inset means hidden.
     */
    private void watchKeyboardLayout() {
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                rootLayout.getWindowVisibleDisplayFrame(r);
                int rootInvisibleHeight = rootLayout.getRootView().getHeight() - r.bottom;
                // 如果软键盘不可见，底部黑边的高度大约是100px
                if (rootInvisibleHeight > 100) {
                    isKeyboardShown = true;
                    onKeyboardShown();
                } else if (isKeyboardShown) {
                    isKeyboardShown = false;
                    onKeyboardHidden();
                }
                // The emoji panel replaces the keyboard without a gap, so while it is visible the
                // send button stays and the gift icon stays hidden, overriding onKeyboardHidden.
                if (faceLayout.getVisibility() == View.VISIBLE) {
                    faceButton.setVisibility(View.VISIBLE);
                    sendButton.setVisibility(View.VISIBLE);
                    giftImageView.setVisibility(View.GONE);
                }
                com.github.snowdream.android.util.Log.c(logTag, "rootInvisibleHeight:" + rootInvisibleHeight);
            }
        });
    }

    /**
     * Adds GiftAnimWeight to the SDK layer; its start callback shows the layer and sets the shared
     * running flag, and its end callback clears the flag and hides the layer.
     */
    private void initGiftAnimWeight(View view) {
        isHighEndDeviceCheck();
        this.sdkLayoutParent = (RelativeLayout) view.findViewById(R.id.live_sdk_layout_parent);
        giftAnimWeight = new GiftAnimWeight(this);
        giftAnimWeight.setListener(new GiftAnimWeight.GiftAnimListener() {
            @Override
            public void GiftAnimStart() {
                sdkLayoutParent.setVisibility(View.VISIBLE);
                LiveConstants.IS_GIFT_ANIM_ISRUNNING = true;
            }

            @Override
            public void GiftAnimEnd() {
                LiveConstants.IS_GIFT_ANIM_ISRUNNING = false;
                sdkLayoutParent.setVisibility(View.INVISIBLE);
            }
        });
        sdkLayoutParent.addView(giftAnimWeight);
    }


    /**
     * Wires the chat bar; the hidden tempEditText is where focus is moved after sending or closing
     * the keyboard so the chat box does not reopen it.
     */
    private void initChatInput(View view) {
        bottomInput = (FrameLayout) view.findViewById(R.id.bottom_input);

        chatEditText = (YayaEditText) view.findViewById(R.id.live_chat_edit_message);
		tempEditText = (YayaEditText) view.findViewById(R.id.et_temp);
        sendButton = (Button) view.findViewById(R.id.live_chat_send);
        faceButton = (Button) view.findViewById(R.id.live_chat_face);
        giftImageView = (ImageView) view.findViewById(R.id.live_chat_gift);
        moreButton = (Button) view.findViewById(R.id.live_chat_more);

        faceLayout = (FaceRelativeLayout) view.findViewById(R.id.faceRelativeLayout);

        giftImageView.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        faceButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        faceLayout.setOnCorpusSelectedListener(this);

        chatEditText.setOnClickListener(this);
        // 聊天输入框焦点变化
        chatEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            // While the chat box has focus the send button replaces the gift icon and the notice
            // is hidden; losing focus restores the icon and lets the notice show again in
            // portrait.
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    sendButton.setVisibility(View.VISIBLE);
                    giftImageView.setVisibility(View.GONE);
                    hideNotice();
                } else {
                    sendButton.setVisibility(View.GONE);
                    giftImageView.setVisibility(View.VISIBLE);
                    updateNoticeVisibility();
                }
            }
        });
    }

    /**
     * Banner taps work only when checkLoginState returns false; skip type "1" opens the target in
     * a web dialog, and other types are handed to SkipUtil with the banner id.
     */
    private void initFloatList(View view) {
        floatListView = (ListView) view.findViewById(R.id.float_list);
        floatAdapter = new BannerAdapter(this, bannerList, R.layout.room_float_item);
        floatListView.setAdapter(floatAdapter);
        floatListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!YayaApplication.checkLoginState()) {
                    //执行跳转操作
                    EventTracker2.trackEvent(asContext(), EventTracker2.eventKey35);
                    EventTracker.trackEvent(asContext(), EventTracker2.eventKey35);

                    QueryBannerInfo banner = (QueryBannerInfo) bannerList.get(position);
                    if (banner.getSkipType().equals("1")) {
                        new WebDialog(LiveRoomActivity.this, banner.getSkipTarget()).show();

                    } else {
                        SkipUtil.skip(LiveRoomActivity.this.asContext(), banner.getSkipType(), banner.getSkipTarget(), null, banner.getBannerId(), null);
					}
                }
            }
        });
    }

    /**
     * Room login callback from LiveView2: a failure shows the server message in a dialog whose
     * button logs out and closes; success marks the room logged in and starts the follow-up work.
     */
    @Override
    public void onResp(LoginRoomResp respBody) {
        com.github.snowdream.android.util.Log.a(logTag, "LoginRoomResp:" + respBody);

        if (loadingDialog.isShowing())
            loadingDialog.dismiss();

        if (!respBody.getResult().equals(ErrorCodes.ZERO_CODE)) {
        	isRoomLoggedIn = false;
            MessageDialog2 messageDialog = new MessageDialog2(LiveRoomActivity.this,
            		respBody.getMsg(), true, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                	liveView.logoutRoom();
                	finish();
                }
            });
            messageDialog.show();
        } else {
        	isRoomLoggedIn = true;
        	
        	// Room type 10 starts the online-count heartbeat; other rooms ask once per room for
        	// the chat history.
        	if (roomType == 10)
        		startHeartbeat();
        	else if (!chatHistoryLoaded) {
        		LiveLogic.getChatChannelLastHistory(0L, -5L, roomId);
        		chatHistoryLoaded = true;
        	}

        	// A positive gag time posts a reset of LiveService1.isGag two seconds after it ends,
        	// for example 60 s gives 62000 ms; an earlier pending reset is removed first so only
        	// the latest counts.
        	if (respBody.getGagTime() != null && respBody.getGagTime() > 0) {
        		handler.removeCallbacks(gagResetRunnable);
        		handler.postDelayed(gagResetRunnable, (respBody.getGagTime() + 2) * 1000);
        	}
        }
    }

    /**
     * Reuses this screen for another room: notice and gift queues are reset, the new Intent's
     * extras are read, and then the roomId argument is set, so it wins over the Intent's value.
     */
    private void switchRoom(Long roomId, Intent newIntent) {
        this.isNoticeShown = false;
        this.hideNotice();

        this.resetGiftState();

        // A null Intent, from SwichRoomEvent, keeps the old chairId, and the chair-detail query
        // below then finds the new room's anchor.
        if (newIntent != null) {
            setIntent(newIntent);
            readIntentExtras();
        }

        loadingDialog.showWithMessage("Redirecting...", true);

        this.roomId = roomId;
        // The live view leaves the old room and logs into the new one; chat history may load again
        // and a notice the user dismissed may show again.
        this.liveView.switchRoom(this.roomId);
        this.chatHistoryLoaded = false;
        this.isNoticeEnabled = true;

        // Hides the recommended-room strip and shows the player loading view until video or audio
        // start events hide it.
        this.consoleView.hideHlvOnlineChair();
        this.consoleView.getPlayerLoadingView().show();

        // Rebuilds the fragments so each holds the new roomId.
        this.initTabs();
        // 重新请求主播的详情 获取YunvaID
        YayaLogic.queryChairDetailInfoReq(userSession.getFenberixId(), this.roomId);

        // Posts type 146 with the new room id for other subscribers; this class's dispatcher has
        // no case for it.
        EventBus.getDefault().post(new TypedItem(146, roomId));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back in landscape checks the scale button, whose listener sees landscape and requests
        // portrait; in portrait it logs out of the room and closes. The method returns false for
        // every key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            int vh = getRequestedOrientation();
            if (vh == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                consoleView.getScaleButton().setChecked(true);
            } else {
            	liveView.logoutRoom();
                finish();
            }
        }
        return false;
    }

    /**
     * Gift panel callback; the send is posted to the handler so it runs on the main thread after
     * the panel's own click handling returns.
     */
    @Override
    public void onClickGift(final GiftInfo info, final int count,
                            final Long receiriId, final String receiverName, final String storeId,
                            final Integer continuousCount) {

        com.github.snowdream.android.util.Log.a(logTag, info.toString() + " count:" + count + " receiveriId:" + receiriId);

        if (info != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    sendGift(info, count, receiriId, receiverName, storeId,
                            continuousCount);
                }
            });
        }
    }

    /**
     * Works only when checkLoginState returns false; a fresh focusRequestId lets
     * onBatchFocusUserResp act only on the answer to this request, and the transaction id is null
     * until show details arrive.
     */
    private void toggleFollow() {
        if (!YayaApplication.checkLoginState()) {
            String transactionId = null;
            if (showBaseInfo != null)
                transactionId = showBaseInfo.getTransactionId();

            List<Long> chairIds = new ArrayList<>();
            chairIds.add(chairId);

            focusRequestId = UuidUtil.newUuid();

            // Sends "1" to follow or "0" to unfollow, based on the current isFollowing, and sets
            // the tracking label for each.
            if (isFollowing == false) {
                MainTabActivity.currentLabel = EventTracker2.eventKey33;
                YayaLogic.batchFocusUserReq(userSession.getFenberixId(), "1", chairIds, 2, transactionId, focusRequestId, roomId);
            } else {
                MainTabActivity.currentLabel = EventTracker2.eventKey121;
                YayaLogic.batchFocusUserReq(userSession.getFenberixId(), "0", chairIds, 2, transactionId, focusRequestId, roomId);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.live_land_gift:// 主屏幕礼物
                if (!YayaApplication.checkLoginState()) {
					// Posts type 101 with the anchor id and nickname, or an empty name before
					// details arrive; onLiveRoomEventDispense opens the panel for the current
					// orientation.
					EventBus.getDefault().post(new TypedItem(101, new GiftEvent(chairId, chairBaseInfo != null ? chairBaseInfo.getNickName() : "")));
                }
                break;

            case R.id.btn_attention:// 横屏的关注
                toggleFollow();
                break;

            case R.id.live_chat_more:
                if (!YayaApplication.checkLoginState()) {
                    EventTracker2.trackEvent(this, EventTracker2.eventKeyChatMore);
                    EventTracker.trackEvent(this, EventTracker2.eventKeyChatMore);
                    // The more button opens the chat input dialog only when checkLoginState
                    // returns false.
                    new ChatInputDialog(this).show();
                }
                break;

            // Tapping the chat box closes the emoji panel so the keyboard can take its place.
            case R.id.live_chat_edit_message:
                // 竖屏
                if (faceLayout.getVisibility() == View.VISIBLE)
                    faceLayout.setVisibility(View.GONE);
                break;

            // Posts the same gift event as the landscape button, then hides the keyboard and emoji
            // panel so the panel is not covered.
            case R.id.live_chat_gift:// 底部的礼物
                if (!YayaApplication.checkLoginState()) {
					EventBus.getDefault().post(new TypedItem(101, new GiftEvent(chairId, chairBaseInfo != null ? chairBaseInfo.getNickName() : "")));
					SoftInputUtil.hideSoftInput(chatEditText);
					faceLayout.setVisibility(View.GONE);

					EventTracker2.trackEvent(asContext(), EventTracker2.eventKey37);
					EventTracker.trackEvent(asContext(), EventTracker2.eventKey37);
                }
                break;
            case R.id.bt_cancel_notice:
                this.hideNotice();
                this.isNoticeEnabled = false;
                break;

            default:
                break;
        }
    }

    /**
     * Handles only ACTION_DOWN, and only when the focused view is an EditText or one of the three
     * chat buttons and the touch is outside it; then it hides the keyboard and acts for the face,
     * send or more button under the finger.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        //判断当前获得焦点的是否是EditText,是的话就把他隐藏了，否则除非你给每一个其他的View都设置隐藏事件
        // 否则只有editText这种方式了
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {

            View v = getCurrentFocus();//焦点

            if (isOutsideTouch(v, ev)) {
                hideKeyboard(v.getWindowToken());

                // 表情
                if (!isOutsideTouch(faceButton, ev)) {

					if (YayaApplication.checkLoginState()) 
						return super.dispatchTouchEvent(ev);

                    // Toggles the emoji panel; opening it also swaps the gift icon for the send
                    // button and hides the banners and bubble.
                    if (faceLayout.getVisibility() == View.GONE) {
                        faceLayout.setVisibility(View.VISIBLE);
                        giftImageView.setVisibility(View.GONE);
                        sendButton.setVisibility(View.VISIBLE);
                        floatListView.setVisibility(View.GONE);
                        paopaoView.setVisibility(View.GONE);
                    } else {
                        faceLayout.setVisibility(View.GONE);
                        giftImageView.setVisibility(View.VISIBLE);
                        sendButton.setVisibility(View.GONE);
                        floatListView.setVisibility(View.VISIBLE);
                    }

                } else if (!isOutsideTouch(sendButton, ev) && sendButton.getVisibility() == View.VISIBLE && giftImageView.getVisibility() == View.GONE || !isOutsideTouch(sendButton, ev) && sendButton.getVisibility() == View.VISIBLE) {
					
					if (YayaApplication.checkLoginState()) 
						return super.dispatchTouchEvent(ev);

					// A missing network or an active gag stops the send with a toast, and the
					// touch goes on to normal dispatch.
					if (!NetworkUtil2.isNetworkConnected(this)) {
                        ToastUtil.show(this, getString(R.string.network_error));
                        return super.dispatchTouchEvent(ev);
                    } else if (LiveService1.isGag) {
                        ToastUtil.show(this, getString(R.string.speak_info2));
                        return super.dispatchTouchEvent(ev);
                    }

                    String s = chatEditText.getText().toString();
                    if (s.trim().length() == 0) {
                        ToastUtil.show(this, getString(R.string.content_is_null));
                        return super.dispatchTouchEvent(ev);
                    } else {// 发送文字信息
                        // A speak interval of null, 0 or -1 means no limit; otherwise it is in
                        // seconds, so with 5 s and a send 3000 ms ago, 3000 < 5000 and the send is
                        // refused.
                        if (this.roomBaseInfo != null && this.roomBaseInfo.getSpeakInterval() != null && this.roomBaseInfo.getSpeakInterval() != 0 && this.roomBaseInfo.getSpeakInterval() != -1) {
                            if (System.currentTimeMillis() - this.lastSpeakTime < this.roomBaseInfo.getSpeakInterval() * 1000) {
                                ToastUtil.show(this, getString(R.string.speak_rank_limit, this.roomBaseInfo.getSpeakInterval()));
                                return super.dispatchTouchEvent(ev);
                            } else 
                            	com.github.snowdream.android.util.Log.a(logTag, "1:"+System.currentTimeMillis() + "--2:"+this.lastSpeakTime);
                        }

                        //at user
                        if (this.atUserList != null && this.atUserList.size() > 0 && s.contains("@")) {
                            String atFenberixIds = "";
                            for (int j = 0; j < atUserList.size(); j++) {
                                String nickname = atUserList.get(j).getNickName();
                                String[] strArray = s.split("\\@");
                                for (int i = 0; i < strArray.length; i++) {
                                    if (strArray[i].length() >= nickname.length() && nickname.equals(strArray[i].substring(0, nickname.length()))) {
                                        atFenberixIds = atFenberixIds + atUserList.get(j).getFenberixId() + "|";
                                        break;
                                    }
                                }
                                if (atFenberixIds.length() > 0)
                                    break;
                            }

                            // Example: remembered user with nickname Ann and id 7 and text "hi
                            // @Ann" give the pieces "hi " and "Ann", so the text sent is
                            // "@$#AT:7|hi @Ann".
                            if (atFenberixIds.length() > 0)
                                s = "@$#AT:" + atFenberixIds + s;
                        }

                        // Posts type 145 with the final text for other subscribers; this class's
                        // dispatcher has no case for it.
                        EventBus.getDefault().post(new TypedItem(145, s));

                        chatEditText.setText("");

                        // Stored after a send so the next send can be checked against the room's
                        // speak interval.
                        lastSpeakTime = System.currentTimeMillis();

                        faceLayout.setVisibility(View.GONE);
                        giftImageView.setVisibility(View.VISIBLE);
                        sendButton.setVisibility(View.GONE);

                        // Moves focus to the hidden edit text and hides the keyboard; returning
                        // true consumes the touch so the send button's own click does not also
                        // fire.
                        tempEditText.requestFocus();
                        hideKeyboard(tempEditText.getWindowToken());

                        return true;
                    }
                } else if (!isOutsideTouch(moreButton, ev)) {
					// The more button gets only the login check here; its dialog opens through
					// onClick.
					if (YayaApplication.checkLoginState()) 
						return super.dispatchTouchEvent(ev);
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * True when the touch lies outside the view's screen rectangle, edges counting as outside, for
     * an EditText or one of the three chat buttons; any other view or null gives false, so
     * dispatchTouchEvent skips its logic.
     */
    private boolean isOutsideTouch(View v, MotionEvent ev) {
        if (v != null) {
            if (v instanceof EditText || v == faceButton || v == sendButton || v == moreButton) {
                int[] l = {0, 0};
                v.getLocationOnScreen(l);
                int left = l[0],
                        top = l[1],
                        bottom = top + v.getHeight(),
                        right = left + v.getWidth();
                return !(ev.getRawX() > left && ev.getRawX() < right
                        && ev.getRawY() > top && ev.getRawY() < bottom);
            }
        }
        return false;
    }

    /**
     * Hide keyboard.
     *
     * @param token the token
     */
    private void hideKeyboard(IBinder token) {
        if (token != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Created with the field initializers when the activity is constructed on the main thread, so
     * its messages and runnables run there.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Removes any other pending relogin message before relogging, so repeated
                // schedules give one login.
                case 80: // 重新登录房间
                    this.removeMessages(80);
                    reloginRoom();
                    break;
                case 7: // 在线人数变化
                    OnlineEvent onlineEvent = (OnlineEvent) msg.obj;

                    // Without both base infos the count is computed from zeros for base and charm
                    // level; the result replaces title slot 2.
                    if (chairBaseInfo != null && roomBaseInfo != null)
                        roomPeopleCount = RoomUtil.getRoomPeople(roomBaseInfo.getPeopleCardinal(), chairBaseInfo.getCharmLevel(), (long) onlineEvent.getSumCount());
                    else
                        roomPeopleCount = RoomUtil.getRoomPeople(0, 0, (long) onlineEvent.getSumCount());

                    tabTitles.set(2, getString(R.string.live_title_online) + "(" + roomPeopleCount + ")");
                    tabStrip.notifyDataSetChanged();

                    break;
                default:
                    break;
            }
        }

    };
    /**
     * Passed to RoomUtil as the online count when show details arrive.
     */
    private int onlineCount = 0;

    /**
     * Set when a non-empty notice arrives through type 142 and cleared by switchRoom;
     * updateNoticeVisibility shows the notice only while this and isNoticeEnabled are both true.
     */
    private boolean isNoticeShown = false;

    //是否显示房间公告
    private boolean isNoticeEnabled = true;

    /**
     * Time of the last sent chat line in ms, compared with the room's speak interval.
     */
    private long lastSpeakTime = 0;

    /**
     * Clears the pending flag first, so a TcpSecretKey arriving while paused after this point sets
     * it again.
     */
    private void reloginRoom() {
    	this.needsReconnect = false;
    	
        // 重连房间
        if (liveView != null) {
            liveView.reLoginRoom(roomId);
        }
    }

    /**
     * Each run restarts the gift icon frame animation and re-posts itself six seconds later;
     * onDestroy removes it through removeCallbacksAndMessages.
     */
    private Runnable giftIconAnimRunnable = new Runnable() {
        @Override
        public void run() {
            if (giftIconAnim != null) {
                giftIconAnim.stop();
            }
            giftImageView.setImageResource(R.drawable.gift_icon_anim);
            giftIconAnim = (AnimationDrawable) giftImageView.getDrawable();
            giftIconAnim.start();
            handler.postDelayed(this, 6000L);
        }
    };

    /**
     * On each resume the black background returns, show details are fetched again, the notice and
     * audio come back, the room login state is re-posted if logged in, and a relogin deferred
     * while paused is scheduled.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (liveView != null) {
            liveView.setBackgroundResource(R.drawable.shape_black);
        }
        requestShowDetail();
        // Cleared before updateNoticeVisibility and before the show-detail answer, which is
        // ignored while paused.
        isPaused = false;
        updateNoticeVisibility();
        // Parks focus on the more button so the chat box does not take focus and open the keyboard
        // on resume.
        moreButton.requestFocus();
        if (isRoomLoggedIn) {
            FenberixLive1.postLoginRoom(roomId, true, false);
        }
        startAudioSession();
        if (needsReconnect) {
            scheduleReconnect();
        }
    }

    /**
     * With result code 0, a non-empty room list fills the recommended-room strip and an empty or
     * missing one shows the see-you-soon background; the loading view hides in both cases.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRecommendRoomResp(RecommendRoomResp resp) {
        if (resp.getCode() == 0) {
            if (resp.root != null && resp.root.rooms != null && resp.root.rooms.size() > 0) {
                OnlineChairAdapter adapter = new OnlineChairAdapter(this, resp.root.rooms);
                consoleView.setHlvOnlineChair(this, adapter);
            } else {
                showSeeYouSoonBackground();
            }
            consoleView.getPlayerLoadingView().hide();
        }
    }

    /**
     * Hides the strip and puts the see-you-soon image behind the video; onResume and
     * resetBackground put the black background back.
     */
    private void showSeeYouSoonBackground() {
        this.consoleView.hideHlvOnlineChair();
        if (this.liveView != null) {
            this.liveView.setBackgroundResource(R.drawable.bg_see_you_soon);
        }
    }

    /**
     * Marks the screen paused so online titles and show details are skipped, reports the paused
     * state to the SDK and turns audio off.
     */
    @Override
    protected void onPause() {
        super.onPause();
        isPaused = true;
        FenberixLive1.postLoginRoom(roomId, false, true);
        stopAudioSession();
    }
    
    /**
     * Sends the gift through the SDK, then adds it to the local receive queue: with a known
     * balance only when the cached coins cover price times count, for example 50 * 10 = 500
     * against 300 coins adds nothing; with no balance result it is always added.
     */
    private void sendGift(GiftInfo info, int count, Long receiverId, String nickname, String goodsId, Integer continuousCount) {
    	FenberixLive1.getInstance().userGiveGift(this.asContext(), info, count, null, null, null, null, receiverId, nickname, goodsId);

        long lastBalance = this.userSession.getLastCoins();
        long giftAmount = info.getPrice() * count;

        if (this.userSession.isGetBalanceOk()) {
            if (lastBalance >= giftAmount)
                pushGiftNotify(info, count, goodsId, continuousCount);


        } else {
            pushGiftNotify(info, count, goodsId, continuousCount);

        }
    }

    /**
     * Builds a gift notice as if received from the server, with the user as sender or "Visitor"
     * and the SDK's visitor id when no user info is stored, and pushes it into the SDK's receive
     * queue.
     */
    private void pushGiftNotify(GiftInfo info, int count, String goodsId, Integer continuousCount) {
        UserGiveGiftNotify giftNotify = new UserGiveGiftNotify();
        QueryUserInfo sender = userSession.getUserInfo();
        if (sender != null) {
            giftNotify.setIconUrl(sender.getIconUrl());
            giftNotify.setWealthLevel(sender.getWealthLevel());
            giftNotify.setFenberixId(sender.getFenberixId());
            giftNotify.setNickname(sender.getNickName());
        } else {
            giftNotify.setFenberixId(FenberixLive1.ykFenberixId);
            giftNotify.setNickname("Visitor");
        }
        // The receiver name falls back to the anchor id as text until show details arrive.
        if (chairBaseInfo != null)
            giftNotify.setRecevierNickname(chairBaseInfo.getNickName());
        else
            giftNotify.setRecevierNickname("" + chairId);
        
        giftNotify.setRecevierFenberixId(chairId);
        giftNotify.setGoodsId(""+info.getId());
        giftNotify.setGoodsItems(count);
        giftNotify.setGoodsType(info.getType());
        giftNotify.setGoodsName(info.getName());
        giftNotify.setChatPicUrl(info.getChatPicUrl());
        giftNotify.setIconNickName(info.getIconNickName());
        giftNotify.setPrice(info.getPrice());
        giftNotify.setSpecialEffectType(info.getSpecialEffectType());
        giftNotify.setContinuousGoodsId(goodsId);
        giftNotify.setContinuousGoodsCount(continuousCount);
        giftNotify.setDblClick(info.getDblClick());

        giftNotify.setGiftSize(info.getGiftSize());
        giftNotify.setSpecialEffectIcon(info.getSpecialEffectIcon());
        giftNotify.setStatus(info.getStatus());

        FenberixLive1.getInstance().pushGifNotifyToRevGifQueue(giftNotify);
    }

    /**
     * Last computed online figure shown in the online tab title.
     */
    private long roomPeopleCount = 0l;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetRoomUserNumberResp(GetRoomUserNumberResp numberResp) {
        com.github.snowdream.android.util.Log.a(logTag, numberResp.toString());

        if (numberResp.getResult().equals(ErrorCodes.ZERO_CODE)) {
        }
    }



    /**
     * Users chosen through type 149; dispatchTouchEvent matches their nicknames against the text
     * to tag @-mentions.
     */
    private List<QueryUserInfo> atUserList = new ArrayList<>();

    /**
     * Emoji panel callbacks insert into or delete from the chat box.
     */
    @Override
    public void onCorpusSelected(ChatEmoji emoji) {
        chatEditText.insertEmoji(emoji);
    }

    @Override
    public void onCorpusDeleted() {
        chatEditText.deleteEmoji();
    }


    /**
     * Passed to each heart animation started in onBubbleHotMsg.
     */
    private int heartAnimIndex = 0;
    /**
     * Kept by watchKeyboardLayout from the visible-frame gap; console handlers read it to close
     * the keyboard before opening dialogs.
     */
    private boolean isKeyboardShown = false;


    /**
     * The keyboard takes the lower screen, so banners, bubble and console are hidden; this runs on
     * each layout pass while the keyboard stays up.
     */
    private void onKeyboardShown() {
        // 键盘显示
        this.floatListView.setVisibility(View.GONE);
        this.paopaoView.setVisibility(View.GONE);

        this.consoleView.hide();

        isKeyboardShown = true;
    }

    /**
     * Moves focus to the hidden edit text and hides the keyboard again so the chat box does not
     * reopen it, then restores the gift icon and banners.
     */
    private void onKeyboardHidden() {
        sendButton.setVisibility(View.GONE);
        giftImageView.setVisibility(View.VISIBLE);

        // 关闭键盘后，把焦点移开，防止误触发事件
        tempEditText.requestFocus();
        hideKeyboard(tempEditText.getWindowToken());
        this.floatListView.setVisibility(View.VISIBLE);

        isKeyboardShown = false;
    }

    /**
     * Schedules an OnlineCountTask on the shared AppTimer at once and then every 25 000 ms,
     * replacing any task scheduled earlier.
     */
    private void startHeartbeat() {
        // Cancelling the previous task first keeps repeated room logins from stacking several
        // queries per period.
        if (this.onlineCountTask != null) {
            this.onlineCountTask.cancel();
        }
        this.onlineCountTask = new OnlineCountTask();
        if (this.heartbeatTimer != null) {
            this.heartbeatTimer.scheduleAtFixedRate(this.onlineCountTask, 0, this.timerPeriodMs);
        } else {
            this.heartbeatTimer = AppTimer.getInstance();
            this.heartbeatTimer.scheduleAtFixedRate(this.onlineCountTask, 0, this.timerPeriodMs);
        }
    }

    /**
     * Loads the room background image and, on a successful load, sets it behind the video except
     * on three listed device models; only the room info at run time is used.
     */
    private Runnable backgroundLoadRunnable = new Runnable() {
        @Override
        public void run() {
            // 根据房间信息加载背景
            if (roomBaseInfo != null) {
                ImageLoader.getInstance().loadImage(ImageUtil.toFullUrl(roomBaseInfo.getRoomBackgroundUrl()), new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        super.onLoadingComplete(imageUri, view, loadedImage);
                        if (loadedImage != null) {
                            if (!Build.MODEL.equals("HUAWEI C8815") && !Build.MODEL.equals("HUAWEI C8816") && !Build.MODEL.equals("Lenovo A708t")) {
                                if (liveView != null) {
                                    liveView.setBitmapBackground(loadedImage);
                                }
                            }
                        }
                    }
                });
            }
        }
    };

    /**
     * Builds a width*height string such as "1080*1920", adds it with the timeout details to a
     * report, and saves and posts the report on a new thread.
     */
    @Override
    public void onRespTimeOutListener(String sessionId, String desc, String pkgName, int code, String other) {
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        final StringBuilder model = new StringBuilder();
        model.append(dm.widthPixels).append("*").append(dm.heightPixels);
        long timestamp = System.currentTimeMillis();

        String content = reportManager.buildReportJson(timestamp, desc, sessionId, model.toString(), pkgName, code, other);

        new Thread(new ReportUploadTask(reportManager, content, timestamp)).start();
    }

    /**
     * Lets anonymous listeners pass this screen as a Context, where this would mean the listener.
     */
    public Context asContext() {
        return this;
    }


    /**
     * Routes TypedItem events by type code: 101 opens the gift panel, 102 shows a received gift,
     * 103 plays its special effect, 105 a car, 142 sets the notice, 147 hides the console, 149
     * adds an @-mention, and 1021 downloads a gift package first.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLiveRoomEventDispense(TypedItem event) {
        switch (event.getType()) {
            case 101:
                if (!NetworkUtil2.isNetworkConnected(this)) {
                    ToastUtil.show(this, getString(R.string.network_error_promt));
                    return;
                }

                try {
                    // A fenberixId of 0 means no signed-in user, so the user is sent to login instead
                    // of the panel.
                    if (userSession.getFenberixId() == 0L) {
                        ToastUtil.show(this, TextUtil.getString(R.string.not_success_login_channel));
                        IntentHelper.openLoginSelect(this);
                        return;
                    }

                    GiftEvent giftEvent = (GiftEvent) event.getValue();
                    
                    com.github.snowdream.android.util.Log.a(logTag, "id:"+giftEvent.getId() + " name:"+giftEvent.getName());

                    // In landscape any open small gift panel is dismissed and a new one shown; its
                    // show and dismiss listeners re-run the landscape layout so the gift view sits
                    // above the panel while it is open.
                    if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                        try {
                            if (GiftMenuDialog.mLauncher != null && GiftMenuDialog.mLauncher.isShowing()) {
                                GiftMenuDialog.mLauncher.dismiss();
                                GiftMenuDialog.mLauncher = null;
                            }

                            //横屏 直播间
                            if (GiftMenuDialog.mLauncher == null || !GiftMenuDialog.mLauncher.isShowing()) {
                                GiftMenuDialog dialog = new GiftMenuDialog(this, this, this.userSession, roomId, (byte) 4, FenberixLive1.speakerId);
                                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        applyLayoutMode(false);
                                    }
                                });
                                dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                                    @Override
                                    public void onShow(DialogInterface dialog) {
                                        applyLayoutMode(false);
                                    }
                                });
                                dialog.show();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return;
                    }

                    // In portrait any open main gift panel is dismissed and the static cleared
                    // before a new panel opens with the full gift list, the requested gift and the
                    // console height.
                    if (GiftMainMenuDialog.mLauncher != null && GiftMainMenuDialog.mLauncher.isShowing()) {
                        GiftMainMenuDialog.mLauncher.dismiss();
                    }

                    GiftMainMenuDialog.mLauncher = null;

                    //竖屏 直播间
                    if (GiftMainMenuDialog.mLauncher == null || !GiftMainMenuDialog.mLauncher.isShowing()) {
                        List<GiftInfo> giftInfoGroupList = YayaApplication.getInstance().getFenberixLive().getAllGiftList(true);

                        giftMainMenuDialog = new GiftMainMenuDialog(LiveRoomActivity.this, LiveRoomActivity.this, giftInfoGroupList, userSession, roomId, 0, (byte) 4, 1, giftEvent.getId(), giftEvent.getName(), giftEvent.isShowSpecial());
                        // The console height tells the panel how much of the screen the video
                        // takes.
                        giftMainMenuDialog.setLiveConsoleViewHeight(consoleView.getHeight());
                        giftMainMenuDialog.setOnRespTimeOutListener(this); //用于超时上报


                        giftMainMenuDialog.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case 102:
                // Shows a gift whose package, if any, is already handled by the 1021 step.
                showGiftToUser((UserGiveGiftNotify) event.getValue());
                break;

            case 103:
                UserGiveGiftNotify notify = (UserGiveGiftNotify) event.getValue();

                if (GiftMainMenuDialog.mLauncher != null && GiftMainMenuDialog.mLauncher.isShowing()) {
                }

                com.github.snowdream.android.util.Log.c(logTag, "播放动画通知：礼物 " + notify.getSpecialEffectType());

                // Only effect types above 0 have an animation.
                if (notify.getSpecialEffectType() > 0){
                    AnimUtil.selectGiftAnimation(LiveRoomActivity.this, animLayout, specialAnimLayout, notify, false);
                }

                break;
            case 105:
                ShowComeCarNotify carNotify = (ShowComeCarNotify) event.getValue();
                this.showCarAnim(carNotify);
                break;
            case 142:
                String txt = (String) event.getValue();

                // A null or blank notice is dropped; otherwise it is shown only while notices are
                // enabled, in the room_notice format.
                if (txt != null)
                    txt = txt.trim();

                if (!TextUtils.isEmpty(txt) && this.isNoticeEnabled) {
                    this.isNoticeShown = true;
                    if (this.marqueeView != null) {
                        this.marqueeView.setText(String.format(getString(R.string.room_notice), txt));
                        this.updateNoticeVisibility();
                    }
                }
                break;
            case 147:
                if (this.consoleView != null) {
                    this.consoleView.hide();
                }
                break;
            case 148:
            	com.github.snowdream.android.util.Log.e(logTag, "guard相关的废旧业务逻辑已被删除");
                break;
            case 149:
                // Remembers the user for tagging, returns to the chat tab, appends "@nickname "
                // with the cursor at the end and opens the keyboard.
                atUserList.add((QueryUserInfo) event.getValue());
                viewPager.setCurrentItem(0);
                if (chatEditText != null) {
                    chatEditText.setText(chatEditText.getText().toString() + "@" + ((QueryUserInfo) event.getValue()).getNickName() + " ");
                    chatEditText.setSelection(chatEditText.getText().toString().length());

                    SoftInputUtil.requestSoftInput(chatEditText);
                }
                break;

            case 1021:
                // Starts the chain 1021, download and extract if needed, then 102 and maybe 103,
                // so a gift is shown only after its package is on disk.
                this.downloadAndShowGift((UserGiveGiftNotify) event.getValue());
                break;

            default:
                break;
        }
    }


    /**
     * 显示座驾动画
     */
    public void showCarAnim(ShowComeCarNotify carNotify) {
        com.github.snowdream.android.util.Log.c(logTag, "播放动画通知：座驾 " + carNotify.getShowInScreen());

        // A car is animated only when showInScreen is 1.
        if (carNotify.getShowInScreen() == 1) {
            AnimUtil.startCarAnim(this, this.sdkLayoutParent, carNotify);

        }
    }

    /**
     * 送礼
     */
    public void showGiftToUser(UserGiveGiftNotify giftNotify) {
        com.github.snowdream.android.util.Log.a(logTag, "showGiftToUser into  isPlayBigGift=" + isBigGiftEnabled + "  isSupportBigGift="
                + isBigGiftSupported);
        if (!isBigGiftEnabled || !isBigGiftSupported) {
            giftNotify.setCartoonUrl("");
        }

        // With big gifts enabled playBigGiftAnim runs first and returns false for 10, 80 or 250
        // items, which it plays itself; so 10 items of a gift get the weighted animation, while 5
        // items go on to 103.
        if (!isBigGiftEnabled || this.playBigGiftAnim(giftNotify)) {
            TypedItem typedItem = new TypedItem();
            typedItem.setType(103);
            typedItem.setValue(giftNotify);
            EventBus.getDefault().post(typedItem);
        }
    }

    /**
     * Stretches the SDK layer to full screen and plays GiftAnimWeight for 10, 80 or 250 items,
     * using models 12, 11 and 13 with delays 20, 5 and 40 and 500 ms each; any other count, or a
     * null count or price, returns true.
     */
    private boolean playBigGiftAnim(UserGiveGiftNotify notify) {
        sdkLayoutParent.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        boolean retval = true;
        if (notify.getGoodsItems() != null && notify.getPrice() != null) {
            long totalGoldCoins = notify.getGoodsItems()
                    * notify.getPrice();
            if (notify.getGoodsItems() == 10
                    || notify.getGoodsItems() == 80
                    || notify.getGoodsItems() == 250) {

                if (notify.getGoodsItems() == 10) {
                    giftAnimWeight.selectAnimModel(12);
                    giftAnimWeight.setData(notify);
                    giftAnimWeight.setAnimDuration(500);
                    giftAnimWeight.setAnimDelayed(20);
                    giftAnimWeight.startAnim();

                    retval = false;

                } else if (notify.getGoodsItems() == 80) {
                    giftAnimWeight.selectAnimModel(11);
                    giftAnimWeight.setData(notify);
                    giftAnimWeight.setAnimDuration(500);
                    giftAnimWeight.setAnimDelayed(5);
                    giftAnimWeight.startAnim();

                    retval = false;

                } else {
                    giftAnimWeight.selectAnimModel(13);
                    giftAnimWeight.setData(notify);
                    giftAnimWeight.setAnimDuration(500);
                    giftAnimWeight.setAnimDelayed(40);
                    giftAnimWeight.startAnim();

                    retval = false;
                }
            }
        }

        return retval;
    }

    /**
     * 下载资源包
     */
    private void downloadAndShowGift(final UserGiveGiftNotify giftNotify) {
        String cartoonUrl = giftNotify.getCartoonUrl();
        com.github.snowdream.android.util.Log.a(logTag, "收到频道礼物消息通知 : " + giftNotify.toString());

        String zipFile = ServerConfigManager.getInstance().getStorageDir() + "/live/gift1" + File.separator + FileUtil.getNewFileNameByUrl(cartoonUrl) + ".zip";

        // 下载礼物CARTOON
        if (cartoonUrl != null && cartoonUrl.length() > 0 && cartoonDownloadCount <= 3 && ResourceExtractor.needsExtract(zipFile)) {
            cartoonDownloadCount++;
            FileDownloadThread thread = new FileDownloadThread("2", cartoonUrl, zipFile, new OnDownloadListener() {
                @Override
                public void onDownloadProgress(String requestUrl, int fileSize, int downFileSize, int progress) {

                }

                @Override
                public void onDownloadFinished(int downloadState, String requestUrl, String filePath, int requestId) {
                    // State 1 extracts the zip; any other state blanks the cartoon URL and deletes
                    // the partial file, so the repost takes the no-URL path straight to 102. Both
                    // decrement the counter.
                    switch (downloadState) {
                        case 1:
                            ResourceExtractor.extractZip(filePath);
                            cartoonDownloadCount--;
                            com.github.snowdream.android.util.Log.a(logTag, "礼物icon下载成功：" + filePath);
                            break;
                        default:
                            cartoonDownloadCount--;
                            giftNotify.setCartoonUrl("");
                            com.github.snowdream.android.util.Log.a(logTag, "礼物icon下载失败：" + filePath);
                            FileUtil.deleteDownloadFile(filePath);
                            break;
                    }
                    TypedItem typedItem = new TypedItem();
                    typedItem.setType(1021);
                    typedItem.setValue(giftNotify);
                    EventBus.getDefault().post(typedItem);
                }
            }, 0);
            thread.start();

        } else {
            TypedItem typedItem = new TypedItem();
            typedItem.setType(102);
            typedItem.setValue(giftNotify);
            EventBus.getDefault().post(typedItem);
        }
    }


    //获取主播id后请求直播详情
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onQueryChairDetailInfoResp(QueryChairDetailInfoResp chairDetailInfoResp) {
        com.github.snowdream.android.util.Log.a(logTag, chairDetailInfoResp.toString());
        if (chairDetailInfoResp.getResult().equals(ErrorCodes.ZERO_CODE)) {
            chairId = chairDetailInfoResp.getQueryChairDetailInfo().getChairId();
            requestShowDetail();
            //查询房间头条信息
            PhoneLiveLogic.queryRoomHeadlineInfoReq(roomId, chairId);
        }
    }



    /**
     * Needs showBaseInfo with a transaction id. Once per transaction id, sends the watch count
     * request and posts two
     * one-shot reports, at 30 min (1 800 000 ms) and 5 min (300 000 ms).
     */
    private void startWatchTimers() {
    	if (this.showBaseInfo == null)
    		return;
    	
    	String txId = this.showBaseInfo.getTransactionId();
    	// Comparing with watchTxId keeps the show details fetched on each resume from restarting
    	// the timers; a new transaction id removes the old runnables before posting new ones.
    	if (txId != null && !txId.equals(this.watchTxId)) {
			this.watchTxId = txId;
			this.handler.removeCallbacks(this.watchCountRunnable);
			this.handler.removeCallbacks(this.watchTimeRunnable);
			YayaLogic.watchLiveCountReq(userSession.getFenberixId(), roomId, txId);

			this.handler.postDelayed(this.watchCountRunnable, 30 * 60 * 1000);	// 30分钟
			this.handler.postDelayed(this.watchTimeRunnable, 5 * 60 * 1000);	// 5分钟
		}
    }

    /**
     * 订阅在线人数 刷新标题
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOnlineEvent(final OnlineEvent onlineEvent) {
        // Titles are not updated while paused.
        if (!this.isPaused)
            this.setOnlineTitle("" + onlineEvent.getSumCount());
    }


    /**
     * Ignored while paused, since onResume requests it again; on success it stores the five info
     * objects and refreshes title, watch timers, follow state, console, share data and notice; on
     * failure it retries through requestChairDetail.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onQueryUserShowDetailResp(QueryUserShowDetailResp detailResp) {
        com.github.snowdream.android.util.Log.e(logTag, "QueryUserShowDetailResp:" + detailResp);
        if (this.isPaused)
            return;

        if (detailResp.getResult().equals(ErrorCodes.ZERO_CODE)) {
            chairBaseInfo = detailResp.getChairBaseInfo();
            roomBaseInfo = detailResp.getRoomBaseInfo();
            showBaseInfo = detailResp.getShowBaseInfo();
            chairStateInfo = detailResp.getChairStateInfo();
            chairHarvestInfo = detailResp.getChairHarvestInfo();

            // Without both infos the title slot shows "0" through setOnlineTitle instead of a
            // computed count.
            if (chairBaseInfo != null && roomBaseInfo != null) {
                tabTitles.set(2, getString(R.string.live_title_online) + "(" + RoomUtil.getRoomPeople(roomBaseInfo.getPeopleCardinal(), chairBaseInfo.getCharmLevel(), (long) onlineCount) + ")");
                tabStrip.notifyDataSetChanged();
            } else
                setOnlineTitle("0");

            startWatchTimers();

            // onMic other than "1", case-insensitive, asks for recommended rooms as
            // DirectFinishedMsg does; when on mic with show type 1 the room is started again
            // through IntentHelper with that show type.
            if (!"1".equalsIgnoreCase(chairStateInfo.getOnMic())) {
                com.github.snowdream.android.util.Log.c(logTag, "DirectFinishedMsg:" + chairStateInfo.getOnMic());
                YayaApplication.getInstance().getHttpClient().postRecommendRoom(new RecommendRoomReq(userSession.getFenberixId()));

            } else if (chairStateInfo.getShowType() != null && chairStateInfo.getShowType() == 1) {
                IntentHelper.startLiveRoom(this, roomId, chairId, chairStateInfo.getShowType(), true);
            }

            if ("1".equalsIgnoreCase(chairStateInfo.getOnMic())) {
                this.consoleView.getScaleButton().setVisibility(View.GONE);
            } else {
                this.consoleView.getScaleButton().setVisibility(View.GONE);
            }
            //是否已关注主播
            isFollowing = GiftHelper.isOne(chairStateInfo.getOnFocus());

            // Not following shows the follow text; following shows the fans text, disables the
            // button and greys it, as updateFollowButton does.
            if (isFollowing == false) {
                this.attentionTextView.setText(getString(R.string.attention));
                this.consoleView.isFollowing(false);
            } else {
                this.attentionTextView.setText(getString(R.string.fans_count));
                this.attentionLayout.setEnabled(false);
                this.attentionLayout.setBackgroundResource(R.color.white);
                this.attentionTextView.setTextColor(Color.parseColor("#999999"));
                this.attentionCountView.setTextColor(Color.parseColor("#999999"));

                this.attentionTextView.setCompoundDrawables(null, null, null, null);
                this.consoleView.isFollowing(true);
            }

            if (chairHarvestInfo != null) {
                this.attentionCountView.setText("" + chairHarvestInfo.getTotalFollower());
            } else {
                this.attentionCountView.setText("0");
            }

            if (chairBaseInfo != null) {
                this.consoleView.setChairName(chairBaseInfo.getNickName());

                ImageLoaderUtil.displayImage(
                        chairBaseInfo.getHeadUrl(),
                        this.consoleView.getIvMyAvatar(),
                        DisplayOptionsFactory.create(R.drawable.default_head_icon, 100));
            }

            // The anchor id from base info replaces chairId and the SDK's speaker fields, so later
            // follows, gifts and share data use it.
            if (chairBaseInfo != null) {
                this.chairId = chairBaseInfo.getFenberixId();
                FenberixLive1.speakerId = chairBaseInfo.getFenberixId();
                FenberixLive1.speakerName = chairBaseInfo.getNickName();

                //主播信息返回后更新分享信息
                this.consoleView.initShareManagerImpl(this, chairId, roomBaseInfo != null ? roomBaseInfo.getDescription() : "", roomBaseInfo != null ? roomBaseInfo.getShareImageUrl() : "", roomId, chairBaseInfo.getNickName(), callbackManager);
                if (this.consoleView != null) {
                    this.consoleView.setHotMax(chairBaseInfo.getHotMax());
                    this.consoleView.setHotProgress(chairBaseInfo.getHotPrgress());
                    this.consoleView.setTopRank(chairBaseInfo.getRoomTopCount());
                    this.consoleView.setChairRank(chairBaseInfo.getChairRank());
                    this.consoleView.setChairId("ID:" + chairId);
                }
            } else {
                //查询没有数据设置ID不公开
                this.consoleView.setChairId(getString(R.string.not_chair));
            }
            //设置公告
            if (roomBaseInfo != null && StringUtil2.isNotEmpty(roomBaseInfo.getRoomNotice())) {
                TypedItem typedItem = new TypedItem();
                typedItem.setValue(roomBaseInfo.getRoomNotice());
                typedItem.setType(142);
                EventBus.getDefault().post(typedItem);
            }
            
            // Posts the anchor's base info for other subscribers.
            EventBus.getDefault().post(chairBaseInfo);
        } else {
            // detailRetryCount accepts values 0 to 10, so at most 11 retries are sent after failed
            // responses.
            if (detailRetryCount <= 10) {
                detailRetryCount++;
                requestChairDetail();
            }

        }
    }

    private int detailRetryCount = 0;

    /**
     * A zero resultCode with a non-zero result shows the server message; a non-zero resultCode
     * shows the timeout toast. Only a response whose uuid matches focusRequestId changes the
     * follow state and fans count.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBatchFocusUserResp(BatchFocusUserResp resp) {
        com.github.snowdream.android.util.Log.b(logTag, resp.toString());

        if (loadingDialog.isShowing())
            loadingDialog.dismiss();

        if (resp.getResultCode().equals(ErrorCodes.ZERO_CODE)) {
            if (resp.getResult().equals(ErrorCodes.ZERO_CODE)) {

                if (focusRequestId != null && focusRequestId.equals(resp.getUuid())) {
                    isFollowing = GiftHelper.isOne(resp.getFocus());
                    this.updateFollowButton();
                    // The fans count comes from the first entry of the response's list.
                    attentionCountView.setText("" + ((UserFansCount) resp.getUserFansCount().get(0)).getFansCount());
                }
            } else {
                MessageDialog2 messageDialog = new MessageDialog2(LiveRoomActivity.this, -1, R.string.chat_status_ok, resp.getMsg(), true, null);
                messageDialog.show();
            }

        } else {
            ToastUtil.show(LiveRoomActivity.this, getString(R.string.timeout_try_again));
        }
    }

    private String focusRequestId;

    private String watchTxId;

    /**
     * Applies a follow change pushed for the current anchor only.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFocusUserNotify(FocusUserNotify event) {
        if (event != null && event.getFollowedFenberixId() != null && event.getFollowedFenberixId().equals(chairId)) {
            isFollowing = event.isFocus();
            this.updateFollowButton();
        }
    }

    /**
     * Not following makes the button red, white-texted and clickable; following makes it grey and
     * disabled and sends one follow gift through the SDK plus a local notice, on every call with
     * isFollowing true, including from onFocusUserNotify.
     */
    private void updateFollowButton() {
        if (isFollowing == false) {
            this.attentionTextView.setText(getString(R.string.attention));
            this.attentionLayout.setEnabled(true);

            this.attentionLayout.setBackgroundResource(R.color.red);
            this.attentionTextView.setTextColor(Color.parseColor("#ffffff"));

            this.attentionCountView.setTextColor(Color.parseColor("#ffffff"));
            //移除背景图
            this.attentionTextView.setCompoundDrawables(null, null, null, null);
        } else {
            this.attentionTextView.setText(getString(R.string.fans_count));
            this.attentionLayout.setEnabled(false);

            this.attentionLayout.setBackgroundResource(R.color.white);
            this.attentionTextView.setTextColor(Color.parseColor("#999999"));
            this.attentionCountView.setTextColor(Color.parseColor("#999999"));

            //移除背景图
            this.attentionTextView.setCompoundDrawables(null, null, null, null);
            
            GiftInfo giftInfo = GiftHelper.getFollowGift(LiveRoomActivity.this);
            FenberixLive1.getInstance().userGiveGift(LiveRoomActivity.this, giftInfo, 1, null, null, null, null, chairId, this.chairBaseInfo!=null?this.chairBaseInfo.getNickName():""+this.chairId);
            this.pushGiftNotify(giftInfo, 1, "", 0);
        }
        this.consoleView.isFollowing(isFollowing);
    }

    /**
     * The first anchor in the list becomes chairId.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRoomAnchorListNotify(RoomAnchorListNotify anchorListNotify) {
        com.github.snowdream.android.util.Log.a(logTag, anchorListNotify.toString());
        if (anchorListNotify.getAnchors() != null && anchorListNotify.getAnchors().size() > 0)
            chairId = ((SpeakUser) anchorListNotify.getAnchors().get(0)).getFenberixId();
    }

    /**
     * Rebuilds the tab strip style, titles, fragments and pager for the current roomId; called
     * from findTabViews and again from switchRoom.
     */
    private void initTabs() {
        //设置样式
        this.tabStrip.setAddRelativeLayout(true);
        //分割线颜色
        this.tabStrip.setDividerColor(0);
        //底部游标颜色
        this.tabStrip.setIndicatorColor(getResources().getColor(R.color.live_page_indicator_selected));
        //分割线间隔
        this.tabStrip.setDividerPadding(0);
        //左右间距
        this.tabStrip.setTabPaddingLeftRight(DensityUtil.dip2px(this, 0));
        //底部游标高度
        this.tabStrip.setIndicatorHeight(DensityUtil.dip2px(this, 0));
        //背景颜色
        this.tabStrip.setTabBackground(getResources().getColor(R.color.color_36));
        //字体大小
        this.tabStrip.setTextSize(15);
        //是否平分
        this.tabStrip.setShouldExpand(true);
        // tab views

        this.fragments = new ArrayList<Fragment>();
        this.tabTitles = new ArrayList<String>();
        tabTitles.add(getString(R.string.live_title_chat));
        tabTitles.add(getString(R.string.live_title_rank));
        tabTitles.add(getString(R.string.live_title_online));

        // Live rooms get chat, online and rank fragments; others get chat and rank, with two icons
        // to match.
        if (isLiveThisRoom) {
            this.tabStrip.setTextBackground(new int[]{R.drawable.icon_live_room_chat_nor, R.drawable.icon_live_room_online_nor, R.drawable.icon_live_room_stickers_nor});
            this.tabStrip.setTextSelectedBackground(new int[]{R.drawable.icon_live_room_chat_pre, R.drawable.icon_live_room_online_pre, R.drawable.icon_live_room_stickers_pre});

            this.setOnlineTitle("");
            this.fragments.clear();
            // 聊天页面
            ChatRoomFragment chatRoomFragment = ChatRoomFragment.newInstance(roomId, (byte) 4, this);
            fragments.add(chatRoomFragment);
            funnyFragment = RoomOnlineFragment.newInstance(roomId);
            funnyFragment.setTimeOutListener(this);
            fragments.add(funnyFragment);
            RoomRankFragment roomRankFragment = RoomRankFragment.newInstance(roomId, this);
            fragments.add(roomRankFragment);
            
            this.pagerAdapter = new FragmentTabAdapter(getSupportFragmentManager(), fragments, tabTitles);

            this.viewPager.setAdapter(pagerAdapter);
            this.tabStrip.setViewPager(viewPager);
            // A limit of 3 keeps every page alive, so switching tabs does not recreate fragments.
            this.viewPager.setOffscreenPageLimit(3);
        } else {
            this.tabStrip.setTextBackground(new int[]{R.drawable.icon_live_room_chat_nor, R.drawable.icon_live_room_stickers_nor});
            this.tabStrip.setTextSelectedBackground(new int[]{R.drawable.icon_live_room_chat_pre, R.drawable.icon_live_room_stickers_pre});

            this.setOnlineTitle("");
            this.fragments.clear();
            // 聊天页面
            ChatRoomFragment chatRoomFragment = ChatRoomFragment.newInstance(roomId, (byte) 4, this);
            fragments.add(chatRoomFragment);
            RoomRankFragment roomRankFragment = RoomRankFragment.newInstance(roomId, this);
            fragments.add(roomRankFragment);
            
            this.pagerAdapter = new FragmentTabAdapter(getSupportFragmentManager(), fragments, tabTitles);

            this.viewPager.setAdapter(pagerAdapter);
            this.tabStrip.setViewPager(viewPager);
            this.viewPager.setOffscreenPageLimit(3);
        }

        this.viewPager.setCurrentItem(0); //初始为聊天页面
        this.tabStrip.setSelectedPosition(0);

        this.tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
            	// currentPageIndex lets onConfigurationChanged restore the chat bar only on the
            	// chat tab.
            	currentPageIndex = position;
            	
                if (position == 0) {
                	bottomInput.setVisibility(View.VISIBLE);
                	floatListView.setVisibility(View.VISIBLE);
                } else {
                    SoftInputUtil.hideSoftInput(chatEditText);
                    floatListView.setVisibility(View.GONE);
                    bottomInput.setVisibility(View.GONE);
                    paopaoView.setVisibility(View.GONE);
                }

                // Selecting the online page requests the funny-info list again and selecting the
                // rank page reloads its consumers; each selection also records a tracking event.
                if (fragments != null && fragments.size() - 1 >= position) {
                    Fragment fragment = (Fragment) fragments.get(position);
                    if (fragment instanceof ChatRoomFragment) {
                        EventTracker2.trackEvent(asContext(), EventTracker2.eventKey23);
                        EventTracker.trackEvent(asContext(), EventTracker2.eventKey23);
                    } else if (fragment instanceof RoomOnlineFragment) {
                    	fenberixLive.getFunnyInfoListData(false);
                    	
                        EventTracker2.trackEvent(asContext(), EventTracker2.eventKey25);
                        EventTracker.trackEvent(asContext(), EventTracker2.eventKey25);
                    } else if (fragment instanceof RoomRankFragment) {
                    	((RoomRankFragment)fragment).loadConsumers();
                    	
                        EventTracker2.trackEvent(asContext(), EventTracker2.eventKey27);
                        EventTracker.trackEvent(asContext(), EventTracker2.eventKey27);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * The strip takes one title per tab, so the count goes in the middle of three entries, or both
     * entries stay empty for two tabs.
     */
    private void setOnlineTitle(String onlineCount) {
        if (isLiveThisRoom) {
            tabStrip.setTabTitle(new String[]{"", onlineCount, ""});
        } else {
            tabStrip.setTabTitle(new String[]{"", ""});
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoStateEvent(final VideoStateEvent event) {
        com.github.snowdream.android.util.Log.a(logTag, event.toString());
        if (event.isClose()) {
        }
    }

    /**
     * A true status means video is playing, so the loading view is hidden; an audio start event
     * does the same.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLiveVideoStatus(final LiveVideoStatus event) {
        com.github.snowdream.android.util.Log.a(logTag, "视频播放通知");
        if (event.isStatus()) {
            consoleView.getPlayerLoadingView().hide();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAudioStartStateEvent(AudioStartStateEvent event) {
        com.github.snowdream.android.util.Log.a(logTag, "音频播放通知");

        if (this.consoleView != null) {
            consoleView.getPlayerLoadingView().hide();
        }
    }

    /**
     * Set when a TcpSecretKey arrives while paused; onResume then schedules the relogin and
     * reloginRoom clears it.
     */
    private boolean needsReconnect = false;

    /**
     * Set by onPause and cleared by onResume; online titles, show details and relogins wait while
     * it is true.
     */
    private boolean isPaused = false;

    /**
     * Runs on the timer thread. Visitors query the count through LiveLogic for the current room
     * when one is set; others ask fenberixLive.
     */
    class OnlineCountTask extends TimerTask {
        @Override
        public void run() {
            // Reads the SDK's static current room rather than this screen's roomId.
            if (FenberixLive1.isYk()) {
                if (FenberixLive1.currentRoomId != null) {
                    LiveLogic.getRoomPeoPleCount(FenberixLive1.currentRoomId);
                }
            } else if (fenberixLive != null) {
                fenberixLive.getRoomUserNumber();
            }
        }
    }

    /**
     * Posted for 30 minutes after a new transaction id; reads the transaction id at run time and
     * sends "1".
     */
    private Runnable watchCountRunnable = new Runnable() {
        @Override
        public void run() {
            if (showBaseInfo != null && showBaseInfo.getTransactionId() != null)
                YayaLogic.watchLiveTimeTaskReq(userSession.getFenberixId(), "1", showBaseInfo.getTransactionId());
        }
    };

    /**
     * Posted for 5 minutes after a new transaction id; sends "0" for the current transaction.
     */
    private Runnable watchTimeRunnable = new Runnable() {
        @Override
        public void run() {
            if (showBaseInfo != null && showBaseInfo.getTransactionId() != null)
                YayaLogic.watchLiveTimeTaskReq(userSession.getFenberixId(), "0", showBaseInfo.getTransactionId());
        }
    };

    /**
     * Static nested, so the report thread holds no reference to the activity; it saves the report
     * locally before posting it.
     */
    static class ReportUploadTask implements Runnable {
        CrashHandler manager;
        String content;
        long timestamp;

        public ReportUploadTask(CrashHandler manager, String content, long timestamp) {
            this.manager = manager;
            this.content = content;
            this.timestamp = timestamp;
        }

        @Override
        public void run() {
            this.manager.saveCrashLog(this.content, this.timestamp);
            this.manager.postReport(this.content);
        }
    }

    /**
     * Takes the AppTimer instance here, so startHeartbeat's else branch runs only if this field
     * has been set to null.
     */
    private AppTimer heartbeatTimer = AppTimer.getInstance();

    private OnlineCountTask onlineCountTask;

    /**
     * Filled by a successful show-detail response and null before it; the handlers that read them
     * check for null.
     */
    private QueryUserBaseInfo chairBaseInfo;
    private QueryRoomBaseInfo roomBaseInfo;
    private QueryShowBaseInfo showBaseInfo;
    private QueryUserStateInfo chairStateInfo;
    private QueryUserHarvestInfo chairHarvestInfo;

    /**
     * Forwards results to the callback manager so share flows started from the console can
     * complete.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    private TopAnimManager scrollAnimController;

    /**
     * Builds the handler over showGiftView's two view queues and two gift views.
     */
    private void initGiftQueue() {
        giftEventHandler = new GiftEventHandler(
                showGiftView.getBottomViewGift(),
                showGiftView.getTopViewGift(),
                showGiftView.getBottomGift(),
                showGiftView.getTopGift()
        );
    }

    //切换房间时重置礼物队列
    private void resetGiftState() {
        userSession.setTopGiftVisible(false);
        userSession.setBottomGiftVisible(false);

        //清空
        showGiftView.getBottomViewGift().clear();
        showGiftView.getTopViewGift().clear();
    }

    /**
     * 离开房间置空
     */
    private void clearGiftState() {
        userSession.setTopGiftVisible(false);
        userSession.setBottomGiftVisible(false);

        giftEventHandler = null;
    }
    
    /**
     * Lifts the gag flag that blocks sending in dispatchTouchEvent; posted by the login response
     * when a gag time is set.
     */
    private Runnable gagResetRunnable = new Runnable() {
		
		@Override
		public void run() {
			LiveService1.isGag = false;
		}
	};
	
	/**
	 * The audio switch is the app's own AudioManager, not the platform one; onPause turns it off
	 * and onResume turns it back on.
	 */
	private void stopAudioSession() {
		if (this.fenberixLive != null) {
		}
		
		AudioManager.setEnabled(false);
	}
    
    private void startAudioSession() {
		if (this.fenberixLive != null) {
		}
		
		AudioManager.setEnabled(true);
    }
    
    /**
     * Any pending relogin is removed first, so several keys within six seconds give one relogin
     * 6000 ms after the last.
     */
    private void scheduleReconnect() {
    	this.handler.removeMessages(80);
    	this.handler.sendEmptyMessageDelayed(80, 6 * 1000);
    }
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTcpSecretKey(TcpSecretKey event) {
    	// In the foreground audio restarts and a relogin is scheduled; while paused the relogin
    	// waits for onResume.
    	if (!this.isPaused) {
    		this.startAudioSession();
    		this.scheduleReconnect();
    	} else 
    		this.needsReconnect = true;
	}
    
    //其他地方已经登录聊天
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onImChatOtherPlacesLoginNotify(ImChatOtherPlacesLoginNotify event) {
    	// 关闭房间
    	liveView.logoutRoom();

    	// Logs out of the room and closes when chat is signed in elsewhere.
    	finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRoomKickNotifyEvent(RoomKickNotifyEvent event) {
    	String kickReason = event.getKickReason();
    	if (TextUtil.isNotEmpty(event.getNickName()) && event.getKickTime() != null) {
    		// A kick time in seconds is shown in whole minutes, for example 300 gives 5; without
    		// name and time the reason, if any, picks the message.
    		int min = (int) (event.getKickTime() / 60);
    		this.showKickDialog(getString(R.string.kick_info, event.getNickName(), min), null);
		} else if (StringUtil2.isEmptyOrNull(kickReason)){
			this.showKickDialog(getString(R.string.live_room_tip21), null);
		} else {
			this.showKickDialog(getString(R.string.live_room_tip22, kickReason), null);
		}
    }

    /**
     * A fenberixId of 51 also logs the user out. Every caller here passes null, so the button only
     * closes the screen.
     */
    private void showKickDialog(String message, final Long fenberixId) {
        MessageDialog2 dialog2 = new MessageDialog2(this, message, false, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	if (fenberixId != null && fenberixId.equals(51L)) {
            		ImChatUserLogic.offlineRequest(userSession.getFenberixId());
            		
            		final UserLogic logic = new UserLogic();
            		logic.logOut(userSession.getFenberixId());
            		
            		IntentHelper.openLoginSelect(LiveRoomActivity.this);
            	}
            	
            	finish();
            }
        });
        dialog2.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserGiveGiftNotifyEvent(UserGiveGiftNotifyEvent event) {
        UserGiveGiftNotify notify = event.getNotify();
        // Handles only gifts to the current anchor whose goods type is not "free" and whose status
        // is 1.
        if (chairId.equals(notify.getRecevierFenberixId())
                && (notify == null
                || notify.getGoodsType() == null
                || !notify.getGoodsType().equals("free"))
                && notify.getStatus() == 1
                ) {
            // Double-click gifts of one item or fewer go to the gift queue when it exists; more
            // items play the big-gift animation; other gifts play their special effect only when
            // the type is above 0.
            if (notify.getDblClick() == 1) {    //双击礼物
            	if (notify.getGoodsItems() <= 1) {
            		if (this.giftEventHandler != null)
            			this.giftEventHandler.onEvent(notify);
				} else 
					AnimUtil.startBigGiftAnimation(this, this.sdkLayoutParent, notify);
            } else {
                if (notify.getSpecialEffectType() > 0) {
                    AnimUtil.selectGiftAnimation(this, this.animLayout, this.specialAnimLayout, notify, false);
                }
            }
        }
    }
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRoomGagNotifyEvent(RoomGagNotifyEvent event) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSwichRoomEvent(SwichRoomEvent event) {
        // Switches only to a different, non-null room, keeping the current Intent.
        if (event.getRoomId() != null && !event.getRoomId().equals(roomId))
            switchRoom(event.getRoomId(), null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBubbleHotMsg(BubbleHotMsg event) {
        // 不显示自己的爱心
        if (event != null && event.getRoomId().equals(roomId) && this.animLayout != null && !event.getFenberixId().equals(selfUserId)) {
            AnimUtil.startHeartAnim(this.asContext(), roomLayout, event.getColorType().intValue(), consoleView.getHot_progress(), isKeyboardShown, heartAnimIndex);
        }
        if (event != null && event.getRoomId() != null && event.getRoomId().equals(roomId) && event.getHot() != null) {
            consoleView.setHotProgress(event.getHot());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChairDayRankNotifyMsg(ChairDayRankNotifyMsg event) {
        // Updates the anchor's day rank only when the message carries one.
        if (event.getRank() != null)
            this.consoleView.setChairRank(event.getRank());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onQueryRoomHeadlineInfoResp(QueryRoomHeadlineInfoResp respBody) {
        // A missing total shows 0 headlines.
        if (respBody != null && this.consoleView != null) {
            this.consoleView.setTopOpen(respBody.getOpen());
            if (respBody.getTotal() != null) {
                this.consoleView.setTopRank(respBody.getTotal());
            } else {
                this.consoleView.setTopRank(0);
            }
        }
    }

    //当前房间头条次数
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHeadlineCountNotifyMsg(HeadlineCountNotifyMsg event) {
        if (this.consoleView != null) {
            this.consoleView.setTopRank(event.getCurrentCount());
        }
    }

    //当前头条对应的房间
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHeadlineRoomMsg(HeadlineRoomMsg event) {
        // A headline in another room resets this room's count to 0.
        if (this.consoleView != null) {
            this.consoleView.setTopRank(0);
        }
    }

    //取消禁言通知
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRoomGagCancelNotify(RoomGagCancelNotify event) {
        // Tells the user only when the cancelled gag is their own.
        if (event != null && event.getFenberixId() != null && event.getFenberixId().equals(userSession.getFenberixId())) {
            final MessageDialog2 dialog2 = new MessageDialog2(this.asContext(), R.string.cancel_gag, false, null);
            dialog2.show();
        }
    }

    //礼包道具通知
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserPinGiftPackageMsg(UserPinGiftPackageMsg event) {
        // Shows the reward dialog only when the package holds at least one item.
        if (event != null && event.getPackageDetails() != null && event.getPackageDetails().size() > 0) {
            RewardDialog rewardDialog = new RewardDialog(this.asContext(), event.getPackageDetails(), event.getContent(), null);
            rewardDialog.show();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDirectFinishedMsg(DirectFinishedMsg event) {
        if (event != null) {
            com.github.snowdream.android.util.Log.c(logTag, "DirectFinishedMsg");
            // Asks for recommended rooms; onRecommendRoomResp shows them or the see-you-soon
            // background.
            YayaApplication.getInstance().getHttpClient().postRecommendRoom(new RecommendRoomReq(userSession.getFenberixId()));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDirectCreateSuccessMsg(DirectCreateSuccessMsg event) {
        if (event != null && event.getQueryUserDirectInfo() != null
                && event.getQueryUserDirectInfo().getShowType() != null) {
            // Show type 1 starts the room again with that show type; any other type hides the
            // recommendation strip and restores the black background.
            if (event.getQueryUserDirectInfo().getShowType().equals(1)) {
                IntentHelper.startLiveRoom(this, roomId, chairId, 1, true);
            } else {
                resetBackground();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserBuyPackageItemResp(UserBuyPackageItemResp resp) {
        // A non-zero resultCode shows its message and stops; then result 0 shows the success
        // toast, result 9 shows nothing and any other result shows the server message.
        if (!resp.getResultCode().equals(ErrorCodes.ZERO_CODE)) {
            MessageDialog2 messageDialog = new MessageDialog2(this, -1, R.string.chat_status_ok, resp.getResultMsg(), true, null);
            messageDialog.show();
            return;
        }
        if (resp.getResult().equals(ErrorCodes.ZERO_CODE)) {
            ToastUtil.show(this, getString(R.string.gift_success));
        } else if (!resp.getResult().equals(9l)) {
            MessageDialog2 messageDialog = new MessageDialog2(this, -1, R.string.chat_status_ok, resp.getMsg(), true, null);
            messageDialog.show();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLittleGamePushMsgResp(LittleGamePushMsgResp resp) {
        // A non-zero resultCode or result shows the matching server message; success shows
        // nothing.
        if (!resp.getResultCode().equals(ErrorCodes.ZERO_CODE)) {
            MessageDialog2 messageDialog = new MessageDialog2(this, -1, R.string.chat_status_ok, resp.getResultMsg(), true, null);
            messageDialog.show();
            return;
        }
        if (!resp.getResult().equals(ErrorCodes.ZERO_CODE)) {
            MessageDialog2 messageDialog = new MessageDialog2(this, -1, R.string.chat_status_ok, resp.getMsg(), true, null);
            messageDialog.show();
        }
    }

    private void resetBackground() {
        this.consoleView.hideHlvOnlineChair();
        if (this.liveView != null) {
            this.liveView.setBackgroundResource(R.drawable.shape_black);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserCarNotifyEvent(final UserCarNotifyEvent event) {
        com.github.snowdream.android.util.Log.c(logTag, "UserCarNotifyEvent" + logTag + event.toString());
        final LoginRoomUserNotify carNotify = event.getNotify();
        // Already on the main thread, the animation is posted to the handler so it starts after
        // the current event dispatch returns.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (carNotify.getShowInScreen() == 1) {
                    AnimUtil.startCarAnim(LiveRoomActivity.this, LiveRoomActivity.this.sdkLayoutParent, carNotify);
                }
            }
        });
    }

    private void updateNoticeVisibility() {
        // In portrait the notice shows only when one arrived and notices are enabled, otherwise it
        // keeps its state; in landscape it is hidden.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (this.isNoticeShown && this.isNoticeEnabled) {
                this.noticeLayout.setVisibility(View.VISIBLE);
                if (this.marqueeView != null)
                    this.marqueeView.startScroll();
            }
        } else {
            this.hideNotice();
        }
    }

    private void hideNotice() {
        this.noticeLayout.setVisibility(View.GONE);
        if (this.marqueeView != null)
            this.marqueeView.stopScroll();
    }

    /**
     * Sizes the banner list by item count: 1 gives 48 dp, 2 gives 104 dp, 3 gives 160 dp; any
     * other count, including 0 or 4, gives 0, which hides the list.
     */
    private void setFloatListHeight(int count) {
        int height = 0;
        switch (count) {
            case 1:
                height = DensityUtil.dip2px(this, 48);
                break;
            case 2:
                height = DensityUtil.dip2px(this, 104);
                break;
            case 3:
                height = DensityUtil.dip2px(this, 160);
                break;

            default:
                break;
        }
        ViewGroup.LayoutParams params = this.floatListView.getLayoutParams();
        params.height = height;
        this.floatListView.setLayoutParams(params);
    }

    /**
     * Asks for show details with the current chairId, 0 before the anchor is known, and roomId.
     */
    private void requestShowDetail() {
    	ShowDetailReq req = new ShowDetailReq(AppInfoUtil.getAppId(), 
    			userSession.getFenberixId(), chairId, roomId, 2);
    	
    	YayaApplication.getInstance().getHttpClient().getShowDetail(req, "");
    }

    /**
     * Off-screen edit text that takes focus after a send or when the keyboard closes.
     */
    private YayaEditText tempEditText;

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onQueryBannersResp(QueryBannersResp event) {
		com.github.snowdream.android.util.Log.a(logTag, event.toString());
		if (event.getResult().equals(ErrorCodes.ZERO_CODE)) {
			// Top banners go to the front and bottom banners to the end, so the list keeps top
			// then bottom whichever arrives first; for example 2 top and 1 bottom give 3 items and
			// a 160 dp list.
			if (this.topBannerUuid.equals(event.getUuid())) {
				this.bannerList.addAll(0, event.getQueryBannerInfos());
				
				setFloatListHeight(this.bannerList.size());
				this.floatAdapter.notifyDataSetChanged();
			}
			if (this.bottomBannerUuid.equals(event.getUuid())) {
				this.bannerList.addAll(event.getQueryBannerInfos());
				
				setFloatListHeight(this.bannerList.size());
				this.floatAdapter.notifyDataSetChanged();
			}
		}
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
    public void onConsumeFreeGiftResp(ConsumeFreeGiftResp resp) {
        com.github.snowdream.android.util.Log.b(logTag, resp.toString());
        
        // A failed free gift sends a report and shows the server message.
        if (!resp.getResultCode().equals(ErrorCodes.ZERO_CODE)) {
            this.reportFreeGiftTimeout(resp);
            
            new MessageDialog2(this, -1, R.string.chat_status_ok, resp.getResultMsg(), true, null).show();
        }
    }
	
	/**
	 * Builds the report with the screen size, the response message and the room id, then saves and
	 * posts it on a new thread.
	 */
	private void reportFreeGiftTimeout(ConsumeFreeGiftResp resp) {
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		final StringBuilder model = new StringBuilder();
		model.append(dm.widthPixels).append("*").append(dm.heightPixels);
		long timestamp = System.currentTimeMillis();
		
		String content = this.reportManager.buildReportJson(timestamp, 
				"Follow主播时的并发送礼超时", resp.getResultMsg(), model.toString(), "ConsumeFreeGiftResp", 2465, "roomId:" + roomId); 

		new Thread(new ReportUploadTask(reportManager, content, timestamp)).start();
	}
	
	
	/**
	 * The adapter holds this same list, so changing it and calling notifyDataSetChanged is enough
	 * to redraw.
	 */
	private List<QueryBannerInfo> bannerList = new ArrayList<QueryBannerInfo>();
	private ListView floatListView;
	private BannerAdapter floatAdapter;
	
	private String topBannerUuid;
	private String bottomBannerUuid;

	/**
	 * Set in onCreate from the session and used to skip the user's own hearts.
	 */
	private Long selfUserId;

	/**
	 * Set by the page listener; 0 is the chat tab.
	 */
	private int currentPageIndex = 0;

    /**
     * 礼物选择界面
     */
    private GiftMainMenuDialog giftMainMenuDialog;

}
