/*
 * Builds a paged cotalker query with a UINT32-flagged user id and an app id at tags 1 and 2, page
 * index and size at 3 and 4, and sex and order strings at 5 and 6. A status value sits at tag 7.
 * No field has a default, so every tag stays null until its setter is called. The public fields
 * set the codes 0xa500 and 0x167, and QueryCotalkersResp is declared with code 0x168.
 */
package com.pelrarex.livetver.network.tlv2.protocol.room;

import com.pelrarex.livetver.network.tlv2.TlvSignal;
import com.pelrarex.livetver.network.tlv2.TlvSignalField;
import com.pelrarex.livetver.network.tlv2.TlvVoMsg;
import com.pelrarex.livetver.network.tlv2.protocol.convertor.Unsigned;

@TlvVoMsg
public class QueryCotalkersReq extends TlvSignal {

    @TlvSignalField(tag = 1, unsigned = Unsigned.UINT32)
    private Long fenberixId;

    @TlvSignalField(tag = 2)
    private String appId;

    @TlvSignalField(tag = 3)
    private Integer pageIndex;

    @TlvSignalField(tag = 4)
    private Integer pageSize;

    @TlvSignalField(tag = 5)
    private String sex;

    @TlvSignalField(tag = 6)
    private String order;

    /**
     * 上榜状态
     */
    @TlvSignalField(tag = 7)
    private Integer cotalkerStatus;

    public Long getFenberixId() {
        return fenberixId;
    }

    public void setFenberixId(Long fenberixId) {
        this.fenberixId = fenberixId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public Integer getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(Integer pageIndex) {
        this.pageIndex = pageIndex;
    }

    public Integer getPageSize() {
        return pageSize;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public Integer getCotalkerStatus() {
        return cotalkerStatus;
    }

    public void setCotalkerStatus(Integer cotalkerStatus) {
        this.cotalkerStatus = cotalkerStatus;
    }

    @Override
    public String toString() {
        // Unlike QueryCotalkTabloidInfoReq, this output includes moduleId and msgCode, printed in
        // decimal: 0xa500 shows as moduleId=42240 and 0x167 as msgCode=359. Only appId is wrapped
        // in single quotes, and an unset field prints as null.
        return "QueryCotalkersReq{" +
                "moduleId=" + moduleId +
                ", msgCode=" + msgCode +
                ", fenberixId=" + fenberixId +
                ", appId='" + appId + '\'' +
                ", pageIndex=" + pageIndex +
                ", pageSize=" + pageSize +
                ", sex=" + sex +
                ", order=" + order +
                ", cotalkerStatus=" + cotalkerStatus +
                '}';
    }

    /**
     * These are public, non-final instance fields, so each request object holds its own copy of
     * both codes and a caller can overwrite them.
     */
    public int moduleId = 0xa500;
    public int msgCode = 0x167;
}
