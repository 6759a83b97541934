package com.pelrarex.livetver.logic;

import android.content.Context;

import com.github.snowdream.android.util.Log;
import com.pelrarex.livetver.network.tlv2.TlvSignal;
import com.pelrarex.livetver.network.tlv2.TlvUtil;
import com.pelrarex.livetver.network.tlv2.packet.proxy.ProxyEsbReq;
import com.pelrarex.livetver.network.tlv2.packet.task.OpenFloatWindowReq;
import com.pelrarex.livetver.network.tlv2.packet.task.QueryTaskInfosReq;
import com.pelrarex.livetver.network.tlv2.packet.task.QueryTaskInfosResp;
import com.pelrarex.livetver.network.tlv2.packet.task.ReceiveTaskRewardReq;
import com.pelrarex.livetver.network.tlv2.packet.task.ReceiveTaskRewardResp;
import com.pelrarex.livetver.network.tlv2.packet.task.WatchLiveCountReq;
import com.pelrarex.livetver.network.tlv2.packet.task.WatchLiveCountResp;
import com.pelrarex.livetver.network.tlv2.packet.task.WatchLiveTimeTaskReq;
import com.pelrarex.livetver.network.tlv2.packet.task.WatchLiveTimeTaskResp;
import com.pelrarex.livetver.network.tlv2.protocol.banner.QueryBannersReq;
import com.pelrarex.livetver.network.tlv2.protocol.banner.QueryBannersResp;
import com.pelrarex.livetver.network.tlv2.protocol.banner.QueryProjectInfoListReq;
import com.pelrarex.livetver.network.tlv2.protocol.banner.QueryProjectInfoListResp;
import com.pelrarex.livetver.network.tlv2.protocol.livepage.BatchFocusUserReq;
import com.pelrarex.livetver.network.tlv2.protocol.livepage.BatchFocusUserResp;
import com.pelrarex.livetver.network.tlv2.protocol.room.QueryChairDetailInfoReq;
import com.pelrarex.livetver.network.tlv2.protocol.room.QueryChairDetailInfoResp;
import com.pelrarex.livetver.network.tlv2.protocol.room.QueryShowRoomDetialReq;
import com.pelrarex.livetver.network.tlv2.protocol.room.QueryShowRoomDetialResp;
import com.pelrarex.livetver.network.tlv2.protocol.room.QueryUserGrowUpInfoReq;
import com.pelrarex.livetver.network.tlv2.protocol.room.QueryUserGrowUpInfoResp;
import com.pelrarex.livetver.network.tlv2.protocol.room.free.GiveUserFreeGiftReq;
import com.pelrarex.livetver.network.tlv2.protocol.room.free.GiveUserFreeGiftResp;
import com.pelrarex.livetver.network.tlv2.protocol.user.GetUrlTemplateReq;
import com.pelrarex.livetver.network.tlv2.protocol.user.GetUrlTemplateResp;
import com.pelrarex.livetver.network.tlv2.protocol.user.QueryUserInfoReq;
import com.pelrarex.livetver.network.tlv2.protocol.user.QueryUserInfoResp;
import com.pelrarex.livetver.network.tlv2.protocol.user.QueryUserInfosReq;
import com.pelrarex.livetver.network.tlv2.protocol.user.QueryUserInfosResp;
import com.pelrarex.livetver.service.YayaService;
import com.pelrarex.livetver.util.AppInfoUtil;
import com.pelrarex.livetver.util.ClockUtil;
import com.pelrarex.livetver.util.PendingResponseCache;
import com.pelrarex.livetver.util.UuidUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * Requests of the live pages, banners, profile and watch tasks. Like the other logic classes each
 * method fills a request, wraps it in a ProxyEsbReq and posts it; nothing is returned. A reply is
 * matched by the caller's uuid (through PendingResponseCache) when one is given, otherwise by the
 * reply's message code and module tag.
 */
public class YayaLogic {
    private static final String TAG = "YayaLogic";

