package com.pelrarex.livetver.network.tlv2.packet.girl;

import com.pelrarex.livetver.network.tlv2.TlvSignal;
import com.pelrarex.livetver.network.tlv2.TlvSignalField;
import com.pelrarex.livetver.network.tlv2.TlvVoMsg;
import java.io.Serializable;

@TlvVoMsg
public class QueryItemInfo extends TlvSignal implements Serializable {

    @TlvSignalField(tag = 1)
    private Long id;
    @TlvSignalField(tag = 2)
    private String cartoonUrl;
    @TlvSignalField(tag = 3)
    private String chatPicUrl;
    @TlvSignalField(tag = 4)
    private String name;
    @TlvSignalField(tag = 5)
    private String versionId;
    @TlvSignalField(tag = 6)
    private String type;
    @TlvSignalField(tag = 7)
    private Integer price;
    @TlvSignalField(tag = 8)
    private String checkCode;
    @TlvSignalField(tag = 9)
    private String describe;
    @TlvSignalField(tag = 10)
    private String chatMsg;
    @TlvSignalField(tag = 11)
    private String voiceUrl;
    @TlvSignalField(tag = 12)
    private String iconUrl;
    @TlvSignalField(tag = 13)
    private String currencyType;
    @TlvSignalField(tag = 14)
    private Integer charmValue;
    @TlvSignalField(tag = 15)
    private String noticeType;
    @TlvSignalField(tag = 16)
    private String wishType;
    @TlvSignalField(tag = 17)
    private String charmValueSwitch;
    @TlvSignalField(tag = 18)
    private String ext;
    @TlvSignalField(tag = 19)
    private String buyRequest;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCartoonUrl() {
        return cartoonUrl;
    }

    public void setCartoonUrl(String cartoonUrl) {
        this.cartoonUrl = cartoonUrl;
    }

    public String getChatPicUrl() {
        return chatPicUrl;
    }

    public void setChatPicUrl(String chatPicUrl) {
        this.chatPicUrl = chatPicUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVersionId() {
        return versionId;
    }

    public void setVersionId(String versionId) {
        this.versionId = versionId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Integer getPrice() {
        return price;
    }

    public void setPrice(Integer price) {
        this.price = price;
    }

    public String getCheckCode() {
        return checkCode;
    }

    public void setCheckCode(String checkCode) {
        this.checkCode = checkCode;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getChatMsg() {
        return chatMsg;
    }

    public void setChatMsg(String chatMsg) {
        this.chatMsg = chatMsg;
    }

    public String getVoiceUrl() {
        return voiceUrl;
    }

    public void setVoiceUrl(String voiceUrl) {
        this.voiceUrl = voiceUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getCurrencyType() {
        return currencyType;
    }

    public void setCurrencyType(String currencyType) {
        this.currencyType = currencyType;
    }

    public Integer getCharmValue() {
        return charmValue;
    }

    public void setCharmValue(Integer charmValue) {
        this.charmValue = charmValue;
    }

    public String getNoticeType() {
        return noticeType;
    }

    public void setNoticeType(String noticeType) {
        this.noticeType = noticeType;
    }

    public String getWishType() {
        return wishType;
    }

    public void setWishType(String wishType) {
        this.wishType = wishType;
    }

    public String getCharmValueSwitch() {
        return charmValueSwitch;
    }

    public void setCharmValueSwitch(String charmValueSwitch) {
        this.charmValueSwitch = charmValueSwitch;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public String getBuyRequest() {
        return buyRequest;
    }

    public void setBuyRequest(String buyRequest) {
        this.buyRequest = buyRequest;
    }

    @Override
    public String toString() {
        return "QueryItemInfo{" +
                "id=" + id +
                ", cartoonUrl=" + cartoonUrl +
                ", chatPicUrl=" + chatPicUrl +
                ", name=" + name +
                ", versionId=" + versionId +
                ", type=" + type +
                ", price=" + price +
                ", checkCode=" + checkCode +
                ", describe=" + describe +
                ", chatMsg=" + chatMsg +
                ", voiceUrl=" + voiceUrl +
                ", iconUrl=" + iconUrl +
                ", currencyType=" + currencyType +
                ", charmValue=" + charmValue +
                ", noticeType=" + noticeType +
                ", wishType=" + wishType +
                ", charmValueSwitch=" + charmValueSwitch +
                ", ext=" + ext +
                ", buyRequest=" + buyRequest +
                "}";
    }
}
