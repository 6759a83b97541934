package com.pelrarex.livetver.network.tlv2.protocol.livepage;

import com.pelrarex.livetver.network.tlv2.TlvMsg;
import com.pelrarex.livetver.network.tlv2.TlvSignal;
import com.pelrarex.livetver.network.tlv2.TlvSignalField;
import com.pelrarex.livetver.network.tlv2.protocol.livepage.model.UserFansCount;
import java.util.List;

@TlvMsg(moduleId = 0x68, msgCode = 0x102)
public class BatchFocusUserResp extends TlvSignal {

    @TlvSignalField(tag = 1)
    private String focus;
    @TlvSignalField(tag = 2)
    private Long result;
    @TlvSignalField(tag = 3)
    private List<UserFansCount> userFansCount;
    @TlvSignalField(tag = 4)
    private String msg;

    public String getFocus() {
        return focus;
    }

    public void setFocus(String focus) {
        this.focus = focus;
    }

    public Long getResult() {
        return result;
    }

    public void setResult(Long result) {
        this.result = result;
    }

    public List<UserFansCount> getUserFansCount() {
        return userFansCount;
    }

    public void setUserFansCount(List<UserFansCount> userFansCount) {
        this.userFansCount = userFansCount;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    @Override
    public String toString() {
        return "BatchFocusUserResp{" +
                "focus=" + focus +
                ", result=" + result +
                ", userFansCount=" + userFansCount +
                ", msg=" + msg +
                "}";
    }
}
