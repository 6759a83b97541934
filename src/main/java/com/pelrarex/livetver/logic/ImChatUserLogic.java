/*
 * Builds instant-messaging, login and user-query requests and posts each one on the default
 * EventBus, which carries it to the code that sends it. Direct requests get a header built from
 * the current ClockUtil time plus their own module id and message code. Most of them also name the
 * response class they expect through the return message code and module tag. Proxied requests
 * (login, loginFromThird, queryUserInfoReq) TLV-encode an inner request with YayaService.tlvStore
 * into a ProxyEsbReq under a fresh uuid. login and queryUserInfoReq register an empty response
 * object in PendingResponseCache under that uuid before posting. setBasicInfo and setTextInfo
 * assemble the message bodies that sendMsgP2P carries.
 */
package com.pelrarex.livetver.logic;

import android.content.Context;

import com.github.snowdream.android.util.Log;
import com.pelrarex.livetver.logic.model.serializable.QueryUserInfo;
import com.pelrarex.livetver.network.tlv2.TlvUtil;
import com.pelrarex.livetver.network.tlv2.packet.proxy.HeartBeatReq;
import com.pelrarex.livetver.network.tlv2.packet.proxy.HeartBeatResp;
import com.pelrarex.livetver.network.tlv2.packet.proxy.ProxyEsbCheckTokenReq;
import com.pelrarex.livetver.network.tlv2.packet.proxy.ProxyEsbCheckTokenResp;
import com.pelrarex.livetver.network.tlv2.packet.proxy.ProxyEsbReq;
import com.pelrarex.livetver.network.tlv2.protocol.im.BasicInfo;
import com.pelrarex.livetver.network.tlv2.protocol.im.ImChatOfflineReq;
import com.pelrarex.livetver.network.tlv2.protocol.im.ImChatOfflineResp;
import com.pelrarex.livetver.network.tlv2.protocol.im.ImChatOnlineReq;
import com.pelrarex.livetver.network.tlv2.protocol.im.ImChatOnlineResp;
import com.pelrarex.livetver.network.tlv2.protocol.im.ImChatOperFriendReq;
import com.pelrarex.livetver.network.tlv2.protocol.im.ImChatOperFriendResp;
import com.pelrarex.livetver.network.tlv2.protocol.im.ImChatP2PReq;
import com.pelrarex.livetver.network.tlv2.protocol.im.ImChatP2PResp;
import com.pelrarex.livetver.network.tlv2.protocol.im.ImChatPushUserReq;
import com.pelrarex.livetver.network.tlv2.protocol.im.ImChatPushUserResp;
import com.pelrarex.livetver.network.tlv2.protocol.im.ImChatSecretaryGetReq;
import com.pelrarex.livetver.network.tlv2.protocol.im.ImChatSecretaryGetResp;
import com.pelrarex.livetver.network.tlv2.protocol.im.TextInfo;
import com.pelrarex.livetver.network.tlv2.protocol.im.UserInfo;
import com.pelrarex.livetver.network.tlv2.protocol.im.cloud.ImChatCloudLimitReq;
import com.pelrarex.livetver.network.tlv2.protocol.im.cloud.ImChatCloudLimitResp;
import com.pelrarex.livetver.network.tlv2.protocol.im.cloud.ImChatCloudMsgReadReq;
import com.pelrarex.livetver.network.tlv2.protocol.im.cloud.ImChatCloudMsgReadResp;
import com.pelrarex.livetver.network.tlv2.protocol.user.AuthReq;
import com.pelrarex.livetver.network.tlv2.protocol.user.AuthResp;
import com.pelrarex.livetver.network.tlv2.protocol.user.QueryUserInfoReq;
import com.pelrarex.livetver.network.tlv2.protocol.user.QueryUserInfoResp;
import com.pelrarex.livetver.network.tlv2.protocol.user.ThirdAuthReq;
import com.pelrarex.livetver.network.tlv2.protocol.user.ThirdAuthResp;
import com.pelrarex.livetver.service.YayaService;
import com.pelrarex.livetver.util.AppInfoUtil;
import com.pelrarex.livetver.util.ClockUtil;
import com.pelrarex.livetver.util.NetworkUtil2;
import com.pelrarex.livetver.util.PendingResponseCache;
import com.pelrarex.livetver.util.UuidUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Holds only static request builders; the only state a call leaves behind is what it puts into
 * PendingResponseCache.
 */
