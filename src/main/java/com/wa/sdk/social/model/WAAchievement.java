package com.wa.sdk.social.model;

import android.net.Uri;

/**
 * 成就：类型0为普通、1为分步；状态0已解锁、1已揭示、2隐藏
 */
public class WAAchievement {
    private String achievementId;
    private String name;
    private String description;
    private int type;
    private int state;
    private int currentSteps;
    private int totalSteps;
    private String formattedCurrentSteps;
    private String formattedTotalSteps;
    private long lastUpdatedTimestamp;
    private WAPlayer player;
    private Uri revealedImageUri;
    private Uri unlockedImageUri;
    private long xpValue;

    public String getAchievementId() {
        return achievementId;
    }

    public void setAchievementId(String achievementId) {
        this.achievementId = achievementId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getCurrentSteps() {
        return currentSteps;
    }

    public void setCurrentSteps(int currentSteps) {
        this.currentSteps = currentSteps;
    }

    public int getTotalSteps() {
        return totalSteps;
    }

    public void setTotalSteps(int totalSteps) {
        this.totalSteps = totalSteps;
    }

    public String getFormattedCurrentSteps() {
        return formattedCurrentSteps;
    }

    public void setFormattedCurrentSteps(String formattedCurrentSteps) {
        this.formattedCurrentSteps = formattedCurrentSteps;
    }

    public String getFormattedTotalSteps() {
        return formattedTotalSteps;
    }

    public void setFormattedTotalSteps(String formattedTotalSteps) {
        this.formattedTotalSteps = formattedTotalSteps;
    }

    public long getLastUpdatedTimestamp() {
        return lastUpdatedTimestamp;
    }

    public void setLastUpdatedTimestamp(long lastUpdatedTimestamp) {
        this.lastUpdatedTimestamp = lastUpdatedTimestamp;
    }

    public WAPlayer getPlayer() {
        return player;
    }

    public void setPlayer(WAPlayer player) {
        this.player = player;
    }

    public Uri getRevealedImageUri() {
        return revealedImageUri;
    }

    public void setRevealedImageUri(Uri revealedImageUri) {
        this.revealedImageUri = revealedImageUri;
    }

    public Uri getUnlockedImageUri() {
        return unlockedImageUri;
    }

    public void setUnlockedImageUri(Uri unlockedImageUri) {
        this.unlockedImageUri = unlockedImageUri;
    }

    public long getXpValue() {
        return xpValue;
    }

    public void setXpValue(long xpValue) {
        this.xpValue = xpValue;
    }
}
