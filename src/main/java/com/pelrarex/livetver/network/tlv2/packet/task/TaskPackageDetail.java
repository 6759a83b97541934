package com.pelrarex.livetver.network.tlv2.packet.task;

import com.pelrarex.livetver.network.tlv2.TlvSignal;
import com.pelrarex.livetver.network.tlv2.TlvSignalField;
import com.pelrarex.livetver.network.tlv2.TlvVoMsg;
import java.io.Serializable;

@TlvVoMsg
public class TaskPackageDetail extends TlvSignal implements Serializable {

    @TlvSignalField(tag = 1)
    private String itemType;
    @TlvSignalField(tag = 2)
    private String itemName;
    @TlvSignalField(tag = 3)
    private Integer itemQuantity;
    @TlvSignalField(tag = 4)
    private String days;
    @TlvSignalField(tag = 5)
    private String itemQuantityUnit;
    @TlvSignalField(tag = 6)
    private String itemIconUrl;

    public String getItemType() {
        return itemType;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public Integer getItemQuantity() {
        return itemQuantity;
    }

    public void setItemQuantity(Integer itemQuantity) {
        this.itemQuantity = itemQuantity;
    }

    public String getDays() {
        return days;
    }

    public void setDays(String days) {
        this.days = days;
    }

    public String getItemQuantityUnit() {
        return itemQuantityUnit;
    }

    public void setItemQuantityUnit(String itemQuantityUnit) {
        this.itemQuantityUnit = itemQuantityUnit;
    }

    public String getItemIconUrl() {
        return itemIconUrl;
    }

    public void setItemIconUrl(String itemIconUrl) {
        this.itemIconUrl = itemIconUrl;
    }

    @Override
    public String toString() {
        return "TaskPackageDetail{" +
                "itemType=" + itemType +
                ", itemName=" + itemName +
                ", itemQuantity=" + itemQuantity +
                ", days=" + days +
                ", itemQuantityUnit=" + itemQuantityUnit +
                ", itemIconUrl=" + itemIconUrl +
                "}";
    }
}