public class ImChatUserLogic {

    private static final String TAG = "ImChatUserLogic";

    /**
     * One clock reading serves as the sequence number, the cache key and the header time. The
     * HeartBeatResp placeholder is stored under that number as text, so sequence 123456 is stored
     * under the key "123456". No return codes are set, so the sequence number is the only link to
     * the reply.
     */
    public static void heartbearReq() {
        HeartBeatReq req = new HeartBeatReq();
        Long reqSeq = ClockUtil.currentTime();
        req.setSeqNo(reqSeq);
        PendingResponseCache.put(String.valueOf(reqSeq), new HeartBeatResp());
        req.setHeader(TlvUtil.buildHeader(reqSeq, TlvUtil.getModuleId(req), TlvUtil.getMsgCode(req)));
        EventBus.getDefault().post(req);
    }

    /**
     * 校验token
     *
     * @param token  登陆成功返回
     * @param fenberixId fenberixID
     */
    public static void checkToken(String token, Long fenberixId) {
        // Nothing is cached for this request; the ProxyEsbCheckTokenResp return message code and
        // module tag set below are what tie the reply to it.
        ProxyEsbCheckTokenReq req = new ProxyEsbCheckTokenReq();
        req.setFenberixId(fenberixId);
        req.setToken(token);
        req.setRetureMsgCode(TlvUtil.getMsgCode(ProxyEsbCheckTokenResp.class));
        req.setReturnModuleTag(TlvUtil.getModuleId(ProxyEsbCheckTokenResp.class));

        req.setHeader(TlvUtil.buildHeader(ClockUtil.currentTime(), TlvUtil
                .getModuleId(req), TlvUtil.getMsgCode(req)));

        Log.a(TAG, "checkToken ProxyEsbCheckTokenReq : " + req);
        EventBus.getDefault().post(req);

    }

    /**
     * Being static synchronized, it locks the class, so login and loginFromThird never run at
     * once. The AuthReq is not posted itself: it is encoded into a ProxyEsbReq whose msgId and
     * moduleid copy the inner request's codes, while the header uses the proxy's own codes.
     */
    public static synchronized void login(Context context, Long fenberixId, String password) {
        AuthReq authReq = new AuthReq();

        // A null id becomes the text "null" (length 4), so it falls through to setFenberixId(null).
        String yva = String.valueOf(fenberixId);
        // An 11-digit id starting with '1' is sent as a third-party account and leaves fenberixId
        // unset. For example, 13800000000 goes to thirdAccount, while 10001 goes to fenberixId.
        if (yva != null && yva.length() == 11 && yva.charAt(0) == '1') {
            authReq.setThirdAccount(yva);
        } else {
            authReq.setFenberixId(fenberixId);
        }

        authReq.setPassword(password);
        // Device and app identity are read from AppInfoUtil and NetworkUtil2 at call time. The
        // network type is sent as its decimal text.
        authReq.setImei(AppInfoUtil.getImei(context));
        authReq.setImsi(AppInfoUtil.getImsi(context));
        authReq.setMac(AppInfoUtil.getMac(context));
        authReq.setAppId(AppInfoUtil.getAppIdFromConfig());
        authReq.setOsType(AppInfoUtil.getOsType());
        authReq.setAppVersion(AppInfoUtil.getAppVersion(context));
        authReq.setNetworkType(String.valueOf(NetworkUtil2.getNetworkType2(context)));
        authReq.setChannelId(AppInfoUtil.getChannelId(context));

        Log.e(TAG, "login-" + authReq.toString());
        String uuid = UuidUtil.generateUuid();
        ProxyEsbReq proxyEsbReq = new ProxyEsbReq();
        proxyEsbReq.setMsgId((long) authReq.msgCode);
        proxyEsbReq.setModuleid((long) authReq.moduleId);
        proxyEsbReq.setUuid(uuid);
        // If encoding throws, only the stack trace is printed; the placeholder is still cached and
        // the proxy request is still posted, without data set by this call.
        try {
            proxyEsbReq.setData(TlvUtil.encodeTlvSignalBody(authReq, YayaService.tlvStore));
        } catch (Exception e) {
            e.printStackTrace();
        }
        long reqSeq = ClockUtil.currentTime();
        AuthResp authResp = new AuthResp();
        // The AuthResp placeholder shares its uuid with the proxy request and is cached before the
        // post, so it is already in place when the reply arrives.
        PendingResponseCache.put(uuid, authResp);
        proxyEsbReq.setHeader(TlvUtil.buildHeader(reqSeq, TlvUtil.getModuleId(proxyEsbReq), TlvUtil.getMsgCode(proxyEsbReq)));

        EventBus.getDefault().post(proxyEsbReq);
    }

