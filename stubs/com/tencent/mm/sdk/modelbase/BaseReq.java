package com.tencent.mm.sdk.modelbase;

import android.os.Bundle;

/**
 * Stand-in for WeChat's request base (com.tencent.mm.sdk.modelbase.BaseReq).
 */
public abstract class BaseReq {
    public String transaction;
    public String openId;

    public abstract int getType();

    /** Writes the request into the bundle handed to WeChat. */
    public void toBundle(Bundle bundle) {
        bundle.putInt("_wxapi_command_type", getType());
        bundle.putString("_wxapi_basereq_transaction", transaction);
        bundle.putString("_wxapi_basereq_openid", openId);
    }
}
