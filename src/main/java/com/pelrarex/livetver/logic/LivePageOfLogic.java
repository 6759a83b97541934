/*
 * Builds live-page requests (room lists, recommended follows, follow changes and search). Each one
 * is sent as a TLV body inside a ProxyEsbReq posted on the default EventBus. Every method follows
 * the same order: fill the inner request, copy its msgId and moduleId onto the proxy, and encode
 * the body with YayaService.tlvStore. It then caches an empty response object in
 * PendingResponseCache under the request uuid, builds the header from the current clock and posts.
 * Three methods take that uuid from the caller, so the caller chooses the cache key;
 * QueryUserRecommentdShowInfo generates its own.
 */
package com.pelrarex.livetver.logic;

import com.github.snowdream.android.util.Log;
import com.pelrarex.livetver.network.tlv2.TlvUtil;
import com.pelrarex.livetver.network.tlv2.packet.proxy.ProxyEsbReq;
import com.pelrarex.livetver.network.tlv2.protocol.livepage.BatchFocusUserReq;
import com.pelrarex.livetver.network.tlv2.protocol.livepage.BatchFocusUserResp;
import com.pelrarex.livetver.network.tlv2.protocol.livepage.QueryUserShowReq;
import com.pelrarex.livetver.network.tlv2.protocol.livepage.QueryUserShowResp;
import com.pelrarex.livetver.network.tlv2.protocol.livepage.RecommendUserFocusReq;
import com.pelrarex.livetver.network.tlv2.protocol.livepage.RecommendUserFocusResp;
import com.pelrarex.livetver.network.tlv2.protocol.livepage.SearchAllReq;
import com.pelrarex.livetver.network.tlv2.protocol.livepage.SearchAllResp;
import com.pelrarex.livetver.service.YayaService;
import com.pelrarex.livetver.util.AppInfoUtil;
import com.pelrarex.livetver.util.ClockUtil;
import com.pelrarex.livetver.util.PendingResponseCache;
import com.pelrarex.livetver.util.UuidUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LivePageOfLogic {

    private static final String TAG = LivePageOfLogic.class.getSimpleName();

    /**
     * 查询直播间信息接口
     *
     * @param fenberixId   用户的唯一ID
     * @param queryType 查询直播间的类型
     * @param pageIndex 当前请求的页数
     * @param pageSize  每页包含直播间记录条数
     * @param uuid      请求流水号
     */
    public static void queryUserShowInfos(Long fenberixId, int queryType, int pageIndex, int pageSize, String uuid) {
        // The caller's uuid is both the proxy uuid and the cache key, so the caller can match the
        // reply against an id it already holds.
        QueryUserShowReq queryUserShowReq = new QueryUserShowReq();
        queryUserShowReq.setFenberixId(fenberixId);
        queryUserShowReq.setQueryType(queryType);
        queryUserShowReq.setPageIndex(pageIndex);
        queryUserShowReq.setPageSize(pageSize);
        queryUserShowReq.setAppId(AppInfoUtil.getAppId());
        Log.c(TAG, "QueryUserShowInfo=" + queryUserShowReq);

        long reqSeq = ClockUtil.currentTime();

        ProxyEsbReq proxyEsbReq = new ProxyEsbReq();
        proxyEsbReq.setModuleid((long) queryUserShowReq.moduleId);
        proxyEsbReq.setMsgId((long) queryUserShowReq.msgCode);
        proxyEsbReq.setUuid(uuid);
        try {
            // An encoding exception only prints its stack trace; the placeholder is still cached
            // and the proxy is still posted.
            proxyEsbReq.setData(TlvUtil.encodeTlvSignalBody(queryUserShowReq, YayaService.tlvStore));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The placeholder is built with queryType, so the cached object records which list type
        // was requested.
        PendingResponseCache.put(uuid, new QueryUserShowResp(Integer.valueOf(queryType)));
        proxyEsbReq.setHeader(TlvUtil.buildHeader(reqSeq, TlvUtil.getModuleId(proxyEsbReq),
                TlvUtil.getMsgCode(proxyEsbReq)));
        EventBus.getDefault().post(proxyEsbReq);
    }

    /**
     * 推荐关注列表
     *
     * @param fenberixId   用户的唯一ID
     * @param pageIndex 当前请求的页数
     * @param pageSize  每页包含直播间记录条数
     */
    public static void QueryUserRecommentdShowInfo(Long fenberixId, int pageIndex, int pageSize, String type) {
        // The type string is sent as given. The uuid is generated inside this method, so callers
        // cannot pick the cache key here.
        RecommendUserFocusReq recommendUserFocusReq = new RecommendUserFocusReq();
        recommendUserFocusReq.setPageIndex(pageIndex);
        recommendUserFocusReq.setFenberixId(fenberixId);
        recommendUserFocusReq.setPageSize(pageSize);
        recommendUserFocusReq.setAppId(AppInfoUtil.getAppId());
        recommendUserFocusReq.setType(type);

        long reqSeq = ClockUtil.currentTime();
        ProxyEsbReq proxyEsbReq = new ProxyEsbReq();
        proxyEsbReq.setModuleid((long) recommendUserFocusReq.moduleId);
        proxyEsbReq.setMsgId((long) recommendUserFocusReq.msgCode);
        String uuid = UuidUtil.generateUuid();
        proxyEsbReq.setUuid(uuid);
        try {
            proxyEsbReq.setData(TlvUtil.encodeTlvSignalBody(recommendUserFocusReq, YayaService.tlvStore));
        } catch (Exception e) {
            e.printStackTrace();
        }
        PendingResponseCache.put(uuid, new RecommendUserFocusResp());
        proxyEsbReq.setHeader(TlvUtil.buildHeader(reqSeq, TlvUtil.getModuleId(proxyEsbReq),
                TlvUtil.getMsgCode(proxyEsbReq)));
        EventBus.getDefault().post(proxyEsbReq);
    }

    /**
     * 关注/取消关注接口
     *
     * @param fenberixId    用户的唯一ID
     * @param focus      关注或取消关注
     * @param toFenberixIds 关注的主播信息传递过来
     */
    public static void attentionHandle(Long fenberixId, String focus, List<Long> toFenberixIds, String uuid) {
        // focus and the whole toFenberixIds list go in one batch request rather than one request
        // per id. The caller's uuid keys the BatchFocusUserResp placeholder.
        BatchFocusUserReq batchFocusUserReq = new BatchFocusUserReq();
        batchFocusUserReq.setFenberixId(fenberixId);
        batchFocusUserReq.setAppId(AppInfoUtil.getAppId());
        batchFocusUserReq.setFocus(focus);
        batchFocusUserReq.setToFenberixIds(toFenberixIds);
        Log.c(TAG, "attentionHandle=" + batchFocusUserReq);

        long reqSeq = ClockUtil.currentTime();
        ProxyEsbReq proxyEsbReq = new ProxyEsbReq();
        proxyEsbReq.setModuleid((long) batchFocusUserReq.moduleId);
        proxyEsbReq.setMsgId((long) batchFocusUserReq.msgCode);
        proxyEsbReq.setUuid(uuid);
        try {
            proxyEsbReq.setData(TlvUtil.encodeTlvSignalBody(batchFocusUserReq, YayaService.tlvStore));
        } catch (Exception e) {
            e.printStackTrace();
        }
        PendingResponseCache.put(uuid, new BatchFocusUserResp());
        proxyEsbReq.setHeader(TlvUtil.buildHeader(reqSeq, TlvUtil.getModuleId(proxyEsbReq),
                TlvUtil.getMsgCode(proxyEsbReq)));
        EventBus.getDefault().post(proxyEsbReq);
    }

    /**
     * 搜索直播间接口
     *
     * @param fenberixId    用户的唯一ID
     * @param keyword    关键字
     * @param pageIndex  当前请求的页数
     * @param pageSize   每页包含直播间记录条数
     * @param searchType 查询的直播间类型
     */
    public static void queryLivesRoomsInfo(Long fenberixId, String keyword, int pageIndex, int pageSize, int searchType, String uuid) {
        // keyword and searchType travel together in one SearchAllReq, and the caller's uuid keys
        // the SearchAllResp placeholder. The request is logged under a literal tag rather than
        // TAG.
        SearchAllReq req = new SearchAllReq();
        req.setFenberixId(fenberixId);
        req.setAppId(AppInfoUtil.getAppId());
        req.setPageIndex(pageIndex);
        req.setPageSize(pageSize);
        req.setSearchType(searchType);
        req.setKeyword(keyword);
        Log.c("serachReq:    ", req.toString());
        long reqSeq = ClockUtil.currentTime();
        ProxyEsbReq proxyEsbReq = new ProxyEsbReq();
        proxyEsbReq.setMsgId((long) req.msgCode);
        proxyEsbReq.setModuleid((long) req.moduleId);
        proxyEsbReq.setUuid(uuid);
        try {
            proxyEsbReq.setData(TlvUtil.encodeTlvSignalBody(req, YayaService.tlvStore));
        } catch (Exception e) {
            e.printStackTrace();
        }
        PendingResponseCache.put(uuid, new SearchAllResp());
        proxyEsbReq.setHeader(TlvUtil.buildHeader(reqSeq, TlvUtil.getModuleId(proxyEsbReq),
                TlvUtil.getMsgCode(proxyEsbReq)));
        EventBus.getDefault().post(proxyEsbReq);
    }
}
