package com.google.android.gms.games;

/**
 * Stand-in for Play Games level info (com.google.android.gms.games.PlayerLevelInfo).
 */
public final class PlayerLevelInfo {
    private final long currentXpTotal;
    private final long lastLevelUpTimestamp;
    private final PlayerLevel currentLevel;
    private final PlayerLevel nextLevel;

    public PlayerLevelInfo(long currentXpTotal, long lastLevelUpTimestamp, PlayerLevel currentLevel, PlayerLevel nextLevel) {
        this.currentXpTotal = currentXpTotal;
        this.lastLevelUpTimestamp = lastLevelUpTimestamp;
        this.currentLevel = currentLevel;
        this.nextLevel = nextLevel;
    }

    public long getCurrentXpTotal() {
        return currentXpTotal;
    }

    public long getLastLevelUpTimestamp() {
        return lastLevelUpTimestamp;
    }

    public PlayerLevel getCurrentLevel() {
        return currentLevel;
    }

    public PlayerLevel getNextLevel() {
        return nextLevel;
    }

    public boolean isMaxLevel() {
        return currentLevel != null && currentLevel.equals(nextLevel);
    }
}
