/*
 * Holds the log tag, built from SdkVersion.version when the class loads.
 */
package com.wa.sdk.appsflyer;

/**
 * Tag控制类
 */
public class SdkTags {
    public static String tag = "WA_SDK_" + SdkVersion.version;
}
