package com.pelrarex.livetver.network.tlv2.protocol.sidebar;

import com.pelrarex.livetver.network.tlv2.TlvMsg;
import com.pelrarex.livetver.network.tlv2.TlvSignal;
import com.pelrarex.livetver.network.tlv2.TlvSignalField;
import java.util.List;

@TlvMsg(moduleId = 0x69, msgCode = 0x115)
public class UserFeedbackReq extends TlvSignal {

    @TlvSignalField(tag = 1)
    private Long fenberixId;
    @TlvSignalField(tag = 2)
    private String contect;
    @TlvSignalField(tag = 3)
    private Integer sloganDuration;
    @TlvSignalField(tag = 4)
    private List<String> iconUrls;
    @TlvSignalField(tag = 5)
    private String type;
    @TlvSignalField(tag = 6)
    private String ext;
    @TlvSignalField(tag = 7)
    private Long roomId;
    @TlvSignalField(tag = 8)
    private String sloganUrl;
    @TlvSignalField(tag = 9)
    private Long chairId;
    @TlvSignalField(tag = 10)
    private String appId;

    public int moduleId = 0xb200;
    public int msgCode = 0x115;

    public Long getFenberixId() {
        return fenberixId;
    }

    public void setFenberixId(Long fenberixId) {
        this.fenberixId = fenberixId;
    }

    public String getContect() {
        return contect;
    }

    public void setContect(String contect) {
        this.contect = contect;
    }

    public Integer getSloganDuration() {
        return sloganDuration;
    }

    public void setSloganDuration(Integer sloganDuration) {
        this.sloganDuration = sloganDuration;
    }

    public List<String> getIconUrls() {
        return iconUrls;
    }

    public void setIconUrls(List<String> iconUrls) {
        this.iconUrls = iconUrls;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public Long getRoomId() {
        return roomId;
    }

    public void setRoomId(Long roomId) {
        this.roomId = roomId;
    }

    public String getSloganUrl() {
        return sloganUrl;
    }

    public void setSloganUrl(String sloganUrl) {
        this.sloganUrl = sloganUrl;
    }

    public Long getChairId() {
        return chairId;
    }

    public void setChairId(Long chairId) {
        this.chairId = chairId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    @Override
    public String toString() {
        return "UserFeedbackReq{" +
                "fenberixId=" + fenberixId +
                ", contect=" + contect +
                ", sloganDuration=" + sloganDuration +
                ", iconUrls=" + iconUrls +
                ", type=" + type +
                ", ext=" + ext +
                ", roomId=" + roomId +
                ", sloganUrl=" + sloganUrl +
                ", chairId=" + chairId +
                ", appId=" + appId +
                "}";
    }
}
