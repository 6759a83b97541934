package com.pelrarex.livetver.network.tlv2.protocol.sidebar;

import com.pelrarex.livetver.network.tlv2.TlvMsg;
import com.pelrarex.livetver.network.tlv2.TlvSignal;
import com.pelrarex.livetver.network.tlv2.TlvSignalField;
import java.util.List;

@TlvMsg(moduleId = 0x69, msgCode = 0x110)
public class QueryUserPropResp extends TlvSignal {

    @TlvSignalField(tag = 1)
    private List<PropInfo> propInfos;

    public List<PropInfo> getPropInfos() {
        return propInfos;
    }

    public void setPropInfos(List<PropInfo> propInfos) {
        this.propInfos = propInfos;
    }

    @Override
    public String toString() {
        return "QueryUserPropResp{" +
                "propInfos=" + propInfos +
                "}";
    }
}
