package com.pelrarex.livetver.network.tlv2.packet.girl;

import com.pelrarex.livetver.network.tlv2.TlvMsg;
import com.pelrarex.livetver.network.tlv2.TlvSignal;
import com.pelrarex.livetver.network.tlv2.TlvSignalField;

@TlvMsg(moduleId = 0x6c, msgCode = 0x103)
public class QueryItemDetailReq extends TlvSignal {

    @TlvSignalField(tag = 1)
    private String appId;
    @TlvSignalField(tag = 2)
    private Integer itemId;
    @TlvSignalField(tag = 3)
    private Integer itemPage;
    @TlvSignalField(tag = 4)
    private Integer itemPageSize;
    @TlvSignalField(tag = 5)
    private String itemType;
    @TlvSignalField(tag = 6)
    private String osType;
    @TlvSignalField(tag = 7)
    private String versionId;
    @TlvSignalField(tag = 8)
    private Long fenberixId;
    @TlvSignalField(tag = 9)
    private String expand;
    @TlvSignalField(tag = 10)
    private String barType;

    public int moduleId = 0xc000;
    public int msgCode = 0x103;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public Integer getItemId() {
        return itemId;
    }

    public void setItemId(Integer itemId) {
        this.itemId = itemId;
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

    public String getItemType() {
        return itemType;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public String getOsType() {
        return osType;
    }

    public void setOsType(String osType) {
        this.osType = osType;
    }

    public String getVersionId() {
        return versionId;
    }

    public void setVersionId(String versionId) {
        this.versionId = versionId;
    }

    public Long getFenberixId() {
        return fenberixId;
    }

    public void setFenberixId(Long fenberixId) {
        this.fenberixId = fenberixId;
    }

    public String getExpand() {
        return expand;
    }

    public void setExpand(String expand) {
        this.expand = expand;
    }

    public String getBarType() {
        return barType;
    }

    public void setBarType(String barType) {
        this.barType = barType;
    }

    @Override
    public String toString() {
        return "QueryItemDetailReq{" +
                "appId=" + appId +
                ", itemId=" + itemId +
                ", itemPage=" + itemPage +
                ", itemPageSize=" + itemPageSize +
                ", itemType=" + itemType +
                ", osType=" + osType +
                ", versionId=" + versionId +
                ", fenberixId=" + fenberixId +
                ", expand=" + expand +
                ", barType=" + barType +
                "}";
    }
}
