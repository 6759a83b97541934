/*
 * Drives one live-room session: room login and logout, the audio/video transport login, chat, gift
 * catalogues and server pushes. Every handler is an EventBus subscriber, most of them running on
 * async threads. Outgoing requests pass straight to write(). Responses and pushes are parsed,
 * stored in static state of FenberixLive1, GiftCache and this class, and reposted as typed events.
 * The expected order is initial() once, then a LoginRoomReq; a successful LoginRoomResp starts the
 * AV login, and a successful AV login builds the audio and video buffers and starts the heartbeat.
 * Logout, kick and destroy take these down again. Handlers also feed each other: for example,
 * history replies become RoomTextNotify events that onRoomTextNotify renders as chat messages.
 */
package com.pelrarex.live.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.pelrarex.live.jitter.PcmJitterBuffer;
import com.pelrarex.live.jitter.VideoJitterBuffer;
import com.pelrarex.live.jitter.VoiceCodec;
import com.pelrarex.live.logic.audio.AudioManager;
import com.pelrarex.live.logic.audio2.AudioListener;
import com.pelrarex.live.logic.audio2.AudioReceiver;
import com.pelrarex.live.logic.model.VoiceBean;
import com.pelrarex.live.logic.video.VideoManager;
import com.pelrarex.live.sdk.constant.LiveConstants;
import com.pelrarex.live.sdk.event.GetAllGiftsReqEvent;
import com.pelrarex.live.sdk.event.GetCarGiftInfoReqEvent;
import com.pelrarex.live.sdk.event.GetFunnyInfoReqEvent;
import com.pelrarex.live.sdk.event.GetGameGiftInfoReqEvent;
import com.pelrarex.live.sdk.event.GetGiftInfoReqEvent;
import com.pelrarex.live.sdk.event.GetLabaInfoReqEvent;
import com.pelrarex.live.sdk.event.GetLuckyInfoReqEvent;
import com.pelrarex.live.sdk.event.GetSpecialInfoReqEvent;
import com.pelrarex.live.sdk.event.GetTqGiftInfoEvent;
import com.pelrarex.live.sdk.event.ReconnectRoomEvent;
import com.pelrarex.live.sdk.event.UpdateGiftInfoEvent;
import com.pelrarex.live.sdk.event.UpgradeWealthLevelNotifyMsg;
import com.pelrarex.live.sdk.event.VideoStateEvent;
import com.pelrarex.live.sdk.lib.gift.GiftCache;
import com.pelrarex.live.sdk.lib.model.AddUserMoodsMessageNotify;
import com.pelrarex.live.sdk.lib.model.AddUserMoodsNotify;
import com.pelrarex.live.sdk.lib.model.BubbleHotMsg;
import com.pelrarex.live.sdk.lib.model.ChairCharmDifferenceMsg;
import com.pelrarex.live.sdk.lib.model.ChairDayRankNotifyMsg;
import com.pelrarex.live.sdk.lib.model.FullChannelRollingNotifyMsg;
import com.pelrarex.live.sdk.lib.model.GetGiftInfoResp;
import com.pelrarex.live.sdk.lib.model.HeadlineCountNotifyMsg;
import com.pelrarex.live.sdk.lib.model.HeadlineRoomMsg;
import com.pelrarex.live.sdk.lib.model.LittleGamePushMsg;
import com.pelrarex.live.sdk.lib.model.LoginRoomUserNotify;
import com.pelrarex.live.sdk.lib.model.LuckyGiftMoreNotifyMsg;
import com.pelrarex.live.sdk.lib.model.LuckyGiftNotifyMsg;
import com.pelrarex.live.sdk.lib.model.PrivateMessageNotify;
import com.pelrarex.live.sdk.lib.model.PropNotify;
import com.pelrarex.live.sdk.lib.model.RoomMessageNotify;
import com.pelrarex.live.sdk.lib.model.RoomUserDayRankMsg;
import com.pelrarex.live.sdk.lib.model.ShowComeCarNotify;
import com.pelrarex.live.sdk.lib.model.SpecialGiftNotifyMsg;
import com.pelrarex.live.sdk.lib.model.UserGiveGiftNotify;
import com.pelrarex.live.sdk.lib.model.UserGiveScoreNotify;
import com.pelrarex.live.sdk.lib.model.UserMsgNotify;
import com.pelrarex.live.sdk.lib.model.UserToUserGiftRoomNotify;
import com.pelrarex.live.sdk.lib.utils.NetworkUtil;
import com.pelrarex.live.sdk.lib.utils.SeqUtil;
import com.pelrarex.live.sdk.lib.utils.StringUtils;
import com.pelrarex.live.sdk.lib.utils.TelephonyUtil;
import com.pelrarex.live.sdk.logic.LiveLogic;
import com.pelrarex.live.sdk.logic.listener.event.AddUserMoodsMessageNotifyEvent;
import com.pelrarex.live.sdk.logic.listener.event.GetCarGiftInfoRespEvent;
import com.pelrarex.live.sdk.logic.listener.event.GetFunnyGiftInfosRespEvent;
import com.pelrarex.live.sdk.logic.listener.event.GetGameGiftInfoRespEvent;
import com.pelrarex.live.sdk.logic.listener.event.GetGiftInfosRespEvent;
import com.pelrarex.live.sdk.logic.listener.event.GetLabaInfosRespEvent;
import com.pelrarex.live.sdk.logic.listener.event.GetLuckyInfosRespEvent;
import com.pelrarex.live.sdk.logic.listener.event.LabaMessageNotify;
import com.pelrarex.live.sdk.logic.listener.event.LxChairUserInfo;
import com.pelrarex.live.sdk.logic.listener.event.PsUserGiveGiftNotifyEvent;
import com.pelrarex.live.sdk.logic.listener.event.QueryUserPropRespEvent;
import com.pelrarex.live.sdk.logic.listener.event.RoomCurrentChairInfoNotifyEvent;
import com.pelrarex.live.sdk.logic.listener.event.RoomGagCancelNotifyEvent;
import com.pelrarex.live.sdk.logic.listener.event.RoomGagNotifyEvent;
import com.pelrarex.live.sdk.logic.listener.event.RoomKickNotifyEvent;
import com.pelrarex.live.sdk.logic.listener.event.RoomSofaChangeNotifyEvent;
import com.pelrarex.live.sdk.logic.listener.event.RoomSystemMsgNotifyEvent;
import com.pelrarex.live.sdk.logic.listener.event.RoomSystemPicMsgNotifyEvent;
import com.pelrarex.live.sdk.logic.listener.event.VedioStateNotifyEvent;
import com.pelrarex.livetver.R;
import com.pelrarex.livetver.application.YayaApplication;
import com.pelrarex.livetver.common.ErrorCodes;
import com.pelrarex.livetver.event.RefreshOnlineUserEvent;
import com.pelrarex.livetver.logic.TqLogic;
import com.pelrarex.livetver.logic.UserLogic;
import com.pelrarex.livetver.logic.YayaLogic;
import com.pelrarex.livetver.logic.model.EventMsg;
import com.pelrarex.livetver.logic.model.serializable.QueryGameInfo;
import com.pelrarex.livetver.logic.model.serializable.QueryUserInfo;
import com.pelrarex.livetver.network.http.json.VestMessageNotify;
import com.pelrarex.livetver.network.http.request.VestHisListReq;
import com.pelrarex.livetver.network.http.response.VestInRoomMsg;
import com.pelrarex.livetver.network.http.response.VestUserInfo;
import com.pelrarex.livetver.network.tlv2.TlvCodecUtil;
import com.pelrarex.livetver.network.tlv2.TlvSignal;
import com.pelrarex.livetver.network.tlv2.TlvUtil;
import com.pelrarex.livetver.network.tlv2.packet.girl.QueryItemDetail;
import com.pelrarex.livetver.network.tlv2.packet.girl.QueryItemDetailResp;
import com.pelrarex.livetver.network.tlv2.packet.proxy.ProxySccResp;
import com.pelrarex.livetver.network.tlv2.packet.proxy.ProxyStatusNotify;
import com.pelrarex.livetver.network.tlv2.protocol.im.ImChatMessagePush;
import com.pelrarex.livetver.network.tlv2.protocol.push.phonelive.DirectCreateSuccessMsg;
import com.pelrarex.livetver.network.tlv2.protocol.push.phonelive.DirectFinishedMsg;
import com.pelrarex.livetver.network.tlv2.protocol.push.phonelive.ObtionPraiseMsg;
import com.pelrarex.livetver.network.tlv2.protocol.push.phonelive.SetRoomInfoMsg;
import com.pelrarex.livetver.network.tlv2.protocol.push.seat.OccupiedRoomSeatMsg;
import com.pelrarex.livetver.network.tlv2.protocol.pw.gift.QueryRoomDetail1;
import com.pelrarex.livetver.network.tlv2.protocol.pw.gift.RoomDetailChangeNotify;
import com.pelrarex.livetver.network.tlv2.protocol.pw.gift.RoomGameChangeNotify;
import com.pelrarex.livetver.network.tlv2.protocol.room.QueryUserHonourInfo;
import com.pelrarex.livetver.network.tlv2.protocol.room.QueryUserShowDetailResp;
import com.pelrarex.livetver.network.tlv2.protocol.room.RoomHistoryMsgResp;
import com.pelrarex.livetver.network.tlv2.protocol.room.XRoomMsg;
import com.pelrarex.livetver.network.tlv2.protocol.room.free.ConsumeFreeGiftResp;
import com.pelrarex.livetver.network.tlv2.protocol.room.free.GiveUserFreeGiftResp;
import com.pelrarex.livetver.network.tlv2.protocol.room.free.QueryUserFreeGiftResp;
import com.pelrarex.livetver.network.tlv2.protocol.room.free.SetFreeGiftToZeroResp;
import com.pelrarex.livetver.network.tlv2.protocol.room.tx.QueryUserPrivilegeResp;
import com.pelrarex.livetver.network.tlv2.protocol.room.tx.QueryUserTaskMedalResp;
import com.pelrarex.livetver.network.tlv2.protocol.room.tx.TqGiveGiftNotify;
import com.pelrarex.livetver.network.tlv2.protocol.sidebar.PropInfo;
import com.pelrarex.livetver.network.tlv2.protocol.sidebar.QueryUserMatResp;
import com.pelrarex.livetver.network.tlv2.protocol.sidebar.QueryUserPropResp;
import com.pelrarex.livetver.network.tlv2.protocol.user.QueryUserInfoResp;
import com.pelrarex.livetver.service.ProtocolFactory;
import com.pelrarex.livetver.service.YayaService;
import com.pelrarex.livetver.ui.room.bean.MarqueeItem;
import com.pelrarex.livetver.util.ApiUrls;
import com.pelrarex.livetver.util.AppInfoUtil;
import com.pelrarex.livetver.util.AppPreferences;
import com.pelrarex.livetver.util.HeartBeatAvTimer;
import com.pelrarex.livetver.util.TextUtil;
import com.pelrarex.livetver.util.UuidUtil;
import com.pelrarex.livetver.config.ServerConfigManager;
import com.pelrarex.network.http.HttpProtocolUtils;
import com.pelrarex.network.http.json.ComJsonResp;
import com.pelrarex.network.http.json.HttpReqOBJ;
import com.pelrarex.network.http.json.JsonHttpReqUtils;
import com.pelrarex.network.http.json.JsonHttpRespEvent;
import com.pelrarex.network.http.json.model.GetRoomPeopleCountResp;
import com.pelrarex.network.http.json.model.Power;
import com.pelrarex.network.http.json.model.XPowerList;
import com.pelrarex.network.http.json.model.XRoleList;
import com.pelrarex.network.http.json.vest.protocol.GetPowerListResp;
import com.pelrarex.network.http.json.vest.protocol.GetRoleListResp;
import com.pelrarex.network.protocol.packet.access.ChairUserInfo;
import com.pelrarex.network.protocol.packet.access.QueryUserInfoResp1;
import com.pelrarex.network.protocol.packet.avtran.ClientUpVideoReq;
import com.pelrarex.network.protocol.packet.avtran.HeartBeatAvReq;
import com.pelrarex.network.protocol.packet.avtran.HeartBeatAvResp;
import com.pelrarex.network.protocol.packet.avtran.LoginAvReq;
import com.pelrarex.network.protocol.packet.avtran.LoginAvResp;
import com.pelrarex.network.protocol.packet.avtran.LogoutAvReq;
import com.pelrarex.network.protocol.packet.avtran.LogoutAvResp;
import com.pelrarex.network.protocol.packet.avtran.ResetTypeReq;
import com.pelrarex.network.protocol.packet.avtran.ResetTypeResp;
import com.pelrarex.network.protocol.packet.avtran.SpeakAacNotify;
import com.pelrarex.network.protocol.packet.avtran.VideoNotify;
import com.pelrarex.network.protocol.packet.avtran.constant.AvtranConstants;
import com.pelrarex.network.protocol.packet.car.QueryItemCartoonUrlResp;
import com.pelrarex.network.protocol.packet.chatroom.ControlGagCancelReq;
import com.pelrarex.network.protocol.packet.chatroom.ControlGagReq;
import com.pelrarex.network.protocol.packet.chatroom.GetRoomUserNumberReq;
import com.pelrarex.network.protocol.packet.chatroom.HeartBeatChatroomResp;
import com.pelrarex.network.protocol.packet.chatroom.LoginRoomReq;
import com.pelrarex.network.protocol.packet.chatroom.LoginRoomResp;
import com.pelrarex.network.protocol.packet.chatroom.LogoutRoomReq;
import com.pelrarex.network.protocol.packet.chatroom.LogoutRoomResp;
import com.pelrarex.network.protocol.packet.chatroom.PushDataNotify;
import com.pelrarex.network.protocol.packet.chatroom.RecognitionVoiceObj;
import com.pelrarex.network.protocol.packet.chatroom.RoomAnchorListNotify;
import com.pelrarex.network.protocol.packet.chatroom.RoomGagCancelNotify;
import com.pelrarex.network.protocol.packet.chatroom.RoomGagNotify;
import com.pelrarex.network.protocol.packet.chatroom.RoomKickNotify;
import com.pelrarex.network.protocol.packet.chatroom.RoomTextNotify;
import com.pelrarex.network.protocol.packet.chatroom.RoomUserListNotify;
import com.pelrarex.network.protocol.packet.chatroom.RoomUserLoginNotify;
import com.pelrarex.network.protocol.packet.chatroom.RoomUserLogoutNotify;
import com.pelrarex.network.protocol.packet.chatroom.SendTextReq;
import com.pelrarex.network.protocol.packet.chatroom.vo.MessageExt;
import com.pelrarex.network.protocol.packet.chatroom.vo.RoomUserInfo;
import com.pelrarex.network.protocol.packet.chatroom.vo.SpeakUser;
import com.pelrarex.network.protocol.packet.chatroom.vo.UserData;
import com.pelrarex.network.protocol.packet.wealth.Medal;
import com.pelrarex.network.protocol.packet.wealth.QueryUserWealthResp;
import com.github.snowdream.android.util.Log;
import com.fenberix.sdk.actual.logic.codec.AVEncoder;

