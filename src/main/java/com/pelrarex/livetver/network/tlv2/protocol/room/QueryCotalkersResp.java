/*
 * Holds the reply to a cotalker page query, declared through @TlvMsg with module 0x76 and code
 * 0x168. Tag 1 is a UINT32-flagged result, tag 2 a message and tag 3 a list of QueryCotalkerInfo
 * entries. The getters and setters store and return the same list reference without copying.
 */
package com.pelrarex.livetver.network.tlv2.protocol.room;

import com.pelrarex.livetver.network.tlv2.TlvMsg;
import com.pelrarex.livetver.network.tlv2.TlvSignal;
import com.pelrarex.livetver.network.tlv2.TlvSignalField;
import com.pelrarex.livetver.network.tlv2.protocol.convertor.Unsigned;

import java.util.List;

@TlvMsg(moduleId = 0x76, msgCode = 0x168)
public class QueryCotalkersResp extends TlvSignal {

    /**
     * 请求结果
     */
    @TlvSignalField(tag = 1, unsigned = Unsigned.UINT32)
    private Long result;

    /**
     * 结果信息
     */
    @TlvSignalField(tag = 2)
    private String msg;
    @TlvSignalField(tag = 3)
    private List<QueryCotalkerInfo> cotalkers;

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

    public List<QueryCotalkerInfo> getCotalkers() {
        return cotalkers;
    }

    public void setCotalkers(List<QueryCotalkerInfo> cotalkers) {
        this.cotalkers = cotalkers;
    }

    @Override
    public String toString() {
        // The list is rendered through its own toString, and a null list prints as cotalkers=null.
        // Only msg is wrapped in single quotes.
        return "QueryCotalkersResp{" +
                "result=" + result +
                ", msg='" + msg + '\'' +
                ", cotalkers=" + cotalkers +
                '}';
    }
}
