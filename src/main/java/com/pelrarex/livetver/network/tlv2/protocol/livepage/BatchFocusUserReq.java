package com.pelrarex.livetver.network.tlv2.protocol.livepage;

import com.pelrarex.livetver.network.tlv2.TlvMsg;
import com.pelrarex.livetver.network.tlv2.TlvSignal;
import com.pelrarex.livetver.network.tlv2.TlvSignalField;
import java.util.List;

@TlvMsg(moduleId = 0x68, msgCode = 0x101)
public class BatchFocusUserReq extends TlvSignal {

    @TlvSignalField(tag = 1)
    private Long fenberixId;
    @TlvSignalField(tag = 2)
    private String appId;
    @TlvSignalField(tag = 3)
    private String focus;
    @TlvSignalField(tag = 4)
    private List<Long> toFenberixIds;
    @TlvSignalField(tag = 5)
    private Integer source;
    @TlvSignalField(tag = 6)
    private String transactionId;
    @TlvSignalField(tag = 7)
    private Long roomId;

    public int moduleId = 0x2900;
    public int msgCode = 0x101;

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

    public String getFocus() {
        return focus;
    }

    public void setFocus(String focus) {
        this.focus = focus;
    }

    public List<Long> getToFenberixIds() {
        return toFenberixIds;
    }

    public void setToFenberixIds(List<Long> toFenberixIds) {
        this.toFenberixIds = toFenberixIds;
    }

    public Integer getSource() {
        return source;
    }

    public void setSource(Integer source) {
        this.source = source;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public Long getRoomId() {
        return roomId;
    }

    public void setRoomId(Long roomId) {
        this.roomId = roomId;
    }

    @Override
    public String toString() {
        return "BatchFocusUserReq{" +
                "fenberixId=" + fenberixId +
                ", appId=" + appId +
                ", focus=" + focus +
                ", toFenberixIds=" + toFenberixIds +
                ", source=" + source +
                ", transactionId=" + transactionId +
                ", roomId=" + roomId +
                "}";
    }
}
