package com.pelrarex.livetver.ui.payment;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.android.vending.billing.BillingServiceStandIn;
import com.wa.sdk.pay.model.WASkuResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * I2: a purchase the Play billing stand-in holds carries no signature of the app's licence key
 * (the project's key is a placeholder), so GoogleIab's product query refuses it.
 */
@RunWith(RobolectricTestRunner.class)
public class GoogleIabUnpaidTest {

    @Test
    public void unsignedPurchaseIsRefused() {
        Application app = RuntimeEnvironment.getApplication();
        BillingServiceStandIn billing = new BillingServiceStandIn();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"),
                new ComponentName("com.android.vending", "InAppBillingService"), billing);
        GoogleIab.getInstance().initialize(app, null);
        shadowOf(Looper.getMainLooper()).idle();
        billing.addPurchase(app.getPackageName(), "coins_100", "GPA.test-1");

        WASkuResult skus = GoogleIab.getInstance().queryInventoryBySku(Collections.singletonList("coins_100"));
        assertEquals(-205, skus.getCode());
        assertEquals(IabHelper.IABHELPER_VERIFICATION_FAILED, ((IabException) skus.getException()).getResult().getResponse());
    }
}
