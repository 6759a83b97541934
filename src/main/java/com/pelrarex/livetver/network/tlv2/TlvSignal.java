/*
 * Abstract base for TLV message objects that carries a gId, a uuid, the access header and the
 * reply fields. The reply fields are the return module id, return message code, result code and
 * result message. Until a setter changes them, these start at zero, ErrorCodes.ZERO_CODE and an
 * empty string.
 */
package com.pelrarex.livetver.network.tlv2;

import com.pelrarex.livetver.common.ErrorCodes;

public abstract class TlvSignal implements Tlvable {
    public Long gId;

    public String uuid;
    protected TlvAccessHeader header;

    /**
     * A byte, matching the byte moduleId that TlvMsg declares.
     */
    private byte returnModuleId = 0;
    private Integer returnMsgCode = 0;
    /**
     * Starts as ErrorCodes.ZERO_CODE instead of null.
     */
    private Long resultCode = ErrorCodes.ZERO_CODE;
    /**
     * Starts empty, not null.
     */
    private String resultMsg ="";


    public Long getgId() {
        return gId;
    }

    public void setgId(Long gId) {
        this.gId = gId;
    }
    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }


    public TlvAccessHeader getHeader() {
        return header;
    }

    public void setHeader(TlvAccessHeader header) {
        this.header = header;
    }


    public Integer getRetureMsgCode() {
        return returnMsgCode;
    }
    public void setRetureMsgCode(Integer returnMsgCode) {
        this.returnMsgCode = returnMsgCode;
    }

    public byte getReturnModuleTag() {
        return returnModuleId;
    }
    public void setReturnModuleTag(byte returnModuleId) {
        this.returnModuleId = returnModuleId;
    }

    public Long getResultCode() {
        return resultCode;
    }

    public void setResultCode(Long resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }
}
