package com.pelrarex.livetver.util;

/**
 * A clock that never goes backwards and never repeats: next() gives the current time in ms, or
 * one more than the last value when the clock has not moved on (or was set back).
 */
public class SpinCounter {
    private long last;

    public synchronized long next() {
        long now = System.currentTimeMillis();
        last = now > last ? now : last + 1;
        return last;
    }
}
