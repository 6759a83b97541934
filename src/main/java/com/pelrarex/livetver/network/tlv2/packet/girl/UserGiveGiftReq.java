package com.pelrarex.livetver.network.tlv2.packet.girl;

import com.pelrarex.livetver.network.tlv2.TlvMsg;
import com.pelrarex.livetver.network.tlv2.TlvSignal;
import com.pelrarex.livetver.network.tlv2.TlvSignalField;

@TlvMsg(moduleId = 0x6c, msgCode = 0x10f)
public class UserGiveGiftReq extends TlvSignal {

    @TlvSignalField(tag = 1)
    public Long fenberixId;
    @TlvSignalField(tag = 2)
    public Long recevierFenberixId;
    @TlvSignalField(tag = 3)
    public String goodsId;
    @TlvSignalField(tag = 4)
    public String goodsName;
    @TlvSignalField(tag = 5)
    public String goodsVersion;
    @TlvSignalField(tag = 6)
    public String goodsType;
    @TlvSignalField(tag = 7)
    public Integer goodsPrice;
    @TlvSignalField(tag = 8)
    public Integer goodsItems;
    @TlvSignalField(tag = 9)
    public String goodsSign;
    @TlvSignalField(tag = 10)
    public String remark;
    @TlvSignalField(tag = 11)
    public String channelId;
    @TlvSignalField(tag = 12)
    public String sourceId;
    @TlvSignalField(tag = 13)
    public String appId;
    @TlvSignalField(tag = 14)
    public String appName;
    @TlvSignalField(tag = 15)
    public String appVersion;
    @TlvSignalField(tag = 16)
    public String imsi;
    @TlvSignalField(tag = 17)
    public String imei;
    @TlvSignalField(tag = 18)
    public String mac;
    @TlvSignalField(tag = 19)
    public String payPassword;
    @TlvSignalField(tag = 20)
    public String factory;
    @TlvSignalField(tag = 21)
    public String model;
    @TlvSignalField(tag = 22)
    public Long roomId;
    @TlvSignalField(tag = 23)
    public String chatMsg;
    @TlvSignalField(tag = 24)
    public String chatPicUrl;
    @TlvSignalField(tag = 25)
    public String cartoonType;
    @TlvSignalField(tag = 26)
    public String cartoonUrl;
    @TlvSignalField(tag = 27)
    public String voiceUrl;
    @TlvSignalField(tag = 28)
    public String osType;
    @TlvSignalField(tag = 29)
    public String nickname;
    @TlvSignalField(tag = 30)
    public String recevierNickname;
    @TlvSignalField(tag = 31)
    public String iconUrl;
    @TlvSignalField(tag = 32)
    public Byte sex;
    @TlvSignalField(tag = 33)
    public String star;
    @TlvSignalField(tag = 34)
    public String giftPicUrl;
    @TlvSignalField(tag = 35)
    public String giftCurrencyType;
    @TlvSignalField(tag = 36)
    public String currenty;
    @TlvSignalField(tag = 37)
    public Integer charmValue;
    @TlvSignalField(tag = 38)
    public String noticeType;
    @TlvSignalField(tag = 39)
    public String wishType;
    @TlvSignalField(tag = 40)
    public String giftAllNotice;
    @TlvSignalField(tag = 41)
    public Integer day;
    @TlvSignalField(tag = 42)
    public Integer times;
    @TlvSignalField(tag = 43)
    public String charmValueSwitch;
    @TlvSignalField(tag = 44)
    public String requestType;
    @TlvSignalField(tag = 45)
    public String ext;
    @TlvSignalField(tag = 46)
    public String yayaExt;
    @TlvSignalField(tag = 47)
    public String buyCondition;
    @TlvSignalField(tag = 48)
    public String extOne;

    public int moduleId = 0xc000;
    public int msgCode = 0x10f;
    @TlvSignalField(tag = 49)
    public String continuousGoodsId;

    public Long getFenberixId() {
        return fenberixId;
    }

    public void setFenberixId(Long fenberixId) {
        this.fenberixId = fenberixId;
    }

    public Long getRecevierFenberixId() {
        return recevierFenberixId;
    }

