package com.wa.sdk.gg;

/**
 * Google模块的日志标签
 */
public final class GameLogTags {
    public static final String TAG = "WA_SDK_GG";
}