import java.io.File;
import java.io.FilenameFilter;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Central event hub for a live room. It subscribes to EventBus, forwards request signals to the
 * TLV sender through write(), and turns responses and server pushes into UI events. Room and AV
 * state lives mostly in static fields of FenberixLive1 and in the static fields below, so it is
 * shared process-wide rather than per instance.
 */
public class LiveService1 {

    private final String TAG = LiveService1.class.getSimpleName();

    /**
     * Lazily created shared instance. It is the object registered with EventBus, so every
     * subscriber method below runs on this one object, and its instance fields are shared by every
     * caller of getInstance().
     */
    private static LiveService1 mInstance;

    /**
     * Assigned only by initial(). The free-gift timer, the gift and login push handlers,
     * at-message matching and the vest-list checks all read it, so initial() must run before any
     * room traffic reaches this object.
     */
    private AppPreferences preferences;
    private Context context;

    /**
     * Holds only the key, not the room id. If the validation in onLoginRoomReq rejects a request,
     * the key from the previous accepted request stays in place.
     */
    private String currentRoomKey;
    /**
     * Used for the per-object LiveLogic calls: room login, room notify and the speaker query.
     * loginAv is static and is called on the class instead.
     */
    private LiveLogic liveLogic = new LiveLogic();

    /**
     * Static flag toggled by onVideoStateEvent and cleared by LogoutRoomReq. Because of it,
     * repeated close or open events post a notification only when the state actually changes.
     */
    public static boolean isCloseVedio = false;
    /**
     * Audio receiver created in initial(). The static codec callback below forwards queued AAC
     * beans to it, so a buffer built with that callback should not be fed before initial() has
     * assigned it.
     */
    private static AudioListener mListener;

    /**
     * Video jitter buffer. onLoginAvResp creates it with capacity 300, and onLogoutAvReq,
     * onExitRoomDestroy and onDestroy clear and release it. While it is null, onVideoNotify drops
     * incoming frames.
     */
    private VideoJitterBuffer queue;
    public static boolean isCloseSmallVedio = false;
    /**
     * Evaluated once, when the singleton is constructed. When it is false, onVideoNotify never
     * enqueues frames, whatever else changes later.
     */
    private boolean isSupportVideo = TelephonyUtil.isSupportVideo();

    /**
     * Gag flag for the local user. It is set by gagState 1 in a successful LoginRoomResp or by a
     * RoomGagNotify naming this user. RoomGagCancelNotify and onExitRoomDestroy clear it. While it
     * is true, onSendTextReq silently drops outgoing text.
     */
    public static boolean isGag = false;
    private static final long INIT_NO_VIDEO_PIC_SEQNUM = SeqUtil.getSeqNum();
    /**
     * Kick state. onRoomKickNotify sets the flag and records the room. Room login, AV login and
     * text sending are then refused only for that room id, until onDestroy or onExitRoomDestroy
     * clears the flag. kickRoomId starts at 0, a value the room-id checks already reject.
     */
    private boolean isKick = false;
    private Long kickRoomId = 0L;
    /**
     * Time of the last successful AV login, taken from the millisecond clock reduced modulo
     * 2592000000; AV logout sets it back to 0. Heartbeat replies that echo an earlier time are
     * left out of the delay log.
     */
    public static long loginAvTime;
    public static long startLiveTime;

    public boolean isLoginMix = false;

    private boolean isWheat = false;
    private boolean isHasWheat = false;

    /**
     * Values of the join field in ProxyStatusNotify. Only the quit value makes onProxyStatusNotify
     * attempt a new login.
     */
    public static final byte JOIN_STATUS_TYPE = 1;
    public static final byte QUIT_STATUS_TYPE = 0;
    /**
     * Request id of the pending privilege query. onQueryUserPrivilegeResp calls equals on it
     * directly, so it must be assigned before such a response can arrive.
     */
    public static String TQ_HAS_UUID ;
    /**
     * Request id of the privilege detail step. onQueryUserPrivilegeResp replaces it with a fresh
     * UUID each time it moves on or fails, and onQueryItemDetailResp acts only on a response
     * carrying the current value.
     */
    public static String TQ_HAS_DETAIL_UUID ;
    /**
     * Lookup from user id to profile data, cleared by room login and logout requests.
     * onPrivateMessageNotify reads it and enriches a private message only while the map has
     * entries.
     */
    private HashMap<Long,UserData> roomUserListMap = new HashMap<>();


    private boolean isZlineVoiceData = false;

    private boolean isOpenMixMic = false;
    private boolean isOpenNoZline = false;
    private int offset = 0;

    /**
     * Static list shared process-wide. It is cleared at every room login request and every logout
     * request, so no entries carry over from one room to the next.
     */
    public static LinkedList<RoomUserInfo> roomUserInfos = new LinkedList<>();

    /**
     * True from a successful LoginRoomResp until the next LogoutRoomReq. onProxyStatusNotify
     * ignores drop notices while it is false, so a drop after logout never triggers a login.
     */
    public static boolean isLoinRooming = false;


    public static boolean isLoginSmallVoice = false;

    /**
     * Static AAC jitter buffer fed by onSpeakAacNotify. initJetterBuffer builds it lazily on the
     * first audio packet after each release. AV logout, room exit and destroy release it and set
     * it back to null.
     */
    public static PcmJitterBuffer aacJetterBuffer = null;

    private boolean isInitAVEncoder = false;
    private boolean isChangeLiveSize = false;
    private boolean isHasWheatInfoUserData = true;
    /**
     * Callback handed to each PcmJitterBuffer that initJetterBuffer builds. play sends ready data
     * straight to the AudioManager, and codec passes a queued bean to the receiver that initial()
     * stored in mListener.
     */
    public static VoiceCodec aacJetterBufferCallBack = new VoiceCodec() {
        public void play(byte[] datas) {
            // The AudioManager exists only between AV login and release, so both null checks cover
            // data that arrives around those two points.
            if (datas != null && AudioManager.getInstance() != null) {
                AudioManager.getInstance().onAudioData(1, datas);
            }
        }

        @Override
        public void codec(VoiceBean bean) {
            mListener.onReceivedAudioAACMessage(0, 0, bean);
        }
    };

    private boolean isControlWheat = false;
    private boolean isDisableWheat = false;


    private boolean isJoinZline = false;
    /**
     * Number of user-info queries onVideoStateEvent may still send when video reopens in a Yk
     * room. onLoginAvResp resets it to 1, so at most one query is sent per AV login.
     */
    private int countTime = 1;


    private boolean isStartLive = false;

    /**
     * Live video size. onDestroy and onLogoutAvReq reset it to 288 by 512 together with the
     * encoder flags.
     */
    private int liveVideoWidth = 288;
    private int liveVideoHeight = 512;

    /**
     * Creates the instance on the first call and returns the same one afterwards. Construction
     * alone registers nothing with EventBus; initial() does that.
     */
    public static LiveService1 getInstance() {
        if (mInstance == null) {
            mInstance = new LiveService1();
        }
        return mInstance;
    }

