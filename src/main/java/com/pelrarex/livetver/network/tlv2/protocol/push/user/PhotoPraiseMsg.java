package com.pelrarex.livetver.network.tlv2.protocol.push.user;

import java.io.Serializable;

public class PhotoPraiseMsg implements Serializable {

    private Long fenberixId;
    private String iconUrl;
    private String nickname;
    private String subjectContent;
    private Long subjectId;

    public Long getFenberixId() {
        return fenberixId;
    }

    public void setFenberixId(Long fenberixId) {
        this.fenberixId = fenberixId;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getSubjectContent() {
        return subjectContent;
    }

    public void setSubjectContent(String subjectContent) {
        this.subjectContent = subjectContent;
    }

    public Long getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(Long subjectId) {
        this.subjectId = subjectId;
    }

    @Override
    public String toString() {
        return "PhotoPraiseMsg{" +
                "fenberixId=" + fenberixId +
                ", iconUrl=" + iconUrl +
                ", nickname=" + nickname +
                ", subjectContent=" + subjectContent +
                ", subjectId=" + subjectId +
                "}";
    }
}
