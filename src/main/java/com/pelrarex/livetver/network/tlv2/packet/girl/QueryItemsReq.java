package com.pelrarex.livetver.network.tlv2.packet.girl;

import com.pelrarex.livetver.network.tlv2.TlvMsg;
import com.pelrarex.livetver.network.tlv2.TlvSignal;
import com.pelrarex.livetver.network.tlv2.TlvSignalField;

@TlvMsg(moduleId = 0x6c, msgCode = 0x105)
public class QueryItemsReq extends TlvSignal {

    @TlvSignalField(tag = 1)
    private String osType;
    @TlvSignalField(tag = 2)
    private String appId;
    @TlvSignalField(tag = 3)
    private String itemType;
    @TlvSignalField(tag = 4)
    private String barType;
    @TlvSignalField(tag = 5)
    private Integer itemPage;
    @TlvSignalField(tag = 6)
    private Integer itemPageSize;

    public int moduleId = 0xc000;
    public int moudleId = 0xc000;
    public int msgCode = 0x105;

    public String getOsType() {
        return osType;
    }

    public void setOsType(String osType) {
        this.osType = osType;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getItemType() {
        return itemType;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public String getBarType() {
        return barType;
    }

    public void setBarType(String barType) {
        this.barType = barType;
    }

    public Integer getItemPage() {
        return itemPage;
    }

    public void setItemPage(Integer itemPage) {
        this.itemPage = itemPage;
    }

    public Integer getItemPageSize() {
        return itemPageSize;
    }

    public void setItemPageSize(Integer itemPageSize) {
        this.itemPageSize = itemPageSize;
    }

    @Override
    public String toString() {
        return "QueryItemsReq{" +
                "osType=" + osType +
                ", appId=" + appId +
                ", itemType=" + itemType +
                ", barType=" + barType +
                ", itemPage=" + itemPage +
                ", itemPageSize=" + itemPageSize +
                "}";
    }
}
