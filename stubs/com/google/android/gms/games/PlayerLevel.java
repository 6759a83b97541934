package com.google.android.gms.games;

/**
 * Stand-in for a Play Games level (com.google.android.gms.games.PlayerLevel).
 */
public final class PlayerLevel {
    private final int levelNumber;
    private final long minXp;
    private final long maxXp;

    public PlayerLevel(int levelNumber, long minXp, long maxXp) {
        this.levelNumber = levelNumber;
        this.minXp = minXp;
        this.maxXp = maxXp;
    }

    public int getLevelNumber() {
        return levelNumber;
    }

    public long getMinXp() {
        return minXp;
    }

    public long getMaxXp() {
        return maxXp;
    }
}
