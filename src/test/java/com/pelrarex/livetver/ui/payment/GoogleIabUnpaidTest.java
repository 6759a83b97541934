package com.pelrarex.livetver.ui.payment;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.android.vending.billing.BillingServiceStandIn;
import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.common.model.WAResult;
import com.wa.sdk.pay.model.WASkuResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * GoogleIab and its IabHelper against the Play billing stand-in: billing sets up and the product
 * is listed, but the user owns nothing (unpaid) until a test itself records a purchase.
 */
@RunWith(RobolectricTestRunner.class)
public class GoogleIabUnpaidTest {
    private static final List<String> SKUS = Collections.singletonList("coins_100");

    private Application app;
    private final BillingServiceStandIn billing = new BillingServiceStandIn();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        billing.addProduct("coins_100", "100 coins", "$0.99", 990000, "USD");
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName("com.android.vending", "InAppBillingService"), billing);
    }

    @Test
    public void googleIabListsProductButNothingIsPaid() throws Exception {
        final int[] setupCode = {0};
        GoogleIab.getInstance().initialize(app, new WACallback<WAResult>() {
            @Override
            public void onSuccess(int code, String message, WAResult result) {
                setupCode[0] = code;
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(int code, String message, WAResult result, Throwable throwable) {
                setupCode[0] = code;
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(200, setupCode[0]);

        WASkuResult skus = GoogleIab.getInstance().queryInventoryBySku(SKUS);
        assertEquals(200, skus.getCode());
        assertEquals("coins_100", skus.getSkuList().get(0).getSku());

        IabHelper helper = new IabHelper(app, "key");
        helper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            @Override
            public void onIabSetupFinished(IabResult result) {
            }

            @Override
            public void onServiceDisconnected() {
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse("unpaid", helper.queryInventory(true, SKUS).hasPurchase("coins_100"));
        billing.addPurchase(app.getPackageName(), "coins_100", "GPA.test-1");
        assertTrue(helper.queryInventory(true, SKUS).hasPurchase("coins_100"));
    }
}
