package com.pelrarex.livetver.network.http.response;

import com.pelrarex.livetver.logic.model.serializable.QueryUserInfo;

import java.util.List;

/**
 * A room's top consumers of today, this week and all time; result 0 is success.
 */
public class TopConsumerResp {
    private Long result;
    private String msg;
    private String uuid;
    private List<QueryUserInfo> queryDayUserInfos;
    private List<QueryUserInfo> queryWeekUserInfos;
    private List<QueryUserInfo> queryAllUserInfos;

    public Long getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }

    public String getUuid() {
        return uuid;
    }

    public List<QueryUserInfo> getQueryDayUserInfos() {
        return queryDayUserInfos;
    }

    public List<QueryUserInfo> getQueryWeekUserInfos() {
        return queryWeekUserInfos;
    }

    public List<QueryUserInfo> getQueryAllUserInfos() {
        return queryAllUserInfos;
    }

    @Override
    public String toString() {
        return "TopConsumerResp{result=" + result + ", msg=" + msg + ", uuid=" + uuid + "}";
    }
}
