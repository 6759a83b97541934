package com.wa.sdk.social.model;

/**
 * 玩家等级信息
 */
public class WAPlayerLevelInfo {
    private WAPlayerLevel currentLevel;
    private WAPlayerLevel nextLevel;
    private long currentXpTotal;
    private long lastLevelUpTimestamp;
    private boolean maxLevel;

    public WAPlayerLevel getCurrentLevel() {
        return currentLevel;
    }

    public void setCurrentLevel(WAPlayerLevel currentLevel) {
        this.currentLevel = currentLevel;
    }

    public WAPlayerLevel getNextLevel() {
        return nextLevel;
    }

    public void setNextLevel(WAPlayerLevel nextLevel) {
        this.nextLevel = nextLevel;
    }

    public long getCurrentXpTotal() {
        return currentXpTotal;
    }

    public void setCurrentXpTotal(long currentXpTotal) {
        this.currentXpTotal = currentXpTotal;
    }

    public long getLastLevelUpTimestamp() {
        return lastLevelUpTimestamp;
    }

    public void setLastLevelUpTimestamp(long lastLevelUpTimestamp) {
        this.lastLevelUpTimestamp = lastLevelUpTimestamp;
    }

    public boolean isMaxLevel() {
        return maxLevel;
    }

    public void setMaxLevel(boolean maxLevel) {
        this.maxLevel = maxLevel;
    }
}
