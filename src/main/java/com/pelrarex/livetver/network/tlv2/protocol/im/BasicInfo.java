package com.pelrarex.livetver.network.tlv2.protocol.im;

import com.pelrarex.livetver.network.tlv2.TlvSignal;
import com.pelrarex.livetver.network.tlv2.TlvSignalField;
import com.pelrarex.livetver.network.tlv2.TlvVoMsg;
import java.io.Serializable;

@TlvVoMsg
public class BasicInfo extends TlvSignal implements Serializable {

    @TlvSignalField(tag = 1)
    private Long userId;
    @TlvSignalField(tag = 2)
    private String nickName;
    @TlvSignalField(tag = 3)
    private String sex;
    @TlvSignalField(tag = 4)
    private String headIco;
    @TlvSignalField(tag = 5)
    private Byte terminal;
    @TlvSignalField(tag = 6)
    private Long sendTime;

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getHeadIco() {
        return headIco;
    }

    public void setHeadIco(String headIco) {
        this.headIco = headIco;
    }

    public Byte getTerminal() {
        return terminal;
    }

    public void setTerminal(Byte terminal) {
        this.terminal = terminal;
    }

    public Long getSendTime() {
        return sendTime;
    }

    public void setSendTime(Long sendTime) {
        this.sendTime = sendTime;
    }

    @Override
    public String toString() {
        return "BasicInfo{" +
                "userId=" + userId +
                ", nickName=" + nickName +
                ", sex=" + sex +
                ", headIco=" + headIco +
                ", terminal=" + terminal +
                ", sendTime=" + sendTime +
                "}";
    }
}
