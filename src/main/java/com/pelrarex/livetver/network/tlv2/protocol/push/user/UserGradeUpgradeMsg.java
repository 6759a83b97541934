package com.pelrarex.livetver.network.tlv2.protocol.push.user;

import java.io.Serializable;

public class UserGradeUpgradeMsg implements Serializable {

    private Integer score;
    private String medalIconUrl;

    public Integer getScore() {
        return score;
    }

    public void setScore(Integer score) {
        this.score = score;
    }

    public String getMedalIconUrl() {
        return medalIconUrl;
    }

    public void setMedalIconUrl(String medalIconUrl) {
        this.medalIconUrl = medalIconUrl;
    }

    @Override
    public String toString() {
        return "UserGradeUpgradeMsg{" +
                "score=" + score +
                ", medalIconUrl=" + medalIconUrl +
                "}";
    }
}
