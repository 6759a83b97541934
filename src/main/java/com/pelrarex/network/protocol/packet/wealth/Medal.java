package com.pelrarex.network.protocol.packet.wealth;

import com.pelrarex.livetver.network.tlv2.TlvSignal;
import com.pelrarex.livetver.network.tlv2.TlvSignalField;
import com.pelrarex.livetver.network.tlv2.TlvVoMsg;
import java.io.Serializable;

@TlvVoMsg
public class Medal extends TlvSignal implements Serializable {

    @TlvSignalField(tag = 1)
    private Integer type;
    @TlvSignalField(tag = 2)
    private String color;
    @TlvSignalField(tag = 3)
    private String iconUrl;
    @TlvSignalField(tag = 4)
    private Integer grade;
    @TlvSignalField(tag = 5)
    private String name;

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public Integer getGrade() {
        return grade;
    }

    public void setGrade(Integer grade) {
        this.grade = grade;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "Medal{" +
                "type=" + type +
                ", color=" + color +
                ", iconUrl=" + iconUrl +
                ", grade=" + grade +
                ", name=" + name +
                "}";
    }
}
