package com.pelrarex.livetver.network.tlv2.protocol.sidebar;

import com.pelrarex.livetver.network.tlv2.TlvMsg;
import com.pelrarex.livetver.network.tlv2.TlvSignal;
import com.pelrarex.livetver.network.tlv2.TlvSignalField;
import java.util.List;

@TlvMsg(moduleId = 0x69, msgCode = 0x10c)
public class QueryUserCurrencyResp extends TlvSignal {

    @TlvSignalField(tag = 1)
    private List<UserBalance> balances;
    @TlvSignalField(tag = 2)
    private Long result;
    @TlvSignalField(tag = 3)
    private String msg;

    public List<UserBalance> getBalances() {
        return balances;
    }

    public void setBalances(List<UserBalance> balances) {
        this.balances = balances;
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

    @Override
    public String toString() {
        return "QueryUserCurrencyResp{" +
                "balances=" + balances +
                ", result=" + result +
                ", msg=" + msg +
                "}";
    }
}