    public void setRecevierFenberixId(Long recevierFenberixId) {
        this.recevierFenberixId = recevierFenberixId;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsVersion() {
        return goodsVersion;
    }

    public void setGoodsVersion(String goodsVersion) {
        this.goodsVersion = goodsVersion;
    }

    public String getGoodsType() {
        return goodsType;
    }

    public void setGoodsType(String goodsType) {
        this.goodsType = goodsType;
    }

    public Integer getGoodsPrice() {
        return goodsPrice;
    }

    public void setGoodsPrice(Integer goodsPrice) {
        this.goodsPrice = goodsPrice;
    }

    public Integer getGoodsItems() {
        return goodsItems;
    }

    public void setGoodsItems(Integer goodsItems) {
        this.goodsItems = goodsItems;
    }

    public String getGoodsSign() {
        return goodsSign;
    }

    public void setGoodsSign(String goodsSign) {
        this.goodsSign = goodsSign;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getImsi() {
        return imsi;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getPayPassword() {
        return payPassword;
    }

    public void setPayPassword(String payPassword) {
        this.payPassword = payPassword;
    }

    public String getFactory() {
        return factory;
    }

    public void setFactory(String factory) {
        this.factory = factory;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public Long getRoomId() {
        return roomId;
    }

    public void setRoomId(Long roomId) {
        this.roomId = roomId;
    }

    public String getChatMsg() {
        return chatMsg;
    }

    public void setChatMsg(String chatMsg) {
        this.chatMsg = chatMsg;
    }

    public String getChatPicUrl() {
        return chatPicUrl;
    }

    public void setChatPicUrl(String chatPicUrl) {
        this.chatPicUrl = chatPicUrl;
    }

    public String getCartoonType() {
        return cartoonType;
    }

    public void setCartoonType(String cartoonType) {
        this.cartoonType = cartoonType;
    }

    public String getCartoonUrl() {
        return cartoonUrl;
    }

    public void setCartoonUrl(String cartoonUrl) {
        this.cartoonUrl = cartoonUrl;
    }

    public String getVoiceUrl() {
        return voiceUrl;
    }

    public void setVoiceUrl(String voiceUrl) {
        this.voiceUrl = voiceUrl;
    }

    public String getOsType() {
        return osType;
    }

    public void setOsType(String osType) {
        this.osType = osType;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getRecevierNickname() {
        return recevierNickname;
    }

    public void setRecevierNickname(String recevierNickname) {
        this.recevierNickname = recevierNickname;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public Byte getSex() {
        return sex;
    }

    public void setSex(Byte sex) {
        this.sex = sex;
    }

    public String getStar() {
        return star;
    }

    public void setStar(String star) {
        this.star = star;
    }

    public String getGiftPicUrl() {
        return giftPicUrl;
    }

    public void setGiftPicUrl(String giftPicUrl) {
        this.giftPicUrl = giftPicUrl;
    }

    public String getGiftCurrencyType() {
        return giftCurrencyType;
    }

    public void setGiftCurrencyType(String giftCurrencyType) {
        this.giftCurrencyType = giftCurrencyType;
    }

    public String getCurrenty() {
        return currenty;
    }

    public void setCurrenty(String currenty) {
        this.currenty = currenty;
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

    public String getGiftAllNotice() {
        return giftAllNotice;
    }

    public void setGiftAllNotice(String giftAllNotice) {
        this.giftAllNotice = giftAllNotice;
    }

    public Integer getDay() {
        return day;
    }

    public void setDay(Integer day) {
        this.day = day;
    }

    public Integer getTimes() {
        return times;
    }

    public void setTimes(Integer times) {
        this.times = times;
    }

    public String getCharmValueSwitch() {
        return charmValueSwitch;
    }

    public void setCharmValueSwitch(String charmValueSwitch) {
        this.charmValueSwitch = charmValueSwitch;
    }

    public String getRequestType() {
        return requestType;
    }

    public void setRequestType(String requestType) {
        this.requestType = requestType;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public String getYayaExt() {
        return yayaExt;
    }

    public void setYayaExt(String yayaExt) {
        this.yayaExt = yayaExt;
    }

    public String getBuyCondition() {
        return buyCondition;
    }

    public void setBuyCondition(String buyCondition) {
        this.buyCondition = buyCondition;
    }

    public String getExtOne() {
        return extOne;
    }

    public void setExtOne(String extOne) {
        this.extOne = extOne;
    }

    @Override
    public String toString() {
        return "UserGiveGiftReq{" +
                "fenberixId=" + fenberixId +
                ", recevierFenberixId=" + recevierFenberixId +
                ", goodsId=" + goodsId +
                ", goodsName=" + goodsName +
                ", goodsVersion=" + goodsVersion +
                ", goodsType=" + goodsType +
                ", goodsPrice=" + goodsPrice +
                ", goodsItems=" + goodsItems +
                ", goodsSign=" + goodsSign +
                ", remark=" + remark +
                ", channelId=" + channelId +
                ", sourceId=" + sourceId +
                ", appId=" + appId +
                ", appName=" + appName +
                ", appVersion=" + appVersion +
                ", imsi=" + imsi +
                ", imei=" + imei +
                ", mac=" + mac +
                ", payPassword=" + (payPassword == null ? null : "***") +
                ", factory=" + factory +
                ", model=" + model +
                ", roomId=" + roomId +
                ", chatMsg=" + chatMsg +
                ", chatPicUrl=" + chatPicUrl +
                ", cartoonType=" + cartoonType +
                ", cartoonUrl=" + cartoonUrl +
                ", voiceUrl=" + voiceUrl +
                ", osType=" + osType +
                ", nickname=" + nickname +
                ", recevierNickname=" + recevierNickname +
                ", iconUrl=" + iconUrl +
                ", sex=" + sex +
                ", star=" + star +
                ", giftPicUrl=" + giftPicUrl +
                ", giftCurrencyType=" + giftCurrencyType +
                ", currenty=" + currenty +
                ", charmValue=" + charmValue +
                ", noticeType=" + noticeType +
                ", wishType=" + wishType +
                ", giftAllNotice=" + giftAllNotice +
                ", day=" + day +
                ", times=" + times +
                ", charmValueSwitch=" + charmValueSwitch +
                ", requestType=" + requestType +
                ", ext=" + ext +
                ", yayaExt=" + yayaExt +
                ", buyCondition=" + buyCondition +
                ", extOne=" + extOne +
                "}";
    }
}
