package com.pelrarex.network.protocol.packet.car;

import com.pelrarex.livetver.network.tlv2.TlvMsg;
import com.pelrarex.livetver.network.tlv2.TlvSignal;
import com.pelrarex.livetver.network.tlv2.TlvSignalField;

@TlvMsg(moduleId = 0x72, msgCode = 0x103)
public class QueryItemCartoonUrlResp extends TlvSignal {

    @TlvSignalField(tag = 1)
    private Integer type;
    @TlvSignalField(tag = 2)
    private Long result;
    @TlvSignalField(tag = 3)
    private String msg;
    @TlvSignalField(tag = 4)
    private String cartoonUrl;
    @TlvSignalField(tag = 5)
    private Long goodsId;

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Long getResult() {
        return result;
    }

    public void setResult(Long result) {
        this.result = result;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getCartoonUrl() {
        return cartoonUrl;
    }

    public void setCartoonUrl(String cartoonUrl) {
        this.cartoonUrl = cartoonUrl;
    }

    public Long getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(Long goodsId) {
        this.goodsId = goodsId;
    }

    @Override
    public String toString() {
        return "QueryItemCartoonUrlResp{" +
                "type=" + type +
                ", result=" + result +
                ", msg=" + msg +
                ", cartoonUrl=" + cartoonUrl +
                ", goodsId=" + goodsId +
                "}";
    }
}
