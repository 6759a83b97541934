/*
 * Keeps the live-room session in static fields and passes room entry and exit, chat, gift sending
 * and catalogue lookups through to LiveLogic. The singleton registers itself on EventBus when it
 * is built and unregisters in onDestroy. Its @Subscribe handlers add cartoon URLs from GiftCache
 * to incoming gift and car notifications, then post them as UI events or push them into
 * RevGifQueue and MqGiftQueue. loginRoom obtains those queues, so notifications that arrive before
 * it are not queued; logoutRoom and onDestroy clear the session fields. While in a room, a Timer
 * repeats postLoginRoom, and temporary-gift use counts are stored through CacheData and used to
 * drop gifts that are used up from GiftCache.giftInfoList.
 */
package com.pelrarex.live.sdk;

import android.content.Context;
import android.os.SystemClock;
import android.view.Surface;

import com.github.snowdream.android.util.Log;
import com.pelrarex.live.sdk.constant.LiveConstants;
import com.pelrarex.live.sdk.event.GetGiftInfoEvent;
import com.pelrarex.live.sdk.event.MineGiftComeEvent;
import com.pelrarex.live.sdk.event.MineTqGiftComeEvent;
import com.pelrarex.live.sdk.event.UpdateGiftInfoEvent;
import com.pelrarex.live.sdk.lib.gift.CacheData;
import com.pelrarex.live.sdk.lib.gift.GiftCache;
import com.pelrarex.live.sdk.lib.gift.GiftInfo;
import com.pelrarex.live.sdk.lib.gift.MqGiftQueue;
import com.pelrarex.live.sdk.lib.gift.RevGifQueue;
import com.pelrarex.live.sdk.lib.gift.TempGift;
import com.pelrarex.live.sdk.lib.model.LoginRoomUserNotify;
import com.pelrarex.live.sdk.lib.model.ShowComeCarNotify;
import com.pelrarex.live.sdk.lib.model.UserGiveGiftNotify;
import com.pelrarex.live.sdk.lib.model.UserToUserGiftRoomNotify;
import com.pelrarex.live.sdk.lib.utils.PowerUtils;
import com.pelrarex.live.sdk.lib.utils.StringUtils;
import com.pelrarex.live.sdk.lib.utils.TimeUtil;
import com.pelrarex.live.sdk.logic.LiveLogic;
import com.pelrarex.live.sdk.logic.listener.event.PsUserGiveGiftNotifyEvent;
import com.pelrarex.live.sdk.logic.listener.event.ShowComeCarNotifyEvent;
import com.pelrarex.live.sdk.logic.listener.event.TqMarqueueNotifyEvent;
import com.pelrarex.live.sdk.logic.listener.event.UserGiftNotifyToListEvent;
import com.pelrarex.live.sdk.logic.listener.event.UserGiveGiftNotifyEvent;
import com.pelrarex.livetver.application.YayaApplication;
import com.pelrarex.livetver.config.ServerConfigManager;
import com.pelrarex.livetver.logic.model.serializable.QueryUserInfo;
import com.pelrarex.livetver.network.http.request.LoginRoomPostReq;
import com.pelrarex.livetver.network.http.response.VestUserInfo;
import com.pelrarex.livetver.network.tlv2.protocol.room.QueryUserBaseInfo;
import com.pelrarex.livetver.network.tlv2.protocol.room.QueryUserHonourInfo;
import com.pelrarex.livetver.network.tlv2.protocol.room.free.UserOwnerFreeGiftInfo;
import com.pelrarex.livetver.network.tlv2.protocol.room.tx.TqGiveGiftNotify;
import com.pelrarex.livetver.network.tlv2.protocol.sidebar.MatInfo;
import com.pelrarex.livetver.network.tlv2.protocol.sidebar.PropInfo;
import com.pelrarex.livetver.util.AppPreferences;
import com.pelrarex.livetver.util.AppInfoUtil;
import com.pelrarex.livetver.util.GiftHelper;
import com.pelrarex.network.http.json.model.Power;
import com.pelrarex.network.http.json.model.Role;
import com.pelrarex.network.protocol.packet.access.ChairUserInfo;
import com.pelrarex.network.protocol.packet.car.QueryItemCartoonUrlResp;
import com.fenberix.sdk.actual.logic.codec.AVDecoder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Nearly all session data is static, so callers can read it without holding an instance. The
 * instance holds the LiveLogic handle, the two gift queues, the pending car notifications and the
 * last bar type used for a gift-list load.
 */
public class FenberixLive1 {
    /**
     * Set by the private constructor and by getInstance(Context). onDestroy sets it back to null,
     * so the next getInstance() call builds a new instance that registers on EventBus again.
     */
    private static FenberixLive1 mInstance;
    public static String appId;
    public static String proxySecretKey;
    /**
     * Cleared both by logoutAv and by logoutRoom, so it never outlives the audio/video session.
     */
    public static Long ykSpeakId; // 微张台主信息

    public static String cp_ext1;
    public static String cp_id;

    public static Context context;
    private static QueryUserInfo userInfo = null;
    private static QueryUserHonourInfo honourInfo = null;
    public static String xzIconUrl1; // 日\月\星\钻 徽章
    public static String xzIconUrl2; // 守护
    public static String tqTxtColor; // 体验级文字颜色
    public static String tqIconUrl; // 体验级图标
    public static String vipTxtColor; // vip文字颜色
    public static String msgContentColor = null;
    public static String medalName; // 勋章名称
    public static String medalIconUrl = null;
    public static Integer medalGrade = 0;
    public static Integer vipLevel;
    public static Integer tqLevel = -1;
    /**
     * 10 and 4 are the starting values, and onDestroy writes the same two values back (10 also
     * into LiveConstants.screenAudioVideoType).
     */
    public static int audioVideoType = 10;
    public static int audioVideoType1 = 4;
    public static String giftInfoListData = null;
    public static String luckInfoListData = null;
    public static String specialInfoListData = null;
    public static String perSonGiftInfoListData = null;
    public static String gameRoomGiftInfoListData = null;
    public static String tqGiftInfoListData = null;
    public static String carGiftInfoListData = null;
    public static String labaInfoListData = null;
    public static String matInfoListData = null;
    /**
     * Raw role list text. getRoleListData asks for a reload whenever this is null, empty or a
     * reload is forced.
     */
    public static String roleListsData = null;
    public static List<Role> roleLists = new ArrayList<Role>();
    public static String powerListData = null;
    public static List<Power> powerLists = new ArrayList<Power>();

    public static String vipInfoData = null;
    public static String propertyInfoData = null;
    public static String hasPropInfoData = null;
    public static String specialGift = null;
    public static String sofaInfoData = null;
    /**
     * -1 is both the starting value and the value onDestroy restores.
     */
    public static byte role = -1;

    public static Long speakerId = null;
    public static String speakerName = "";
    /**
     * Starts at 0, but logoutRoom and onDestroy set it to null. For that reason getRoomUserNumber
     * checks for null as well as for a positive value.
     */
    public static Long currentRoomId = 0L;
    public static String currentRoomName;
    public static boolean isScreenOffCloseAudioVideo = false;
    public static long minSendMessageTime = 5000;
    public static int serverMinSendTime = 5;
    public static boolean isDefaultCloseVideo = false;

