package com.pelrarex.livetver.network.tlv2.protocol.sidebar;

import com.pelrarex.livetver.network.tlv2.TlvSignal;
import com.pelrarex.livetver.network.tlv2.TlvSignalField;
import com.pelrarex.livetver.network.tlv2.TlvVoMsg;
import java.io.Serializable;

@TlvVoMsg
public class MatInfo extends TlvSignal implements Serializable {

    @TlvSignalField(tag = 1)
    private String iconNickName;
    @TlvSignalField(tag = 2)
    private String matUrl;
    @TlvSignalField(tag = 3)
    private String matName;
    @TlvSignalField(tag = 4)
    private String status;
    @TlvSignalField(tag = 5)
    private Long expireTime;
    @TlvSignalField(tag = 6)
    private String matId;

    public String getIconNickName() {
        return iconNickName;
    }

    public void setIconNickName(String iconNickName) {
        this.iconNickName = iconNickName;
    }

    public String getMatUrl() {
        return matUrl;
    }

    public void setMatUrl(String matUrl) {
        this.matUrl = matUrl;
    }

    public String getMatName() {
        return matName;
    }

    public void setMatName(String matName) {
        this.matName = matName;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(Long expireTime) {
        this.expireTime = expireTime;
    }

    public String getMatId() {
        return matId;
    }

    public void setMatId(String matId) {
        this.matId = matId;
    }

    @Override
    public String toString() {
        return "MatInfo{" +
                "iconNickName=" + iconNickName +
                ", matUrl=" + matUrl +
                ", matName=" + matName +
                ", status=" + status +
                ", expireTime=" + expireTime +
                ", matId=" + matId +
                "}";
    }
}
