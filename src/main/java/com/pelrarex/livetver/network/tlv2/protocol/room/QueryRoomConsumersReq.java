/*
 * Asks for the consumers of one room. Tags 1 and 2 hold a UINT32-flagged user id and room id, tags
 * 3 and 4 the page and page size, and tag 5 a query type string. The codes are given twice:
 * @TlvMsg names module 0x76 with code 0x117, while the public fields name module 0xa500 with the
 * same code 0x117.
 */
package com.pelrarex.livetver.network.tlv2.protocol.room;

import com.pelrarex.livetver.network.tlv2.TlvMsg;
import com.pelrarex.livetver.network.tlv2.TlvSignal;
import com.pelrarex.livetver.network.tlv2.TlvSignalField;
import com.pelrarex.livetver.network.tlv2.protocol.convertor.Unsigned;

@TlvMsg(moduleId = 0x76, msgCode = 0x117)
public class QueryRoomConsumersReq extends TlvSignal {

    @TlvSignalField(tag = 1, unsigned = Unsigned.UINT32)
    private Long fenberixId;

    @TlvSignalField(tag = 2, unsigned = Unsigned.UINT32)
    private Long roomId;

    /**
     * page defaults to 0 and pageSize to 8, so a request built without the paging setters still
     * holds those values. Only an explicit null passed to a setter makes them null.
     */
    @TlvSignalField(tag = 3)
    private Integer page = 0;

    @TlvSignalField(tag = 4)
    private Integer pageSize = 8;

    // 查询类型
    @TlvSignalField(tag = 5)
    private String queryType;

    public String getQueryType() {
        return queryType;
    }

    public void setQueryType(String queryType) {
        this.queryType = queryType;
    }

    public Long getFenberixId() {
        return fenberixId;
    }

    public void setFenberixId(Long fenberixId) {
        this.fenberixId = fenberixId;
    }

    public Long getRoomId() {
        return roomId;
    }

    public void setRoomId(Long roomId) {
        this.roomId = roomId;
    }

    public Integer getPage() {
        return page;
    }

    public void setPage(Integer page) {
        this.page = page;
    }

    public Integer getPageSize() {
        return pageSize;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }

    @Override
    public String toString() {
        return "QueryRoomConsumersReq{" +
                "fenberixId=" + fenberixId +
                ", roomId=" + roomId +
                ", page=" + page +
                ", pageSize=" + pageSize +
                ", queryType='" + queryType + '\'' +
                '}';
    }

    /**
     * This field uses 0xa500, like the other request classes, whereas the annotation on this class
     * uses 0x76, the module value the reply classes declare.
     */
    public int moduleId = 0xa500;

    public int msgCode = 0x117;
}