    /**
     * Encodes and posts req. With a uuid the reply is expected under that uuid (pending is what
     * is delivered if none comes); without, it is routed by respClass.
     */
    private static void send(TlvSignal req, int moduleId, String uuid, TlvSignal pending,
                             Class<? extends TlvSignal> respClass) {
        long timestamp = ClockUtil.currentTime();
        ProxyEsbReq proxyEsbReq = new ProxyEsbReq();
        proxyEsbReq.setMsgId((long) TlvUtil.getMsgCode(req));
        proxyEsbReq.setModuleid((long) moduleId);
        proxyEsbReq.setUuid(uuid != null ? uuid : UuidUtil.newUuid());
        try {
            proxyEsbReq.setData(TlvUtil.encodeTlvSignalBody(req, YayaService.tlvStore));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (uuid != null) {
            PendingResponseCache.put(uuid, pending);
        } else if (respClass != null) {
            proxyEsbReq.setRetureMsgCode(TlvUtil.getMsgCode(respClass));
            proxyEsbReq.setReturnModuleTag(TlvUtil.getModuleId(respClass));
        }
        proxyEsbReq.setHeader(TlvUtil.buildHeader(timestamp, TlvUtil.getModuleId(proxyEsbReq), TlvUtil.getMsgCode(proxyEsbReq)));
        Log.a(TAG, "send " + req);
        EventBus.getDefault().post(proxyEsbReq);
    }

    /**
     * 批量关注/取消关注
     *
     * @param focus  "1" follow, "0" unfollow
     * @param source where the follow was made (2: the live room)
     */
    public static void batchFocusUserReq(Long fenberixId, String focus, List<Long> toFenberixIds, int source,
                                         String transactionId, String uuid, Long roomId) {
        BatchFocusUserReq req = new BatchFocusUserReq();
        req.setFenberixId(fenberixId);
        req.setAppId(AppInfoUtil.getAppId());
        req.setFocus(focus);
        req.setToFenberixIds(toFenberixIds);
        req.setSource(source);
        req.setTransactionId(transactionId);
        req.setRoomId(roomId);
        send(req, req.moduleId, uuid, new BatchFocusUserResp(), BatchFocusUserResp.class);
    }

    /** 领取免费礼物 */
    public static void giveUserFreeGiftReq(Long fenberixId) {
        GiveUserFreeGiftReq req = new GiveUserFreeGiftReq();
        req.setFenberixId(fenberixId);
        send(req, req.moduleId, null, null, GiveUserFreeGiftResp.class);
    }

    /** 打开悬浮窗任务 */
    public static void openFloatWindowReq(Long fenberixId, String taskType, String roomId) {
        OpenFloatWindowReq req = new OpenFloatWindowReq();
        req.setFenberixId(fenberixId);
        req.setTaskType(taskType);
        req.setRoomId(roomId);
        send(req, req.moduleId, null, null, null);
    }

    /** 查询banner */
    public static void queryBannersReq(Long fenberixId, String type, String uuid, int page, int pageSize) {
        QueryBannersReq req = new QueryBannersReq();
        req.setFenberixId(fenberixId);
        req.setAppId(AppInfoUtil.getAppId());
        req.setType(type);
        req.setPage(page);
        req.setPageSize(pageSize);
        send(req, req.moduleId, uuid, new QueryBannersResp(), QueryBannersResp.class);
    }

    /** 查询主播详情 */
    public static void queryChairDetailInfoReq(Long fenberixId, Long roomId) {
        QueryChairDetailInfoReq req = new QueryChairDetailInfoReq();
        req.setFenberixId(fenberixId);
        req.setRoomId(roomId);
        send(req, req.moduleId, null, null, QueryChairDetailInfoResp.class);
    }

    /** 查询专题下的直播列表 */
    public static void queryProjectInfoListReq(long bannerId, int page, int pageSize) {
        QueryProjectInfoListReq req = new QueryProjectInfoListReq();
        req.setBannerId(bannerId);
        req.setPage(page);
        req.setPageSize(pageSize);
        send(req, req.moduleId, null, null, QueryProjectInfoListResp.class);
    }

    /** 查询主播直播间详情 */
    public static void queryShowRoomDetailReq(Long fenberixId, Long showUserId, String uuid) {
        QueryShowRoomDetialReq req = new QueryShowRoomDetialReq();
        req.setFenberixId(fenberixId);
        req.setShowUserId(showUserId);
        send(req, req.moduleId, uuid, new QueryShowRoomDetialResp(), QueryShowRoomDetialResp.class);
    }

    /** 查询用户成长（财富等级）信息 */
    public static void queryUserGrowUpInfoReq(Long fenberixId, String uuid) {
        QueryUserGrowUpInfoReq req = new QueryUserGrowUpInfoReq();
        req.setFenberixId(fenberixId);
        send(req, req.moduleId, uuid, new QueryUserGrowUpInfoResp(), QueryUserGrowUpInfoResp.class);
    }

    /** 查询自己的信息 */
    public static void queryUserInfoReq(Long fenberixId) {
        queryUserInfoReq(fenberixId, fenberixId, null);
    }

    /** 查询用户信息 */
    public static void queryUserInfoReq(Long fenberixId, Long toFenberixId, String uuid) {
        QueryUserInfoReq req = new QueryUserInfoReq();
        req.setFenberixId(fenberixId);
        req.setToFenberixId(toFenberixId);
        send(req, req.moduleId, uuid, new QueryUserInfoResp(), QueryUserInfoResp.class);
    }

    /** 批量查询用户信息 */
    public static void queryUserInfosReq(Long fenberixId, List<Long> fenberixIds) {
        QueryUserInfosReq req = new QueryUserInfosReq();
        req.setFenberixId(fenberixId);
        req.setFenberixIds(fenberixIds);
        send(req, req.moduleId, null, null, QueryUserInfosResp.class);
    }

    /** 查询任务列表 */
    public static void queryTaskInfosReq(Long fenberixId, int pageIndex, int pageSize) {
        QueryTaskInfosReq req = new QueryTaskInfosReq();
        req.setFenberixId(fenberixId);
        req.setPageIndex(pageIndex);
        req.setPageSize(pageSize);
        send(req, req.moduleId, null, null, QueryTaskInfosResp.class);
    }

    /** 领取任务奖励 */
    public static void qeceiveTaskRewardReq(Long fenberixId, long taskId) {
        ReceiveTaskRewardReq req = new ReceiveTaskRewardReq();
        req.setFenberixId(fenberixId);
        req.setTaskId(taskId);
        send(req, req.moduleId, null, null, ReceiveTaskRewardResp.class);
    }

    /** 观看直播次数任务 */
    public static void watchLiveCountReq(Long fenberixId, Long roomId, String transactionId) {
        WatchLiveCountReq req = new WatchLiveCountReq();
        req.setFenberixId(fenberixId);
        req.setRoomId(roomId);
        req.setTransactionId(transactionId);
        send(req, req.moduleId, null, null, WatchLiveCountResp.class);
    }

    /**
     * 观看直播时长任务
     *
     * @param state "1" watching started, "0" stopped
     */
    public static void watchLiveTimeTaskReq(Long fenberixId, String state, String transactionId) {
        WatchLiveTimeTaskReq req = new WatchLiveTimeTaskReq();
        req.setFenberixId(fenberixId);
        req.setState(state);
        req.setTransactionId(transactionId);
        send(req, req.moduleId, null, null, WatchLiveTimeTaskResp.class);
    }

    /**
     * 获取分享链接模板
     *
     * @param type the kind of link (2: the share link)
     */
    public static void getUrlTemplateReq(Context context, String type, String uuid) {
        GetUrlTemplateReq req = new GetUrlTemplateReq();
        req.setAppId(AppInfoUtil.getAppId());
        req.setType(type);
        send(req, req.moduleId, uuid, new GetUrlTemplateResp(), GetUrlTemplateResp.class);
    }
}
