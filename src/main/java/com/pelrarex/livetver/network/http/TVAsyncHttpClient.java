/*
 * Exposes one method per backend endpoint (room history, people count, show detail, anchor tasks,
 * room login, recommendations, registration, room lists, vest lists and speech, rankings,
 * products, IM config), and every method follows the same two steps. RequestParamUtils.toParams
 * turns a request object into loopj RequestParams. The shared TVAsyncClient then sends a GET or
 * POST to a URL constant from ApiUrls, together with the class the reply should map to. The
 * methods return void, so callers never get a reply back from these calls directly.
 */
package com.pelrarex.livetver.network.http;

import com.loopj.android.http.RequestParams;
import com.pelrarex.livetver.network.http.request.AnchorTaskReq;
import com.pelrarex.livetver.network.http.request.ChangeRoomListReq;
import com.pelrarex.livetver.network.http.request.ImChoiceConfigReq;
import com.pelrarex.livetver.network.http.request.InsertRegisterByRoomReq;
import com.pelrarex.livetver.network.http.request.LoginRoomPostReq;
import com.pelrarex.livetver.network.http.request.ProductInfosReq;
import com.pelrarex.livetver.network.http.request.RecommendRoomReq;
import com.pelrarex.livetver.network.http.request.RoomHistoryListReq;
import com.pelrarex.livetver.network.http.request.RoomHistoryMessageReq;
import com.pelrarex.livetver.network.http.request.RoomListReq;
import com.pelrarex.livetver.network.http.request.RoomPeopleCountReq;
import com.pelrarex.livetver.network.http.request.ShowDetailReq;
import com.pelrarex.livetver.network.http.request.TopConsumerReq;
import com.pelrarex.livetver.network.http.request.VestHisListReq;
import com.pelrarex.livetver.network.http.request.VestSpeakReq;
import com.pelrarex.livetver.network.http.response.AnchorTaskTesp;
import com.pelrarex.livetver.network.http.response.ChangeRoomListResp;
import com.pelrarex.livetver.network.http.response.ImChoiceConfigResp;
import com.pelrarex.livetver.network.http.response.InsertRegisterByRoomResp;
import com.pelrarex.livetver.network.http.response.LoginRoomPostResp;
import com.pelrarex.livetver.network.http.response.ProductInfosResp;
import com.pelrarex.livetver.network.http.response.RecommendRoomResp;
import com.pelrarex.livetver.network.http.response.RoomHistoryMessageResponse;
import com.pelrarex.livetver.network.http.response.RoomPeopleCountResponse;
import com.pelrarex.livetver.network.http.response.TopConsumerResp;
import com.pelrarex.livetver.network.http.response.VestInRoomMsg;
import com.pelrarex.livetver.network.http.response.VestSpeakResp;
import com.pelrarex.livetver.network.tlv2.protocol.livepage.QueryUserShowResp;
import com.pelrarex.livetver.network.tlv2.protocol.room.QueryHistoryRoomsResp;
import com.pelrarex.livetver.network.tlv2.protocol.room.QueryUserShowDetailResp;
import com.pelrarex.livetver.util.ApiUrls;
import com.pelrarex.livetver.util.RequestParamUtils;

/**
 * T exists only to satisfy TVClient; apart from the compareTo signature, nothing in this class
 * uses it.
 */
public class TVAsyncHttpClient<T> extends TVClient<T> {

    private String TAG = "TVAsyncHttpClient";
    /**
     * Built once in the constructor and never reassigned, so every request method below shares
     * this one async client.
     */
    private TVAsyncClient client;

    public TVAsyncHttpClient() {
        client = new TVAsyncClient<>();
    }

    /**
     * Returns 0 for any argument, so in any ordering every pair of clients counts as equal.
     */
    @Override
    public int compareTo(TVClient<T> tcpClient) {
        return 0;
    }

    //获取房间历史记录
    public void getRoomHistoryMessage(RoomHistoryMessageReq req) {
        // Sent as a GET, so loopj puts the fields of req in the query string instead of a body.
        RequestParams params = RequestParamUtils.toParams(req);
        client.get(ApiUrls.ROOM_HISTORY_MESSAGE_URL, params, RoomHistoryMessageResponse.class);
    }

    //获取房间人数
    public void getRoomPeopleCount(Long roomId) {
        // Wraps the bare id in a RoomPeopleCountReq so it goes through the same field-to-param
        // conversion as the other requests.
        RequestParams req = RequestParamUtils.toParams(new RoomPeopleCountReq(roomId));
        client.get(ApiUrls.ROOM_PEOPLE_COUNT_URL, req, RoomPeopleCountResponse.class);
    }

