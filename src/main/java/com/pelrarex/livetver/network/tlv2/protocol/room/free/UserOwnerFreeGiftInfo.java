package com.pelrarex.livetver.network.tlv2.protocol.room.free;

import com.pelrarex.livetver.network.tlv2.TlvSignal;
import com.pelrarex.livetver.network.tlv2.TlvSignalField;
import com.pelrarex.livetver.network.tlv2.TlvVoMsg;
import java.io.Serializable;

@TlvVoMsg
public class UserOwnerFreeGiftInfo extends TlvSignal implements Serializable {

    @TlvSignalField(tag = 1)
    private Integer dailySum;
    @TlvSignalField(tag = 2)
    private Integer dailyLimit;
    @TlvSignalField(tag = 3)
    private Integer maxCount;
    @TlvSignalField(tag = 4)
    private Integer freezeTime;
    @TlvSignalField(tag = 5)
    private Integer currentCount;
    @TlvSignalField(tag = 6)
    private String goodsName;

    public Integer getDailySum() {
        return dailySum;
    }

    public void setDailySum(Integer dailySum) {
        this.dailySum = dailySum;
    }

    public Integer getDailyLimit() {
        return dailyLimit;
    }

    public void setDailyLimit(Integer dailyLimit) {
        this.dailyLimit = dailyLimit;
    }

    public Integer getMaxCount() {
        return maxCount;
    }

    public void setMaxCount(Integer maxCount) {
        this.maxCount = maxCount;
    }

    public Integer getFreezeTime() {
        return freezeTime;
    }

    public void setFreezeTime(Integer freezeTime) {
        this.freezeTime = freezeTime;
    }

    public Integer getCurrentCount() {
        return currentCount;
    }

    public void setCurrentCount(Integer currentCount) {
        this.currentCount = currentCount;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    @Override
    public String toString() {
        return "UserOwnerFreeGiftInfo{" +
                "dailySum=" + dailySum +
                ", dailyLimit=" + dailyLimit +
                ", maxCount=" + maxCount +
                ", freezeTime=" + freezeTime +
                ", currentCount=" + currentCount +
                ", goodsName=" + goodsName +
                "}";
    }
}
