/*
 * currentTime() returns the next value of one shared static SpinCounter; it does not read the
 * system clock.
 */
package com.pelrarex.livetver.util;

/**
 * 时钟工具类
 */
public class ClockUtil {

    private static SpinCounter primaryTicker = new SpinCounter();
    private static SpinCounter secondaryTicker = new SpinCounter();

    public static long currentTime() {
        return primaryTicker.next();
    }

}
