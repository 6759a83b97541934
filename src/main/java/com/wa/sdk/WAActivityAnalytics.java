package com.wa.sdk;

/**
 * 某个Activity的统计句柄，由各平台的公共模块（WAICommon.getActivityAnalytics）提供。
 * 目前没有平台提供实现，调用方拿到的是null。
 */
public abstract class WAActivityAnalytics {
}
