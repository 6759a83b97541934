package com.wa.sdk.webpay;

/**
 * 网页支付模块常量
 */
public final class WebPayConstants {
    public static final String TAG = "WA_SDK_WEBPAY";
}