    /**
     * Stores the context, creates the preferences and the audio receiver, loads three native
     * libraries and finally registers with EventBus. Each library is first loaded by name. If that
     * throws UnsatisfiedLinkError, the .so file is loaded by absolute path from the lib folder of
     * the app's data directory, and a missing file there is only logged. With a null context the
     * libraries are skipped, but registration still happens.
     */
    public void initial(Context con) {
        context = con;
        preferences = new AppPreferences(con);
        mListener = new AudioReceiver();
        if (con != null) {
            // Fallback folder is dataDir plus /lib. For example, a dataDir of /data/data/app gives
            // /data/data/app/lib/libyaya_av.so for the first library.
            String libDir = con.getApplicationInfo().dataDir + "/lib";

            try {
                System.loadLibrary("yaya_av");
            } catch (UnsatisfiedLinkError e) {
                e.printStackTrace();
                try {
                    loadLibrarySoFile(libDir + "/libyaya_av.so");
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
            try {
                System.loadLibrary("YvVideoMgr");
            } catch (UnsatisfiedLinkError e) {
                try {
                    loadLibrarySoFile(libDir + "/libYvVideoMgr.so");
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
            try {
                System.loadLibrary("yaya_video");
            } catch (UnsatisfiedLinkError e) {
                e.printStackTrace();
                try {
                    loadLibrarySoFile(libDir + "/libyaya_video.so");
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }

        // Registration comes last, so no subscriber can fire before the preferences, context and
        // mListener are set.
        onInitialLiveServiceEventAsync();
    }

    /**
     * Loads a native library by full path only when that file exists, so a missing fallback file
     * produces a log line instead of an error. Errors from System.load on a file that exists are
     * not caught here.
     */
    private void loadLibrarySoFile(String path) {
        if (new File(path).exists()) {
            System.load(path);
        } else {
            Log.a(TAG,"loadLibrarySoFile-"+path+" NotFound");
        }
    }

    /**
     * Full teardown. It does everything onExitRoomDestroy releases, and also unregisters from
     * EventBus, releases the AV encoder and resets the encoder flags and the video size. Unlike
     * onExitRoomDestroy it leaves isGag unchanged. After this call no events reach the object
     * until initial() or onInitialLiveServiceEventAsync registers it again.
     */
    public void onDestroy() {
        isHasWheat = false;
        isStartLive = false;
        FenberixLive1.isOpenLineMicReq = false;
        FenberixLive1.currentRoomType = -1;
        EventBus.getDefault().unregister(this);
        isKick = false;

        // Release order: first the AAC buffer that feeds audio, then the AudioManager is stopped
        // and released, then the video queue and VideoManager.
        if (aacJetterBuffer != null) {
            aacJetterBuffer.release();
            aacJetterBuffer = null;
        }
        if (AudioManager.getInstance() != null) {
            AudioManager.getInstance().stop();
        }
        // isInit is set to 0 between stop and release, the same order used by onExitRoomDestroy
        // and onLogoutAvReq.
        LiveConstants.isInit = 0;
        if (AudioManager.getInstance() != null) {
            AudioManager.getInstance().release();
        }
        if (queue != null) {
            queue.clearQueue();
            queue.release();
            queue = null;
        }
        if (VideoManager.getInstance() != null) {
            VideoManager.getInstance().release();
        }
        // The AV type fields go back to 10, 10 and 4, the same values the room-exit and AV-logout
        // paths write.
        FenberixLive1.audioVideoType = 10;
        LiveConstants.screenAudioVideoType = 10;
        FenberixLive1.audioVideoType1 = 4;

        if (AVEncoder.getInstant() != null) {
            AVEncoder.getInstant().Release();
        }

        isInitAVEncoder = false;
        isChangeLiveSize = false;
        liveVideoWidth = 288;
        liveVideoHeight = 512;
    }

    /**
     * Per-room teardown, run from onLogoutRoomResp. It resets the mic, room type, kick and gag
     * state and releases the audio buffer, AudioManager, video queue and VideoManager. It keeps
     * the EventBus registration and the AV encoder, so the singleton can enter another room
     * without calling initial() again.
     */
    public void onExitRoomDestroy() {
        isHasWheat = false;
        FenberixLive1.isOpenLineMicReq = false;
        FenberixLive1.currentRoomType = -1;
        isKick = false;
        isGag = false;
        if (aacJetterBuffer != null) {
            aacJetterBuffer.release();
            aacJetterBuffer = null;
        }
        if (AudioManager.getInstance() != null) {
            AudioManager.getInstance().stop();
        }
        LiveConstants.isInit = 0;
        if (AudioManager.getInstance() != null) {
            AudioManager.getInstance().release();
        }
        if (queue != null) {
            queue.clearQueue();
            queue.release();
            queue = null;
        }
        if (VideoManager.getInstance() != null) {
            VideoManager.getInstance().release();
        }
        FenberixLive1.audioVideoType = 10;
        LiveConstants.screenAudioVideoType = 10;
        FenberixLive1.audioVideoType1 = 4;

    }

    /**
     * Registers only when not already registered, because EventBus rejects a second registration
     * of the same subscriber. initial() calls it, and it can be called again after onDestroy.
     */
    public void onInitialLiveServiceEventAsync() {
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    /**
     * Validates and sends a room login. A rejection is posted locally as a LoginRoomResp: result
     * -3 when there is no network, and -1 for a missing or non-positive room id or for the room
     * this user was kicked from. The checks run in that order and stop at the first failure. If
     * all pass, the request goes out through write() and the room's vest history is requested over
     * HTTP.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onLoginRoomReq(LoginRoomReq loginRoomReq) {
        // Both user caches are cleared before validation, so even a rejected request leaves them
        // empty.
        roomUserListMap.clear();
        roomUserInfos.clear();
        Log.a(TAG, "onLoginRoomReq : " + loginRoomReq);
        // Connectivity is checked with FenberixLive1.context, while the error text comes from the
        // context stored by initial().
        if(!NetworkUtil.isNetworkConnected(FenberixLive1.context)){
            LoginRoomResp roomResp = new LoginRoomResp();
            roomResp.setResult(-3L);
            roomResp.setMsg(context.getString(R.string.network_fail));
            EventBus.getDefault().post(roomResp);
            return;
        }


        if (loginRoomReq.getRoomId() == null || loginRoomReq.getRoomId() <= 0) {
            LoginRoomResp loginRoomResp = new LoginRoomResp();
            loginRoomResp.setResult((long) -1);
            loginRoomResp.setMsg(context.getString(R.string.nothingness_room_umber));
            EventBus.getDefault().post(loginRoomResp);
            return;
        }
        // A kick blocks only the room it came from. With kickRoomId 42, a request for room 42 is
        // refused while a request for room 43 goes through.
        if (isKick && loginRoomReq.getRoomId().equals(kickRoomId)) {
            LoginRoomResp loginRoomResp = new LoginRoomResp();
            loginRoomResp.setResult((long) -1);
            loginRoomResp.setMsg(context.getString(R.string.get_out_tip));
            EventBus.getDefault().post(loginRoomResp);
            return;
        }

        // Kept for reconnects. onProxyStatusNotify and onReconnectRoomEvent reuse this key with
        // FenberixLive1.currentRoomId.
        currentRoomKey = loginRoomReq.getRoomKey();
        write(loginRoomReq);

        // The history request uses FenberixLive1.currentRoomId as it stands now; onLoginRoomResp
        // overwrites that field only after the server replies. The HTTP reply is handled by
        // onVestInRoomMsgResp.
        VestHisListReq iList = new VestHisListReq(FenberixLive1.currentRoomId);
        YayaApplication.getInstance().getHttpClient().postVestHisList(iList);

    }

    /**
     * Failed vest-history replies counted since the last successful room login.
     * onVestInRoomMsgResp stops retrying once this count reaches 5.
     */
    int getVestHisListCount = 0;

    /**
     * A successful reply records the role, room id and mode in FenberixLive1, marks the session as
     * in a room, applies the gag state and starts the AV login for the same room. If a stored user
     * profile exists, it also notifies the room and adds the local user to the in-room list unless
     * that user is the current speaker. It then reports the entry to the user service with flag 1.
     * A failed reply changes nothing.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onLoginRoomResp(LoginRoomResp event) {
        Log.a(TAG, "LoginRoomResp:" + event);
        if (LiveConstants.RESULT_OK.equals(event.getResult())) {

            // The retry budget for the vest history starts again at every successful login.
            getVestHisListCount = 0;
            AppPreferences preferences = new AppPreferences(YayaApplication.getAppContext());
            QueryUserInfo queryUserInfo = preferences.getUserInfo();
            QueryUserHonourInfo userHonourInfo = preferences.getUserHonourInfo();

            FenberixLive1.role = event.getRole();
            FenberixLive1.currentRoomId = event.getRoomId();
            isLoinRooming = true;
            FenberixLive1.currentRoomMode = (long) event.getRoomMode();
            YayaApplication.getInstance().getFenberixLive().setUsourceType((byte) 0);
            // Only a gag state of 1 changes the flag. Any other value leaves isGag as it was, so
            // it is never cleared here.
            if (event.getGagState() == 1) {
                isGag = true;
            }

            // The AV login starts only after the room login succeeds; its reply is handled in
            // onLoginAvResp.
            LiveLogic.loginAv(event.getRoomId());
            if (queryUserInfo != null) {
                liveLogic.loginRoomNotify();
                if (userHonourInfo != null ) {
                    if(queryUserInfo.getFenberixId() != null && !queryUserInfo.getFenberixId().equals(FenberixLive1.speakerId)){
                        VestUserInfo vestUserInfo = new VestUserInfo(queryUserInfo.getFenberixId(), queryUserInfo.getNickName(), queryUserInfo.getIconUrl(), queryUserInfo.getWealthLevel());
                        FenberixLive1.addInRoomUserInfo(vestUserInfo);
                        EventBus.getDefault().post(new RefreshOnlineUserEvent());
                    }

                }

                Log.b(TAG, "appid:" + AppInfoUtil.getAppId() + "||" + preferences.getFenberixId() + "||" + event.getRoomId());

                // Flag 1 reports entering the room; onLogoutRoomResp sends the matching call with
                // 0.
                UserLogic.setUserInOutRoom(AppInfoUtil.getAppId(), preferences.getFenberixId(), event.getRoomId(), 1, preferences.getUserInfo().getIconUrl(), "1");
            }
        }
    }

    /**
     * Message code that the free-gift ticker handler switches on.
     */
    private final static int FREE_GIFT_WHAT = 0;


    /**
     * All free-gift responses only overwrite FenberixLive1.freeGiftInfo on a zero result code.
     * Failures keep the previous state.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onConsumeFreeGiftResp(ConsumeFreeGiftResp event) {
        Log.a(TAG, event.toString());
        if (event.getResult().equals(ErrorCodes.ZERO_CODE)) {
            FenberixLive1.freeGiftInfo = event.getInfo();
        }
    }


    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onGiveUserFreeGiftResp(GiveUserFreeGiftResp event) {
        // Also copies the server's current count into FenberixLive1.freeCount, so the ticker
        // counts on from that value.
        Log.a(TAG, event.toString());
        if (event.getResult().equals(ErrorCodes.ZERO_CODE)) {
            FenberixLive1.freeGiftInfo = event.getInfo();
            FenberixLive1.freeCount = event.getInfo().getCurrentCount();
        }
    }


    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onQueryUserFreeGiftResp(QueryUserFreeGiftResp event) {
        // A successful query restarts the countdown from zero and takes the server's count; a
        // failure keeps the old state.
        Log.a(TAG, event.toString());
        if (event.getResult().equals(ErrorCodes.ZERO_CODE)) {
            FenberixLive1.freeGiftInfo = event.getInfo();
            FenberixLive1.freeProgress = 0;
            FenberixLive1.freeCount = event.getInfo().getCurrentCount();
        }
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onSetFreeGiftToZeroResp(SetFreeGiftToZeroResp event) {
        // Unlike the other three handlers, this one ignores the result code and accepts any
        // non-null info.
        Log.a(TAG, event.toString());
        if (event.getFreeGiftInfo() != null) {
            FenberixLive1.freeGiftInfo = event.getFreeGiftInfo();
        }
    }

    /**
     * Free-gift ticker, driven once a second by freeRun. A tick does work only while gift info
     * exists and the daily sum is below the daily limit. Then, if the user holds fewer than the
     * maximum count, the progress counter advances. Once it has passed the freeze time, one gift
     * is credited locally and requested from the server. The tick re-arms itself while the daily
     * limit allows it, and onLogoutRoomResp cancels it.
     */
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case FREE_GIFT_WHAT:
                    if (FenberixLive1.freeGiftInfo != null && FenberixLive1.freeGiftInfo.getDailySum() < FenberixLive1.freeGiftInfo.getDailyLimit()) {
                        if (FenberixLive1.freeCount < FenberixLive1.freeGiftInfo.getMaxCount()) {
                            // The post-increment compares the old value. With freezeTime 3,
                            // progress goes 0, 1, 2, 3 over four ticks, and the fourth tick (old
                            // value 3) grants the gift, so one gift arrives every freezeTime plus
                            // one seconds.
                            if (FenberixLive1.freeProgress++ >= FenberixLive1.freeGiftInfo.getFreezeTime()) {
                                FenberixLive1.freeCount++;
                                FenberixLive1.freeProgress = 0;
                                YayaLogic.giveUserFreeGiftReq(preferences.getFenberixId());
                            }
                        }
                        // Rescheduling sits outside the max-count check, so the ticker keeps
                        // running while the user is at the maximum and grants again once the count
                        // drops. It stops only when the info is null or the daily limit is
                        // reached.
                        handler.postDelayed(freeRun, 1000);
                    }
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * One-shot runnable that sends the tick message; posting it with a one-second delay is what
     * spaces the ticks.
     */
    Runnable freeRun = new Runnable() {
        @Override
        public void run() {
            handler.sendEmptyMessage(FREE_GIFT_WHAT);
        }
    };


    /**
     * Clears the mic, room type, video-closed flags, in-room marker and both user caches before
     * sending. Proxy drop notices that arrive during logout therefore no longer trigger a login.
     * The media resources themselves are released later, in onLogoutRoomResp.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onLogoutRoomReq(LogoutRoomReq event) {
        FenberixLive1.isOpenLineMicReq = false;

        isHasWheat = false;
        FenberixLive1.currentRoomType = -1;
        isCloseVedio = false;
        isCloseSmallVedio = false;

        isLoinRooming = false;
        Log.a(TAG, "onLogoutRoomReq : " + event);

        roomUserListMap.clear();

        roomUserInfos.clear();
        isStartLive = false;
        write(event);
    }

    /**
     * Finishes leaving the room. It clears the room id and free-gift state, stops the free-gift
     * ticker and reports leaving with flag 0. It then releases audio and video through
     * onExitRoomDestroy, empties the in-room list and tells the vest service that the user left
     * this room.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onLogoutRoomResp(LogoutRoomResp event) {
        Log.a(TAG, "onLogoutRoomResp : " + event);
        FenberixLive1.currentRoomId = null;

        FenberixLive1.freeGiftInfo = null;
        FenberixLive1.freeProgress = 0;
        FenberixLive1.freeCount = 0;
        handler.removeCallbacks(freeRun);
        AppPreferences preferences = new AppPreferences(context);
        // A missing stored profile is reported with an empty icon instead of failing.
        String userIcon = preferences.getUserInfo() != null ? preferences.getUserInfo().getIconUrl() : "";
        UserLogic.setUserInOutRoom(AppInfoUtil.getAppId(), preferences.getFenberixId(), event.getRoomId(), 0, userIcon, "1");

        onExitRoomDestroy();
        FenberixLive1.clearInRoomUserInfo();
        FenberixLive1.freeGiftInfo = null;
        if (event != null) {
            VestHisListReq vestHisListReq = new VestHisListReq(event.getRoomId());
            YayaApplication.getInstance().getHttpClient().postOutVestList(vestHisListReq);
        }
    }


    /**
     * Drops the text with no reply when the user is kicked from the current room or is gagged;
     * otherwise sends it. The kick check compares kickRoomId with the current room, so a kick from
     * another room does not block chat here.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onSendTextReq(SendTextReq event) {
        Log.a(TAG, "onSendTextReq : " + event);
        if (isKick && kickRoomId.equals(FenberixLive1.currentRoomId)) {
            return;
        }
        if (isGag == true) {
            return;
        }
        write(event);
    }

    /**
     * Turns a raw room text push into a UI event. An act of 2 becomes a PrivateMessageNotify with
     * the body and ext2 decoded as UTF-8. Any other act becomes a RoomMessageNotify: the sender's
     * style comes from the user extension, and the body is checked for the rich prefixes below.
     * History replayed by onRoomHistoryMsgResp comes through here as well.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onRoomTextNotify(RoomTextNotify event) {
        Log.a(TAG, "onRoomTextNotify : " + event);
        // act is compared as a byte, so a null act goes to the room-message branch.
        if (event.getAct() != null && 2 == event.getAct().byteValue()) {
            PrivateMessageNotify notify = new PrivateMessageNotify();
            notify.setFenberixId(event.getFenberixId());
            notify.setNickname(event.getNickname());
            notify.setToFenberixId(event.getToFenberixId());
            notify.setToNickname(event.getToNickname());
            // An empty payload leaves data and ext2 unset instead of setting them to empty
            // strings.
            if (event.getData() != null && event.getData().length > 0) {
                try {
                    notify.setData(new String(event.getData(), "UTF-8"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (event.getExt2() != null && event.getExt2().length > 0) {
                try {
                    notify.setExt2(new String(event.getExt2(), "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            EventBus.getDefault().post(notify);

        } else {
            if (event != null) {
                RoomMessageNotify notify = new RoomMessageNotify();
                notify.setFenberixId(event.getFenberixId());
                notify.setNickname(event.getNickname());
                notify.setToFenberixId(event.getToFenberixId());
                notify.setToNickname(event.getToNickname());
                notify.setAct(event.getAct());
                notify.setIndex(event.getIndex());
                // Room messages are stamped with the current room id here, not with a value taken
                // from the push.
                notify.setRoomId(FenberixLive1.currentRoomId);

                if (event.getUserExt() != null) {
                    notify.setPersonalMedalIcon(event.getUserExt().getPersonalMedalIcon());
                    notify.setMedalIconUrl(event.getUserExt().getMedalIconUrl());
                    notify.setMsgContentColor(event.getUserExt().getMsgContentColor());
                    notify.setRole(event.getUserExt().getRole());
                    notify.setSex(event.getUserExt().getSex());
                    notify.setHeadIcon(event.getUserExt().getHeadIcon());//头像
                    notify.setVipLevel(event.getUserExt().getVipLevel());
                    notify.setVipTxtColor(event.getUserExt().getVipTxtColor());

                    notify.setUserTq(event.getUserExt().getUserTq());
                    notify.setUserXz(event.getUserExt().getUserXz());
                    notify.setTqTxtColor(event.getUserExt().getTqTxtColor());
                    notify.setUserXz1(event.getUserExt().getUserXz1());

                    notify.setWealthLevel(event.getUserExt().getWealthLevel());
                    // The sender's LiveLogic.sendText fills the chair charm fields of MessageExt.
                    notify.setCharmLevel(event.getUserExt().getChairCharmLevel());
                    notify.setCharmIconUrl(event.getUserExt().getChairCharmIconUrl());
                    notify.setVipIconUrl(event.getUserExt().getVipIconUrl());

                }

                if (event.getExt2() != null) {
                    try {
                        notify.setExt2(new String(event.getExt2(), "UTF-8"));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }

                /**
                 * 处理服务器发送过来的特殊消息，语音，图片
                 */
                if (event.getData() != null) {
                    Log.a(TAG, "roomTextNotify.getData");
                    String meesage = null;

                    try {
                        meesage = new String(event.getData(), "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        Log.a(TAG, "UnsupportedEncodingException:" + e.getMessage());
                        e.printStackTrace();
                    }
                    try {
                        Log.a(TAG, "meesage:" + meesage);
                        // When decoding fails, meesage stays null and no notify is posted.
                        if (meesage != null) {
                            // Voice message, type 1. The body splits on ':' into prefix, file path
                            // and duration. For example, @$#:v/1.amr:5 gives the path v/1.amr,
                            // appended to the download server address, and the duration 5. A path
                            // that contains ':' is cut at that colon.
                            if (meesage.startsWith("@$#:")) {
                                notify.setMessageType(1);
                                String split[] = meesage.split(":");
                                if (split != null) {
                                    if (split.length > 1) {
                                        ServerConfigManager.getInstance().getLoginLogUrl();
                                        notify.setRichUrl(FenberixLive1.getInstance().getDownloadServer() + split[1]);
                                    }
                                    if (split.length > 2) {
                                        notify.setVoiceDuration(split[2]);
                                    }
                                }
                            } else if (meesage.startsWith("@$#PIC:")) {
                                notify.setMessageType(2);
                                String split[] = meesage.split(":");
                                if (split != null && split.length > 1) {
                                    notify.setRichUrl(ServerConfigManager.getInstance().getLoginLogUrl() + split[1]);
                                }
                            } else if (meesage.startsWith("@$#AT:")) {
                                //如果是at 消息那么我需要吧消息体解析出来
                                if (notify.getFenberixId().equals(preferences.getFenberixId())) {
                                    notify.setIsAtMsg(true);
                                }
                                notify.setMessageType(0);
                                String atMsg = meesage.substring("@$#AT:".length());
                                if (atMsg != null && atMsg.length() > 0) {
                                    String at = atMsg.substring(0, atMsg.indexOf("|"));
                                    String msg = atMsg.substring(atMsg.indexOf("|") + 1);
                                    if (at.trim().equals(String.valueOf(preferences.getFenberixId()))) {
                                        notify.setIsAtMsg(true);
                                    }
                                    Log.a(TAG, msg);
                                    notify.setMessage(msg);
                                }
                            } else {
                                notify.setMessageType(0);
                                notify.setMessage(meesage.replace("\r\n", ""));
                                RecognitionVoiceObj recognitionVoiceObj = event.getRecognitionVoice();
                                if (recognitionVoiceObj != null) {
                                    notify.setMessageType(4);
                                    notify.setVoiceDuration(recognitionVoiceObj.getDuration() + "");
                                    notify.setRichUrl(recognitionVoiceObj.getUrl());
                                }
                            }
                            EventBus.getDefault().post(notify);
                        }
                    } catch (Exception e) {
                        Log.b(TAG, e.getMessage());
                    }

                }

            }
        }
    }

    /**
     * Decodes a room push as UTF-8 text of the form type|data; for example, 17|{...} gives type 17
     * and the JSON after the first bar. Each known type is parsed with Gson into its model and
     * reposted on EventBus, some of them after a local filter. Unknown types are ignored. Any
     * exception, including a non-numeric type, is caught at the outer level and the push is
     * dropped.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onPushDataNotify(PushDataNotify event) {
        try {
            int type = 0;
            String data = null;
            if (event.getData() != null) {
                String content = new String(event.getData(), "UTF-8");
                Log.a(TAG, "onPushDataNotify:" + content);
                if (content != null) {
                    int i = content.indexOf("|");
                    // Without a '|' the type stays 0 and data stays null, so such a push is
                    // delivered as a system message with no text.
                    if (i != -1) {
                        type = Integer.valueOf(content.substring(0, i));
                        data = content.substring(i + 1);
                    }

                    switch (type) {
                        case 0:
                            RoomSystemMsgNotifyEvent roomSystemMsgNotifyEvent = new RoomSystemMsgNotifyEvent();
                            roomSystemMsgNotifyEvent.setMsg(data);
                            EventBus.getDefault().post(roomSystemMsgNotifyEvent);
                            break;
                        case 1:
                            RoomSystemPicMsgNotifyEvent roomSystemPicMsgNotifyEvent = new RoomSystemPicMsgNotifyEvent();
                            roomSystemPicMsgNotifyEvent.setPicUrl(data);
                            EventBus.getDefault().post(roomSystemPicMsgNotifyEvent);
                            break;
                        case 2:
                            Log.e(TAG, "PushDataType.ROOM_GIFT_MESSAGE_NOTIFY-房间礼物消息通知");
                            try {
                                UserGiveGiftNotify userGiveGiftNotify = YayaApplication.getInstance().getGson().fromJson(data, UserGiveGiftNotify.class);
                                Long fenberixId = preferences.getFenberixId();
                                // A gift push is reposted only when its sender is not the local
                                // user. The local id is read before the null check, so preferences
                                // must already be set.
                                if (userGiveGiftNotify != null) {
                                    if (!fenberixId.equals(userGiveGiftNotify.getFenberixId()))
                                        EventBus.getDefault().post(userGiveGiftNotify);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;

                        case 3:
                            Log.e(TAG, "PushDataType.ROOM_USER_GIFT_MESSAGE_NOTIFY-房间用户礼物消息通知");
                            try {
                                PsUserGiveGiftNotifyEvent psUserGiveGiftNotifyEvent = new PsUserGiveGiftNotifyEvent();
                                UserToUserGiftRoomNotify userToUserGiftRoomNotify = YayaApplication.getInstance().getGson().fromJson(data, UserToUserGiftRoomNotify.class);
                                if (userToUserGiftRoomNotify != null) {
                                    psUserGiveGiftNotifyEvent.setUserGiveGiftNotify(userToUserGiftRoomNotify);
                                    EventBus.getDefault().post(psUserGiveGiftNotifyEvent);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case 4:
                            Log.e(TAG, "PushDataType.ROOM_GIFT_WISH_MESSAGE_NOTIFY-房间礼物赠言消息通知");

                            break;
                        case 5: {
                            Log.e(TAG, "PushDataType.ROOM_COMME_CAR_NOTIFY-座驾通知");
                            // When extOne is empty and an icon URL exists, extOne falls back to
                            // the car name, or to gift if the name is empty. With no icon, the
                            // notify is still posted and the gap is only logged.
                            if (StringUtils.isNotEmpty(data)) {
                                ShowComeCarNotify event2 = YayaApplication.getInstance().getGson().fromJson(data, ShowComeCarNotify.class);
                                if (event2 != null) {
                                    if (TextUtils.isEmpty(event2.getExtOne())) {
                                        if (TextUtils.isEmpty(event2.getIconUrl())) {
                                            Log.b(TAG, "座驾iconUrl为空，导致入场动画没有了");
                                        } else {
                                            String extOne = TextUtils.isEmpty(event2.getCarName()) ? "gift" : event2.getCarName();
                                            event2.setExtOne(extOne);
                                        }
                                    }
                                    EventBus.getDefault().post(event2);
                                }
                            }
                            break;
                        }
                        case 6:
                            Log.e(TAG, "ADD_USER_MOODS_NOTIFY,因没有对应的事件接收处理逻辑，视为废弃");
                            try {
                                // The JSON's ext field is itself a JSON string and is parsed a
                                // second time into MessageExt before the event is built.
                                AddUserMoodsNotify addUserMoodsMessageNotify = YayaApplication.getInstance().getGson().fromJson(data, AddUserMoodsNotify.class);
                                if (addUserMoodsMessageNotify != null) {
                                    AddUserMoodsMessageNotify userMoodsMessageNotify = new AddUserMoodsMessageNotify();
                                    userMoodsMessageNotify.setFenberixId(addUserMoodsMessageNotify.getFenberixId());
                                    userMoodsMessageNotify.setRoomId(addUserMoodsMessageNotify.getRoomId());
                                    userMoodsMessageNotify.setReceiveFenberixId(addUserMoodsMessageNotify.getReceiveFenberixId());
                                    userMoodsMessageNotify.setMoods(addUserMoodsMessageNotify.getMoods());

                                    AddUserMoodsMessageNotifyEvent addUserMoodsMessageNotifyEvent = new AddUserMoodsMessageNotifyEvent();
                                    if (StringUtils.isNotEmpty(addUserMoodsMessageNotify.getExt())) {
                                        userMoodsMessageNotify.setExt(YayaApplication.getInstance().getGson().fromJson(addUserMoodsMessageNotify.getExt(), MessageExt.class));
                                    }
                                    addUserMoodsMessageNotifyEvent.setAddUserMoodsMessageNotify(userMoodsMessageNotify);
                                    EventBus.getDefault().post(addUserMoodsMessageNotifyEvent);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case 8:
                            if (data != null && YayaApplication.getInstance().getGson().fromJson(data, PropNotify.class) != null) {
                            }
                            break;
                        case 10:
                            // Posts an empty sofa-change event; the data part is not read.
                            RoomSofaChangeNotifyEvent roomSofaChangeNotifyEvent = new RoomSofaChangeNotifyEvent();
                            EventBus.getDefault().post(roomSofaChangeNotifyEvent);
                            break;
                        case 13:
                            Log.e(TAG,"PushDataType.TYPE_MSG_ROOM_RED_PACKET-13:房间发红包通知,废旧逻辑，由张三于2017年1月1日 18:07删除,目前的业务上没有红包发放");
                            break;
                        case 14:
                            Log.c(TAG, "房间详情改变通知" + data);
                            // A null data part still posts the event, with a null room detail, so
                            // listeners see the change either way.
                            RoomDetailChangeNotify roomDetailChangeNotify = new RoomDetailChangeNotify();
                            if (data != null) {
                                roomDetailChangeNotify.setQueryRoomDetail(YayaApplication.getInstance().getGson().fromJson(data, QueryRoomDetail1.class));
                            } else {
                                roomDetailChangeNotify.setQueryRoomDetail(null);
                            }
                            EventBus.getDefault().post(roomDetailChangeNotify);
                            break;
                        case 12:
                            Log.c(TAG, "收到房间游戏变更通知" + data);
                            // Same pattern as type 14, here for game info.
                            RoomGameChangeNotify roomGameChangeNotify = new RoomGameChangeNotify();
                            if (data != null) {
                                roomGameChangeNotify.setmGameInfo(YayaApplication.getInstance().getGson().fromJson(data, QueryGameInfo.class));
                            } else {
                                roomGameChangeNotify.setmGameInfo(null);
                            }
                            EventBus.getDefault().post(roomGameChangeNotify);
                            break;
                        case 11:
                            Log.c(TAG, "收到露脸推送通知" + data);
                            break;
                        case 15:
                            UserGiveScoreNotify userGiveScoreNotify = YayaApplication.getInstance().getGson().fromJson(data, UserGiveScoreNotify.class);
                            if (userGiveScoreNotify != null) {
                                EventBus.getDefault().post(userGiveScoreNotify);

                            }
                            break;
                        case 16:
                            Log.c(TAG, "跑马灯显示通知！");
                            TqGiveGiftNotify tqGiveGiftNotify = YayaApplication.getInstance().getGson().fromJson(data, TqGiveGiftNotify.class);
                            if (tqGiveGiftNotify != null) {
                                EventBus.getDefault().post(tqGiveGiftNotify);
                            }
                            break;
                        case 17:
                            Log.c(TAG, "房间点赞");
                            if (TextUtil.isNotEmpty(data)) {
                                ObtionPraiseMsg obtionPraiseMsg = YayaApplication.getInstance().getGson().fromJson(data, ObtionPraiseMsg.class);
                                EventBus.getDefault().post(obtionPraiseMsg);
                            }
                            break;
                        case 18:
                            Log.c(TAG, "全房间红包跑马灯通知！");
                            if (TextUtil.isNotEmpty(data)) {
                                MarqueeItem item = YayaApplication.getInstance().getGson().fromJson(data, MarqueeItem.class);
                                if (item != null) {
                                    EventBus.getDefault().post(item);
                                }
                            }
                            break;
                        case 19:
                            Log.c(TAG, "主播创建直播推送");
                            if (TextUtil.isNotEmpty(data)) {
                                DirectCreateSuccessMsg msg = YayaApplication.getInstance().getGson().fromJson(data, DirectCreateSuccessMsg.class);
                                EventBus.getDefault().post(msg);
                                // A live-start push marks the speaker as live and repeats the room
                                // login for the current room. onQueryUserShowDetailResp does the
                                // same when the speaker is on mic.
                                FenberixLive1.isChairMicLive=true;

                                FenberixLive1.postLoginRoom(FenberixLive1.currentRoomId,false,false);//再调用一次登录房间接口
                            }
                            break;
                        case 21:
                            Log.c(TAG, "直播结束推送");
                            if (TextUtil.isNotEmpty(data)) {
                                DirectFinishedMsg msg = YayaApplication.getInstance().getGson().fromJson(data, DirectFinishedMsg.class);
                                EventBus.getDefault().post(msg);
                                // A live-end push clears the flag but does not log in again.
                                FenberixLive1.isChairMicLive=false;
                            }
                            break;
                        case 23:
                            if (TextUtil.isNotEmpty(data)) {
                                SetRoomInfoMsg msg = YayaApplication.getInstance().getGson().fromJson(data, SetRoomInfoMsg.class);
                                EventBus.getDefault().post(msg);
                            }
                            break;
                        case 24:
                            if (TextUtil.isNotEmpty(data)) {
                                LabaMessageNotify labaMessageNotify = YayaApplication.getInstance().getGson().fromJson(data, LabaMessageNotify.class);
                                // Laba messages for another room are dropped, and so are messages
                                // with no room id.
                                if (labaMessageNotify != null && labaMessageNotify.getRoomId() != null && labaMessageNotify.getRoomId().equals(FenberixLive1.currentRoomId))
                                    EventBus.getDefault().post(labaMessageNotify);
                            }
                            break;
                        case 25:
                            if(TextUtil.isNotEmpty(data)){
                                OccupiedRoomSeatMsg msg = YayaApplication.getInstance().getGson().fromJson(data , OccupiedRoomSeatMsg.class);
                                EventBus.getDefault().post(msg);
                            }
                            break;
                        case 29:
                            // Parsed and posted without the empty-data check that the neighbouring
                            // cases use.
                            UpgradeWealthLevelNotifyMsg notifyMsg = YayaApplication.getInstance().getGson().fromJson(data,UpgradeWealthLevelNotifyMsg.class);
                            EventBus.getDefault().post(notifyMsg);
                            break;
                        case 30:
                            if (TextUtil.isNotEmpty(data)) {
                                LuckyGiftNotifyMsg msg = YayaApplication.getInstance().getGson().fromJson(data, LuckyGiftNotifyMsg.class);
                                EventBus.getDefault().post(msg);
                            }

                            break;
                        case 31:
                            if (TextUtil.isNotEmpty(data)) {
                                LuckyGiftMoreNotifyMsg msg = YayaApplication.getInstance().getGson().fromJson(data, LuckyGiftMoreNotifyMsg.class);
                                EventBus.getDefault().post(msg);
                            }
                            break;
                        case 33:
                            if(TextUtil.isNotEmpty(data)){
                                LittleGamePushMsg msg = YayaApplication.getInstance().getGson().fromJson(data, LittleGamePushMsg.class);
                                EventBus.getDefault().post(msg);
                            }
                            break;
                        case 34:
                            if(TextUtil.isNotEmpty(data)){
                                FullChannelRollingNotifyMsg msg = YayaApplication.getInstance().getGson().fromJson(data, FullChannelRollingNotifyMsg.class);
                                EventBus.getDefault().post(msg);
                            }
                            break;
                        case 35:
                            if(TextUtil.isNotEmpty(data)){
                                BubbleHotMsg msg = YayaApplication.getInstance().getGson().fromJson(data, BubbleHotMsg.class);
                                EventBus.getDefault().post(msg);
                            }
                            break;
                        case 36:
                            if(TextUtil.isNotEmpty(data)){
                                HeadlineRoomMsg msg = YayaApplication.getInstance().getGson().fromJson(data, HeadlineRoomMsg.class);
                               if(msg!=null ){
                                   EventBus.getDefault().post(msg);
                               }
                            }
                            break;
                        case 37:
                            if(TextUtil.isNotEmpty(data)){
                                ChairDayRankNotifyMsg msg = YayaApplication.getInstance().getGson().fromJson(data,ChairDayRankNotifyMsg.class);
                                EventBus.getDefault().post(msg);
                            }
                            break;
                        case 38:
                            if(TextUtil.isNotEmpty(data)){
                                ChairCharmDifferenceMsg msg = YayaApplication.getInstance().getGson().fromJson(data,ChairCharmDifferenceMsg.class);
                                EventBus.getDefault().post(msg);
                            }
                            break;
                        case 39:
                        case 40:
                            if(TextUtil.isNotEmpty(data)){
                                // Types 39 and 40 share one model. The push type is copied into it
                                // so listeners can tell the two apart.
                                RoomUserDayRankMsg msg = YayaApplication.getInstance().getGson().fromJson(data,RoomUserDayRankMsg.class);
                               if(msg!=null) {
                                   msg.setPushType(type);
                                   EventBus.getDefault().post(msg);
                               }
                            }
                            break;
                        case 41:
                            if (TextUtil.isNotEmpty(data)) {
                                HeadlineCountNotifyMsg msg = YayaApplication.getInstance().getGson().fromJson(data, HeadlineCountNotifyMsg.class);
                                if(msg!=null) {
                                    EventBus.getDefault().post(msg);
                                }
                            }
                            break;
                        case 42:
                            if(TextUtil.isNotEmpty(data)){
                                SpecialGiftNotifyMsg msg = YayaApplication.getInstance().getGson().fromJson(data,SpecialGiftNotifyMsg.class);
                                if(msg != null){
                                    EventBus.getDefault().post(msg);
                                }
                            }
                            break;
                        case 50:
                            Log.e(TAG, "PushDataType.TYPE_LOGIN_ROOM_NOTIFY-用户登陆房间推送，附带座驾信息");

                            if (StringUtils.isNotEmpty(data)) {
                                final LoginRoomUserNotify notify = YayaApplication.getInstance().getGson().fromJson(data, LoginRoomUserNotify.class);
                                if (notify != null) {
                                    // When the login notice is about the local user, the handler
                                    // sleeps one second before posting. It runs on an EventBus
                                    // async thread, so only this delivery waits.
                                    if (preferences.getFenberixId().equals(notify.getFenberixId())) {//自己则延后1s推送
                                        Thread.sleep(1000);
                                    }
                                    EventBus.getDefault().post(notify);
                                }
                            }
                            break;
                        case 51:
                            if (StringUtils.isNotEmpty(data)) {
                                final VestInRoomMsg msg = YayaApplication.getInstance().getGson().fromJson(data, VestInRoomMsg.class);
                                // Pushed vest lists go to the save step without being tagged from
                                // preferences, unlike the HTTP path in onVestInRoomMsgResp. They
                                // are applied only when the pushed imChoiceConfig already equals
                                // the stored one.
                                saveVestInRoomMsgAndRefreshUI(msg);
                            }

                            break;
                        case 52:
                            if (StringUtils.isNotEmpty(data)) {
                                VestMessageNotify messageNotify = YayaApplication.getInstance().getGson().fromJson(data, VestMessageNotify.class);
                                if (messageNotify != null) {
                                    EventBus.getDefault().post(messageNotify);
                                }
                            }
                            break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onGetRoomUserNumberReq(GetRoomUserNumberReq event) {
        Log.a(TAG, "onGetRoomUserNumberReq : " + event);
        write(event);
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onLoginAvReq(LoginAvReq event) {
        Log.a(TAG, "onLoginAvReq : " + event);
        if (event.getRoomId() == null || event.getRoomId() <= 0) {
            LoginRoomResp loginRoomResp = new LoginRoomResp();
            loginRoomResp.setResult((long) -1);
            loginRoomResp.setMsg(context.getString(R.string.nothingness_room_umber));
            EventBus.getDefault().post(loginRoomResp);
            return;
        }
        if (isKick && event.getRoomId().equals(kickRoomId)) {
            LoginRoomResp loginRoomResp = new LoginRoomResp();
            loginRoomResp.setResult((long) -1);
            loginRoomResp.setMsg(context.getString(R.string.get_out_tip));
            EventBus.getDefault().post(loginRoomResp);
            return;
        }
        // The requested audio/video type is stored before sending, so it holds even if the server
        // rejects the login; onResetTypeResp updates it later.
        FenberixLive1.audioVideoType = event.getAudioVideoType().byteValue();
        write(event);
    }

    /**
     * A successful AV login rebuilds the media pipeline. Any old AudioManager is stopped and
     * released before a new one is created. The old video queue is replaced by a new one of
     * capacity 300, and VideoManager is initialised. Then the login time is recorded and the AV
     * heartbeat timer started. The success event is posted last, after the buffers exist.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onLoginAvResp(LoginAvResp event) {
        // Runs even when the login failed, giving onVideoStateEvent back its single user-info
        // query.
        countTime = 1;
        Log.a(TAG, "onLoginAvResp : " + event);
        if (LiveConstants.RESULT_OK.equals(event.getResult())) {
            if (AudioManager.getInstance() != null) {
                AudioManager.getInstance().stop();
                AudioManager.getInstance().release();
            }
            AudioManager.create();
            if (queue != null) {
                queue.clearQueue();
                queue.release();
                queue = null;
            }
            queue = new VideoJitterBuffer(300);
            VideoManager.init();

            // Same clock reduction as the heartbeat. A clock of 5,000,000,123 ms gives
            // 5,000,000,123 minus 2,592,000,000, which is 2,408,000,123.
            loginAvTime = System.currentTimeMillis() % 2592000000L;
            HeartBeatAvTimer.start();



            EventBus.getDefault().post(new EventMsg(EventMsg.MSG_LOGUNAV_SUCCESS));
        }
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onLogoutAvReq(LogoutAvReq event) {
        Log.a(TAG, "onLogoutAvReq : " + event);
        HeartBeatAvTimer.stop();
        loginAvTime = 0;
        write(event);
        if (aacJetterBuffer != null) {
            aacJetterBuffer.release();
            aacJetterBuffer = null;
        }
        if (AudioManager.getInstance() != null) {
            AudioManager.getInstance().stop();
        }
        LiveConstants.isInit = 0;
        if (AudioManager.getInstance() != null) {
            AudioManager.getInstance().release();
        }
        if (queue != null) {
            queue.clearQueue();
            queue.release();
            queue = null;
        }
        if (VideoManager.getInstance() != null) {
            VideoManager.getInstance().release();
        }
        FenberixLive1.audioVideoType = 10;
        LiveConstants.screenAudioVideoType = 10;
        if (AVEncoder.getInstant() != null) {
            AVEncoder.getInstant().Release();
        }
        isInitAVEncoder = false;
        isChangeLiveSize = false;
        liveVideoWidth = 288;
        liveVideoHeight = 512;
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onLogoutAvResp(LogoutAvResp event) {
        Log.a(TAG, "onLogoutAvResp : " + event);
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onResetTypeReq(ResetTypeReq event) {
        Log.a(TAG, "onResetTypeReq : " + event);
        write(event);
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onSpeakAacNotify(SpeakAacNotify event) {
        Log.a(TAG, "onSpeakAacNotify : " + event);
        if ((event.getType() == null || event.getType() != AvtranConstants.SPEAK_TYPE_EXCLUDED) && (event.getType() == null || event.getType() < AvtranConstants.SPEAK_TYPE_LIMIT)) {

            if (!isZlineVoiceData && isJoinZline == false) {

            } else {
                return;
            }

            // When there is no buffer, the packet only causes one to be built and is not queued
            // itself. A packet with no data is also dropped, without rebuilding an existing
            // buffer.
            if (event.getData() != null && event.getData().length > 0 && aacJetterBuffer != null) {
                VoiceBean bean = new VoiceBean();
                bean.timestampe = event.getTimestamp().intValue();
                bean.message = event.getData();
                aacJetterBuffer.enqueueForCodec(bean);
            } else {
                if (aacJetterBuffer == null)
                    initJetterBuffer();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onVoiceBean(VoiceBean event) {
        Log.a(TAG, "onVoiceBean-" + event);
        if (event.message != null) {
            LiveConstants.iVoicePlay = event.timestampe;
            if (AudioManager.getInstance() != null) {
                AudioManager.getInstance().onAudioData(1, event.message);
            }
        }
    }

    /**
     * Releases any existing buffer before building a new one bound to the shared callback, so at
     * most one buffer is alive at a time.
     */
    public static void initJetterBuffer() {
        if (aacJetterBuffer != null) {
            aacJetterBuffer.release();
            aacJetterBuffer = null;
        }
        aacJetterBuffer = new PcmJitterBuffer(5, 300, aacJetterBufferCallBack);
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onVideoNotify(VideoNotify event) {
        Log.a(TAG, "onVideoNotify-" + event);
        if(FenberixLive1.isYk()) {
            Long fenberixId = event.getFenberixId();
            if (fenberixId != null && fenberixId > 0) {
                FenberixLive1.ykSpeakId = fenberixId;
            }
        }
        // The field is read once into a local, so the null check and the enqueue use the same
        // buffer even if logout replaces the field in between.
        VideoJitterBuffer videoQueue = queue;
        if (videoQueue != null && isSupportVideo == true) {
            videoQueue.enqueue(event);
        }
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onGetLabaInfoReqEvent(GetLabaInfoReqEvent event) {
        String url = ServerConfigManager.getInstance().getGiftInfoUrl() + FenberixLive1.appId;
        if (StringUtils.isNotEmpty(event.getBarType())) {
            url += "&itemType=" + event.getBarType();
        } else {
            url += "&itemType=5";
        }
        FenberixLive1.labaInfoListData = HttpProtocolUtils.httpGet(url);
        if (FenberixLive1.labaInfoListData != null) {
            GetGiftInfoResp resp = (GetGiftInfoResp) YayaApplication.getInstance().getGson().fromJson(FenberixLive1.labaInfoListData, GetGiftInfoResp.class);
            if (resp != null && resp.getResult() == 200) {
                if (resp.getGiftInfoList() != null) {
                    GetLabaInfosRespEvent getGiftInfosRespEvent = new GetLabaInfosRespEvent();
                    getGiftInfosRespEvent.setGiftInfos(resp.getGiftInfoList());
                    EventBus.getDefault().post(getGiftInfosRespEvent);
                    GiftCache.LabaInfoList.clear();
                    GiftCache.LabaInfoList.addAll(resp.getGiftInfoList());
                    Log.a(TAG, "gift info:" + resp.getGiftInfoList());
                }
            } else if (resp != null) {
                Log.a(TAG, "获取礼物信息失败 : " + resp.getMsg());
            } else {
                Log.a(TAG, "获取礼物信息失败 : 连接失败");
            }
        } else {
            Log.a(TAG, "获取礼物信息失败 : null");
        }
    }


    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onGetSpecialInfoReqEvent(GetSpecialInfoReqEvent event) {
        String url = ServerConfigManager.getInstance().getGiftInfoUrl() + FenberixLive1.appId;
        if (StringUtils.isNotEmpty(event.getBarType())) {
            url += "&itemType=" + event.getBarType();
        } else {
            url += "&itemType=21";
        }
        FenberixLive1.specialInfoListData = HttpProtocolUtils.httpGet(url);
        if (FenberixLive1.specialInfoListData != null) {
            GetGiftInfoResp resp = (GetGiftInfoResp) YayaApplication.getInstance().getGson().fromJson(FenberixLive1.specialInfoListData, GetGiftInfoResp.class);
            if (resp != null && resp.getResult() == 200 && resp.getGiftInfoList() != null) {
                GiftCache.specialInfoList.clear();
                GiftCache.specialInfoList.addAll(resp.getGiftInfoList());
                Log.a(TAG, "special gift info:" + resp.getGiftInfoList());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onGetFunnyInfoReqEvent(GetFunnyInfoReqEvent event) {
        String url = ServerConfigManager.getInstance().getGiftInfoUrl() + FenberixLive1.appId;
        if (StringUtils.isNotEmpty(event.getBarType())) {
            url += "&itemType=" + event.getBarType();
        } else {
            url += "&itemType=22";
        }
        String result = HttpProtocolUtils.httpGet(url);
        if (result != null) {
            GetGiftInfoResp resp = (GetGiftInfoResp) YayaApplication.getInstance().getGson().fromJson(result, GetGiftInfoResp.class);
            if (resp != null && resp.getResult() == 200) {
                if (resp.getGiftInfoList() != null) {
                    GetFunnyGiftInfosRespEvent getFunnyGiftInfosRespEvent = new GetFunnyGiftInfosRespEvent();
                    getFunnyGiftInfosRespEvent.setGiftInfos(resp.getGiftInfoList());
                    EventBus.getDefault().post(getFunnyGiftInfosRespEvent);
                    GiftCache.funnyGiftInfoList.clear();
                    GiftCache.funnyGiftInfoList.addAll(resp.getGiftInfoList());
                }
            } else if (resp != null) {
                Log.a(TAG, "获取礼物信息失败 : " + resp.getMsg());
            } else {
                Log.a(TAG, "获取礼物信息失败 : 连接失败");
            }
        } else {
            Log.a(TAG, "获取礼物信息失败 : null");
        }
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onGetLuckyInfoReqEvent(GetLuckyInfoReqEvent event) {
        String url = ServerConfigManager.getInstance().getGiftInfoUrl() + FenberixLive1.appId;
        if (StringUtils.isNotEmpty(event.getBarType())) {
            url += "&itemType=" + event.getBarType();
        } else {
            url += "&itemType=19";
        }
        FenberixLive1.luckInfoListData = HttpProtocolUtils.httpGet(url);
        if (FenberixLive1.luckInfoListData != null) {
            GetGiftInfoResp resp = (GetGiftInfoResp) YayaApplication.getInstance().getGson().fromJson(FenberixLive1.luckInfoListData, GetGiftInfoResp.class);
            if (resp != null && resp.getResult() == 200) {
                if (resp.getGiftInfoList() != null) {
                    GetLuckyInfosRespEvent getLuckyInfosRespEvent = new GetLuckyInfosRespEvent();
                    getLuckyInfosRespEvent.setGiftInfos(resp.getGiftInfoList());
                    EventBus.getDefault().post(getLuckyInfosRespEvent);
                    GiftCache.LuckyInfoList.clear();
                    GiftCache.LuckyInfoList.addAll(resp.getGiftInfoList());
                    EventBus.getDefault().post(new UpdateGiftInfoEvent());
                    Log.a(TAG, "gift info:" + resp.getGiftInfoList());
                }
            } else if (resp != null) {
                Log.a(TAG, "获取礼物信息失败 : " + resp.getMsg());
            } else {
                Log.a(TAG, "获取礼物信息失败 : 连接失败");
            }
        } else {
            Log.a(TAG, "获取礼物信息失败 : null");
        }
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onGetGiftInfoReqEvent(GetGiftInfoReqEvent event) {
        String url = ServerConfigManager.getInstance().getGiftInfoUrl() + FenberixLive1.appId;
        if (StringUtils.isNotEmpty(event.getBarType())) {
            url += "&itemType=" + event.getBarType();
        } else {
            url += "&itemType=1";
        }
        Log.a(TAG, "gift url:" + url);

        FenberixLive1.giftInfoListData = HttpProtocolUtils.httpGet(url);
        if (FenberixLive1.giftInfoListData != null) {
            GetGiftInfoResp resp = (GetGiftInfoResp) YayaApplication.getInstance().getGson().fromJson(FenberixLive1.giftInfoListData, GetGiftInfoResp.class);

            if (resp != null && resp.getResult() == 200) {
                if (resp.getGiftInfoList() != null) {
                    GetGiftInfosRespEvent getGiftInfosRespEvent = new GetGiftInfosRespEvent();
                    getGiftInfosRespEvent.setGiftInfos(resp.getGiftInfoList());
                    EventBus.getDefault().post(getGiftInfosRespEvent);
                    GiftCache.giftInfoList.clear();
                    GiftCache.giftInfoList.addAll(resp.getGiftInfoList());
                    EventBus.getDefault().post(new UpdateGiftInfoEvent());
                    Log.a(TAG, "gift info:" + resp.getGiftInfoList());
                }
            } else if (resp != null) {
                Log.a(TAG, "获取礼物信息失败 : " + resp.getMsg());
            } else {
                Log.a(TAG, "获取礼物信息失败 : 连接失败");
            }
        } else {
            Log.a(TAG, "获取礼物信息失败 : null");
        }
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onGetAllGiftsReqEvent(GetAllGiftsReqEvent event) {
        String url = ApiUrls.ALL_GIFTS_URL;
        Log.a(TAG, "gift url:" + url);

        String result = HttpProtocolUtils.httpGet(url);
        if (result != null) {
            GetGiftInfoResp resp = (GetGiftInfoResp) YayaApplication.getInstance().getGson().fromJson(result, GetGiftInfoResp.class);

            if (resp != null && resp.getResult() == 200) {
                if (resp.getGiftInfoList() != null) {
                    GiftCache.allGiftList.clear();
                    GiftCache.allGiftList.addAll(resp.getGiftInfoList());
                    EventBus.getDefault().post(new UpdateGiftInfoEvent());
                    Log.a(TAG, "gift info:" + resp.getGiftInfoList());
                }
            } else if (resp != null) {
                Log.a(TAG, "获取礼物信息失败 : " + resp.getMsg());
            } else {
                Log.a(TAG, "获取礼物信息失败 : 连接失败");
            }
        } else {
            Log.a(TAG, "获取礼物信息失败 : null");
        }
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onGetGameGiftInfoReqEvent(GetGameGiftInfoReqEvent event) {
        String url = ServerConfigManager.getInstance().getGiftInfoUrl() + FenberixLive1.appId + "&itemType=13";
        if (StringUtils.isNotEmpty(event.getBarType())) {
            url += "&barType=" + event.getBarType();
        }
        FenberixLive1.gameRoomGiftInfoListData = HttpProtocolUtils.httpGet(url);
        if (FenberixLive1.gameRoomGiftInfoListData != null) {
            GetGiftInfoResp resp = (GetGiftInfoResp) YayaApplication.getInstance().getGson().fromJson(FenberixLive1.gameRoomGiftInfoListData, GetGiftInfoResp.class);
            if (resp != null && resp.getResult() == 200) {
                if (resp.getGiftInfoList() != null) {
                    GetGameGiftInfoRespEvent getGiftInfosRespEvent = new GetGameGiftInfoRespEvent();
                    getGiftInfosRespEvent.setGiftInfos(resp.getGiftInfoList());
                    EventBus.getDefault().post(getGiftInfosRespEvent);
                    GiftCache.gRoomGiftInfoList.clear();
                    GiftCache.gRoomGiftInfoList.addAll(resp.getGiftInfoList());
                }
            } else if (resp != null) {
                Log.a(TAG, "获取游戏房间礼物信息失败 : " + resp.getMsg());
            } else {
                Log.a(TAG, "获取游戏房间礼物信息失败 : 连接失败");
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onGetTqGiftInfoEvent(GetTqGiftInfoEvent event) {
        String url = ServerConfigManager.getInstance().getGiftInfoUrl() + FenberixLive1.appId + "&itemType=12";
        if (StringUtils.isNotEmpty(event.getBarType())) {
            url += "&barType=" + event.getBarType();
        }
        FenberixLive1.tqGiftInfoListData = HttpProtocolUtils.httpGet(url);
        if (FenberixLive1.tqGiftInfoListData != null) {
            GetGiftInfoResp resp = (GetGiftInfoResp) YayaApplication.getInstance().getGson().fromJson(FenberixLive1.tqGiftInfoListData, GetGiftInfoResp.class);
            if (resp != null && resp.getResult() == 200) {
                if (resp.getGiftInfoList() != null) {
                    GiftCache.tqGiftInfoList.clear();
                    GiftCache.tqGiftInfoList.addAll(resp.getGiftInfoList());
                }
            } else if (resp != null) {
                Log.a(TAG, "获取特权信息失败 : " + resp.getMsg());
            } else {
                Log.a(TAG, "获取特权信息失败 : 连接失败");
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onGetCarGiftInfoReqEvent(GetCarGiftInfoReqEvent event) {
        String url = ServerConfigManager.getInstance().getGiftInfoUrl() + FenberixLive1.appId + "&itemType=4";
        if (StringUtils.isNotEmpty(event.getBarType())) {
            url += "&barType=" + event.getBarType();
        }
        FenberixLive1.carGiftInfoListData = HttpProtocolUtils.httpGet(url);
        if (FenberixLive1.carGiftInfoListData != null && FenberixLive1.carGiftInfoListData.length() > 0) {
            GetGiftInfoResp resp = (GetGiftInfoResp) YayaApplication.getInstance().getGson().fromJson(FenberixLive1.carGiftInfoListData, GetGiftInfoResp.class);
            if (resp != null && resp.getResult().equals(200)) {
                Log.a(TAG, "获取座驾礼物信息成功");
                if (resp.getGiftInfoList() != null) {
                    GiftCache.carGiftInfoList.clear();
                    GiftCache.carGiftInfoList.addAll(resp.getGiftInfoList());
                    GetCarGiftInfoRespEvent event1 = new GetCarGiftInfoRespEvent();
                    event1.setCarInfos(resp.getGiftInfoList());
                    EventBus.getDefault().post(event1);
                }
            } else {

                GetCarGiftInfoRespEvent event1 = new GetCarGiftInfoRespEvent();
                event1.setCarInfos(null);
                EventBus.getDefault().post(event1);
                Log.a(TAG, "获取座驾礼物信息失败 : 连接失败");
            }
        } else {
            GetCarGiftInfoRespEvent event1 = new GetCarGiftInfoRespEvent();
            event1.setCarInfos(null);
            EventBus.getDefault().post(event1);
            Log.a(TAG, "获取座驾礼物信息失败 : 连接失败");
        }
    }

    private String[] getCrashReportFiles() {
        File filesDir = new File(ServerConfigManager.getInstance().getStorageDir());
        FilenameFilter filter = new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return name.endsWith(".report");
            }
        };

        return filesDir.exists() && filesDir.isDirectory() ? filesDir.list(filter) : null;
    }


    /**
     * Sets the static flag directly, without the notify events that onVideoStateEvent posts.
     */
    public void setCloseVedio(boolean isClose) {
        isCloseVedio = isClose;
    }


    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onVideoStateEvent(VideoStateEvent event) {
        Log.a(TAG, "onVideoStateEventAsync : " + event);
        if (event.isClose()) {
            if (!isCloseVedio) {
                isCloseVedio = true;

                final VedioStateNotifyEvent vedioStateNotifyEvent = new VedioStateNotifyEvent();
                vedioStateNotifyEvent.setResult(0);
                vedioStateNotifyEvent.setMsg(FenberixLive1.NO_VIDEO_PIC_URL_NEW);
                EventBus.getDefault().post(vedioStateNotifyEvent);

            } else {
                return;
            }
        } else {
            if (isCloseVedio) {
                VedioStateNotifyEvent vedioStateNotifyEvent = new VedioStateNotifyEvent();
                vedioStateNotifyEvent.setResult(1);
                EventBus.getDefault().post(vedioStateNotifyEvent);

                // countTime starts at 1 and is restored by onLoginAvResp, so a stream that closes
                // and reopens many times triggers only one query per AV login.
                if (FenberixLive1.isYk() && countTime > 0) {
                    countTime--;
                    String useriId = UuidUtil.getUuid();
                    YayaLogic.queryUserInfoReq(FenberixLive1.ykFenberixId, FenberixLive1.ykSpeakId, useriId);
                }
            }
            isCloseVedio = false;
        }
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onRoomKickNotify(RoomKickNotify notify) {
        Log.a(TAG, "onRoomKickNotify : " + notify);
        isKick = true;
        kickRoomId = FenberixLive1.currentRoomId;
        if (FenberixLive1.getInstance() != null) {
            FenberixLive1.getInstance().logoutRoom();
        }
        final RoomKickNotifyEvent roomKickNotifyEvent = new RoomKickNotifyEvent();
        roomKickNotifyEvent.setKickReason(notify.getKickReason());
        roomKickNotifyEvent.setNickName(notify.getNickName());
        roomKickNotifyEvent.setKickTime(notify.getKickTime());
        EventBus.getDefault().post(roomKickNotifyEvent);
    }

    /**
     * 禁言
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onRoomGagNotify(RoomGagNotify notify) {
        Log.a(TAG, "onRoomGagNotifyAsync : " + notify);
        AppPreferences preferences = new AppPreferences(YayaApplication.getAppContext());
        QueryUserInfo queryUserInfo = preferences.getUserInfo();
        // Only a gag aimed at the stored local user sets isGag and posts the event; gags of other
        // users are ignored here.
        if (notify.getFenberixId() != null && queryUserInfo != null && notify.getFenberixId().equals(queryUserInfo.getFenberixId())) {
            isGag = true;
            final RoomGagNotifyEvent roomGagNotifyEvent = new RoomGagNotifyEvent();
            roomGagNotifyEvent.setReason(notify.getReason());
            roomGagNotifyEvent.setGagTime(notify.getGagTime());
            roomGagNotifyEvent.setNickName(notify.getNickName());
            EventBus.getDefault().post(roomGagNotifyEvent);
        }
    }

    /**
     * 取消禁言
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onRoomGagCancelNotify(RoomGagCancelNotify notify) {
        Log.a(TAG, "onRoomGagCancelNotifyAsync : " + notify);
        AppPreferences preferences = new AppPreferences(YayaApplication.getAppContext());
        QueryUserInfo queryUserInfo = preferences.getUserInfo();
        // Mirror of the gag handler: only a cancel for the local user clears isGag.
        if (notify.getFenberixId() != null && queryUserInfo != null && notify.getFenberixId().equals(queryUserInfo.getFenberixId())) {
            isGag = false;
            final RoomGagCancelNotifyEvent roomGagCancelNotifyEvent = new RoomGagCancelNotifyEvent();
            EventBus.getDefault().post(roomGagCancelNotifyEvent);
        }
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onQueryUserInfo1Resp(QueryUserInfoResp1 event) {
        Log.a(TAG, "onQueryUserInfoRespAsync : " + event);
        if (LiveConstants.RESULT_OK.equals(event.getResult()) && FenberixLive1.speakerId != null
                && FenberixLive1.speakerId.equals(event.getFenberixId())) {
            ChairUserInfo chairInfo = new ChairUserInfo();
            chairInfo.setFenberixId(event.getFenberixId());
            chairInfo.setPhone(event.getPhone());
            chairInfo.setNickName(event.getNickName());
            chairInfo.setSex(event.getSex());
            chairInfo.setBirthday(event.getBirthday());
            chairInfo.setProvince(event.getProvince());
            chairInfo.setCity(event.getCity());
            chairInfo.setIconUrl(event.getIconUrl());
            chairInfo.setSignature(event.getSignature());
            chairInfo.setEmail(event.getEmail());
            chairInfo.setQq(event.getQq());
            chairInfo.setAge(event.getAge());
            chairInfo.setAge(event.getAgeDesc());
            chairInfo.setJob(event.getJob());
            chairInfo.setCompany(event.getCompany());
            chairInfo.setComment(event.getComment());
            chairInfo.setStar(event.getStar());
            chairInfo.setHobby(event.getHobby());
            chairInfo.setWeixinName(event.getWeixinName());

            FenberixLive1.chairInfo = chairInfo;

            try {

                RoomCurrentChairInfoNotifyEvent temp = new RoomCurrentChairInfoNotifyEvent();
                temp.setUserInfo(chairInfo);
                temp.setIsNeedQueryUserInfo(true);
                EventBus.getDefault().post(temp);
            } catch (Exception e) {

            }
        }
    }

    private String getVoiceDurationString(int duration) {
        int min = duration / 1000;
        String ret = "";
        if (min > 60) {
            int second = min % 60;
            int fenzhong = min / 60 % 60;
            ret = fenzhong + "'" + second + "\"";
        } else if (min == 60) {
            ret = "60\"";
        } else {
            if (min / 3600 == 0) {
                if (min / 60 % 60 == 0) {
                    ret = min % 60 + "\"";
                }
            }
        }
        return ret;
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onQueryUserMatResp(QueryUserMatResp event) {
        Log.c(TAG, "onQueryChairCharmBillboardRespAsync : " + event);
        String jsonStr = YayaApplication.getInstance().getGson().toJson(event);
        if (LiveConstants.RESULT_OK.equals(event.getResult())) {
            FenberixLive1.matInfoListData = jsonStr;

            GiftCache.matInfoList.clear();
            if (event.getMatInfos() != null) {
                GiftCache.matInfoList.addAll(event.getMatInfos());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onControlGagReq(ControlGagReq event) {
        Log.a(TAG, event.toString());
        // Forwarded to the server without local checks, as is the cancel request below.
        write(event);
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onControlGagCancelReq(ControlGagCancelReq event) {
        Log.a(TAG, event.toString());
        write(event);
    }

    /**
     * 实时获取房间内在线用户列表
     *
     * @param roomUserListNotify
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onRoomUserListNotify(RoomUserListNotify roomUserListNotify) {
        // Adds every listed user except the current speaker to the in-room list, then posts a
        // single refresh. Each user is handled in its own try, so an entry with a missing detail
        // is skipped without losing the rest. A null or empty list posts nothing.
        Log.a(TAG, "onRoomUserListNotify-notify" + roomUserListNotify);
        if ( roomUserListNotify != null && roomUserListNotify.getUserList() != null && roomUserListNotify.getUserList().size() > 0) {
            for (RoomUserInfo user : roomUserListNotify.getUserList()) {
                try {
                    if (user.getFenberixId() != null && !user.getFenberixId().equals(FenberixLive1.speakerId)) {
                        VestUserInfo info = new VestUserInfo(user.getFenberixId(), user.getNickname(), user.getDetail().getIconUrl(), user.getDetail().getWealthLevel());
                        FenberixLive1.addInRoomUserInfo(info);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }            }
            EventBus.getDefault().post(new RefreshOnlineUserEvent());
        }
    }

    /**
     * 实时返回进入房间用户信号
     *
     * @param roomUserLoginNotify
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onRoomUserLoginNotify(RoomUserLoginNotify roomUserLoginNotify) {
        Log.a("RoomUserLoginNotify", roomUserLoginNotify.toString());
        // Same rule for one joining user: the speaker is never added. A missing detail throws
        // inside the try, so neither the add nor the refresh happens.
        if (roomUserLoginNotify != null &&roomUserLoginNotify.getFenberixId() != null && !roomUserLoginNotify.getFenberixId().equals(FenberixLive1.speakerId)) {
            try {
                VestUserInfo info = new VestUserInfo(roomUserLoginNotify.getFenberixId(), roomUserLoginNotify.getNickname(), roomUserLoginNotify.getDetail().getIconUrl(), roomUserLoginNotify.getDetail().getWealthLevel());
                FenberixLive1.addInRoomUserInfo(info);
                EventBus.getDefault().post(new RefreshOnlineUserEvent());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 实时返回离开房间用户信号
     *
     * @param roomUserLogoutNotify
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onRoomUserLogoutNotify(RoomUserLogoutNotify roomUserLogoutNotify) {
        Log.a("RoomUserLogoutNotify", roomUserLogoutNotify.toString());
        // Removes the leaving user and posts a refresh. The object passed for removal carries only
        // the id and nickname, with a blank icon and level 0.
        try {
            VestUserInfo info = new VestUserInfo(roomUserLogoutNotify.getFenberixId(), roomUserLogoutNotify.getNickname(), "", 0);
            FenberixLive1.removeInRoomUserInfo(info);
            EventBus.getDefault().post(new RefreshOnlineUserEvent());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onImChatMessagePush(ImChatMessagePush event) {
        if (event != null) {
            try {
                int type = 0;
                String data = null;

                String content = new String(event.getData(), "UTF-8");
                int i = content.indexOf("|");
                if (i != -1) {
                    type = Integer.valueOf(content.substring(0, i));
                    data = content.substring(i + 1);
                }

                if (type == 9) {
                    if (event != null) {
                        final UserMsgNotify userMsgNotify = YayaApplication.getInstance().getGson().fromJson(data, UserMsgNotify.class);
                        if (userMsgNotify != null) {
                            EventBus.getDefault().post(userMsgNotify);
                        }
                    }
                }
            } catch (Exception e) {

            }

        }
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onHttpReqOBJ(HttpReqOBJ event) {
        // Each HttpReqOBJ posted on the bus is sent to the app config URL from an async thread.
        JsonHttpReqUtils.htttpPostReq(ServerConfigManager.getInstance().getAppConfigUrl(), event);
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onJsonHttpRespEvent(JsonHttpRespEvent event) {
        try {
            if (event != null && LiveConstants.RESULT_OK.equals(event.getResult())) {
                switch (event.getCmd()) {
                    case 31008:
                        if (event.getObj() != null && event.getObj() instanceof String) {
                            String jsonStr = (String) event.getObj();
                            FenberixLive1.powerListData = jsonStr;
                            if (jsonStr != null && jsonStr.length() > 0) {
                                GetPowerListResp resp = YayaApplication.getInstance().getGson().fromJson(jsonStr, GetPowerListResp.class);
                                if (resp != null && resp.getOBJ() != null) {
                                    String powerStr = resp.getOBJ().getPower();
                                    if (powerStr != null && powerStr.length() > 0) {
                                        // The power field is a bare JSON array, so it is wrapped
                                        // as an object with a power key before parsing through
                                        // XPowerList; for example, [{...}] becomes
                                        // {'power':[{...}]}.
                                        powerStr = "{'power':" + powerStr + "}";
                                        ArrayList<Power> datas = YayaApplication.getInstance().getGson().fromJson(powerStr, XPowerList.class).getPower();
                                        // The cached list is replaced only when the new one has
                                        // entries, so an empty reply keeps the previous powers;
                                        // roles below follow the same rule.
                                        if (datas != null && datas.size() > 0) {
                                            FenberixLive1.powerLists.clear();
                                            FenberixLive1.powerLists.addAll(datas);
                                        }
                                    }
                                } else {

                                    Log.b(TAG, "获取权限列表信息失败 :网络错误 ");
                                }
                            } else {

                                Log.b(TAG, "获取权限列表信息失败 :连接失败 ");
                            }
                        }
                        break;
                    case 31012:
                        if (event.getObj() != null && event.getObj() instanceof String) {
                            String jsonStr = (String) event.getObj();
                            FenberixLive1.roleListsData = jsonStr;
                            if (jsonStr != null && jsonStr.length() > 0) {
                                GetRoleListResp resp = YayaApplication.getInstance().getGson().fromJson(jsonStr, GetRoleListResp.class);
                                if (resp != null && resp.getOBJ() != null) {
                                    XRoleList roleList = resp.getOBJ();
                                    if (roleList != null && roleList.getxRole() != null && roleList.getxRole().size() > 0) {
                                        FenberixLive1.roleLists.clear();
                                        FenberixLive1.roleLists.addAll(roleList.getxRole());
                                    }
                                } else {

                                    Log.b(TAG, "获取角色列表信息失败 :网络错误 ");
                                }
                            } else {

                                Log.a(TAG, "获取角色列表信息失败 : 连接失败");
                            }
                        }
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onQueryUserPropResp(QueryUserPropResp event) {
        Log.c(TAG, "onQueryUserPropRespAsync : " + event);
        YayaApplication.getInstance().getGson().toJson(event);
        if (event.getPropInfos() != null) {
            GiftCache.propInfos.clear();
            List<PropInfo> temp = event.getPropInfos();
            GiftCache.propInfos.addAll(temp);
        }
        QueryUserPropRespEvent userPropRespEvent = new QueryUserPropRespEvent();
        userPropRespEvent.setQueryUserPropResp(event);
        EventBus.getDefault().post(userPropRespEvent);
    }


    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onHeartBeatChatroomResp(HeartBeatChatroomResp event) {
        Log.a(TAG, "onHeartBeatChatroomRespAsync : " + event);
    }


    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onHeartBeatAvReq(HeartBeatAvReq event) {
        // Stamps the heartbeat with the reduced clock and a new header with a fresh sequence
        // number just before sending, so each beat carries its own time and sequence.
        event.setTime(System.currentTimeMillis() % 2592000000L);
        event.setHeader(TlvUtil.buildHeader( SeqUtil.getSeqNum(),  TlvUtil.getModuleId(event), TlvUtil.getMsgCode(event)));
        write(event);
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onHeartBeatAvResp(HeartBeatAvResp event) {
        Log.a(TAG, "onHeartBeatAvRespAsync : " + event);
        // Logs the delay only when the reply echoes a time later than the AV login time. For
        // example, a beat sent at 1,000,000,500 and answered at a reduced clock of 1,000,000,620
        // gives 120 ms.
        if (event.getTime() != null && event.getTime() > loginAvTime) {
            Long timeDelay = System.currentTimeMillis() % 2592000000L - event.getTime();
            Log.b(TAG, "av timeDelay : " + timeDelay);
        }

    }

    /**
     * Adds profile data to a private message. The sender's data comes from roomUserListMap and may
     * be null. The receiver's data is built from the local user's stored profile and the
     * FenberixLive1 medal and VIP fields.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onPrivateMessageNotify(PrivateMessageNotify notify) {
        // Fills the posted private message in place and posts nothing itself. The local profile is
        // read from preferences on every call.
        QueryUserInfo queryUserInfo1 = new AppPreferences(YayaApplication.getAppContext()).getUserInfo();
        try {
            if (roomUserListMap != null && !roomUserListMap.isEmpty()) {
                // The sender's entry may be null when the id is not in the map. The variable is
                // then reused for a new receiver object, so sender and receiver never share an
                // instance.
                UserData data = roomUserListMap.get(notify.getFenberixId());
                notify.setUserData(data);
                data = new UserData();
                data.setIconUrl(queryUserInfo1.getIconUrl());
                data.setSignature(queryUserInfo1.getSignature());
                data.setSex(Long.valueOf(queryUserInfo1.getSex().byteValue()));
                data.setStar(queryUserInfo1.getStar());
                data.setMedalName(FenberixLive1.medalName);
                data.setLevel(FenberixLive1.medalGrade.intValue());
                data.setMsgContentColor(FenberixLive1.msgContentColor);
                data.setMedalIconUrl(FenberixLive1.medalIconUrl);
                data.setLevel(FenberixLive1.vipLevel);
                data.setCpExt1(FenberixLive1.cp_ext1);
                data.setCpId(FenberixLive1.cp_id);
                data.setAppId(FenberixLive1.appId);
                data.setPersonalMedalIcon(queryUserInfo1.getPersonalMedalIcon());
                notify.setToUserData(data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onResetTypeResp(ResetTypeResp event) {
        Log.a(TAG, "onResetType1Resp : " + event);
        // On success the server's AV type replaces the one stored when the request was sent; a
        // failure is only logged.
        if (LiveConstants.RESULT_OK.equals(event.getResult())) {
            FenberixLive1.audioVideoType = event.getAudioVideoType().byteValue();
        } else {
            Log.a(TAG, "onResetType1Resp is failed : " + event.getMsg());
        }
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onProxyStatusNotify(ProxyStatusNotify notify) {
        Log.c(TAG, "onProxyStatusNotify-notify" + notify);
        try {
            if (isLoinRooming) {
                // Only a quit notice with a positive current room id and a known server type is
                // acted on; join notices are ignored.
                if (notify.getJoin() == QUIT_STATUS_TYPE && FenberixLive1.currentRoomId != null && FenberixLive1.currentRoomId > 0 && notify.getSvrtype() != null) {
                    if (1 == notify.getSvrtype().byteValue()) {
                        Log.a(TAG, "1-重新登录房间");
                        liveLogic.loginRoom(FenberixLive1.currentRoomId, currentRoomKey);
                    } else if (2 == notify.getSvrtype().byteValue()) {
                        Log.a(TAG, "2-聊天室音视频转发");
                        LiveLogic.loginAv(FenberixLive1.currentRoomId);
                    } else if (4 == notify.getSvrtype().byteValue()) {
                        Log.a(TAG, "4-IM服务器");
                    } else if (3 == notify.getSvrtype().byteValue()) {
                        Log.a(TAG, "3-多媒体服务器，主要是分发音视频数据");
                    } else if (21 == notify.getSvrtype().byteValue()) {
                        Log.a(TAG, "21-聊天室音视频转发");
                        if (FenberixLive1.currentRoomType == 3) {
                            Log.a(TAG, "美女游戏房间");
                        }
                    } else if (7 == notify.getSvrtype().byteValue()) {
                        Log.e(TAG, "7-连线服务器");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 掉线重连
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onReconnectRoomEvent(ReconnectRoomEvent event) {
        Log.c(TAG, "视频掉线重连：onReconnectRoomEventAsync");
        // Logs in again with the saved room id and key only when a positive room id is known. If
        // that login succeeds, onLoginRoomResp starts the AV login again.
        if (FenberixLive1.currentRoomId != null && FenberixLive1.currentRoomId > 0) {
            liveLogic.loginRoom(FenberixLive1.currentRoomId, currentRoomKey);
        }
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onQueryItemCartoonUrlResp(QueryItemCartoonUrlResp event) {
        Log.a(TAG, "onQueryItemCartoonUrlRespAsync : " + event);
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onRoomAnchorListNotify(RoomAnchorListNotify event) {
        Log.a(TAG, "onRoomAnchorListNotify : " + event);
        if (event.getSpeakUsers() != null && event.getSpeakUsers().size() > 0) {
            if (event.getSpeakUsers().get(0) != null) {
                if (!StringUtils.equals(FenberixLive1.lineId, ((SpeakUser) event.getSpeakUsers().get(0)).getLineId())) {
                    Log.e(TAG, "主播连麦线路更换了需要关闭连麦服务器");

                }
                FenberixLive1.speakerId = ((SpeakUser) event.getSpeakUsers().get(0)).getFenberixId();
                FenberixLive1.lineId = ((SpeakUser) event.getSpeakUsers().get(0)).getLineId();
                liveLogic.queryUserInfo(FenberixLive1.speakerId);
            } else {
                FenberixLive1.lineId = null;
                RoomCurrentChairInfoNotifyEvent chairInfoEvent = new RoomCurrentChairInfoNotifyEvent();
                chairInfoEvent.setIsNeedQueryUserInfo(true);
                ChairUserInfo chairUserInfo = new ChairUserInfo();
                chairUserInfo.setFenberixId(0L);
                chairInfoEvent.setUserInfo(chairUserInfo);
                EventBus.getDefault().post(chairInfoEvent);
            }

        } else {
            FenberixLive1.lineId = null;
            RoomCurrentChairInfoNotifyEvent chairInfoEvent = new RoomCurrentChairInfoNotifyEvent();
            ChairUserInfo chairUserInfo = new ChairUserInfo();
            chairUserInfo.setFenberixId(0L);
            chairInfoEvent.setUserInfo(chairUserInfo);
            EventBus.getDefault().post(chairInfoEvent);
        }
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onProxySccResp(ProxySccResp proxySccResp) {
        Log.a(TAG, "onProxySccRespAsync : " + proxySccResp);
        if (ErrorCodes.ZERO_CODE.equals(proxySccResp.getResult())) {
            if (proxySccResp.getUuid().startsWith("-")) {
                if (proxySccResp.getPacket() != null && proxySccResp.getPacket().length > 0) {
                    try {
                        String value = new String(proxySccResp.getPacket(), "UTF-8");
                        Log.a(TAG, "onProxySccRespAsync : content = " + value);
                        ComJsonResp comJsonResp = (ComJsonResp) YayaApplication.getInstance().getGson().fromJson(value, ComJsonResp.class);
                        Log.a(TAG, "ComJsonResp : " + comJsonResp);
                        switch (comJsonResp.getCMD()) {
                            case 31001:
                                GetRoomPeopleCountResp event = null;
                                if (comJsonResp.getOBJ() != null && StringUtils.isNotEmpty(comJsonResp.getOBJ().toString())) {
                                    Log.a(TAG, "comJsonResp.getOBJ().toString() : " + comJsonResp.getOBJ().toString());
                                    // OBJ holds whatever structure Gson produced for it, so it is
                                    // serialized back to JSON and parsed again into the typed
                                    // response. A missing OBJ still yields an event carrying only
                                    // the code and error.
                                    String jsonStr = YayaApplication.getInstance().getGson().toJson(comJsonResp.getOBJ());
                                    Log.a(TAG, "CreateTeamResp jsonStr : " + jsonStr);
                                    event = YayaApplication.getInstance().getGson().fromJson(jsonStr, GetRoomPeopleCountResp.class);
                                }
                                if (event == null) {
                                    event = new GetRoomPeopleCountResp();
                                }
                                event.setResult(comJsonResp.getCODE());
                                event.setMsg(comJsonResp.getERROR());
                                Log.a(TAG, "CreateTeamResp : " + event);
                                EventBus.getDefault().post(event);
                                break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            /**
             * 标识获取历史消息
             */
            else if (proxySccResp.getUuid().startsWith("+")) {
                try {
                    TlvSignal signal = TlvCodecUtil.decodeTlvSignal(proxySccResp.getPacket(), RoomHistoryMsgResp.class, YayaService.tlvStore.getTlvFieldMeta(RoomHistoryMsgResp.class), YayaService.tlvStore);
                    EventBus.getDefault().post(signal);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        } else {
            if (proxySccResp.getUuid().startsWith("-")) {

            }
        }

    }


    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onRoomHistoryMsgResp(RoomHistoryMsgResp resp) {
        Log.a(TAG, "获取房间历史消息返回:" + resp);
        if (resp != null) {
            try {
                List<XRoomMsg> msgs = resp.getxRoomMsg();
                if (msgs != null) {
                    for (int i = msgs.size() - 1; i >= 0; i--) {
                        XRoomMsg msg = msgs.get(i);
                        if (msg != null) {
                            RoomTextNotify data = msg.getData();
                            Long index = msg.getIndex();
                            if (data != null) {
                                data.setIndex(index);
                            }
                            // The position is updated even for entries with no data, so an empty
                            // entry does not hold it back.
                            FenberixLive1.historyMsgIndex = index;
                            Log.a(TAG, "获取房间历史消息返回:" + FenberixLive1.historyMsgIndex);
                            if (data != null) {
                                EventBus.getDefault().post(data);
                            }
                        }
                    }
                    if (resp != null && resp.getCount() >= 1) {
                        FenberixLive1.historyMsgIndex = FenberixLive1.historyMsgIndex + 1;
                        Log.b(TAG, "获取房间历史消息返回:" + FenberixLive1.historyMsgIndex);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onQueryUserInfoResp(QueryUserInfoResp resp) {
        Log.a(TAG, "离线查询用户信息：" + resp.toString());
        if (resp != null && ErrorCodes.ZERO_CODE.equals(resp.getResult())) {
            QueryUserInfo queryUserInfo = resp.getQueryUserInfo();
            if (FenberixLive1.ykSpeakId != null && FenberixLive1.ykSpeakId.equals(queryUserInfo.getFenberixId())) {
                ChairUserInfo chairInfo = new ChairUserInfo();
                chairInfo.setFenberixId(queryUserInfo.getFenberixId());
                chairInfo.setPhone(queryUserInfo.getPhone());
                chairInfo.setNickName(queryUserInfo.getNickName());
                chairInfo.setSex(queryUserInfo.getSex());
                chairInfo.setBirthday(queryUserInfo.getBirthday());
                chairInfo.setIconUrl(queryUserInfo.getIconUrl());
                chairInfo.setSignature(queryUserInfo.getSignature());
                chairInfo.setAge(queryUserInfo.getBirthday());
                chairInfo.setComment(queryUserInfo.getComment());
                chairInfo.setStar(queryUserInfo.getStar());
                chairInfo.setHobby(queryUserInfo.getHobby());
                chairInfo.setWeixinName(queryUserInfo.getWeixinName());

                FenberixLive1.chairInfo = chairInfo;

                try {
                    LxChairUserInfo temp = new LxChairUserInfo();
                    temp.setUserInfo(chairInfo);
                    EventBus.getDefault().post(temp);
                } catch (Exception e) {

                }

            }
        }

    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onQueryUserTaskMedalResp(QueryUserTaskMedalResp event) {
        // Keeps the first two medal icon URLs as xzIconUrl1 and xzIconUrl2 and clears any that is
        // missing: one URL sets the first and nulls the second, and an empty list nulls both.
        // Failed replies leave both unchanged.
        if (event != null && ErrorCodes.ZERO_CODE.equals(event.getResult())) {
            List<String> iconUrls = event.getIconUrls();

            if (iconUrls != null && iconUrls.size() > 0) {
                FenberixLive1.xzIconUrl1 = iconUrls.get(0);
            } else {
                FenberixLive1.xzIconUrl1 = null;
            }
            if (iconUrls != null && iconUrls.size() > 1) {
                FenberixLive1.xzIconUrl2 = iconUrls.get(1);
            } else {
                FenberixLive1.xzIconUrl2 = null;
            }
        }

    }


    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onQueryUserPrivilegeResp(QueryUserPrivilegeResp event) {

        // First step of loading the user's privilege, matched by TQ_HAS_UUID. A non-zero result
        // code, or a non-zero result, is reported as a failed QueryItemDetailResp with result -1
        // under a new detail id. On success with a positive user id and privilege id, the detail
        // is requested under a new detail id, with the expiry time passed as text.
        if (LiveService1.TQ_HAS_UUID.equals(event.getUuid())) {
            if (!event.getResultCode().equals(ErrorCodes.ZERO_CODE)) {

                QueryItemDetailResp detailResp = new QueryItemDetailResp();
                detailResp.setResult(-1L);
                detailResp.setMsg(YayaApplication.getAppContext().getString(R.string.query_detail_fail));
                TQ_HAS_DETAIL_UUID = UuidUtil.getUuid();
                detailResp.setUuid(TQ_HAS_DETAIL_UUID);
                EventBus.getDefault().post(detailResp);
                return;

            }
            if (event.getResult().equals(ErrorCodes.ZERO_CODE)) {
                Integer privilegeId = event.getPrivilegeId();
                Long expireTime = event.getExpireTime();
                AppPreferences appPreferences = new AppPreferences(context);

                // When the user id or the privilege id is not positive, nothing is requested and
                // nothing is posted.
                if (appPreferences.getFenberixId() > 0 && privilegeId != null
                        && privilegeId > 0) {
                    TQ_HAS_DETAIL_UUID = UuidUtil.getUuid();
                    TqLogic.queryTqDetailReq(appPreferences.getFenberixId(), privilegeId,
                            null, 0, 4, TQ_HAS_DETAIL_UUID, expireTime + "");
                }
            } else {
                QueryItemDetailResp detailResp = new QueryItemDetailResp();
                TQ_HAS_DETAIL_UUID = UuidUtil.getUuid();
                detailResp.setUuid(TQ_HAS_DETAIL_UUID);
                detailResp.setResult(-1L);
                detailResp.setMsg(YayaApplication.getAppContext().getString(R.string.query_detail_fail));
                detailResp.setUuid(TQ_HAS_DETAIL_UUID);
                EventBus.getDefault().post(detailResp);
                return;

            }
        }
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onQueryItemDetailResp(QueryItemDetailResp event) {
        Log.a(TAG, "用户拥有特权返回:" + event);
        // Applies the privilege detail only when its id matches the current TQ_HAS_DETAIL_UUID and
        // both codes are zero. The level is parsed from ext as an integer, and the icon and text
        // colour come from extFive and extOne. A non-numeric ext is caught, which also skips the
        // icon and the colour.
        if (LiveService1.TQ_HAS_DETAIL_UUID.equals(event.getUuid())
                && event.getResultCode().equals(ErrorCodes.ZERO_CODE)
                && event.getResult().equals(ErrorCodes.ZERO_CODE)) {
            QueryItemDetail itemDetail = event.getQueryItemDetail();
            if (itemDetail != null) {
                try {
                    if (itemDetail.getExt() != null) {
                        FenberixLive1.tqLevel = Integer.valueOf(itemDetail.getExt());
                    }
                    FenberixLive1.tqIconUrl = itemDetail.getExtFive();
                    FenberixLive1.tqTxtColor = itemDetail.getExtOne();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onQueryUserWealthResp(QueryUserWealthResp event) {
        Log.c(TAG, "onQueryUserWealthRespAsync : " + event);
        // Only a medal of type WEALTH updates the message colour, icon, grade and name;
        // onPrivateMessageNotify copies these into the receiver data.
        if (event != null) {
            Medal medal = event.getMedal();
            if (medal != null && "WEALTH".equals(medal.getType())) {
                FenberixLive1.msgContentColor = medal.getColor();
                FenberixLive1.medalIconUrl = medal.getIconUrl();
                FenberixLive1.medalGrade = medal.getGrade();
                FenberixLive1.medalName = medal.getName();
            }

        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onClientUpVideoReq(ClientUpVideoReq signal) {
        // Upload requests are sent from the background thread without checks.
        write(signal);
    }



    /**
     * All outgoing signals pass through here. A send exception is printed and swallowed, so
     * callers see no error and no local response is posted.
     */
    private static void write(TlvSignal event) {
        try {
            ProtocolFactory.TlvSender.write(event);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private class NodeComparator implements Comparator<RoomUserInfo> {
        @Override
        public int compare(RoomUserInfo u1, RoomUserInfo u2) {
            return u2.getDetail().getWealthLevel() - u1.getDetail().getWealthLevel();
        }
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onQueryUserShowDetailResp(QueryUserShowDetailResp resp) {
        Log.a(TAG, resp.toString());
        // On success, stores the speaker and room base info and the speaker's id and name. If the
        // chair state reports on mic ('1', in any case), the speaker is marked live and the room
        // login is repeated, as the live-start push does; otherwise the live flag is cleared.
        if (resp.getResult().equals(ErrorCodes.ZERO_CODE)) {
            FenberixLive1.chairBaseInfo = resp.getChairBaseInfo();
            if (resp.getRoomBaseInfo() != null) {
                FenberixLive1.currentRoomName = resp.getRoomBaseInfo().getRoomName();
            }
            if (resp.getChairBaseInfo() != null) {
                FenberixLive1.speakerName = resp.getChairBaseInfo().getNickName();
                FenberixLive1.speakerId = resp.getChairBaseInfo().getFenberixId();
            }

            if (resp.getChairStateInfo() != null && "1".equalsIgnoreCase(resp.getChairStateInfo().getOnMic())) {
                FenberixLive1.isChairMicLive=true;
                FenberixLive1.postLoginRoom(FenberixLive1.currentRoomId,false,false);//再调用一次登录房间接口
            }else{
                FenberixLive1.isChairMicLive=false;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onVestInRoomMsgResp(VestInRoomMsg msg) {
        Log.a(TAG, msg.toString());
        // HTTP vest-history replies arrive on the background thread. Success tags the message with
        // the stored imChoiceConfig, so the config check in the save step passes, and applies it.
        if (msg.getResult() == ErrorCodes.ZERO_CODE.longValue()) {
            msg.setImChoiceConfig(preferences.getImChoiceConfig());
            saveVestInRoomMsgAndRefreshUI(msg);
        } else {
            // On failure, the history for the current room is requested again while fewer than
            // five failures have been counted. Failures seen at counts 0 to 4 each retry; the
            // sixth failure does not.
            if (getVestHisListCount < 5) {
                VestHisListReq iList = new VestHisListReq(FenberixLive1.currentRoomId);
                YayaApplication.getInstance().getHttpClient().postVestHisList(iList);
            }
            getVestHisListCount++;
        }
    }


    private void saveVestInRoomMsgAndRefreshUI(final VestInRoomMsg msg) {
        // Applies a vest list only when it is for the current room, has users and carries an
        // imChoiceConfig equal to the stored one. Type 1 adds each non-null user to the in-room
        // list, and with vestType 2 also posts a login notice for each user; any other type
        // removes them. One refresh is posted at the end, and the elapsed time is logged.
        Log.c(TAG, "VestInRoomMsg" + msg.toString());
        long start = System.currentTimeMillis();
        //判断房间号是否一致
        if (msg != null && msg.getRoomId() != null && msg.getRoomId().equals(FenberixLive1.currentRoomId) && msg.getUsers() != null && msg.getUsers().size() > 0
                && preferences.getImChoiceConfig() == msg.getImChoiceConfig()) {
            for (VestUserInfo info : msg.getUsers()) {
                if (info != null) {
                    if (msg.getType() == 1) {
                        FenberixLive1.addInRoomUserInfo(info);
                        if (msg.getVestType() == 2) {
                            LoginRoomUserNotify userNotify = new LoginRoomUserNotify();
                            userNotify.setFenberixId(info.getFenberixId());
                            userNotify.setNickname(info.getNickname());
                            userNotify.setWealthLevel(info.getWealthLevel());
                            userNotify.setIconUrl(info.getIconUrl());
                            EventBus.getDefault().post(userNotify);
                        }
                    } else {
                        FenberixLive1.removeInRoomUserInfo(info);
                    }
                }
            }
            EventBus.getDefault().post(new RefreshOnlineUserEvent());
        }
        long to =  System.currentTimeMillis();
        Log.c("OnlineUtil", "234end:" + (to - start));
    }





}
