package com.pelrarex.livetver.network.tlv2.protocol.room;

import com.pelrarex.livetver.network.tlv2.TlvSignal;
import com.pelrarex.livetver.network.tlv2.TlvSignalField;
import com.pelrarex.livetver.network.tlv2.TlvVoMsg;
import java.io.Serializable;

@TlvVoMsg
public class UserGrowUpInfo extends TlvSignal implements Serializable {

    @TlvSignalField(tag = 1)
    private Integer currentLevel;
    @TlvSignalField(tag = 2)
    private Integer nextLevel;
    @TlvSignalField(tag = 3)
    private Integer nextScore;
    @TlvSignalField(tag = 4)
    private Integer currentScore;
    @TlvSignalField(tag = 5)
    private String currentUrl;

    public Integer getCurrentLevel() {
        return currentLevel;
    }

    public void setCurrentLevel(Integer currentLevel) {
        this.currentLevel = currentLevel;
    }

    public Integer getNextLevel() {
        return nextLevel;
    }

    public void setNextLevel(Integer nextLevel) {
        this.nextLevel = nextLevel;
    }

    public Integer getNextScore() {
        return nextScore;
    }

    public void setNextScore(Integer nextScore) {
        this.nextScore = nextScore;
    }

    public Integer getCurrentScore() {
        return currentScore;
    }

    public void setCurrentScore(Integer currentScore) {
        this.currentScore = currentScore;
    }

    public String getCurrentUrl() {
        return currentUrl;
    }

    public void setCurrentUrl(String currentUrl) {
        this.currentUrl = currentUrl;
    }

    @Override
    public String toString() {
        return "UserGrowUpInfo{" +
                "currentLevel=" + currentLevel +
                ", nextLevel=" + nextLevel +
                ", nextScore=" + nextScore +
                ", currentScore=" + currentScore +
                ", currentUrl=" + currentUrl +
                "}";
    }
}