    /**
     * One of three POSTs here that take a caller-supplied body and send it along with the params.
     * The reply type comes from the tlv2 room protocol package, not http.response.
     */
    public void getShowDetail(ShowDetailReq req, String body) {
        RequestParams params = RequestParamUtils.toParams(req);
        client.post(ApiUrls.SHOW_DETAIL_URL, params, QueryUserShowDetailResp.class, body);
    }

    //获取任务
    public void getAnchortask(AnchorTaskReq req) {
        RequestParams params = RequestParamUtils.toParams(req);
        client.get(ApiUrls.ANCHOR_TASK_URL, params, AnchorTaskTesp.class);
    }

    //登陆进房间
    public void postLoginRoom(LoginRoomPostReq req) {
        RequestParams params = RequestParamUtils.toParams(req);
        // The body is an empty string, so everything the server needs must be in the fields of
        // req.
        client.post(ApiUrls.LOGIN_ROOM_URL, params, LoginRoomPostResp.class, "");
    }

    //房间内推荐房间
    public void postRecommendRoom(RecommendRoomReq req) {
        RequestParams params = RequestParamUtils.toParams(req);
        client.post(ApiUrls.RECOMMEND_ROOM_URL, params, RecommendRoomResp.class, "");
    }

    //房间注册
    public void insertRegisterByRoom(InsertRegisterByRoomReq req) {
        RequestParams params = RequestParamUtils.toParams(req);
        // Uses GET rather than POST, so the fields of req travel in the URL.
        client.get(ApiUrls.INSERT_REGISTER_BY_ROOM_URL, params, InsertRegisterByRoomResp.class);
    }

    //房间列表
    public void postRoomList(RoomListReq req, String body) {
        RequestParams params = RequestParamUtils.toParams(req);
        // The caller's body is forwarded unchanged, and the reply maps to the same
        // QueryUserShowResp type that the live page protocol uses.
        client.post(ApiUrls.ROOM_LIST_URL, params, QueryUserShowResp.class, body);
    }

    //获取历史房间列表
    public void postRoomHistoryList(RoomHistoryListReq req) {
        RequestParams params = RequestParamUtils.toParams(req);
        // Empty body; the reply maps to a tlv2 room protocol type rather than an http.response
        // class.
        client.post(ApiUrls.ROOM_HISTORY_LIST_URL, params, QueryHistoryRoomsResp.class, "");
    }


    //获取历史马甲列表
    public void postVestHisList(VestHisListReq req) {
        RequestParams params = RequestParamUtils.toParams(req);
        // Shares VestHisListReq and the VestInRoomMsg reply type with postOutVestList, and only
        // the URL differs. A change to either class therefore affects both calls.
        client.post(ApiUrls.VEST_HISTORY_LIST_URL, params, VestInRoomMsg.class, "");
    }


    //获取离开时马甲列表
    public void postOutVestList(VestHisListReq req) {
        RequestParams params = RequestParamUtils.toParams(req);
        client.post(ApiUrls.OUT_VEST_LIST_URL, params, VestInRoomMsg.class, "");
    }

    //获取替换房间列表
    public void postChangeRoomList(ChangeRoomListReq req) {
        RequestParams params = RequestParamUtils.toParams(req);
        client.post(ApiUrls.CHANGE_ROOM_LIST_URL, params, ChangeRoomListResp.class, "");
    }

    //马甲发言
    public void postVestSpeak(VestSpeakReq req) {
        RequestParams params = RequestParamUtils.toParams(req);
        client.post(ApiUrls.SPEAK_VEST_URL, params, VestSpeakResp.class, "");
    }

    //获取排行榜
    public void postTopConsumer(TopConsumerReq req, String body) {
        RequestParams params = RequestParamUtils.toParams(req);
        // Forwards the caller's body unchanged, as postRoomList and getShowDetail also do.
        client.post(ApiUrls.TOP_CONSUMER_URL, params, TopConsumerResp.class, body);
    }

    //获取商品信息
    public void postProductInfos(ProductInfosReq req) {
        RequestParams params = RequestParamUtils.toParams(req);
        client.post(ApiUrls.PRODUCT_INFOS_URL, params, ProductInfosResp.class, "");
    }

    public void postImChoiceConfig(ImChoiceConfigReq req) {
        RequestParams params = RequestParamUtils.toParams(req);
        // Same empty-body POST pattern as the other request methods.
        client.post(ApiUrls.CHOICE_CONFIG_URL, params, ImChoiceConfigResp.class, "");
    }
}
