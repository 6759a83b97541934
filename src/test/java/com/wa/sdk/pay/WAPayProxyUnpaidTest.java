package com.wa.sdk.pay;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;


import com.android.vending.billing.BillingServiceStandIn;
import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.common.model.WAResult;
import com.wa.sdk.core.WACoreProxy;
import com.wa.sdk.pay.model.WAPurchaseResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * WAPayProxy.payUI opens the WA pay dialog for the product; no channel here can take money, so
 * the buyer can only back out and the purchase callback reports a cancel, never a purchase.
 */
@RunWith(RobolectricTestRunner.class)
public class WAPayProxyUnpaidTest {

    @Test
    public void payUiReportsUnpaid() throws Exception {
        server.ServerReplacement.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The device's Play Store, whose billing the GOOGLE pay component sets up too.
        shadowOf(activity.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"),
                new ComponentName("com.android.vending", "InAppBillingService"), new BillingServiceStandIn());
        WACoreProxy.initialize(activity);
        final String[] init = {null};
        WAPayProxy.initialize(activity, new WACallback<WAResult>() {
            @Override
            public void onSuccess(int code, String message, WAResult result) {
                init[0] = "ok";
            }

            @Override
            public void onCancel() {
                init[0] = "cancel";
            }

            @Override
            public void onError(int code, String message, WAResult result, Throwable throwable) {
                init[0] = code + " " + message;
            }
        });
        long end = System.currentTimeMillis() + 10000;
        while (init[0] == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals("ok", init[0]);

        final WAPurchaseResult[] paid = {null};
        final String[] outcome = {null};
        WAPayProxy.payUI(activity, "coins_100", "order-extra", new WACallback<WAPurchaseResult>() {
            @Override
            public void onSuccess(int code, String message, WAPurchaseResult result) {
                paid[0] = result;
            }

            @Override
            public void onCancel() {
                outcome[0] = "cancel";
            }

            @Override
            public void onError(int code, String message, WAPurchaseResult result, Throwable throwable) {
                outcome[0] = "error " + code;
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        Dialog payDialog = ShadowDialog.getLatestDialog();
        assertNotNull("pay dialog shown", payDialog);
        int back = activity.getResources().getIdentifier("wa_sdk_web_pay_back", "id", activity.getPackageName());
        payDialog.findViewById(back).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertNull("nothing was paid", paid[0]);
        assertEquals("cancel", outcome[0]);
    }
}
