/*
 * Holds three visitor counts (guests, total and logged-in users) as plain ints with getters and
 * setters. The no-argument constructor leaves all three at 0, and nothing here checks that the
 * total matches the other two.
 */
package com.pelrarex.livetver.event;

/**
 * 表示上下线Event
 */

public class OnlineEvent {

    /**
     * 游客人数
     */
    private int guestCount = 0;

    /**
     * 总人数
     */
    private int sumCount = 0;


    /**
     * 直播间登录的用户人数
     */
    private int userCount = 0;


    public OnlineEvent() {
    }

    /**
     * Arguments run guest, sum, user; since all three are int, swapping two of them still compiles
     * silently.
     */
    public OnlineEvent(int guestCount, int sumCount, int userCount) {
        this.guestCount = guestCount;
        this.sumCount = sumCount;
        this.userCount = userCount;
    }

    public int getGuestCount() {
        return guestCount;
    }

    public void setGuestCount(int guestCount) {
        this.guestCount = guestCount;
    }

    public int getSumCount() {
        return sumCount;
    }

    public void setSumCount(int sumCount) {
        this.sumCount = sumCount;
    }

    @Override
    public String toString() {
        return "OnlineEvent{" +
                "guestCount=" + guestCount +
                ", sumCount=" + sumCount +
                ", userCount=" + userCount +
                '}';
    }

    public int getUserCount() {
        return userCount;
    }

    public void setUserCount(int userCount) {
        this.userCount = userCount;
    }
}