    public static byte usourceType = 0;
    /**
     * -1 is the value logoutRoom and onDestroy write when the user leaves a room.
     */
    public static byte currentRoomType = -1;
    public static Long currentRoomMode = -1L;
    public static String lineId = null;
    public static boolean isOpenLineMicReq = false;
    public static String channelId = null;
    /**
     * Reset to 0 by logoutRoom, so history paging in the next room starts from the beginning.
     */
    public static Long historyMsgIndex = 0L;
    public static Long historyMsgCount = 10L;
    /**
     * Fixed id of 10. postLoginRoom reports it when isYk() is true, and addInRoomUserInfo never
     * adds a user with this id to the in-room list.
     */
    public static final Long ykFenberixId = 10L;
    public static String NO_VIDEO_PIC_URL; // 封面
    public static String NO_VIDEO_PIC_URL_NEW; // 图片
    /**
     * A copy-on-write list, so the for-each loops in addInRoomUserInfo and removeInRoomUserInfo
     * can run while the list is being changed without a ConcurrentModificationException. Every
     * method that changes it is also static synchronized.
     */
    private static final List<VestUserInfo> inRoomUserInfoList = new CopyOnWriteArrayList<VestUserInfo>();

    public static int freeProgress = 0;
    public static int freeCount = 0;
    public static UserOwnerFreeGiftInfo freeGiftInfo = null;
    /**
     * Rebuilt on each getInstance() call and also read by isYk() and onUserGiveGiftNotify. It
     * stays null until the first instance is created.
     */
    private static AppPreferences preferencesUtil;
    private final String TAG = "FenberixLiveSdk";
    private LiveService1 liveService = LiveService1.getInstance();
    private LiveLogic liveLogic = new LiveLogic();
    private int messageSize = 25;
    /**
     * Time of the last sendText call in epoch milliseconds, taken just before the text goes to
     * LiveLogic.
     */
    private long lastSendMessageTime = 0;
    /**
     * Obtained in loginRoom and destroyed and set to null in logoutRoom. While it is null,
     * pushGifNotifyToRevGifQueue and pushCarNotifyToRevGifQueue skip the queue.
     */
    private RevGifQueue revGifQueue;
    /**
     * Obtained in loginRoom. While it is null, onTqGiveGiftNotify drops any TQ notification that
     * it would otherwise queue.
     */
    private MqGiftQueue mqGiftQueue;
    /**
     * 30000 ms, that is thirty seconds. startTimer uses it both as the first delay and as the
     * repeat period of the login-room report.
     */
    public static long THIRTY_MILLISECOND = 30000;
    /**
     * Static, so there is one report timer per process no matter how many times loginRoom runs.
     * startTimer cancels the old one before it creates a new one.
     */
    public static Timer mTimer;
    public static TimerTask loginRoom30Task;
    public static QueryUserBaseInfo chairBaseInfo;
    /**
     * postLoginRoom sends its HTTP report only while this is true. The timer keeps running either
     * way and checks the flag again on every tick.
     */
    public static boolean isChairMicLive = false;
    public static ChairUserInfo chairInfo;
    /**
     * Car notifications waiting for a cartoon URL query to answer. It is copy-on-write so
     * onQueryItemCartoonUrlResp can remove an entry from inside its own for-each loop.
     */
    private List<ShowComeCarNotify> listCarNotify = new CopyOnWriteArrayList<ShowComeCarNotify>();
    // 礼物\体验\守护等 true则不等待
    private volatile Boolean isMineTqGiftNotWait = false;
    private static String showDetailUuid = "";
    /**
     * Bar type from the last gift, lucky, game or TQ list load that was actually sent. onTempGift
     * uses it when it reloads the gift list after the day changes.
     */
    private String mBarType;

    /**
     * This public constructor neither registers on EventBus nor sets mInstance. Only the private
     * constructor, reached through getInstance, does that.
     */
    public FenberixLive1() {
    }

    /**
     * Ignores its context argument and takes the application context from YayaApplication. It
     * registers on EventBus before anything else, then loads the stored user and honour info from
     * AppPreferences.
     */
    private FenberixLive1(Context context) {
        EventBus.getDefault().register(this);
        this.context = YayaApplication.getAppContext();
        appId = AppInfoUtil.getAppId();
        preferencesUtil = new AppPreferences(FenberixLive1.context);
        userInfo = preferencesUtil.getUserInfo();
        honourInfo = preferencesUtil.getUserHonourInfo();
        this.mInstance = this;
    }

    /**
     * Picks the display name in three steps: a non-empty nickname, otherwise the numeric id as
     * text if it is not 0, otherwise "Visitor". Example: nickname "" and id 42 gives "42"; no
     * userInfo at all gives "Visitor".
     */
    public static String getThirdUserName() {
        String thirdUserName = "Visitor";
        if (userInfo != null) {
            if ((userInfo.getNickName() != null)
                    && (userInfo.getNickName().length() > 0)) {
                thirdUserName = userInfo.getNickName();
            } else {
                if ((userInfo.getFenberixId() != null)
                        && (userInfo.getFenberixId() != 0)) {
                    thirdUserName = "" + userInfo.getFenberixId();
                }
            }
        }
        return thirdUserName;
    }

    /**
     * When context is null (before first use, or after onDestroy), getInstance(null) builds the
     * instance, and the constructor fills context. Every call then reads user and honour info from
     * preferences again, so callers see a login or logout made elsewhere.
     */
    public static FenberixLive1 getInstance() {
        if (context == null) {
            getInstance(null);
        }
        preferencesUtil = new AppPreferences(context);
        if (preferencesUtil != null) {
            userInfo = preferencesUtil.getUserInfo();
            honourInfo = preferencesUtil.getUserHonourInfo();
        }
        return mInstance;
    }

