/*
 * Holds the reply to a room consumer query, declared through @TlvMsg with module 0x76 and code
 * 0x118. Its tags run from 200 to 207 rather than starting at 1. They carry a UINT32-flagged
 * result and a message, three lists of QueryUserInfo entries, a consumer total and two period
 * values. The fields are declared below toString and the day accessors, but each field's tag comes
 * only from its own annotation, not from its place in the source.
 */
package com.pelrarex.livetver.network.tlv2.protocol.room;

import com.pelrarex.livetver.logic.model.serializable.QueryUserInfo;
import com.pelrarex.livetver.network.tlv2.TlvMsg;
import com.pelrarex.livetver.network.tlv2.TlvSignal;
import com.pelrarex.livetver.network.tlv2.TlvSignalField;
import com.pelrarex.livetver.network.tlv2.protocol.convertor.Unsigned;

import java.util.List;

@TlvMsg(moduleId = 0x76, msgCode = 0x118)
public class QueryRoomConsumersResp extends TlvSignal {


    @Override
    public String toString() {
        // Prints all eight fields with only msg in single quotes. Each list prints through its own
        // toString, and a null list prints as null.
        return "QueryRoomConsumersResp{" +
                "result=" + result +
                ", msg='" + msg + '\'' +
                ", queryUserInfos=" + queryUserInfos +
                ", consumerCount=" + consumerCount +
                ", period=" + period +
                ", queryDayUserInfos=" + queryDayUserInfos +
                ", dayPeriod=" + dayPeriod +
                ", QueryAllUserInfos=" + QueryAllUserInfos +
                '}';
    }

    /**
     * These day-list accessors come before the fields they use; they read and write the tag 205
     * list and return the stored reference unchanged.
     */
    public List<QueryUserInfo> getQueryDayUserInfos() {
        return queryDayUserInfos;
    }

    public void setQueryDayUserInfos(List<QueryUserInfo> queryDayUserInfos) {
        this.queryDayUserInfos = queryDayUserInfos;
    }

    public Integer getDayPeriod() {
        return dayPeriod;
    }

    public void setDayPeriod(Integer dayPeriod) {
        this.dayPeriod = dayPeriod;
    }

    /**
     * Here the existing comment sits between the annotation and the field. The annotation still
     * applies to the field declared after the comment, because comments do not separate an
     * annotation from its target.
     */
    @TlvSignalField(tag = 200, unsigned = Unsigned.UINT32)
    // 信息查询结果
    private Long result;
    @TlvSignalField(tag = 201)
    // 返回消息
    private String msg;
    @TlvSignalField(tag = 202)
    // 查询结果
    private List<QueryUserInfo> queryUserInfos;
    @TlvSignalField(tag = 203)
    // 消费总额
    private Integer consumerCount;
    /**
     * period (tag 204) is a plain Integer, while dayPeriod (tag 206) is also an Integer but
     * carries the UINT32 flag.
     */
    @TlvSignalField(tag = 204)
    private Integer period;


    @TlvSignalField(tag = 205)
    private List<QueryUserInfo> queryDayUserInfos;

    @TlvSignalField(tag = 206, unsigned = Unsigned.UINT32)
    private Integer dayPeriod;

    /**
     * Unlike the other fields, this name starts with a capital letter, and its accessors are
     * getQueryAllUserInfos and setQueryAllUserInfos.
     */
    @TlvSignalField(tag = 207)
    private List<QueryUserInfo> QueryAllUserInfos;

    public List<QueryUserInfo> getQueryUserInfos() {
        return queryUserInfos;
    }

    public void setQueryUserInfos(List<QueryUserInfo> queryUserInfos) {
        this.queryUserInfos = queryUserInfos;
    }

    public Integer getConsumerCount() {
        return consumerCount;
    }

    public void setConsumerCount(Integer consumerCount) {
        this.consumerCount = consumerCount;
    }

    public Long getResult() {
        return result;
    }

    public void setResult(Long result) {
        this.result = result;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Integer getPeriod() {
        return period;
    }

    public void setPeriod(Integer period) {
        this.period = period;
    }

    public List<QueryUserInfo> getQueryAllUserInfos() {
        return QueryAllUserInfos;
    }

    /**
     * The assignment needs no this. prefix because the lower-case parameter name differs from the
     * capitalised field name.
     */
    public void setQueryAllUserInfos(List<QueryUserInfo> queryAllUserInfos) {
        QueryAllUserInfos = queryAllUserInfos;
    }
}