    /**
     * Wraps third-party credentials in a ProxyEsbReq as login does. Unlike login, it caches no
     * placeholder and instead names ThirdAuthResp through the return message code and module tag.
     * It sends no password or app version.
     */
    public static synchronized void loginFromThird(Context context, Long fenberixId, String t,
                                                   String thirdId, String thirdUserName) {
        ThirdAuthReq thirdAuthReq = new ThirdAuthReq();
        thirdAuthReq.setFenberixId(fenberixId);
        thirdAuthReq.setT(t);
        thirdAuthReq.setThirdId(thirdId);
        thirdAuthReq.setThirdUserName(thirdUserName);
        thirdAuthReq.setImei(AppInfoUtil.getImei(context));
        thirdAuthReq.setImsi(AppInfoUtil.getImsi(context));
        thirdAuthReq.setMac(AppInfoUtil.getMac(context));
        thirdAuthReq.setAppId(AppInfoUtil.getAppIdFromConfig());
        thirdAuthReq.setOsType(AppInfoUtil.getOsType());
        thirdAuthReq.setNetworkType(String.valueOf(NetworkUtil2.getNetworkType2(context)));
        thirdAuthReq.setChannelId(AppInfoUtil.getChannelId(context));

        Log.a(TAG, "loginFromThird-" + thirdAuthReq);
        long reqSeq = ClockUtil.currentTime();

        ProxyEsbReq proxyEsbReq = new ProxyEsbReq();

        proxyEsbReq.setMsgId((long) thirdAuthReq.msgCode);
        proxyEsbReq.setModuleid((long) thirdAuthReq.moduleId);
        String uuid = UuidUtil.generateUuid();
        proxyEsbReq.setUuid(uuid);
        try {
            proxyEsbReq.setData(TlvUtil.encodeTlvSignalBody(thirdAuthReq, YayaService.tlvStore));
        } catch (Exception e) {
            e.printStackTrace();
        }
        proxyEsbReq.setRetureMsgCode(TlvUtil.getMsgCode(ThirdAuthResp.class));
        proxyEsbReq.setReturnModuleTag(TlvUtil.getModuleId(ThirdAuthResp.class));
        proxyEsbReq.setHeader(TlvUtil.buildHeader(reqSeq, TlvUtil.getModuleId(proxyEsbReq),
                TlvUtil.getMsgCode(proxyEsbReq)));
        EventBus.getDefault().post(proxyEsbReq);
    }

    /**
     * Asks for toFenberixId's details on behalf of fenberixId through the proxy. No return codes
     * are set, so the QueryUserInfoResp placeholder cached under the generated uuid is the only
     * link back to this call.
     */
    public static void queryUserInfoReq(Long fenberixId, Long toFenberixId) {

        QueryUserInfoReq req = new QueryUserInfoReq();
        req.setFenberixId(fenberixId);
        req.setToFenberixId(toFenberixId);

        Log.a(TAG, "查询用户详细信息:" + req);
        long reqSeq = ClockUtil.currentTime();
        String uuid = UuidUtil.generateUuid();
        ProxyEsbReq proxyEsbReq = new ProxyEsbReq();
        proxyEsbReq.setMsgId((long) req.msgCode);
        proxyEsbReq.setModuleid((long) req.moduleId);
        proxyEsbReq.setUuid(uuid);
        try {
            proxyEsbReq.setData(TlvUtil.encodeTlvSignalBody(req, YayaService.tlvStore));
        } catch (Exception e) {
            e.printStackTrace();
        }
        PendingResponseCache.put(uuid, new QueryUserInfoResp());
        proxyEsbReq.setHeader(TlvUtil.buildHeader(reqSeq, TlvUtil.getModuleId(proxyEsbReq), TlvUtil.getMsgCode(proxyEsbReq)));
        EventBus.getDefault().post(proxyEsbReq);
    }

