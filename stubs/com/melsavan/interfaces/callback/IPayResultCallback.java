package com.melsavan.interfaces.callback;

/**
 * Stand-in for the MelsaVan pay SDK's result callback (com.melsavan.interfaces.callback.IPayResultCallback).
 * resultCode 0 is a completed payment (signvalue carries the signed transaction data); other codes
 * are not paid.
 */
public interface IPayResultCallback {
    void onPayResult(int resultCode, String signvalue, String resultInfo);
}
