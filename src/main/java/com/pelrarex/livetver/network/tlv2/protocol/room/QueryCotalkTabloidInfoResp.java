/*
 * Holds the reply to a cotalk tabloid query, declared through @TlvMsg with module 0x76 and code
 * 0x166 rather than through public moduleId and msgCode fields. Tags 1 to 6 carry a UINT32-flagged
 * result, a message, a permission value, one QueryCotalkerInfo entry, a praise count and a tip
 * text. Every field is boxed, so a tag that was never set reads back as null through its getter.
 */
package com.pelrarex.livetver.network.tlv2.protocol.room;

import com.pelrarex.livetver.network.tlv2.TlvMsg;
import com.pelrarex.livetver.network.tlv2.TlvSignal;
import com.pelrarex.livetver.network.tlv2.TlvSignalField;
import com.pelrarex.livetver.network.tlv2.protocol.convertor.Unsigned;

/**
 * 点击榜图响应
 */
@TlvMsg(moduleId = 0x76, msgCode = 0x166)
public class QueryCotalkTabloidInfoResp extends TlvSignal {
    // 结果
    @TlvSignalField(tag = 1, unsigned = Unsigned.UINT32)
    private Long result;
    // 信息
    @TlvSignalField(tag = 2)
    private String msg;
    // 打榜権限
    @TlvSignalField(tag = 3)
    private Integer cotalkPermission;
    // 榜单信息
    @TlvSignalField(tag = 4)
    private QueryCotalkerInfo cotalkTabloidInfo;
    // 点赞数
    @TlvSignalField(tag = 5)
    private Integer praiseNeeded;
    // 提示语
    @TlvSignalField(tag = 6)
    private String tipMsg;

    @Override
    public String toString() {
        // Fields print in a different order from their tags: praiseNeeded (tag 5) comes before
        // cotalkTabloidInfo (tag 4). The nested entry is rendered by its own toString, and a null
        // field prints as null.
        return new StringBuffer("QueryCotalkTabloidInfoResp:{")
                .append("result:").append(result)
                .append("|msg:").append(msg)
                .append("|cotalkPermission:").append(cotalkPermission)
                .append("|praiseNeeded:").append(praiseNeeded)
                .append("|cotalkTabloidInfo:").append(cotalkTabloidInfo)
                .append("|tipMsg:").append(tipMsg).append("}").toString();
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

    public Integer getCotalkPermission() {
        return cotalkPermission;
    }

    public void setCotalkPermission(Integer cotalkPermission) {
        this.cotalkPermission = cotalkPermission;
    }

    /**
     * Returns the same QueryCotalkerInfo type that QueryCotalkersResp carries as a list, so the
     * single entry here has the same shape as each element there.
     */
    public QueryCotalkerInfo getCotalkTabloidInfo() {
        return cotalkTabloidInfo;
    }

    public void setCotalkTabloidInfo(QueryCotalkerInfo cotalkTabloidInfo) {
        this.cotalkTabloidInfo = cotalkTabloidInfo;
    }

    public Integer getPraiseNeeded() {
        return praiseNeeded;
    }

    public void setPraiseNeeded(Integer praiseNeeded) {
        this.praiseNeeded = praiseNeeded;
    }

    public String getTipMsg() {
        return tipMsg;
    }

    public void setTipMsg(String tipMsg) {
        this.tipMsg = tipMsg;
    }
}