    /**
     * Posted directly, not through the proxy. Every argument is copied onto the request unchecked,
     * and reconnection is passed through as the caller's byte.
     */
    public static void onlineRequest(Long userId, int version, int appID, UserInfo userInfo, String token, byte reconnection,
                                     String imis, String manufacturer, String mobile, String terminal_ver, int network, String network_card) {
        ImChatOnlineReq req = new ImChatOnlineReq();
        req.setUserId(userId);
        req.setVersion(version);
        req.setAppId(appID);
        req.setUserInfo(userInfo);
        req.setToken(token);
        req.setReconnection(reconnection);
        req.setImis(imis);
        req.setManufacturer(manufacturer);
        req.setMobile(mobile);
        req.setTerminal_ver(terminal_ver);
        req.setNetwork(network);
        req.setNetwork_card(network_card);
        // The same version value fills both version and app_version.
        req.setApp_version(version);

        req.setRetureMsgCode(TlvUtil.getMsgCode(ImChatOnlineResp.class));
        req.setReturnModuleTag(TlvUtil.getModuleId(ImChatOnlineResp.class));

        Log.a(TAG, "im req:" + req);
        req.setHeader(TlvUtil.buildHeader(ClockUtil.currentTime(), TlvUtil.getModuleId(req), TlvUtil.getMsgCode(req)));
        EventBus.getDefault().post(req);
    }

    /**
     * Sends only the user id; the ImChatOfflineResp return codes identify the reply.
     */
    public static void offlineRequest(Long userId) {
        ImChatOfflineReq req = new ImChatOfflineReq();
        req.setUserId(userId);

        req.setRetureMsgCode(TlvUtil.getMsgCode(ImChatOfflineResp.class));
        req.setReturnModuleTag(TlvUtil.getModuleId(ImChatOfflineResp.class));
        req.setHeader(TlvUtil.buildHeader(ClockUtil.currentTime(), TlvUtil.getModuleId(req), TlvUtil.getMsgCode(req)));
        EventBus.getDefault().post(req);
    }

    /**
     * Copies the sender fields of a QueryUserInfo into a new BasicInfo used as a message source.
     * Sex is turned into text with String.valueOf. The send time comes from
     * System.currentTimeMillis rather than ClockUtil, and terminal is fixed to 1.
     */
    public static BasicInfo setBasicInfo(QueryUserInfo userInfo) {
        BasicInfo basicInfo = new BasicInfo();
        basicInfo.setUserId(userInfo.getFenberixId());
        basicInfo.setNickName(userInfo.getNickName());
        basicInfo.setSex(String.valueOf(userInfo.getSex()));
        basicInfo.setHeadIco(userInfo.getIconUrl());
        basicInfo.setTerminal((byte) 1);
        basicInfo.setSendTime(System.currentTimeMillis());
        return basicInfo;
    }

    /**
     * Pairs a BasicInfo source with a target and text. ext becomes the property, and type is cast
     * to a byte, so values outside -128 to 127 wrap: 200 is stored as -56.
     */
    public static TextInfo setTextInfo(BasicInfo basicInfo, long targetId, String msg, byte ext, int cmd, int type) {
        TextInfo textInfo = new TextInfo();
        textInfo.setSource(basicInfo);
        textInfo.setTargetId(targetId);
        textInfo.setText(msg);
        textInfo.setProperty(ext);
        textInfo.setCmd(cmd);
        textInfo.setType((byte) type);
        return textInfo;
    }

    /**
     * The caller's unique string fills three roles: the request's unique field, its uuid and the
     * PendingResponseCache key. The cached ImChatP2PResp is given targetId up front, so the
     * placeholder records which peer the message went to.
     */
    public static void sendMsgP2P(Long targetId, int msgType, TextInfo data, String unique) {
        ImChatP2PReq req = new ImChatP2PReq();
        req.setTargetId(targetId);
        req.setMsgType(msgType);
        req.setData(data);
        req.setUnique(unique);
        req.setUuid(unique);

        ImChatP2PResp resp = new ImChatP2PResp();
        resp.setTargetId(targetId);
        PendingResponseCache.put(unique, resp);

        req.setHeader(TlvUtil.buildHeader(ClockUtil.currentTime(),
                TlvUtil.getModuleId(req), TlvUtil.getMsgCode(req)));
        EventBus.getDefault().post(req);
    }

