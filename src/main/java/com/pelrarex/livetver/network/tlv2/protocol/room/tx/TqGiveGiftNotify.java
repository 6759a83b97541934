package com.pelrarex.livetver.network.tlv2.protocol.room.tx;

import com.pelrarex.livetver.network.tlv2.TlvMsg;
import com.pelrarex.livetver.network.tlv2.TlvSignal;
import com.pelrarex.livetver.network.tlv2.TlvSignalField;

@TlvMsg(moduleId = 0x6f, msgCode = 0x105)
public class TqGiveGiftNotify extends TlvSignal {

    @TlvSignalField(tag = 1)
    private String nickname;
    @TlvSignalField(tag = 2)
    private String goodsName;
    @TlvSignalField(tag = 3)
    private Integer goodsItems;
    @TlvSignalField(tag = 4)
    private String bgColor;
    @TlvSignalField(tag = 5)
    private Long roomId;
    @TlvSignalField(tag = 6)
    private Long fenberixId;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public Integer getGoodsItems() {
        return goodsItems;
    }

    public void setGoodsItems(Integer goodsItems) {
        this.goodsItems = goodsItems;
    }

    public String getBgColor() {
        return bgColor;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public Long getRoomId() {
        return roomId;
    }

    public void setRoomId(Long roomId) {
        this.roomId = roomId;
    }

    public Long getFenberixId() {
        return fenberixId;
    }

    public void setFenberixId(Long fenberixId) {
        this.fenberixId = fenberixId;
    }

    @Override
    public String toString() {
        return "TqGiveGiftNotify{" +
                "nickname=" + nickname +
                ", goodsName=" + goodsName +
                ", goodsItems=" + goodsItems +
                ", bgColor=" + bgColor +
                ", roomId=" + roomId +
                ", fenberixId=" + fenberixId +
                "}";
    }
}
