package com.github.snowdream.android.util;

/** Stand-in for the snowdream android logger's Log: the same static calls as a_2. */
public final class Log extends a_2 {
}
