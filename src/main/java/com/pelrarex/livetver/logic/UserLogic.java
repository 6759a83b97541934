/*
 * Builds user, room and ranking requests and hands them to the server link by posting them on the
 * default EventBus. Each public method fills a protocol request object and encodes it as a TLV
 * body with the shared YayaService.tlvStore. It wraps that body in a ProxyEsbReq that carries the
 * request's msg id, module id and a uuid, then posts the wrapper and returns nothing. Replies are
 * tied back in one of two ways: some methods store an empty response object in
 * PendingResponseCache under the uuid, and others set the expected reply's msg code and module tag
 * on the wrapper. Every method fills the wrapper's fields first and builds its header last.
 */
package com.pelrarex.livetver.logic;

import android.content.Context;

import com.github.snowdream.android.util.Log;
import com.pelrarex.livetver.common.ErrorCodes;
import com.pelrarex.livetver.network.tlv2.TlvUtil;
import com.pelrarex.livetver.network.tlv2.packet.proxy.ProxyEsbReq;
import com.pelrarex.livetver.network.tlv2.protocol.room.QueryRoomConsumersReq;
import com.pelrarex.livetver.network.tlv2.protocol.room.QueryRoomConsumersResp;
import com.pelrarex.livetver.network.tlv2.protocol.room.SetUserInOutRoomReq;
import com.pelrarex.livetver.network.tlv2.protocol.room.SetUserInOutRoomResp;
import com.pelrarex.livetver.network.tlv2.protocol.sidebar.QueryBubbleHotRankReq;
import com.pelrarex.livetver.network.tlv2.protocol.sidebar.QueryBubbleHotRankResp;
import com.pelrarex.livetver.network.tlv2.protocol.sidebar.QueryChairCharmBillboardReq;
import com.pelrarex.livetver.network.tlv2.protocol.sidebar.QueryChairCharmBillboardResp;
import com.pelrarex.livetver.network.tlv2.protocol.sidebar.QueryFocusUsersReq;
import com.pelrarex.livetver.network.tlv2.protocol.sidebar.QueryFocusUsersResp;
import com.pelrarex.livetver.network.tlv2.protocol.sidebar.QueryUserCharmBillboardReq;
import com.pelrarex.livetver.network.tlv2.protocol.sidebar.QueryUserCharmBillboardResp;
import com.pelrarex.livetver.network.tlv2.protocol.sidebar.QueryUserCurrencyReq;
import com.pelrarex.livetver.network.tlv2.protocol.sidebar.QueryUserCurrencyResp;
import com.pelrarex.livetver.network.tlv2.protocol.sidebar.QueryUserMatReq;
import com.pelrarex.livetver.network.tlv2.protocol.sidebar.QueryUserMatResp;
import com.pelrarex.livetver.network.tlv2.protocol.sidebar.QueryUserWealthBillboardReq;
import com.pelrarex.livetver.network.tlv2.protocol.sidebar.QueryUserWealthBillboardResp;
import com.pelrarex.livetver.network.tlv2.protocol.sidebar.QueryFenberixBindInfoReq;
import com.pelrarex.livetver.network.tlv2.protocol.sidebar.QueryFenberixBindInfoResp;
import com.pelrarex.livetver.network.tlv2.protocol.sidebar.SetUserMatReq;
import com.pelrarex.livetver.network.tlv2.protocol.sidebar.SetUserMatResp;
import com.pelrarex.livetver.network.tlv2.protocol.sidebar.UserFeedbackReq;
import com.pelrarex.livetver.network.tlv2.protocol.sidebar.UserFeedbackResp;
import com.pelrarex.livetver.network.tlv2.protocol.user.AuthResp;
import com.pelrarex.livetver.network.tlv2.protocol.user.ModifyUserInfoReq;
import com.pelrarex.livetver.network.tlv2.protocol.user.ModifyUserInfoResp;
import com.pelrarex.livetver.network.tlv2.protocol.user.QueryHotUsersReq;
import com.pelrarex.livetver.network.tlv2.protocol.user.QueryHotUsersResp;
import com.pelrarex.livetver.network.tlv2.protocol.user.QueryPhoneBindInfoReq;
import com.pelrarex.livetver.network.tlv2.protocol.user.QueryPhoneBindInfoResp;
import com.pelrarex.livetver.network.tlv2.protocol.user.QueryUserInfosReq;
import com.pelrarex.livetver.network.tlv2.protocol.user.QueryUserInfosResp;
import com.pelrarex.livetver.network.tlv2.protocol.user.SearchUsersReq;
import com.pelrarex.livetver.network.tlv2.protocol.user.SearchUsersResp;
import com.pelrarex.livetver.network.tlv2.protocol.user.UserLogoutReq;
import com.pelrarex.livetver.network.tlv2.protocol.user.VerifyActionStateReq;
import com.pelrarex.livetver.network.tlv2.protocol.user.VerifyActionStateResp;
import com.pelrarex.livetver.service.YayaService;
import com.pelrarex.livetver.util.AppInfoUtil;
import com.pelrarex.livetver.util.ClockUtil;
import com.pelrarex.livetver.util.PendingResponseCache;
import com.pelrarex.livetver.util.UuidUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Has no fields of its own apart from the log tag. The only state its methods share is the static
 * YayaService.tlvStore used for encoding and the static PendingResponseCache. Every method is
 * static except logOut, which needs an instance.
 */
