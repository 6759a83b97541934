/*
 * Sends item-detail and user-privilege queries, each TLV-encoded into a ProxyEsbReq that is posted
 * on the default EventBus. Both methods take the uuid from the caller rather than generating it.
 * Each one sets that uuid on the proxy and uses it as the PendingResponseCache key for an empty
 * response object, registered before posting. Neither sets return codes on the proxy.
 */
package com.pelrarex.livetver.logic;

import com.github.snowdream.android.util.Log;
import com.pelrarex.livetver.network.tlv2.TlvUtil;
import com.pelrarex.livetver.network.tlv2.packet.girl.QueryItemDetailReq;
import com.pelrarex.livetver.network.tlv2.packet.girl.QueryItemDetailResp;
import com.pelrarex.livetver.network.tlv2.packet.proxy.ProxyEsbReq;
import com.pelrarex.livetver.network.tlv2.protocol.room.tx.QueryUserPrivilegeReq;
import com.pelrarex.livetver.network.tlv2.protocol.room.tx.QueryUserPrivilegeResp;
import com.pelrarex.livetver.service.YayaService;
import com.pelrarex.livetver.util.ClockUtil;
import com.pelrarex.livetver.util.AppInfoUtil;
import com.pelrarex.livetver.util.PendingResponseCache;

import org.greenrobot.eventbus.EventBus;

public class TqLogic {

    private static final String TAG = "TqLogic";

    /**
     * Builds a QueryItemDetailReq with the item type fixed to "12" and barType set to null.
     * versionId, paging values and expand are passed through as given, with no checks.
     */
    public static void queryTqDetailReq(Long fenberixId, Integer itemId, String versionId, Integer itemPage, Integer itemPageSize, String uuid, String expand) {
        QueryItemDetailReq queryItemDetailReq = new QueryItemDetailReq();
        queryItemDetailReq.setAppId(AppInfoUtil.getAppId());
        queryItemDetailReq.setBarType(null);
        queryItemDetailReq.setItemId(itemId);
        queryItemDetailReq.setItemPage(itemPage);
        queryItemDetailReq.setItemPageSize(itemPageSize);
        queryItemDetailReq.setItemType("12");
        queryItemDetailReq.setOsType(AppInfoUtil.getOsType());
        queryItemDetailReq.setVersionId(versionId);
        queryItemDetailReq.setFenberixId(fenberixId);
        queryItemDetailReq.setExpand(expand);

        Log.d(TAG, "QueryTqDetailReq:" + queryItemDetailReq);

        // The time is taken before encoding and is used only in the header.
        long requestTime = ClockUtil.currentTime();

        ProxyEsbReq proxyEsbReq = new ProxyEsbReq();

        proxyEsbReq.setMsgId((long) queryItemDetailReq.msgCode);
        proxyEsbReq.setModuleid((long) queryItemDetailReq.moduleId);
        // The uuid is the caller's. It is the same key the response is registered under below, so
        // the caller decides how requests are told apart.
        proxyEsbReq.setUuid(uuid);

        // On an encoding exception the trace is printed, and the proxy is still registered and
        // posted without data.
        try {
            byte[] reqData = TlvUtil.encodeTlvSignalBody(queryItemDetailReq, YayaService.tlvStore);
            proxyEsbReq.setData(reqData);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // register the expected response type under this request's uuid
        PendingResponseCache.put(uuid, new QueryItemDetailResp());

        // The header is built from the proxy object's own module id and msg code, after every
        // other field is set.
        proxyEsbReq.setHeader(TlvUtil.buildHeader(requestTime, TlvUtil.getModuleId(proxyEsbReq), TlvUtil.getMsgCode(proxyEsbReq)));

        EventBus.getDefault().post(proxyEsbReq);
    }

    /**
     * Despite its name, the local variable holds a QueryUserPrivilegeReq. Only operator and
     * fenberixId come from the caller; appId comes from AppInfoUtil.
     */
    public static void queryUserHasTq(Long fenberixId, Long operator, String uuid) {
        QueryUserPrivilegeReq queryItemDetailReq = new QueryUserPrivilegeReq();
        queryItemDetailReq.setAppId(AppInfoUtil.getAppId());
        queryItemDetailReq.setOperator(operator);
        queryItemDetailReq.setFenberixId(fenberixId);

        Log.d(TAG, "QueryUserPrivilegeReq:" + queryItemDetailReq);

        long requestTime = ClockUtil.currentTime();

        ProxyEsbReq proxyEsbReq = new ProxyEsbReq();

        proxyEsbReq.setMsgId((long) queryItemDetailReq.msgCode);
        proxyEsbReq.setModuleid((long) queryItemDetailReq.moduleId);
        // As in queryTqDetailReq, the caller's uuid is set on the proxy and also keys the cache
        // entry.
        proxyEsbReq.setUuid(uuid);

        try {
            byte[] reqData = TlvUtil.encodeTlvSignalBody(queryItemDetailReq, YayaService.tlvStore);
            proxyEsbReq.setData(reqData);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Registers an empty QueryUserPrivilegeResp under that uuid before the post.
        PendingResponseCache.put(uuid, new QueryUserPrivilegeResp());

        proxyEsbReq.setHeader(TlvUtil.buildHeader(requestTime, TlvUtil.getModuleId(proxyEsbReq), TlvUtil.getMsgCode(proxyEsbReq)));

        EventBus.getDefault().post(proxyEsbReq);
    }
}
