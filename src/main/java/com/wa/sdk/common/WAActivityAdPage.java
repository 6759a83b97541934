package com.wa.sdk.common;

/**
 * 某个Activity的活动广告页，由各平台的公共模块（WAICommon.getActivityAdPage）提供。
 * 目前没有平台提供实现，调用方拿到的是null。
 */
public abstract class WAActivityAdPage {
}
