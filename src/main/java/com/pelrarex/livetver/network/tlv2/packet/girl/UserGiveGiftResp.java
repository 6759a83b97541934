package com.pelrarex.livetver.network.tlv2.packet.girl;

import com.pelrarex.livetver.network.tlv2.TlvMsg;
import com.pelrarex.livetver.network.tlv2.TlvSignal;
import com.pelrarex.livetver.network.tlv2.TlvSignalField;

@TlvMsg(moduleId = 0x6c, msgCode = 0x110)
public class UserGiveGiftResp extends TlvSignal {

    @TlvSignalField(tag = 1)
    private String msg;
    @TlvSignalField(tag = 2)
    private Long result;
    @TlvSignalField(tag = 3)
    private String goodsId;
    @TlvSignalField(tag = 4)
    private Integer goodsType;
    @TlvSignalField(tag = 5)
    private Integer goodsItems;
    @TlvSignalField(tag = 6)
    private Integer goodsPrice;
    @TlvSignalField(tag = 7)
    private String goodsName;
    @TlvSignalField(tag = 8)
    private String balance;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Long getResult() {
        return result;
    }

    public void setResult(Long result) {
        this.result = result;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public Integer getGoodsType() {
        return goodsType;
    }

    public void setGoodsType(Integer goodsType) {
        this.goodsType = goodsType;
    }

    public Integer getGoodsItems() {
        return goodsItems;
    }

    public void setGoodsItems(Integer goodsItems) {
        this.goodsItems = goodsItems;
    }

    public Integer getGoodsPrice() {
        return goodsPrice;
    }

    public void setGoodsPrice(Integer goodsPrice) {
        this.goodsPrice = goodsPrice;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    @Override
    public String toString() {
        return "UserGiveGiftResp{" +
                "msg=" + msg +
                ", result=" + result +
                ", goodsId=" + goodsId +
                ", goodsType=" + goodsType +
                ", goodsItems=" + goodsItems +
                ", goodsPrice=" + goodsPrice +
                ", goodsName=" + goodsName +
                ", balance=" + balance +
                "}";
    }
}
