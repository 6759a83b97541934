package com.pelrarex.livetver.network.tlv2.protocol.banner;

import com.pelrarex.livetver.network.tlv2.TlvSignal;
import com.pelrarex.livetver.network.tlv2.TlvSignalField;
import com.pelrarex.livetver.network.tlv2.TlvVoMsg;
import java.io.Serializable;

@TlvVoMsg
public class QueryBannerInfo extends TlvSignal implements Serializable {

    @TlvSignalField(tag = 1)
    private String skipType;
    @TlvSignalField(tag = 2)
    private String skipTarget;
    @TlvSignalField(tag = 3)
    private Long bannerId;
    @TlvSignalField(tag = 4)
    private String name;
    @TlvSignalField(tag = 5)
    private Long fenberixId;
    @TlvSignalField(tag = 6)
    private String micState;
    @TlvSignalField(tag = 7)
    private Integer showType;
    @TlvSignalField(tag = 8)
    private String iconUrl;

    public String getSkipType() {
        return skipType;
    }

    public void setSkipType(String skipType) {
        this.skipType = skipType;
    }

    public String getSkipTarget() {
        return skipTarget;
    }

    public void setSkipTarget(String skipTarget) {
        this.skipTarget = skipTarget;
    }

    public Long getBannerId() {
        return bannerId;
    }

    public void setBannerId(Long bannerId) {
        this.bannerId = bannerId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Long getFenberixId() {
        return fenberixId;
    }

    public void setFenberixId(Long fenberixId) {
        this.fenberixId = fenberixId;
    }

    public String getMicState() {
        return micState;
    }

    public void setMicState(String micState) {
        this.micState = micState;
    }

    public Integer getShowType() {
        return showType;
    }

    public void setShowType(Integer showType) {
        this.showType = showType;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    @Override
    public String toString() {
        return "QueryBannerInfo{" +
                "skipType=" + skipType +
                ", skipTarget=" + skipTarget +
                ", bannerId=" + bannerId +
                ", name=" + name +
                ", fenberixId=" + fenberixId +
                ", micState=" + micState +
                ", showType=" + showType +
                ", iconUrl=" + iconUrl +
                "}";
    }
}