    /**
     * Sets only targetId on the request, with no message type, data or uuid. Its ImChatP2PResp
     * placeholder, also holding targetId, is cached under a null key.
     */
    public static void sendOfflineMsgP2P(Long targetId) {
        ImChatP2PReq req = new ImChatP2PReq();
        req.setTargetId(targetId);

        ImChatP2PResp resp = new ImChatP2PResp();
        resp.setTargetId(targetId);
        PendingResponseCache.put(null, resp);

        req.setHeader(TlvUtil.buildHeader(ClockUtil.currentTime(),
                TlvUtil.getModuleId(req), TlvUtil.getMsgCode(req)));
        EventBus.getDefault().post(req);
    }

    /**
     * targetId is sent as the operated user id and st as the action byte, both unchanged. The
     * ImChatOperFriendResp return codes name the reply.
     */
    public static void operFriendRequest(Long userId, Long targetId, byte st) {
        ImChatOperFriendReq req = new ImChatOperFriendReq();
        req.setUserId(userId);
        req.setOperId(targetId);
        req.setAct(st);

        req.setRetureMsgCode(TlvUtil.getMsgCode(ImChatOperFriendResp.class));
        req.setReturnModuleTag(TlvUtil.getModuleId(ImChatOperFriendResp.class));

        Log.c("ImChatOperFriendReq", req.toString());
        req.setHeader(TlvUtil.buildHeader(ClockUtil.currentTime(),
                TlvUtil.getModuleId(req), TlvUtil.getMsgCode(req)));
        EventBus.getDefault().post(req);
    }

    /**
     * The id list, raw payload bytes and offline flag are set exactly as passed, with no null or
     * empty check here.
     */
    public static void imChatPushUserReq(List<Long> expandIds, byte[] data, int offline) {
        ImChatPushUserReq req = new ImChatPushUserReq();
        req.setExpandId(expandIds);
        req.setData(data);
        req.setOffline(offline);

        req.setRetureMsgCode(TlvUtil.getMsgCode(ImChatPushUserResp.class));
        req.setReturnModuleTag(TlvUtil.getModuleId(ImChatPushUserResp.class));
        req.setHeader(TlvUtil.buildHeader(ClockUtil.currentTime(),
                TlvUtil.getModuleId(req), TlvUtil.getMsgCode(req)));
        EventBus.getDefault().post(req);
    }

    /**
     * Sends only the app id; the ImChatSecretaryGetResp return codes name the reply.
     */
    public static void getSecretary(Long appId) {
        ImChatSecretaryGetReq req = new ImChatSecretaryGetReq();
        req.setAppID(appId);

        req.setRetureMsgCode(TlvUtil.getMsgCode(ImChatSecretaryGetResp.class));
        req.setReturnModuleTag(TlvUtil.getModuleId(ImChatSecretaryGetResp.class));
        req.setHeader(TlvUtil.buildHeader(ClockUtil.currentTime(),
                TlvUtil.getModuleId(req), TlvUtil.getMsgCode(req)));
        EventBus.getDefault().post(req);
    }

    /**************云同步********************/
    public static void cloudLimitReq(String source, Long dtime, int index, int limit, String session) {
        // source, dtime, index, limit and session are passed through unchanged and are not
        // range-checked. The ImChatCloudLimitResp return codes identify the reply.
        ImChatCloudLimitReq req = new ImChatCloudLimitReq();
        req.setSource(source);
        req.setDtime(dtime);
        req.setIndex(index);
        req.setLimit(limit);
        req.setSession(session);

        Log.a(TAG, req.toString());

        req.setRetureMsgCode(TlvUtil.getMsgCode(ImChatCloudLimitResp.class));
        req.setReturnModuleTag(TlvUtil.getModuleId(ImChatCloudLimitResp.class));
        req.setHeader(TlvUtil.buildHeader(ClockUtil.currentTime(),
                TlvUtil.getModuleId(req), TlvUtil.getMsgCode(req)));
        EventBus.getDefault().post(req);
    }

    public static void cloudMsgReadReq(String source, int index) {
        // Reports source and index as given, with the ImChatCloudMsgReadResp return codes naming
        // the reply.
        ImChatCloudMsgReadReq req = new ImChatCloudMsgReadReq();
        req.setSource(source);
        req.setIndex(index);

        req.setRetureMsgCode(TlvUtil.getMsgCode(ImChatCloudMsgReadResp.class));
        req.setReturnModuleTag(TlvUtil.getModuleId(ImChatCloudMsgReadResp.class));
        req.setHeader(TlvUtil.buildHeader(ClockUtil.currentTime(),
                TlvUtil.getModuleId(req), TlvUtil.getMsgCode(req)));
        EventBus.getDefault().post(req);
    }


}
