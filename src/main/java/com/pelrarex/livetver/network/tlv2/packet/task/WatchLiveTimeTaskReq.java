package com.pelrarex.livetver.network.tlv2.packet.task;

import com.pelrarex.livetver.network.tlv2.TlvMsg;
import com.pelrarex.livetver.network.tlv2.TlvSignal;
import com.pelrarex.livetver.network.tlv2.TlvSignalField;

@TlvMsg(moduleId = 0x6d, msgCode = 0x108)
public class WatchLiveTimeTaskReq extends TlvSignal {

    public int moduleId = 0xd000;
    public int msgCode = 0x108;

    @TlvSignalField(tag = 1)
    private Long fenberixId;
    @TlvSignalField(tag = 2)
    private String state;
    @TlvSignalField(tag = 3)
    private String transactionId;

    public Long getFenberixId() {
        return fenberixId;
    }

    public void setFenberixId(Long fenberixId) {
        this.fenberixId = fenberixId;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    @Override
    public String toString() {
        return "WatchLiveTimeTaskReq{" +
                "fenberixId=" + fenberixId +
                ", state=" + state +
                ", transactionId=" + transactionId +
                "}";
    }
}
