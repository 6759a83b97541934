package com.pelrarex.livetver.network.tlv2.protocol.room;

import com.pelrarex.livetver.network.tlv2.TlvSignal;
import com.pelrarex.livetver.network.tlv2.TlvSignalField;
import com.pelrarex.livetver.network.tlv2.TlvVoMsg;
import java.io.Serializable;

@TlvVoMsg
public class QueryUserBaseInfo extends TlvSignal implements Serializable {

    @TlvSignalField(tag = 1)
    private String nickName;
    @TlvSignalField(tag = 2)
    private Integer charmLevel;
    @TlvSignalField(tag = 3)
    private String headUrl;
    @TlvSignalField(tag = 4)
    private Long fenberixId;
    @TlvSignalField(tag = 5)
    private Integer hotMax;
    @TlvSignalField(tag = 6)
    private Integer hotPrgress;
    @TlvSignalField(tag = 7)
    private Integer roomTopCount;
    @TlvSignalField(tag = 8)
    private Integer chairRank;

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public Integer getCharmLevel() {
        return charmLevel;
    }

    public void setCharmLevel(Integer charmLevel) {
        this.charmLevel = charmLevel;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public Long getFenberixId() {
        return fenberixId;
    }

    public void setFenberixId(Long fenberixId) {
        this.fenberixId = fenberixId;
    }

    public Integer getHotMax() {
        return hotMax;
    }

    public void setHotMax(Integer hotMax) {
        this.hotMax = hotMax;
    }

    public Integer getHotPrgress() {
        return hotPrgress;
    }

    public void setHotPrgress(Integer hotPrgress) {
        this.hotPrgress = hotPrgress;
    }

    public Integer getRoomTopCount() {
        return roomTopCount;
    }

    public void setRoomTopCount(Integer roomTopCount) {
        this.roomTopCount = roomTopCount;
    }

    public Integer getChairRank() {
        return chairRank;
    }

    public void setChairRank(Integer chairRank) {
        this.chairRank = chairRank;
    }

    @Override
    public String toString() {
        return "QueryUserBaseInfo{" +
                "nickName=" + nickName +
                ", charmLevel=" + charmLevel +
                ", headUrl=" + headUrl +
                ", fenberixId=" + fenberixId +
                ", hotMax=" + hotMax +
                ", hotPrgress=" + hotPrgress +
                ", roomTopCount=" + roomTopCount +
                ", chairRank=" + chairRank +
                "}";
    }
}
