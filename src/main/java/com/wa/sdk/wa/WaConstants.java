package com.wa.sdk.wa;

/**
 * WA平台模块常量
 */
public final class WaConstants {
    public static final String TAG = "WA_SDK_WA";
}
