package com.wa.sdk.social.model;

/**
 * 玩家等级：等级号与该等级的经验范围
 */
public class WAPlayerLevel {
    private int levelNumber;
    private long minXp;
    private long maxXp;

    public int getLevelNumber() {
        return levelNumber;
    }

    public void setLevelNumber(int levelNumber) {
        this.levelNumber = levelNumber;
    }

    public long getMinXp() {
        return minXp;
    }

    public void setMinXp(long minXp) {
        this.minXp = minXp;
    }

    public long getMaxXp() {
        return maxXp;
    }

    public void setMaxXp(long maxXp) {
        this.maxXp = maxXp;
    }
}