public class UserLogic {
    /**
     * Tag passed to every Log.a call below, so all of this class's request logs can be filtered
     * together.
     */
    private static final String TAG = "UserLogic";

    /**
     * 热门用户列表
     */
    public static void queryHotUsersReq(Long fenberixId, Integer userPage, Integer uesrPageSize, String uuid) {
        // Hot users page query. The uuid comes from the caller and is used both as the wrapper's
        // uuid and as the PendingResponseCache key. A caller that keeps the same string can
        // therefore match the reply to this query. The page and page size are passed on unchecked.
        final QueryHotUsersReq req = new QueryHotUsersReq();
        req.setFenberixId(fenberixId);
        req.setUserPage(userPage);
        req.setUserPageSize(uesrPageSize);

        // Read before encoding and passed to buildHeader at the end, so the header carries the
        // time the build started, not the time of posting.
        long timestamp = ClockUtil.currentTime();
        ProxyEsbReq proxyEsbReq = new ProxyEsbReq();
        // msgId and moduleid are copied from the inner request's msgCode and moduleId, widened to
        // long. The header below is derived from this wrapper, so these must be set before it is
        // built.
        proxyEsbReq.setMsgId((long)req.msgCode);
        proxyEsbReq.setModuleid((long) req.moduleId);
        proxyEsbReq.setUuid(uuid);

        try {
            // Encoding uses the shared YayaService.tlvStore. If it throws, only the stack trace is
            // printed and the method carries on, so the wrapper is still posted with its data
            // never set.
            proxyEsbReq.setData(TlvUtil.encodeTlvSignalBody(req, YayaService.tlvStore));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The placeholder response is stored before the post below. It is therefore already in the
        // cache under this uuid by the time subscribers receive the wrapper.
        PendingResponseCache.put(uuid, new QueryHotUsersResp());

        // The header is built last because its module id and msg code are taken back from the
        // wrapper itself, combined with the timestamp read earlier.
        proxyEsbReq.setHeader(TlvUtil.buildHeader(timestamp, TlvUtil.getModuleId(proxyEsbReq), TlvUtil.getMsgCode(proxyEsbReq)));

        // Posting is the only way the request leaves this method. Subscribers registered for
        // ProxyEsbReq on the default bus receive it, and no result comes back to the caller here.
        EventBus.getDefault().post(proxyEsbReq);
    }

    /**
     * 用户注消
     */
    public void logOut(Long fenberixId) {
        // Logout is the only instance method, so callers need a UserLogic object. It neither
        // stores a cache entry nor sets return codes, so this method arranges no routing for any
        // reply.
        final UserLogoutReq req = new UserLogoutReq();
        req.setFenberixId(fenberixId);

        long timestamp = ClockUtil.currentTime();
        ProxyEsbReq proxyEsbReq = new ProxyEsbReq();
        proxyEsbReq.setMsgId((long)req.msgCode);
        proxyEsbReq.setModuleid((long) req.moduleId);
        // A fresh uuid is generated and not kept, so nothing outside this call can refer to this
        // request by it.
        proxyEsbReq.setUuid(UuidUtil.newUuid());
        try {
            proxyEsbReq.setData(TlvUtil.encodeTlvSignalBody(req, YayaService.tlvStore));
        } catch (Exception e) {
            e.printStackTrace();
        }

        proxyEsbReq.setHeader(TlvUtil.buildHeader(timestamp, TlvUtil.getModuleId(proxyEsbReq), TlvUtil.getMsgCode(proxyEsbReq)));

        EventBus.getDefault().post(proxyEsbReq);
    }

    /**
     * 查询用户绑定信息
     */
    public static void queryFenberixBindInfo(Long fenberixId) {
        // Bind info query for one id, sent under a fresh uuid. Reply routing uses the return msg
        // code and module tag rather than a cache entry.
        final QueryFenberixBindInfoReq req = new QueryFenberixBindInfoReq();
        req.setFenberixId(fenberixId);

        long timestamp = ClockUtil.currentTime();
        ProxyEsbReq proxyEsbReq = new ProxyEsbReq();
        proxyEsbReq.setMsgId((long)req.msgCode);
        proxyEsbReq.setModuleid((long) req.moduleId);
        proxyEsbReq.setUuid(UuidUtil.newUuid());
        try {
            proxyEsbReq.setData(TlvUtil.encodeTlvSignalBody(req, YayaService.tlvStore));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The expected reply is named by the msg code and module tag read from the response class
        // itself, not from an instance. This lets the receiving side know which message answers
        // this request.
        proxyEsbReq.setRetureMsgCode(TlvUtil.getMsgCode(QueryFenberixBindInfoResp.class));
        proxyEsbReq.setReturnModuleTag(TlvUtil.getModuleId(QueryFenberixBindInfoResp.class));

        proxyEsbReq.setHeader(TlvUtil.buildHeader(timestamp, TlvUtil.getModuleId(proxyEsbReq), TlvUtil.getMsgCode(proxyEsbReq)));
        EventBus.getDefault().post(proxyEsbReq);
    }

    /**
     * 查询用户所拥有的货币数量
     *
     * @param type 货币类型
     */
    public static void queryUserCurrency(Long fenberixId, List<String> type) {
        // Currency query. The list of currency types is set exactly as given; this method does not
        // check for a null or empty list.
        final QueryUserCurrencyReq req = new QueryUserCurrencyReq();
        req.setFenberixId(fenberixId);
        req.setType(type);
        // Logs the whole request object through its string form before it is encoded.
        Log.a(TAG, "queryUserCurrency:" + req);

        long timestamp = ClockUtil.currentTime();
        ProxyEsbReq proxyEsbReq = new ProxyEsbReq();
        proxyEsbReq.setMsgId((long)req.msgCode);
        proxyEsbReq.setModuleid((long) req.moduleId);
        proxyEsbReq.setUuid(UuidUtil.newUuid());
        try {
            proxyEsbReq.setData(TlvUtil.encodeTlvSignalBody(req, YayaService.tlvStore));
        } catch (Exception e) {
            e.printStackTrace();
        }

        proxyEsbReq.setRetureMsgCode(TlvUtil.getMsgCode(QueryUserCurrencyResp.class));
        proxyEsbReq.setReturnModuleTag(TlvUtil.getModuleId(QueryUserCurrencyResp.class));

        proxyEsbReq.setHeader(TlvUtil.buildHeader(timestamp, TlvUtil.getModuleId(proxyEsbReq), TlvUtil.getMsgCode(proxyEsbReq)));
        EventBus.getDefault().post(proxyEsbReq);
    }

    /**
     * 查询用户配置的装饰品
     */
    public static void queryUserMat(Long fenberixId, Long operator, String appId) {
        // Decoration query. The subject id, the operator id and the app id each go into their own
        // field, and the reply is routed by return codes.
        final QueryUserMatReq req = new QueryUserMatReq();
        req.setFenberixId(fenberixId);
        req.setOperator(operator);
        req.setAppId(appId);

        long timestamp = ClockUtil.currentTime();
        ProxyEsbReq proxyEsbReq = new ProxyEsbReq();
        proxyEsbReq.setMsgId((long)req.msgCode);
        proxyEsbReq.setModuleid((long) req.moduleId);
        proxyEsbReq.setUuid(UuidUtil.newUuid());
        try {
            proxyEsbReq.setData(TlvUtil.encodeTlvSignalBody(req, YayaService.tlvStore));
        } catch (Exception e) {
            e.printStackTrace();
        }

        proxyEsbReq.setRetureMsgCode(TlvUtil.getMsgCode(QueryUserMatResp.class));
        proxyEsbReq.setReturnModuleTag(TlvUtil.getModuleId(QueryUserMatResp.class));

        proxyEsbReq.setHeader(TlvUtil.buildHeader(timestamp, TlvUtil.getModuleId(proxyEsbReq), TlvUtil.getMsgCode(proxyEsbReq)));
        EventBus.getDefault().post(proxyEsbReq);
    }

    /**
     * 更新用户配置的装饰品
     */
    public static void setUserMat(Long fenberixId, String appId, String matId) {
        // Decoration update. This is the only method here that uses both routing mechanisms: a
        // cache entry under its uuid and return codes taken from SetUserMatResp.
        final SetUserMatReq req = new SetUserMatReq();
        req.setFenberixId(fenberixId);
        req.setAppId(appId);
        req.setMatId(matId);

        long timestamp = ClockUtil.currentTime();
        // The uuid is kept in a local because it is needed twice, once as the wrapper's uuid and
        // once as the cache key.
        String uiKey = UuidUtil.newUuid();
        ProxyEsbReq proxyEsbReq = new ProxyEsbReq();
        proxyEsbReq.setMsgId((long)req.msgCode);
        proxyEsbReq.setModuleid((long) req.moduleId);
        proxyEsbReq.setUuid(uiKey);
        try {
            proxyEsbReq.setData(TlvUtil.encodeTlvSignalBody(req, YayaService.tlvStore));
        } catch (Exception e) {
            e.printStackTrace();
        }

        proxyEsbReq.setRetureMsgCode(TlvUtil.getMsgCode(SetUserMatResp.class));
        proxyEsbReq.setReturnModuleTag(TlvUtil.getModuleId(SetUserMatResp.class));
        // The cache entry is added after the return codes are set but still before the post, so
        // both routes are in place when the wrapper goes out.
        PendingResponseCache.put(uiKey, new SetUserMatResp());

        proxyEsbReq.setHeader(TlvUtil.buildHeader(timestamp, TlvUtil.getModuleId(proxyEsbReq), TlvUtil.getMsgCode(proxyEsbReq)));
        EventBus.getDefault().post(proxyEsbReq);
    }

    /**
     * 用户财富榜
     *
     * @param type 榜的类型
     */
    public static void queryUserWealthBillboard(Long fenberixId, String type, Integer page, Integer count, String appId, String tag, String uuid) {
        // Wealth ranking page query. It uses the caller's uuid as both the wrapper uuid and the
        // cache key. Type, page, count and app id are copied straight onto the request.
        final QueryUserWealthBillboardReq req = new QueryUserWealthBillboardReq();
        req.setFenberixId(fenberixId);
        req.setType(type);
        req.setPage(page);
        req.setCount(count);
        req.setAppId(appId);

        long timestamp = ClockUtil.currentTime();
        ProxyEsbReq proxyEsbReq = new ProxyEsbReq();
        proxyEsbReq.setMsgId((long)req.msgCode);
        proxyEsbReq.setModuleid((long) req.moduleId);
        proxyEsbReq.setUuid(uuid);
        try {
            proxyEsbReq.setData(TlvUtil.encodeTlvSignalBody(req, YayaService.tlvStore));
        } catch (Exception e) {
            e.printStackTrace();
        }

        PendingResponseCache.put(uuid, new QueryUserWealthBillboardResp());
        proxyEsbReq.setHeader(TlvUtil.buildHeader(timestamp, TlvUtil.getModuleId(proxyEsbReq), TlvUtil.getMsgCode(proxyEsbReq)));
        EventBus.getDefault().post(proxyEsbReq);
    }

    /**
     * 查询泡泡热度排行
     *
     * @param type 榜的类型
     */
    public static void queryBubbleHotRankReq(Long yannvaId, String type, Integer page, Integer count, String uuid) {
        // Bubble hot ranking query. The yannvaId argument is written into the request's fenberixId
        // field. The app id is taken from AppInfoUtil rather than from a parameter.
        final QueryBubbleHotRankReq req = new QueryBubbleHotRankReq();
        req.setType(type);
        req.setPage(page);
        req.setFenberixId(yannvaId);
        req.setCount(count);
        req.setAppId(AppInfoUtil.getAppId());
        Log.a(TAG, "QueryBubbleHotRankReq:" + req);

        long timestamp = ClockUtil.currentTime();
        ProxyEsbReq proxyEsbReq = new ProxyEsbReq();
        proxyEsbReq.setMsgId((long)req.msgCode);
        proxyEsbReq.setModuleid((long) req.moduleId);
        proxyEsbReq.setUuid(uuid);

        try {
            proxyEsbReq.setData(TlvUtil.encodeTlvSignalBody(req, YayaService.tlvStore));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Cached under the caller's uuid, so the caller can look for the reply by the same string
        // it passed in.
        PendingResponseCache.put(uuid, new QueryBubbleHotRankResp());

        proxyEsbReq.setHeader(TlvUtil.buildHeader(timestamp, TlvUtil.getModuleId(proxyEsbReq), TlvUtil.getMsgCode(proxyEsbReq)));

        EventBus.getDefault().post(proxyEsbReq);
    }

    /**
     * 魅力榜
     *
     * @param type 榜的类型
     */
    public static void queryChairCharmBillboard(Long fenberixId, String type, Integer page, Integer count, String appId, String tag, String uuid) {
        // Chair charm ranking query. It follows the same pattern as the wealth ranking query, but
        // also logs the request, and it registers a QueryChairCharmBillboardResp under the
        // caller's uuid.
        final QueryChairCharmBillboardReq req = new QueryChairCharmBillboardReq();
        req.setFenberixId(fenberixId);
        req.setType(type);
        req.setPage(page);
        req.setCount(count);
        req.setAppId(appId);
        Log.a(TAG, "queryChairCharmBillboard:" + req);

        long timestamp = ClockUtil.currentTime();
        ProxyEsbReq proxyEsbReq = new ProxyEsbReq();
        proxyEsbReq.setMsgId((long)req.msgCode);
        proxyEsbReq.setModuleid((long) req.moduleId);
        proxyEsbReq.setUuid(uuid);
        try {
            proxyEsbReq.setData(TlvUtil.encodeTlvSignalBody(req, YayaService.tlvStore));
        } catch (Exception e) {
            e.printStackTrace();
        }

        PendingResponseCache.put(uuid, new QueryChairCharmBillboardResp());
        proxyEsbReq.setHeader(TlvUtil.buildHeader(timestamp, TlvUtil.getModuleId(proxyEsbReq), TlvUtil.getMsgCode(proxyEsbReq)));
        EventBus.getDefault().post(proxyEsbReq);
    }

    /**
     * 用户魅力榜
     *
     * @param type 榜的类型
     */
    public static void queryUserCharmBillboardReq(Long fenberixId, String type, Integer page, Integer count, String appId, String uuid) {
        // User charm ranking query. The caller's uuid is placed on the wrapper, but no cache entry
        // is stored under it. The reply is routed only by the return codes below.
        final QueryUserCharmBillboardReq req = new QueryUserCharmBillboardReq();
        req.setFenberixId(fenberixId);
        req.setType(type);
        req.setPage(page);
        req.setCount(count);
        req.setAppId(appId);

        long timestamp = ClockUtil.currentTime();
        ProxyEsbReq proxyEsbReq = new ProxyEsbReq();
        proxyEsbReq.setMsgId((long)req.msgCode);
        proxyEsbReq.setModuleid((long) req.moduleId);
        proxyEsbReq.setUuid(uuid);
        try {
            proxyEsbReq.setData(TlvUtil.encodeTlvSignalBody(req, YayaService.tlvStore));
        } catch (Exception e) {
            e.printStackTrace();
        }

        proxyEsbReq.setRetureMsgCode(TlvUtil.getMsgCode(QueryUserCharmBillboardResp.class));
        proxyEsbReq.setReturnModuleTag(TlvUtil.getModuleId(QueryUserCharmBillboardResp.class));

        proxyEsbReq.setHeader(TlvUtil.buildHeader(timestamp, TlvUtil.getModuleId(proxyEsbReq), TlvUtil.getMsgCode(proxyEsbReq)));
        EventBus.getDefault().post(proxyEsbReq);
    }

    /**
     * 修改用户信息
     */
    public static void modifyUserInfo(Context context, ModifyUserInfoReq req) {
        // Sends a user info change that the caller has already built; the request is encoded as
        // passed, under a fresh uuid. The reply is routed by the return codes taken from
        // ModifyUserInfoResp.
        Log.a(TAG, "modifyUserInfoReq:" + req);
        final ModifyUserInfoResp resp = new ModifyUserInfoResp();
        resp.setResult(ErrorCodes.CANCELLED_CODE);
        resp.setMsg(ErrorCodes.getErrorMessage(ErrorCodes.CANCELLED_CODE));

        long timestamp = ClockUtil.currentTime();
        ProxyEsbReq proxyEsbReq = new ProxyEsbReq();
        // Long.valueOf is used here instead of a cast; either way the wrapper gets the request's
        // msg code and module id as Long values.
        proxyEsbReq.setMsgId(Long.valueOf(req.msgCode));
        proxyEsbReq.setModuleid(Long.valueOf(req.moduleId));
        proxyEsbReq.setUuid(UuidUtil.newUuid());
        try {
            proxyEsbReq.setData(TlvUtil.encodeTlvSignalBody(req, YayaService.tlvStore));
        } catch (Exception e) {
            e.printStackTrace();
        }

        proxyEsbReq.setRetureMsgCode(TlvUtil.getMsgCode(ModifyUserInfoResp.class));
        proxyEsbReq.setReturnModuleTag(TlvUtil.getModuleId(ModifyUserInfoResp.class));

        proxyEsbReq.setHeader(TlvUtil.buildHeader(timestamp, TlvUtil.getModuleId(proxyEsbReq), TlvUtil.getMsgCode(proxyEsbReq)));
        EventBus.getDefault().post(proxyEsbReq);
    }

    /**
     * 查询用户基本信息
     */
    public static void queryUserInfosReq(Long fenberixId, List<Long> uesrIds) {
        // Queries basic info for a list of ids. The single id and the list go into separate
        // fields, fenberixId and fenberixIds. The list is passed on as given.
        final QueryUserInfosReq req = new QueryUserInfosReq();
        req.setFenberixId(fenberixId);
        req.setFenberixIds(uesrIds);
        Log.a(TAG, "queryUserInfosReq:" + req);

        long timestamp = ClockUtil.currentTime();
        ProxyEsbReq proxyEsbReq = new ProxyEsbReq();
        proxyEsbReq.setMsgId((long)req.msgCode);
        proxyEsbReq.setModuleid((long) req.moduleId);
        proxyEsbReq.setUuid(UuidUtil.newUuid());

        try {
            proxyEsbReq.setData(TlvUtil.encodeTlvSignalBody(req, YayaService.tlvStore));
        } catch (Exception e) {
            e.printStackTrace();
        }

        proxyEsbReq.setRetureMsgCode(TlvUtil.getMsgCode(QueryUserInfosResp.class));
        proxyEsbReq.setReturnModuleTag(TlvUtil.getModuleId(QueryUserInfosResp.class));

        proxyEsbReq.setHeader(TlvUtil.buildHeader(timestamp, TlvUtil.getModuleId(proxyEsbReq), TlvUtil.getMsgCode(proxyEsbReq)));
        EventBus.getDefault().post(proxyEsbReq);
    }

    /**
     * 用户获取自己关注的用户信息
     */
    public static void queryFocusUsers(Long fenberixId, Integer userPage, Integer uesrPageSize, String uuid) {
        // Followed users page query. It uses the caller's uuid as both the wrapper uuid and the
        // cache key.
        final QueryFocusUsersReq req = new QueryFocusUsersReq();
        req.setFenberixId(fenberixId);
        req.setUserPage(userPage);
        req.setUserPageSize(uesrPageSize);
        // The log line is a fixed string and, unlike the other log calls here, does not include
        // the request's contents.
        Log.a(TAG, "我关注的用户列表........");

        long timestamp = ClockUtil.currentTime();
        ProxyEsbReq proxyEsbReq = new ProxyEsbReq();
        proxyEsbReq.setMsgId((long)req.msgCode);
        proxyEsbReq.setModuleid((long) req.moduleId);
        proxyEsbReq.setUuid(uuid);

        try {
            proxyEsbReq.setData(TlvUtil.encodeTlvSignalBody(req, YayaService.tlvStore));
        } catch (Exception e) {
            e.printStackTrace();
        }

        PendingResponseCache.put(uuid, new QueryFocusUsersResp());

        proxyEsbReq.setHeader(TlvUtil.buildHeader(timestamp, TlvUtil.getModuleId(proxyEsbReq), TlvUtil.getMsgCode(proxyEsbReq)));

        EventBus.getDefault().post(proxyEsbReq);
    }

    /**
     * 模糊查询用户
     *
     * @param keyword 以该参数为关键词模糊搜索用户
     */
    public static void searchUsersReq(Long fenberixId, String keyword, Integer userPage, Integer uesrPageSize) {
        // Keyword search for users. A fresh uuid is generated here and kept, because it also
        // serves as the cache key for the SearchUsersResp placeholder.
        final SearchUsersReq req = new SearchUsersReq();
        req.setFenberixId(fenberixId);
        req.setKeyword(keyword);
        req.setUserPage(userPage);
        req.setUserPageSize(uesrPageSize);

        String uuid = UuidUtil.newUuid();
        ProxyEsbReq proxyEsbReq = new ProxyEsbReq();
        proxyEsbReq.setMsgId((long)req.msgCode);
        proxyEsbReq.setModuleid((long) req.moduleId);
        proxyEsbReq.setUuid(uuid);

        try {
            proxyEsbReq.setData(TlvUtil.encodeTlvSignalBody(req, YayaService.tlvStore));
        } catch (Exception e) {
            e.printStackTrace();
        }

        PendingResponseCache.put(uuid, new SearchUsersResp());

        // Unlike the other methods, the time is read at header build time, after encoding, rather
        // than before it.
        proxyEsbReq.setHeader(TlvUtil.buildHeader(ClockUtil.currentTime(), TlvUtil.getModuleId(proxyEsbReq), TlvUtil.getMsgCode(proxyEsbReq)));

        EventBus.getDefault().post(proxyEsbReq);
    }

    /**
     * 查询房间里的消费者
     */
    public static void queryRoomConsumersReq(Long yannvaId, Long roomId, Integer page, Integer pageSize) {
        // Queries the consumers in one room. The yannvaId argument goes into the fenberixId field.
        // Page and page size are passed on as given.
        QueryRoomConsumersReq req = new QueryRoomConsumersReq();
        req.setFenberixId(yannvaId);
        req.setRoomId(roomId);
        req.setPage(page);
        req.setPageSize(pageSize);
        // The query type is fixed to "all", so callers of this method cannot narrow the result by
        // type.
        req.setQueryType("all");
        Log.a(TAG, "QueryRoomConsumersReq:" + req);

        long timestamp = ClockUtil.currentTime();
        String uuid = UuidUtil.newUuid();
        ProxyEsbReq proxyEsbReq = new ProxyEsbReq();
        proxyEsbReq.setMsgId((long)req.msgCode);
        proxyEsbReq.setModuleid((long) req.moduleId);
        proxyEsbReq.setUuid(uuid);
        try {
            proxyEsbReq.setData(TlvUtil.encodeTlvSignalBody(req, YayaService.tlvStore));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The placeholder is stored under the fresh uuid generated above, so only code that
        // receives that uuid through the wrapper can match the reply.
        PendingResponseCache.put(uuid, new QueryRoomConsumersResp());
        proxyEsbReq.setHeader(TlvUtil.buildHeader(timestamp, TlvUtil.getModuleId(proxyEsbReq), TlvUtil.getMsgCode(proxyEsbReq)));
        EventBus.getDefault().post(proxyEsbReq);
    }

    /**
     * 用户意见反馈
     *
     * @param contect 反馈所填写的内容
     * @param sloganUrl 反馈语音地址
     * @param sloganDuration 反馈语音的时长
     * @param iconUrls 反馈截图地址列表
     * @param ChairId 上播id
     * @param roomId 房间id
     */
    public static void userFeedbackReq(Long yannvaId, String contect, String sloganUrl, Integer sloganDuration, List<String> iconUrls, String type, String ext, long ChairId, long roomId) {
        // Feedback submission. Text, voice URL and duration, screenshot URLs, type and ext are
        // copied onto the request as given. ChairId and roomId are primitive longs, so unlike the
        // boxed parameters they can never be null.
        final UserFeedbackReq req = new UserFeedbackReq();
        req.setFenberixId(yannvaId);
        req.setContect(contect);
        req.setSloganUrl(sloganUrl);
        req.setSloganDuration(sloganDuration);
        req.setIconUrls(iconUrls);
        req.setType(type);
        req.setExt(ext);
        req.setChairId(ChairId);
        req.setRoomId(roomId);
        // The app id comes from AppInfoUtil, not from the caller.
        req.setAppId(AppInfoUtil.getAppId());

        Log.a(TAG, "userFeedbackReq:" + req);

        long timestamp = ClockUtil.currentTime();
        String uuid = UuidUtil.newUuid();
        ProxyEsbReq proxyEsbReq = new ProxyEsbReq();
        proxyEsbReq.setMsgId((long)req.msgCode);
        proxyEsbReq.setModuleid((long) req.moduleId);
        proxyEsbReq.setUuid(uuid);
        try {
            proxyEsbReq.setData(TlvUtil.encodeTlvSignalBody(req, YayaService.tlvStore));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The placeholder is cached under the fresh uuid before posting, in the same way as the
        // other cache-routed methods.
        PendingResponseCache.put(uuid, new UserFeedbackResp());
        proxyEsbReq.setHeader(TlvUtil.buildHeader(timestamp, TlvUtil.getModuleId(proxyEsbReq), TlvUtil.getMsgCode(proxyEsbReq)));
        EventBus.getDefault().post(proxyEsbReq);
    }

    /**
     * 查询该手机号的绑定信息
     *
     * @param phone 手机号
     * @param area 区号
     */
    public static void queryPhoneBindInfoReq(String phone, String area) {
        // Phone bind lookup by phone number and area code, sent under a fresh uuid and routed
        // through a QueryPhoneBindInfoResp placeholder in the cache.
        final QueryPhoneBindInfoReq req = new QueryPhoneBindInfoReq();
        // This request carries only phone and area, with no fenberixId.
        req.setPhone(phone);
        req.setArea(area);

        Log.a(TAG, "queryPhoneBindInfoReq:" + req);
        long timestamp = ClockUtil.currentTime();
        String uuid = UuidUtil.newUuid();
        ProxyEsbReq proxyEsbReq = new ProxyEsbReq();
        proxyEsbReq.setMsgId((long)req.msgCode);
        proxyEsbReq.setModuleid((long) req.moduleId);
        proxyEsbReq.setUuid(uuid);
        try {
            proxyEsbReq.setData(TlvUtil.encodeTlvSignalBody(req, YayaService.tlvStore));
        } catch (Exception e) {
            e.printStackTrace();
        }

        PendingResponseCache.put(uuid, new QueryPhoneBindInfoResp());
        proxyEsbReq.setHeader(TlvUtil.buildHeader(timestamp, TlvUtil.getModuleId(proxyEsbReq), TlvUtil.getMsgCode(proxyEsbReq)));
        EventBus.getDefault().post(proxyEsbReq);
    }

    /**
     * 修改用户进出房间状态
     */
    public static void setUserInOutRoom(String appid, Long yannvaId, Long roomId, Integer inout, String userIcon, String type) {
        // Room enter or leave update. The inout value is passed through as an Integer without any
        // check on its value. Icon and type are copied as given.
        final SetUserInOutRoomReq req = new SetUserInOutRoomReq();
        req.setAppId(appid);
        req.setFenberixId(yannvaId);
        req.setRoomId(roomId);
        req.setInout(inout);
        req.setUserIcon(userIcon);
        req.setType(type);

        long timestamp = ClockUtil.currentTime();

        Log.a(TAG, "req:" + req);
        String uuid = UuidUtil.newUuid();
        ProxyEsbReq proxyEsbReq = new ProxyEsbReq();
        proxyEsbReq.setMsgId((long)req.msgCode);
        proxyEsbReq.setModuleid((long) req.moduleId);
        proxyEsbReq.setUuid(uuid);

        try {
            proxyEsbReq.setData(TlvUtil.encodeTlvSignalBody(req, YayaService.tlvStore));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Routed by a cache entry under the fresh uuid; no return codes are set on the wrapper for
        // this request.
        PendingResponseCache.put(uuid, new SetUserInOutRoomResp());
        proxyEsbReq.setHeader(TlvUtil.buildHeader(timestamp, TlvUtil.getModuleId(proxyEsbReq), TlvUtil.getMsgCode(proxyEsbReq)));
        EventBus.getDefault().post(proxyEsbReq);
    }

    /**
     * 拉取激活历史
     *
     * @param actionType 需要拉取激活记录的action名称
     */
    public static void verifyActionStateReq(Long fenberixId, String actionType) {
        // Action state query for one action type. The app id is taken from AppInfoUtil, and the
        // request is sent under a fresh uuid.
        final VerifyActionStateReq req = new VerifyActionStateReq();
        req.setFenberixId(fenberixId);
        req.setActionType(actionType);
        req.setAppId(AppInfoUtil.getAppId());

        long timestamp = ClockUtil.currentTime();
        Log.a(TAG, "req:" + req);
        String uuid = UuidUtil.newUuid();
        ProxyEsbReq proxyEsbReq = new ProxyEsbReq();
        proxyEsbReq.setMsgId((long)req.msgCode);
        proxyEsbReq.setModuleid((long) req.moduleId);
        proxyEsbReq.setUuid(uuid);

        try {
            proxyEsbReq.setData(TlvUtil.encodeTlvSignalBody(req, YayaService.tlvStore));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The VerifyActionStateResp placeholder is stored under the fresh uuid before the wrapper
        // gets its header and is posted.
        PendingResponseCache.put(uuid, new VerifyActionStateResp());
        proxyEsbReq.setHeader(TlvUtil.buildHeader(timestamp, TlvUtil.getModuleId(proxyEsbReq), TlvUtil.getMsgCode(proxyEsbReq)));
        EventBus.getDefault().post(proxyEsbReq);
    }
}
