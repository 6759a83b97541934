package com.pelrarex.livetver.ui.vip;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.ListView;

import com.android.vending.billing.BillingServiceStandIn;
import com.pelrarex.livetver.R;
import com.pelrarex.livetver.service.FreshService;
import com.pelrarex.livetver.ui.MainTabActivity;
import com.pelrarex.livetver.ui.StartPath;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import server.ServerReplacement;
import server.State;

/**
 * I1, I6: a logged-in user opens Discover, then "Points mall": the coins tab lists the coin
 * products of the server's shop (one it adds, too) with the store's prices and shows the user's
 * coin balance.
 */
@RunWith(RobolectricTestRunner.class)
public class MallTest {

	@After
	public void forgetPreferences() {
		StartPath.forget();
	}

	@Test
	public void mallListsProductsAndBalance() throws Exception {
		// A product the shop adds is sold in the mall too.
		ServerReplacement.start();
		ServerReplacement.state().shop.addProduct("coins_1200", 1200, 0);
		try {
			MallActivity mall = openMall(500);
			StartPath.waitForTexts(mall, Arrays.asList("500", "100", "600", "1200"));
		} finally {
			ReflectionHelpers.<java.util.Map<?, ?>>getField(ServerReplacement.state().shop, "products").remove("coins_1200");
		}
	}

	/** The device's Play Store, with the server's coin products on sale. */
	static BillingServiceStandIn playStore() {
		BillingServiceStandIn billing = new BillingServiceStandIn();
		billing.addProduct("coins_100", "100 coins", "$1.00", 1000000, "USD");
		billing.addProduct("coins_600", "600 coins", "$6.00", 6000000, "USD");
		billing.addProduct("coins_1200", "1200 coins", "$12.00", 12000000, "USD");
		Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind,
				new ComponentName("com.android.vending", "InAppBillingService"), billing);
		return billing;
	}

	/** The user openMall logged in. */
	private static State.User buyer;

	public static State.User buyer() {
		return buyer;
	}

	/** Starts the app, logs a new user with that many coins in and opens Discover, then the mall. */
	public static MallActivity openMall(long coins) throws Exception {
		playStore();
		// A new process: no cars or pay products cached by an earlier test's application.
		com.pelrarex.live.sdk.lib.gift.GiftCache.carGiftInfoList.clear();
		ReflectionHelpers.<java.util.Map<?, ?>>getField(com.wa.sdk.wa.pay.PayManager.getInstance(), "products").clear();
		MainTabActivity main = StartPath.launch();
		State.User user = buyer = ServerReplacement.state().newUser("Buyer");
		ServerReplacement.state().credit(user, "1", coins);
		FreshService.logIn(user);
		main.findViewById(R.id.ll_footbar_tab3).performClick();
		Activity discover = main.getCurrentActivity();
		ListView list = (ListView) discover.findViewById(R.id.mListView);
		list.performItemClick(list.getChildAt(3), 3, 3);
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(MallActivity.class.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(MallActivity.class, next).setup().get();
	}
}
