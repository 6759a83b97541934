/*
 * Callback interface notified when an SMS payment fails to send.
 */
package com.pelrarex.live.sdk.logic.msg;

/**
 * 短信支付发送失败监听器
 */
public interface OnSMSFailListener {

  void onMessagePayFail();
}
