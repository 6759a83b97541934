/*
 * Holds the version string; WAAFCore.initialize overwrites it at startup.
 */
package com.wa.sdk.appsflyer;

/**
 * Sdk版本控制类
 */
public class SdkVersion {
    public static String version = "AF3.6.0";
}
