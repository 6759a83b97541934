package com.pelrarex.livetver.network.tlv2.protocol.push.rich;

import java.io.Serializable;
import java.util.List;

public class RichPushMsg implements Serializable {

    private Long fenberixId;
    private String icon;
    private String nickname;
    private List<RichMultiItem> items;

    public Long getFenberixId() {
        return fenberixId;
    }

    public void setFenberixId(Long fenberixId) {
        this.fenberixId = fenberixId;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public List<RichMultiItem> getItems() {
        return items;
    }

    public void setItems(List<RichMultiItem> items) {
        this.items = items;
    }

    @Override
    public String toString() {
        return "RichPushMsg{" +
                "fenberixId=" + fenberixId +
                ", icon=" + icon +
                ", nickname=" + nickname +
                ", items=" + items +
                "}";
    }
}
