package com.pelrarex.livetver.network.tlv2.protocol.room;

import com.pelrarex.livetver.network.tlv2.TlvSignal;
import com.pelrarex.livetver.network.tlv2.TlvSignalField;
import com.pelrarex.livetver.network.tlv2.TlvVoMsg;
import java.io.Serializable;

@TlvVoMsg
public class QueryUserStateInfo extends TlvSignal implements Serializable {

    @TlvSignalField(tag = 1)
    private String onMic;
    @TlvSignalField(tag = 2)
    private Integer showType;
    @TlvSignalField(tag = 3)
    private String onFocus;

    public String getOnMic() {
        return onMic;
    }

    public void setOnMic(String onMic) {
        this.onMic = onMic;
    }

    public Integer getShowType() {
        return showType;
    }

    public void setShowType(Integer showType) {
        this.showType = showType;
    }

    public String getOnFocus() {
        return onFocus;
    }

    public void setOnFocus(String onFocus) {
        this.onFocus = onFocus;
    }

    @Override
    public String toString() {
        return "QueryUserStateInfo{" +
                "onMic=" + onMic +
                ", showType=" + showType +
                ", onFocus=" + onFocus +
                "}";
    }
}
