/*
 * Carries a cotalk tabloid query with a UINT32-flagged user id at tag 1, an app id at tag 2 and a
 * cotalker id at tag 3. Each field is boxed and stays null until its setter runs. The public
 * moduleId and msgCode fields give this request 0xa500 and 0x165, and QueryCotalkTabloidInfoResp
 * is declared with msgCode 0x166.
 */
package com.pelrarex.livetver.network.tlv2.protocol.room;

import com.pelrarex.livetver.network.tlv2.TlvSignal;
import com.pelrarex.livetver.network.tlv2.TlvSignalField;
import com.pelrarex.livetver.network.tlv2.TlvVoMsg;
import com.pelrarex.livetver.network.tlv2.protocol.convertor.Unsigned;

/**
 * 点击榜图请求
 */
@TlvVoMsg
public class QueryCotalkTabloidInfoReq extends TlvSignal {

    // 用戶Id
    @TlvSignalField(tag = 1, unsigned = Unsigned.UINT32)
    private Long fenberixId;

    // AppId
    @TlvSignalField(tag = 2)
    private String appId;

    // 解说者Id
    @TlvSignalField(tag = 3)
    private Long cotalkerId;

    @Override
    public String toString() {
        // Each field is appended as it is, so an unset one prints as null. With fenberixId 5,
        // appId unset and cotalkerId 9 the result is
        // QueryCotalkTabloidInfoReq:{fenberixId:5|appId:null|cotalkerId:9}. moduleId and msgCode
        // are not printed.
        return new StringBuffer("QueryCotalkTabloidInfoReq:{")
                .append("fenberixId:").append(fenberixId)
                .append("|appId:").append(appId)
                .append("|cotalkerId:").append(cotalkerId)
                .append("}")
                .toString();
    }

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

    public Long getCotalkerId() {
        return cotalkerId;
    }

    public void setCotalkerId(Long cotalkerId) {
        this.cotalkerId = cotalkerId;
    }

    public int moduleId = 0xa500;
    public int msgCode = 0x165;
}
