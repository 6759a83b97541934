package com.github.snowdream.android.util;

/** Stand-in for the snowdream android logger's Logger: the same static calls as a_2. */
public final class Logger extends a_2 {
}
