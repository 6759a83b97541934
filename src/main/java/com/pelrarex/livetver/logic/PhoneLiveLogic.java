/*
 * Sends two room queries, the hot-rank list and the headline info, as TLV bodies wrapped in
 * ProxyEsbReq objects on the default EventBus. Each method generates a uuid and uses it both as
 * the proxy uuid and as the PendingResponseCache key for an empty response object. It then builds
 * the header from the current clock before posting. The user id goes into the chairId field of
 * both inner requests.
 */
package com.pelrarex.livetver.logic;

import com.pelrarex.livetver.network.tlv2.TlvUtil;
import com.pelrarex.livetver.network.tlv2.packet.proxy.ProxyEsbReq;
import com.pelrarex.livetver.network.tlv2.protocol.room.QueryRoomHeadlineInfoReq;
import com.pelrarex.livetver.network.tlv2.protocol.room.QueryRoomHeadlineInfoResp;
import com.pelrarex.livetver.network.tlv2.protocol.room.QueryRoomHotRankReq;
import com.pelrarex.livetver.network.tlv2.protocol.room.QueryRoomHotRankResp;
import com.pelrarex.livetver.service.YayaService;
import com.pelrarex.livetver.util.AppInfoUtil;
import com.pelrarex.livetver.util.ClockUtil;
import com.pelrarex.livetver.util.PendingResponseCache;
import com.pelrarex.livetver.util.UuidUtil;

import org.greenrobot.eventbus.EventBus;

public class PhoneLiveLogic {

    private static final String TAG = PhoneLiveLogic.class.getSimpleName();
    /**
     * 查询房间热度排行
     *
     * @param fenberixId 用户的唯一ID
     * @param roomId  直播间ID
     * @param count   用户返回条目
     * @param page    取哪一页的数据
     */
    public static void onQueryRoomHotRankReq(Long fenberixId, Long roomId, int count, int page) {
        // count and page are passed unchanged; the app id is added from AppInfoUtil.getAppId().
        QueryRoomHotRankReq queryRoomHotRankReq = new QueryRoomHotRankReq();
        queryRoomHotRankReq.setCount(count);
        queryRoomHotRankReq.setPage(page);
        queryRoomHotRankReq.setRoomId(roomId);
        queryRoomHotRankReq.setAppId(AppInfoUtil.getAppId());
        queryRoomHotRankReq.setChairId(fenberixId);
        long reqSeq = ClockUtil.currentTime();
        String uuid = UuidUtil.generateUuid();
        ProxyEsbReq proxyEsbReq = new ProxyEsbReq();
        proxyEsbReq.setMsgId((long) queryRoomHotRankReq.msgCode);
        proxyEsbReq.setModuleid((long) queryRoomHotRankReq.moduleId);
        proxyEsbReq.setUuid(uuid);
        // If encoding throws, the stack trace is printed and the request is still cached and
        // posted.
        try {
            proxyEsbReq.setData(TlvUtil.encodeTlvSignalBody(queryRoomHotRankReq, YayaService.tlvStore));
        } catch (Exception e) {
            e.printStackTrace();
        }
        PendingResponseCache.put(uuid, new QueryRoomHotRankResp());
        proxyEsbReq.setHeader(TlvUtil.buildHeader(reqSeq, TlvUtil.getModuleId(proxyEsbReq),
                TlvUtil.getMsgCode(proxyEsbReq)));
        EventBus.getDefault().post(proxyEsbReq);
    }

    /**
     * 查询房间顶部信息
     *
     * @param roomId 直播间ID
     */
    public static void queryRoomHeadlineInfoReq(Long roomId, Long fenberixId) {
        // Only the room and chair ids are sent, with no app id, unlike the hot-rank query.
        QueryRoomHeadlineInfoReq req = new QueryRoomHeadlineInfoReq();
        req.setRoomId(roomId);
        req.setChairId(fenberixId);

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
        // The QueryRoomHeadlineInfoResp placeholder is cached under the generated uuid before the
        // post, so it is present when the reply comes back.
        PendingResponseCache.put(uuid, new QueryRoomHeadlineInfoResp());
        proxyEsbReq.setHeader(TlvUtil.buildHeader(reqSeq, TlvUtil.getModuleId(proxyEsbReq),
                TlvUtil.getMsgCode(proxyEsbReq)));

        EventBus.getDefault().post(proxyEsbReq);
    }
}