    /**
     * Creates the instance lazily with no locking. Unlike getInstance(), it does not re-read user
     * info on later calls.
     */
    public static FenberixLive1 getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new FenberixLive1(context);
        }
        return mInstance;
    }

    /**
     * Returns false only when a stored id exists and is not 0. A missing or zero id gives true,
     * and so does any Exception or Error while reading it, for example when preferencesUtil has
     * not been created yet.
     */
    public static Boolean isYk() {
        try {
            Long fenberixId = preferencesUtil.getFenberixId();
            if (fenberixId != null && !fenberixId.equals(0l)) {
                return false;
            }
        } catch (Exception | Error e) {
            return true;
        }
        return true;
    }

    /**
     * Stops the report timer, has LiveService1 leave the room, resets the static session fields,
     * and unregisters from EventBus last. Because mInstance and context both end up null, the next
     * getInstance() builds a new, registered instance.
     */
    public void onDestroy() {
        stopTimer();
        currentRoomType = -1;
        liveService.onExitRoomDestroy();
        currentRoomId = null;
        speakerName = null;
        giftInfoListData = null;
        labaInfoListData = null;
        luckInfoListData = null;
        appId = null;
        proxySecretKey = null;
        mInstance = null;
        userInfo = null;
        honourInfo = null;
        vipInfoData = null;
        propertyInfoData = null;
        hasPropInfoData = null;
        lineId = null;
        NO_VIDEO_PIC_URL = null;
        role = -1;
        audioVideoType = 10;
        LiveConstants.screenAudioVideoType = 10;
        audioVideoType1 = 4;
        cp_ext1 = null;
        cp_id = null;
        usourceType = 1;
        channelId = null;
        context = null;
        EventBus.getDefault().unregister(this);
    }

    /**
     * Gets both gift queues, sized by LiveConstants.CACHE_GIFT_COUNT, before logging in, so gift
     * notifications that follow the login have a queue to go to. postLoginRoom with loginFlag true
     * then creates a new request sequence and starts the 30-second report.
     */
    public void loginRoom(Long roomId) {
        revGifQueue = RevGifQueue
                .getInstance(LiveConstants.CACHE_GIFT_COUNT);
        mqGiftQueue = MqGiftQueue
                .getInstance(LiveConstants.CACHE_GIFT_COUNT);
        currentRoomId = roomId;
        liveLogic.loginRoom(roomId, null);
        postLoginRoom(roomId, true, false);
    }

    // 重新进入直播间
    public void reLoginRoom(Long roomId) {
        currentRoomId = roomId;
        liveLogic.loginRoom(roomId, null);
    }

    /**********
     * 上报进入直播间
     * loginFlag 为 true 时开始定时上报  logoutFlag 为 true 时停止定时上报
     *********/
    public static void postLoginRoom(Long roomId, boolean loginFlag, boolean logoutFlag) {
        AppPreferences appPreferences = new AppPreferences(YayaApplication.getAppContext());
        Long fenberixId;
        if (isYk()) {
            fenberixId = ykFenberixId;
        } else {
            fenberixId = appPreferences.getFenberixId();
        }
        Long chairId = speakerId;
        String chairFlag = "0";
        if (fenberixId != null && fenberixId.equals(chairId)) {
            chairFlag = "1";
        }
        if (loginFlag) {
            // The sequence is kept in preferences, so later timer-driven calls, which pass
            // loginFlag false, send the same sequence until the next loginRoom.
            appPreferences.setLoginRoomSequence(GiftHelper.buildRequestId(fenberixId, roomId));
            startTimer();
        }
        if (logoutFlag) {
            stopTimer();
        }
        // The timer has already been started or stopped above, so it keeps its schedule even when
        // no report is sent here.
        if (isChairMicLive) {
            LoginRoomPostReq postReq = new LoginRoomPostReq(fenberixId, roomId, AppInfoUtil.getAppId(),
                    AppInfoUtil.getAppVersion(context), AppInfoUtil.getDeviceId(context), AppInfoUtil.getOsVersion(),
                    appPreferences.getLoginRoomSequence(),
                    AppInfoUtil.getNetworkType(context), chairFlag, chairId);
            YayaApplication.getInstance().getHttpClient().postLoginRoom(postReq);
        }
    }

    /**
     * Stopping first keeps repeated loginRoom calls from leaving several timers that each post
     * reports. Each tick reads currentRoomId when it runs. logoutRoom stops the timer through
     * postLoginRoom before it sets that field to null.
     */
    private static void startTimer() {
        stopTimer();
        loginRoom30Task = new TimerTask() {
            @Override
            public void run() {
                postLoginRoom(currentRoomId, false, false);
            }
        };
        // A new Timer is needed each time, because java.util.Timer refuses new tasks once it has
        // been cancelled and stopTimer cancels it.
        mTimer = new Timer();
        mTimer.schedule(loginRoom30Task, THIRTY_MILLISECOND,
                THIRTY_MILLISECOND);
    }

    /**
     * Cancels both the Timer and its task and sets them to null. The null checks let it run when
     * no timer exists, as it does at the start of every startTimer.
     */
    private static void stopTimer() {
        if (null != mTimer) {
            mTimer.cancel();
            mTimer = null;
        }
        if (loginRoom30Task != null) {
            loginRoom30Task.cancel();
            loginRoom30Task = null;
        }
    }

    /**
     * The order matters. The final postLoginRoom stops the timer while currentRoomId is still set,
     * the room id is saved before the fields are cleared, and audio/video is left before the room.
     * Own wealth is queried again afterwards, and only revGifQueue is destroyed; mqGiftQueue is
     * kept.
     */
    public void logoutRoom() {
        postLoginRoom(currentRoomId, false, true);
        Long roomId = currentRoomId;
        logoutAv(roomId);
        if (liveLogic != null) {
            liveLogic.logoutRoom(roomId);
        }
        currentRoomType = -1;
        currentRoomId = null;
        speakerId = null;
        speakerName = null;
        ykSpeakId = null;
        historyMsgIndex = 0L;
        queryMineWealth("WEALTH");
        if (revGifQueue != null) {
            revGifQueue.onDestroy();
            revGifQueue = null;
        }
        NO_VIDEO_PIC_URL_NEW = null;
        chairInfo = null;
        medalGrade = null;
        medalIconUrl = null;
        medalName = null;
    }

    /**
     * Encodes content and nickname as UTF-8, and a null argument stays null. The send time is
     * recorded just before LiveLogic is called. Without a logged-in user it only logs. Any
     * exception is caught and not reported to the caller.
     */
    public void sendText(Long roomId, String content, byte level, String nickname) {
        try {
            byte[] contentByte = null;
            if (userInfo != null) {
                if (content != null) {
                    contentByte = content.getBytes("UTF-8");
                }
                byte[] nicknameByte = null;
                if (nickname != null) {
                    nicknameByte = nickname.getBytes("UTF-8");
                }
                lastSendMessageTime = System.currentTimeMillis();
                liveLogic.sendText(roomId, contentByte, level, null, nicknameByte, null, (byte) 0);
            } else {
                Log.b(TAG, "is not login");
            }
        } catch (Exception e) {
        }
    }

    /**
     * Needs a logged-in user and a room id above 0. A null or 0 room id, as after logoutRoom or at
     * startup, is only logged.
     */
    public void getRoomUserNumber() {
        if ((userInfo != null) && (currentRoomId != null) && (currentRoomId > 0)) {
            liveLogic
                    .getRoomUserNumber(currentRoomId);
        } else {
            Log.b(TAG, "is not login");
        }
    }

    /**
     * The parameter has the same name as the static audioVideoType, so that static field is not
     * changed here; the value only goes to LiveLogic for the current room.
     */
    public void resetAvType(byte audioVideoType) {
        if (userInfo != null) {
            liveLogic.resetAvType(currentRoomId, audioVideoType);
        } else {
            Log.b(TAG, "is not login");
        }
    }


    // 设置播放声音状态
    public void SetPlayAudioState(boolean isPlay) {
        if (isPlay) {
            liveLogic.SetAudioStateStopEvent();
        } else {
            liveLogic.SetAudioStateRestartEvent();
        }
    }

    /**
     * Passes the stream dimensions from LiveConstants (iStrWidth, iStrHeigth) and the type to the
     * AVDecoder singleton.
     */
    public void setNativeSurface(Surface surface, int windowWidth, int windowHight, int type) {
        Log.a(TAG, "setNativeSurface start");
        AVDecoder.getInstance().setNativeSurface(surface, LiveConstants.iStrWidth,
                LiveConstants.iStrHeigth, type);
        Log.a(TAG, "setNativeSurface end");
    }

    /**
     * Every catalogue getter below works the same way: if the GiftCache list is empty or
     * isNeedLoad is true, it sends a load through LiveLogic and then returns the shared GiftCache
     * list at once, without waiting for that load.
     */
    public List<GiftInfo> getLabaInfoList(boolean isNeedLoad) {
        if (GiftCache.LabaInfoList.size() == 0 || isNeedLoad) {
            liveLogic.getLabaInfoListData(null);// 喇叭
        }
        return GiftCache.LabaInfoList;
    }

    /**
     * Reads the cache only and never starts a load. It gives the first speaker entry, or null when
     * the list is empty.
     */
    public GiftInfo getLabaInfo() {
        if (GiftCache.LabaInfoList.size() > 0) {
            return GiftCache.LabaInfoList.get(0);
        } else {
            return null;
        }
    }

    /**
     * mBarType is updated only when a load is actually sent, so a call that is served from the
     * cache leaves the remembered bar type unchanged.
     */
    public List<GiftInfo> getGiftInfoList(boolean isNeedLoad, String barType) {
        if (GiftCache.giftInfoList.size() == 0 || isNeedLoad) {
            this.mBarType = barType;
            liveLogic.getGiftInfoListData(barType);
        }
        return GiftCache.giftInfoList;
    }

    public List<GiftInfo> getAllGiftList(boolean isNeedLoad) {
        if (GiftCache.allGiftList.size() == 0 || isNeedLoad) {
            liveLogic.getAllGiftListData();
        }
        return GiftCache.allGiftList;
    }

    public List<GiftInfo> getFunnyInfoListData(boolean isNeedLoad) {
        if (GiftCache.funnyGiftInfoList.size() == 0 || isNeedLoad) {
            liveLogic.getFunnyInfoListData();
        }
        return GiftCache.funnyGiftInfoList;
    }

    public List<GiftInfo> getLuckyInfoList(boolean isNeedLoad, String barType) {
        if (GiftCache.LuckyInfoList.size() == 0 || isNeedLoad) {
            this.mBarType = barType;
            liveLogic.getLuckyInfoListData(barType);// 幸运礼物
        }
        return GiftCache.LuckyInfoList;
    }

    /**
     * The reload threshold is a size below 2, not an empty list, so a cache holding a single
     * special gift also counts as not loaded. Sizes 0 and 1 start a load; size 2 does not.
     */
    public List<GiftInfo> getSpecialInfoList(boolean isNeedLoad) {
        if (GiftCache.specialInfoList.size() < 2 || isNeedLoad) {
            liveLogic.getSpecialInfoListData();// 特殊礼物
        }
        return GiftCache.specialInfoList;
    }

    public List<GiftInfo> getGameRoomGiftInfoList(boolean isNeedLoad, String barType) {
        if (GiftCache.gRoomGiftInfoList.size() == 0 || isNeedLoad) {
            this.mBarType = barType;
            liveLogic.getGameGiftInfoListData(barType);// games
        }
        return GiftCache.gRoomGiftInfoList;
    }

    public List<GiftInfo> getTqGiftInfoList(boolean isNeedLoad, String barType) {
        if (GiftCache.tqGiftInfoList.size() == 0 || isNeedLoad) {
            this.mBarType = barType;
            liveLogic.getTqGiftInfoListData(barType);// tq
        }
        return GiftCache.tqGiftInfoList;
    }

    // 获取座驾礼物
    public List<GiftInfo> getCarGiftInfoList(boolean isNeedLoad, String barType) {
        if (GiftCache.carGiftInfoList.size() == 0 || isNeedLoad) {
            liveLogic.getCarGifInfoListData(barType);// car
        }
        return GiftCache.carGiftInfoList;
    }

    /**
     * Loads only when a user is logged in and appId is set, and it passes the user's own id both
     * as the querying user and as the user being queried.
     */
    public List<MatInfo> getMatInfoList(boolean isNeedLoad) {
        if (GiftCache.matInfoList.size() == 0 || isNeedLoad) {
            if (userInfo != null && appId != null) {
                liveLogic.queryUserMatReq(appId, userInfo.getFenberixId(),
                        userInfo.getFenberixId());
            }
        }
        return GiftCache.matInfoList;
    }

    /**
     * 发送礼物
     */
    public void userGiveGift(Context activity, String goodsId, String goodsName, String versionId,
            String goodsType, Integer price, String checkCode, String chatMsg, String chatPicUrl,
            String cartoonType, String cartoonUrl, String voiceUrl, String iconUrl,
            String currencyType, String walletType, Integer quantity, String extra1, String extra2,
            String extra3, String noticeType, Integer validTime, Integer useTimes, Integer charmValue,
            String charmValueSwitch, String reserved1, String extra, String ext,
            String buyRequest, String extOne, Long receiverFenberixId, String reciverUserName, String haveTwoCharmFlag) {
        if (userInfo != null) {
            liveLogic.userGiveGift(activity, userInfo.getFenberixId(),
                    getThirdUserName(), receiverFenberixId, reciverUserName,
                    goodsId, goodsName, versionId, goodsType, price, quantity,
                    checkCode, extra1, extra2, extra3, currentRoomId, chatMsg,
                    chatPicUrl, cartoonType, cartoonUrl, voiceUrl, userInfo.getIconUrl(), userInfo.getSex(), userInfo.getStar(),
                    iconUrl, currencyType, walletType, noticeType,
                    validTime, useTimes, charmValue, charmValueSwitch,
                    reserved1, extra, ext, buyRequest, extOne, haveTwoCharmFlag);
        } else {
            Log.b(TAG, "is not login");
        }
    }

    public void setCloseVedio(boolean isCloseVedio) {
        if (liveService != null) {
            liveService.setCloseVedio(isCloseVedio);
        }
    }

    public String getDownloadServer() {
        String downloadServer = ServerConfigManager.getInstance().getLoginLogUrl();
        return downloadServer;
    }

    /**
     * Queries the user's own wealth by passing the same id as the querying user and the target
     * user. The liveLogic check only guards the call; the call itself goes to the static LiveLogic
     * method.
     */
    public void queryMineWealth(String wealthTypes) {
        if (userInfo != null && liveLogic != null && appId != null) {
            LiveLogic.queryOtherUserWealth(userInfo.getFenberixId(),
                    userInfo.getFenberixId(), wealthTypes, appId);
        }
    }

    /**
     * Static, so it works before any instance exists. It reads the app id straight from
     * AppInfoUtil rather than from the static appId field, which onDestroy sets to null.
     */
    public static void queryOtherUserWealthByLogin(Long fenberixId,
                                                   Long otherFenberixId, String wealthTypes) {
        String appId = AppInfoUtil.getAppId();
        LiveLogic.queryOtherUserWealth(fenberixId, otherFenberixId,
                wealthTypes, appId);
    }

    public void setUserMatReq(String matIds) {
        if (userInfo != null) {
            liveLogic.setUserMatReq(appId, matIds, userInfo.getFenberixId());
        }
    }

    public void queryUserCurrency(List<String> currencyTypes) {
        if (userInfo != null && currencyTypes != null
                && currencyTypes.size() > 0) {
            liveLogic.queryUserCurrency(currencyTypes);
        }
    }

    /**
     * Returns the cached text, which may still be null. It asks for a reload only for a logged-in
     * user with an id above 0.
     */
    public String getRoleListData(boolean isNeedLoad) {
        if (roleListsData == null || roleListsData.length() == 0 || isNeedLoad) {
            if (userInfo != null && userInfo.getFenberixId() > 0L) {
                liveLogic.getRoleListData(userInfo.getFenberixId());
            }
        }
        return roleListsData;
    }

    public String getPowerListsData(boolean isNeedLoad) {
        if (powerListData == null || powerListData.length() == 0 || isNeedLoad) {
            if (userInfo != null && userInfo.getFenberixId() > 0L) {
                liveLogic.getPowerListsData(userInfo.getFenberixId());
            }
        }
        return powerListData;
    }

    /**
     * Finds the icon for a role type and level in roleLists, which is filled from the role list
     * data.
     */
    public String getRoleUrl(byte roleType, byte roleLevel) {
        return PowerUtils.getRoleUrl(roleLists, roleType, roleLevel);
    }

    /**
     * Same cache-or-load pattern as the gift getters. A load needs liveLogic, a logged-in user and
     * an id above 0.
     */
    public List<PropInfo> queryUserPropReq(boolean isNeedLoad) {
        if (GiftCache.propInfos.size() == 0 || isNeedLoad) {
            if (liveLogic != null && userInfo != null
                    && userInfo.getFenberixId() > 0L) {
                liveLogic.queryUserPropReq(userInfo.getFenberixId());
            }
        }
        return GiftCache.propInfos;
    }

    /**
     * Writes the static field through this, so the value applies to every caller, not just this
     * instance.
     */
    public void setUsourceType(byte usourceType) {
        this.usourceType = usourceType;
    }

    public byte getRole() {
        return role;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void queryItemCartoonUrlReq(int id) {
        liveLogic.queryItemCartoonUrlReq(id);
    }

    public QueryUserInfo getUserInfo() {
        return userInfo;
    }

    /**
     * Runs on an EventBus async thread. A notification is handled only if it has goods items and
     * its IM choice config matches the stored one. The cartoon URL is looked up in giftInfoList;
     * if the matching cache entry's URL is empty, the URL already in the notification is kept.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onUserGiveGiftNotify(UserGiveGiftNotify userGiveGiftNotify) {
        Log.a(TAG, userGiveGiftNotify.toString());
        try {
            if (userGiveGiftNotify.getGoodsItems() != null) {
                if (preferencesUtil.getImChoiceConfig() == userGiveGiftNotify
                        .getImChoiceConfig()) {
                    if (StringUtils.isNotEmpty(userGiveGiftNotify.getGoodsId())) {
                        if (GiftCache.giftInfoList != null
                                && GiftCache.giftInfoList.size() > 0) {
                            // Checks each top-level gift first, then its sub-gifts. The first
                            // match at either level ends the whole search, so a later top-level
                            // entry with the same id is never reached.
                            for (GiftInfo info : GiftCache.giftInfoList) {
                                if (userGiveGiftNotify.getGoodsId().equals(
                                        "" + info.getId())) {
                                    if (StringUtils.isNotEmpty(info
                                            .getCartoonUrl())) {
                                        userGiveGiftNotify.setCartoonUrl(info
                                                .getCartoonUrl());
                                    }
                                    break;
                                }
                                if (info.getSonGiftInfoList() != null && info.getSonGiftInfoList().size() > 0) {
                                    boolean isSonExist = false;
                                    for (GiftInfo sInfo : info
                                            .getSonGiftInfoList()) {
                                        if (userGiveGiftNotify.getGoodsId()
                                                .equals("" + sInfo.getId())) {
                                            isSonExist = true;
                                            if (StringUtils.isNotEmpty(sInfo
                                                    .getCartoonUrl())) {
                                                userGiveGiftNotify.setCartoonUrl(sInfo
                                                        .getCartoonUrl());
                                            }
                                            break;
                                        }
                                    }
                                    if (isSonExist) {
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    // Reads the user again so that a login change since the last getInstance()
                    // decides whether this gift was sent by the user.
                    userInfo = preferencesUtil.getUserInfo();
                    if (userInfo != null
                            && userInfo.getFenberixId().equals(
                            userGiveGiftNotify.getFenberixId())) {
                        // 发的是我
                        MineGiftComeEvent mineGiftComeEvent = new MineGiftComeEvent();
                        mineGiftComeEvent
                                .setUserGiveGiftNotify(userGiveGiftNotify);
                        EventBus.getDefault().post(mineGiftComeEvent);
                    } else {
                        pushGifNotifyToRevGifQueue(userGiveGiftNotify);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * synchronized so two async deliveries cannot both see isMineTqGiftNotWait as false and both
     * skip the queue. Only the first of the user's own TQ notifications skips the queue: it sets
     * MqGiftQueue.isOpenQueue to false and goes through MineTqGiftComeEvent. Later ones of the
     * user's own, and all from other users, go to mqGiftQueue.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public synchronized void onTqGiveGiftNotify(TqGiveGiftNotify tqGiveGiftNotify) {
        Log.c("TQMESSAGE", "tqGiveGiftNotify: " + tqGiveGiftNotify);
        if (userInfo != null
                && userInfo.getFenberixId()
                .equals(tqGiveGiftNotify.getFenberixId())) {
            if (!isMineTqGiftNotWait) {
                // 发的是我
                Log.a("TQMESSAGE",
                        "(!isMineTqGiftNotWait): " + tqGiveGiftNotify);
                MqGiftQueue.isOpenQueue = false;
                isMineTqGiftNotWait = true;
                MineTqGiftComeEvent mineTqGiftComeEvent = new MineTqGiftComeEvent();
                mineTqGiftComeEvent.setNotify(tqGiveGiftNotify);
                EventBus.getDefault().post(mineTqGiftComeEvent);
            } else {
                Log.a("TQMESSAGE",
                        "mine----in " + tqGiveGiftNotify);
                if (mqGiftQueue != null) {
                    mqGiftQueue.pushGifNotify(tqGiveGiftNotify);
                }
            }
        } else {
            Log.a("TQMESSAGE", "----in " + tqGiveGiftNotify);
            if (mqGiftQueue != null) {
                if (!LiveConstants.IS_TQ_ANIM_ISRUNNING) {

                }
                mqGiftQueue.pushGifNotify(tqGiveGiftNotify);
            }
        }
    }

    /**
     * Builds a UserGiveGiftNotify from a user-to-user gift notification. Each source field is
     * copied only when it is not null, charmValue goes into chairCharm and giftPicUrl into
     * chatPicUrl, and the sender id is always copied. Unlike onUserGiveGiftNotify, it does no IM
     * choice config check and does not read the user from preferences again.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onPsUserGiveGiftNotifyEvent(PsUserGiveGiftNotifyEvent event) {
        Log.a(TAG, event.toString());
        try {
            UserToUserGiftRoomNotify userToUserGiftRoomNotify = event.getUserGiveGiftNotify();
            UserGiveGiftNotify userGiveGiftNotify = new UserGiveGiftNotify();

            if (userToUserGiftRoomNotify.getAppId() != null) {
                userGiveGiftNotify.setAppId(userToUserGiftRoomNotify.getAppId());
            }
            if (userToUserGiftRoomNotify.getCharmValue() != null) {
                userGiveGiftNotify.setChairCharm(userToUserGiftRoomNotify
                        .getCharmValue());
            }
            if (userToUserGiftRoomNotify.getGiftPicUrl() != null) {
                userGiveGiftNotify.setChatPicUrl(userToUserGiftRoomNotify
                        .getGiftPicUrl());
            }
            if (userToUserGiftRoomNotify.getGoodsId() != null) {
                userGiveGiftNotify.setGoodsId(userToUserGiftRoomNotify
                        .getGoodsId());
            }
            if (userToUserGiftRoomNotify.getGoodsItems() != null) {
                userGiveGiftNotify.setGoodsItems(userToUserGiftRoomNotify
                        .getGoodsItems());
            }
            if (userToUserGiftRoomNotify.getGoodsName() != null) {
                userGiveGiftNotify.setGoodsName(userToUserGiftRoomNotify
                        .getGoodsName());
            }
            if (userToUserGiftRoomNotify.getGoodsType() != null) {
                userGiveGiftNotify.setGoodsType(userToUserGiftRoomNotify
                        .getGoodsType());
            }
            if (userToUserGiftRoomNotify.getIconUrl() != null) {
                userGiveGiftNotify
                        .setIconUrl(userToUserGiftRoomNotify.getIconUrl());
            }
            if (userToUserGiftRoomNotify.getNickname() != null) {
                userGiveGiftNotify.setNickname(userToUserGiftRoomNotify
                        .getNickname());
            }
            if (userToUserGiftRoomNotify.getRecevierFenberixId() != null) {
                userGiveGiftNotify.setRecevierFenberixId(userToUserGiftRoomNotify
                        .getRecevierFenberixId());
            }
            if (userToUserGiftRoomNotify.getRecharge() != null) {
                userGiveGiftNotify.setRecharge(userToUserGiftRoomNotify
                        .getRecharge());
            }
            if (userToUserGiftRoomNotify.getRecevierNickname() != null) {
                userGiveGiftNotify.setRecevierNickname(userToUserGiftRoomNotify
                        .getRecevierNickname());
            }
            userGiveGiftNotify.setFenberixId(userToUserGiftRoomNotify.getFenberixId());
            if (userGiveGiftNotify.getGoodsItems() != null) {
                // The cartoon URL is cleared first, so only an entry in personGiftInfoList can
                // supply it; this handler uses that list instead of giftInfoList.
                userGiveGiftNotify.setCartoonUrl(null);
                if (StringUtils.isNotEmpty(userGiveGiftNotify.getGoodsId())) {
                    if (GiftCache.personGiftInfoList != null
                            && GiftCache.personGiftInfoList.size() > 0) {
                        for (GiftInfo info : GiftCache.personGiftInfoList) {
                            if (userGiveGiftNotify.getGoodsId().equals(
                                    "" + info.getId())) {
                                if (StringUtils.isNotEmpty(info.getCartoonUrl())) {
                                    userGiveGiftNotify.setCartoonUrl(info
                                            .getCartoonUrl());
                                }
                                break;
                            }
                            if (info.getSonGiftInfoList() != null
                                    && info.getSonGiftInfoList().size() > 0) {
                                boolean isSonExist = false;
                                for (GiftInfo sInfo : info.getSonGiftInfoList()) {
                                    if (userGiveGiftNotify.getGoodsId().equals(
                                            "" + sInfo.getId())) {
                                        isSonExist = true;
                                        if (StringUtils.isNotEmpty(sInfo
                                                .getCartoonUrl())) {
                                            userGiveGiftNotify.setCartoonUrl(sInfo
                                                    .getCartoonUrl());
                                        }
                                        break;
                                    }
                                }
                                if (isSonExist) {
                                    break;
                                }
                            }
                        }
                    }
                }

                // Same split as in onUserGiveGiftNotify: the user's own gift waits for the
                // animation, and other gifts go to the receive queue.
                if (userInfo != null
                        && userInfo.getFenberixId().equals(
                        userGiveGiftNotify.getFenberixId())) {// 发的是我
                    MineGiftComeEvent mineGiftComeEvent = new MineGiftComeEvent();
                    mineGiftComeEvent.setUserGiveGiftNotify(userGiveGiftNotify);
                    EventBus.getDefault().post(mineGiftComeEvent);
                } else {
                    pushGifNotifyToRevGifQueue(userGiveGiftNotify);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on an async EventBus thread so the 2 ms polling loop does not block the thread that
     * posted the event. After the gift animation flag clears, it posts UserGiveGiftNotifyEvent
     * only when the sender id differs from the id stored in AppPreferences.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onMineGiftComeEvent(MineGiftComeEvent mineGiftComeEvent) {
        while (LiveConstants.IS_GIFT_ANIM_ISRUNNING) {
            SystemClock.sleep(2);
        }
        UserGiveGiftNotifyEvent userGiveGiftNotifyEvent = new UserGiveGiftNotifyEvent();
        UserGiveGiftNotify notify = mineGiftComeEvent.getUserGiveGiftNotify();
        Long fenberixId = new AppPreferences(context)
                .getFenberixId();
        if (notify != null && !fenberixId.equals(notify.getFenberixId())) {
            userGiveGiftNotifyEvent.setNotify(notify);
            EventBus.getDefault().post(userGiveGiftNotifyEvent);
        }
    }

    /**
     * While the TQ animation runs, it polls every 5 ms and keeps isMineTqGiftNotWait set to true,
     * so the user's further notifications go to mqGiftQueue. After the animation ends, this
     * notification is posted straight to the marquee.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onMineTqGiftComeEvent(MineTqGiftComeEvent mineTqGiftComeEvent) {
        while (LiveConstants.IS_TQ_ANIM_ISRUNNING) {
            isMineTqGiftNotWait = true;
            SystemClock.sleep(5);
        }
        // 是自己 马上播放 其他队列出来
        isMineTqGiftNotWait = false;
        TqMarqueueNotifyEvent tqGiftComeEvent = new TqMarqueueNotifyEvent();
        tqGiftComeEvent.setNotify(mineTqGiftComeEvent.getNotify());
        EventBus.getDefault().post(tqGiftComeEvent);
    }

    /**
     * Fills the long userGiveGift from a GiftInfo. currencyType is used for both the currency type
     * and the wallet type, reserved1 is null and haveTwoCharmFlag is "". A null giftInfo is only
     * logged.
     */
    public void userGiveGift(Context context, GiftInfo giftInfo,
                             Integer quantity, String extra1, String extra2, String extra3,
                             String extra4, Long recevierFenberixId, String recevierNickname) {
        if (giftInfo != null) {
            userGiveGift(context, String.valueOf(giftInfo.getId()),
                    giftInfo.getName(), String.valueOf(giftInfo.getVersionId()),
                    giftInfo.getType(), giftInfo.getPrice(),
                    giftInfo.getCheckCode(), giftInfo.getChatMsg(),
                    giftInfo.getChatPicUrl(), giftInfo.getCartoonType(),
                    giftInfo.getCartoonUrl(), giftInfo.getVoiceUrl(), giftInfo.getIconUrl(),
                    giftInfo.getCurrencyType(), giftInfo.getCurrencyType(),
                    quantity, extra1, extra2, extra3, giftInfo.getNoticeType(),
                    giftInfo.getValidTime(), giftInfo.getUseTimes(),
                    giftInfo.getCharmValue(), giftInfo.getCharmValueSwitch(),
                    null, extra4, giftInfo.getExt(),
                    giftInfo.getBuyRequest(), giftInfo.getExtOne(), recevierFenberixId, recevierNickname, "");
        } else {
            Log.c(TAG, "receiverFenberixId is " + recevierFenberixId);
        }
    }

    /**
     * Same mapping as the overload above, except that the caller supplies haveTwoCharmFlag.
     */
    public void userGiveGift(Context context, GiftInfo giftInfo,
                             Integer quantity, String extra1, String extra2, String extra3,
                             String extra4, Long recevierFenberixId, String recevierNickname, String haveTwoCharmFlag) {
        if (giftInfo != null) {
            userGiveGift(context, String.valueOf(giftInfo.getId()),
                    giftInfo.getName(), String.valueOf(giftInfo.getVersionId()),
                    giftInfo.getType(), giftInfo.getPrice(),
                    giftInfo.getCheckCode(), giftInfo.getChatMsg(),
                    giftInfo.getChatPicUrl(), giftInfo.getCartoonType(),
                    giftInfo.getCartoonUrl(), giftInfo.getVoiceUrl(), giftInfo.getIconUrl(),
                    giftInfo.getCurrencyType(), giftInfo.getCurrencyType(),
                    quantity, extra1, extra2, extra3, giftInfo.getNoticeType(),
                    giftInfo.getValidTime(), giftInfo.getUseTimes(),
                    giftInfo.getCharmValue(), giftInfo.getCharmValueSwitch(),
                    null, extra4, giftInfo.getExt(),
                    giftInfo.getBuyRequest(), giftInfo.getExtOne(), recevierFenberixId, recevierNickname, haveTwoCharmFlag);
        } else {
            Log.c(TAG, "receiverFenberixId is " + recevierFenberixId);
        }
    }

    /**
     * The stored temp-gift list under key 1 counts as one day's record, dated by its first entry's
     * time. A list from an earlier day is deleted. A list from today removes from giftInfoList
     * every gift whose usedTimes has reached useTimes. Example: useTimes 3 and usedTimes 3 removes
     * the gift; usedTimes 2 keeps it.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onUpdateGiftInfoEvent(UpdateGiftInfoEvent event) {
        try {
            List<TempGift> tempGiftList = CacheData.queryTempGiftList(1);
            if (tempGiftList.size() > 0) {
                if (!TimeUtil.isToday(tempGiftList.get(0).getTime())) {
                    tempGiftList.clear();
                    CacheData.deleteData(1);
                } else {
                    for (TempGift info : tempGiftList) {
                        if (info.getUsedTimes() >= info.getUseTimes()) {
                            for (GiftInfo giftInfo : GiftCache.giftInfoList) {
                                if (info.getId().equals(giftInfo.getId())) {
                                    GiftCache.giftInfoList.remove(giftInfo);
                                    // Breaking right after the removal means the for-each loop
                                    // never advances over the changed list, which would throw a
                                    // ConcurrentModificationException.
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Records one more use of a limited gift for today. If the stored list is from an earlier day,
     * it is cleared and the gift list is loaded again with mBarType, so gifts removed yesterday
     * come back. A gift with null useTimes has no limit and is ignored.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onTempGift(TempGift tempGift) {
        try {
            List<TempGift> tempGiftList = CacheData.queryTempGiftList(1);
            if (tempGiftList.size() > 0) {
                if (!TimeUtil.isToday(tempGiftList.get(0).getTime())) {
                    tempGiftList.clear();
                    CacheData.deleteData(1);
                    getGiftInfoList(true, mBarType);//更新
                }
                if (tempGift.getUseTimes() == null) {
                    return;
                }
                // An existing entry with the same id passes its count on to the new entry, and the
                // old entry is removed so the id is listed only once. Example: stored usedTimes 2
                // becomes 3 after the increment below.
                for (TempGift info : tempGiftList) {
                    if (info.getId().equals(tempGift.getId())) {
                        tempGift.setUsedTimes(info.getUsedTimes());
                        tempGiftList.remove(info);
                        break;
                    }
                }
            } else {
                if (tempGift.getUseTimes() == null) {
                    return;
                }
            }
            // Instead of being edited in place, the stored list is deleted and then rewritten in
            // full from tempGiftList.
            CacheData.deleteData(1); // 最后做移除
            tempGift.setUsedTimes(tempGift.getUsedTimes() + 1);
            tempGiftList.add(tempGift);
            CacheData.saveTempGiftList(1, tempGiftList);
            // Checks the limits again after the increment. Example: useTimes 3 and a new count of
            // 3 removes that gift from giftInfoList at once.
            for (TempGift info : tempGiftList) {
                if (info.getUsedTimes() >= info.getUseTimes()) {
                    for (GiftInfo giftInfo : GiftCache.giftInfoList) {
                        if (info.getId().equals(giftInfo.getId())) {
                            GiftCache.giftInfoList.remove(giftInfo);
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Turns a gift id string into a TempGift stamped with the current time and the gift's
     * useTimes, which onTempGift then counts. An id that does not parse, or one not found in
     * giftInfoList, is ignored.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onGetGiftInfoEvent(GetGiftInfoEvent event) {
        Long id = null;
        try {
            id = Long.parseLong(event.getId());
        } catch (Exception e) {
        }
        if (id == null) {
            return;
        }
        try {
            for (GiftInfo info : GiftCache.giftInfoList) {
                if (id.equals(info.getId())) {
                    TempGift tempGift = new TempGift();
                    tempGift.setId(id);
                    tempGift.setTime(System.currentTimeMillis());
                    tempGift.setUseTimes(info.getUseTimes());
                    EventBus.getDefault().post(tempGift);
                    break;
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Serves only the first pending car notify whose goods id matches resp.getGoodsId(). It is
     * removed from the pending list by reference, and the loop breaks right away.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onQueryItemCartoonUrlResp(QueryItemCartoonUrlResp resp) {
        if (resp == null || resp.getGoodsId() == null) {
            return;
        }
        int temp = 0;
        for (ShowComeCarNotify carNotify : listCarNotify) {
            // resp.getGoodsId() is prefixed with "" so it can be compared as text with the
            // notification's String goods id.
            if (carNotify.getGoodsId() != null
                    && carNotify.getGoodsId().equals("" + resp.getGoodsId())) {
                // Removing the entry before posting means a later response for the same goods id
                // serves the next waiting notification, not this one again.
                listCarNotify.remove(carNotify);
                carNotify.setCartoonUrl(resp.getCartoonUrl());
                ShowComeCarNotifyEvent event = new ShowComeCarNotifyEvent();
                event.setComeCarNotify(carNotify);
                EventBus.getDefault().post(event);
                break;
            }
            temp++;
        }
    }

    /**
     * Takes the car cartoon URL from carGiftInfoList (top-level entries, then sub-gifts) and
     * discards any URL the notification arrived with. If none is found, the notification waits in
     * listCarNotify and is posted by onQueryItemCartoonUrlResp. A null notification or an empty
     * goods id is posted unchanged.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onShowComeCarNotify(ShowComeCarNotify comeCarNotify) {
        if (comeCarNotify != null
                && StringUtils.isNotEmpty(comeCarNotify.getGoodsId())) {
            comeCarNotify.setCartoonUrl(null);
            if (GiftCache.carGiftInfoList != null
                    && GiftCache.carGiftInfoList.size() > 0) {
                for (GiftInfo info : GiftCache.carGiftInfoList) {
                    if (comeCarNotify.getGoodsId().equals("" + info.getId())) {
                        if (StringUtils.isNotEmpty(info.getCartoonUrl())) {
                            comeCarNotify.setCartoonUrl(info.getCartoonUrl());
                        }
                        break;
                    }
                    if (info.getSonGiftInfoList() != null
                            && info.getSonGiftInfoList().size() > 0) {
                        boolean isSonExist = false;
                        for (GiftInfo sInfo : info.getSonGiftInfoList()) {
                            if (comeCarNotify.getGoodsId().equals(
                                    "" + sInfo.getId())) {
                                isSonExist = true;
                                if (StringUtils
                                        .isNotEmpty(sInfo.getCartoonUrl())) {
                                    comeCarNotify.setCartoonUrl(sInfo
                                            .getCartoonUrl());
                                }
                                break;
                            }
                        }
                        if (isSonExist) {
                            break;
                        }
                    }
                }
            }
            // A goods id that is not a number makes parseInt throw. The notification is then taken
            // out of the waiting list and posted below without a URL, instead of waiting for a
            // response.
            if (StringUtils.isEmpty(comeCarNotify.getCartoonUrl())) {
                try {
                    listCarNotify.add(comeCarNotify);
                    queryItemCartoonUrlReq(Integer.parseInt(comeCarNotify
                            .getGoodsId()));
                    return;
                } catch (Exception e) {
                    listCarNotify.remove(comeCarNotify);
                }
            }
        }
        ShowComeCarNotifyEvent event = new ShowComeCarNotifyEvent();
        event.setComeCarNotify(comeCarNotify);
        EventBus.getDefault().post(event);
    }

    /**
     * 进入av
     *
     * @param roomId
     */
    public void loginAv(Long roomId) {
        if (liveLogic != null) {
            LiveLogic.loginAv(roomId);
        }
    }

    /**
     * 退出av
     *
     * @param roomId
     */
    public void logoutAv(Long roomId) {
        ykSpeakId = null;
        if (liveLogic != null) {
            liveLogic.logoutAv(roomId);
        }
    }

    public void queryUserXz(Long fenberixId, Long anchorId) {
        if (liveLogic != null) {
            liveLogic.queryUserTaskMedalReq(fenberixId, anchorId);
        }
    }

    // 整个是排队
    public void pushGifNotifyToRevGifQueue(UserGiveGiftNotify notify) {
        if (revGifQueue != null) {
            revGifQueue.pushGifNotify(notify);
        }
        UserGiftNotifyToListEvent event = new UserGiftNotifyToListEvent();
        event.setNotify(notify);
        EventBus.getDefault().post(event);
        Log.c(TAG, "自己发送礼物或者他人发送礼物通知！" + notify);
    }

    /**
     * No list event is posted here, so a car notification that arrives while revGifQueue is null
     * is dropped completely.
     */
    public void pushCarNotifyToRevGifQueue(LoginRoomUserNotify notify) {
        if (revGifQueue != null) {
            revGifQueue.pushCatNotify(notify);
        }
    }

    /**
     * Entries are unique by id. If the user is already present, the entry keeps the higher wealth
     * level: existing 3 with incoming 5 becomes 5, and incoming 2 leaves 3. A new user is added
     * unless the id equals ykFenberixId. userInfo must not be null.
     */
    public static synchronized void addInRoomUserInfo(VestUserInfo userInfo) {
        boolean isExist = false;
        for (VestUserInfo info : inRoomUserInfoList) {
            if (info != null && info.getFenberixId() != null
                    && info.getFenberixId().equals(userInfo.getFenberixId())) {
                isExist = true;
                if (info.getWealthLevel() < userInfo.getWealthLevel()) {
                    info.setWealthLevel(userInfo.getWealthLevel());
                }
            }
        }
        if (!isExist) {
            if (!ykFenberixId.equals(userInfo.getFenberixId())) {
                inRoomUserInfoList.add(userInfo);
            }
        }
    }

    /**
     * Removes only the first entry with a matching id and stops there.
     */
    public static synchronized void removeInRoomUserInfo(VestUserInfo userInfo) {
        for (VestUserInfo info : inRoomUserInfoList) {
            if (info != null && info.getFenberixId() != null
                    && info.getFenberixId().equals(userInfo.getFenberixId())) {
                inRoomUserInfoList.remove(info);
                break;
            }
        }
    }

    public static synchronized void clearInRoomUserInfo() {
        inRoomUserInfoList.clear();
    }

    /**
     * Sorts with VestUserInfoComparator only when there are at least two entries. The entries are
     * copied out, the list is cleared and then filled again, so callers keep the same shared list
     * object rather than a copy. The class lock keeps add and remove calls from running during
     * that clear and refill.
     */
    public static synchronized List<VestUserInfo> getInRoomUserInfoList() {
        if (inRoomUserInfoList.size() > 1) {
            List<VestUserInfo> temp = new LinkedList<VestUserInfo>();
            temp.addAll(inRoomUserInfoList);
            inRoomUserInfoList.clear();
            Collections.sort(temp, new VestUserInfoComparator());
            inRoomUserInfoList.addAll(temp);
        }
        return inRoomUserInfoList;
    }

    public static String getShowDetailUuid() {
        return showDetailUuid;
    }

    public static void setShowDetailUuid(String uuid) {
        showDetailUuid = uuid;
    }

}
