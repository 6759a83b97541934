package com.pelrarex.livetver.network.tlv2.protocol.im;

import com.pelrarex.livetver.network.tlv2.TlvSignal;
import com.pelrarex.livetver.network.tlv2.TlvSignalField;
import com.pelrarex.livetver.network.tlv2.TlvVoMsg;
import java.io.Serializable;

@TlvVoMsg
public class TextInfo extends TlvSignal implements Serializable {

    @TlvSignalField(tag = 1)
    private BasicInfo source;
    @TlvSignalField(tag = 2)
    private Long targetId;
    @TlvSignalField(tag = 3)
    private String text;
    @TlvSignalField(tag = 4)
    private Byte property;
    @TlvSignalField(tag = 5)
    private Integer cmd;
    @TlvSignalField(tag = 6)
    private Byte type;

    public BasicInfo getSource() {
        return source;
    }

    public void setSource(BasicInfo source) {
        this.source = source;
    }

    public Long getTargetId() {
        return targetId;
    }

    public void setTargetId(Long targetId) {
        this.targetId = targetId;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Byte getProperty() {
        return property;
    }

    public void setProperty(Byte property) {
        this.property = property;
    }

    public Integer getCmd() {
        return cmd;
    }

    public void setCmd(Integer cmd) {
        this.cmd = cmd;
    }

    public Byte getType() {
        return type;
    }

    public void setType(Byte type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "TextInfo{" +
                "source=" + source +
                ", targetId=" + targetId +
                ", text=" + text +
                ", property=" + property +
                ", cmd=" + cmd +
                ", type=" + type +
                "}";
    }
}
