package com.github.snowdream.android.util;

/** Stand-in for the snowdream android logger's Logger: the same static calls as Log. */
public final class Logger extends Log {
}
