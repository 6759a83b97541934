/*
 * Holds the reply to a history room query, declared through @TlvMsg with module 0x76 and code
 * 0x240. Besides a UINT32-flagged result and a message, tag 3 carries a list of QueryUserShowInfo
 * entries. That type comes from the livepage model package rather than from this room package.
 */
package com.pelrarex.livetver.network.tlv2.protocol.room;

import com.pelrarex.livetver.network.tlv2.TlvMsg;
import com.pelrarex.livetver.network.tlv2.TlvSignal;
import com.pelrarex.livetver.network.tlv2.TlvSignalField;
import com.pelrarex.livetver.network.tlv2.protocol.convertor.Unsigned;
import com.pelrarex.livetver.network.tlv2.protocol.livepage.model.QueryUserShowInfo;

import java.util.List;

//历史房间查询 返回
@TlvMsg(moduleId = 0x76, msgCode = 0x240)
public class QueryHistoryRoomsResp extends TlvSignal {

    //返回结果
    @TlvSignalField(tag = 1, unsigned = Unsigned.UINT32)
    private Long result;

    //返回消息
    @TlvSignalField(tag = 2)
    private String msg;

    //查询结果
    @TlvSignalField(tag = 3)
    private List<QueryUserShowInfo> queryUserShowInfo;

    @Override
    public String toString() {
        // Fields are joined with | in the same style as QueryHistoryRoomsReq. The list prints
        // through its own toString, and a null field prints as null.
        return "QueryHistoryRoomsResp:{" +
                "result:" + result +
                "|msg:" + msg +
                "|queryUserShowInfo:" + queryUserShowInfo +
                "}";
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

    public List<QueryUserShowInfo> getQueryUserShowInfo() {
        return queryUserShowInfo;
    }

    public void setQueryUserShowInfo(List<QueryUserShowInfo> queryUserShowInfo) {
        this.queryUserShowInfo = queryUserShowInfo;
    }
}
