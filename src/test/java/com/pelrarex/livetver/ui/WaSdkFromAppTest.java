package com.pelrarex.livetver.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.appsflyer.AppsFlyerLib;
import com.pelrarex.livetver.ui.login_resiger.PhoneLoginTest;
import com.pelrarex.livetver.util.AppInfoUtil;
import com.wa.sdk.core.WACoreProxy;
import com.wa.sdk.core.WASdkProperties;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import server.AccountHandlers;
import server.State;

/**
 * R1: the main tabs initialise the WA SDK at the start (server id, game user id, tracking). R2:
 * after a login the main tabs log the app's user in to WA through the user proxy's WINGA
 * component, and report the WA user to the app's server. R7: the SDK's start starts AppsFlyer
 * tracking with the manifest's app key, for this install's client id.
 */
@RunWith(RobolectricTestRunner.class)
public class WaSdkFromAppTest {

	@After
	public void forgetPreferences() {
		StartPath.forget();
	}

	@Test
	public void startInitialisesWaAndLoginLogsTheUserInToWa() throws Exception {
		MainTabActivity main = StartPath.launch();
		WASdkProperties wa = WASdkProperties.getInstance();
		assertEquals(AppInfoUtil.getServerId(main), wa.getServerId());
		assertEquals(WACoreProxy.getClientId(main), wa.getGameUserId());
		assertTrue(wa.isTrackingEnabled());

		final State.User user = PhoneLoginTest.logIn(main, "5550112");
		StartPath.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ("wa-" + user.id).equals(AccountHandlers.waUserIds.get(user.id));
			}
		});
		assertEquals("wa-" + user.id, WASdkProperties.getInstance().getUserId());
	}

	@Test
	public void startStartsAppsFlyerTracking() throws Exception {
		MainTabActivity main = StartPath.launch();
		AppsFlyerLib appsFlyer = AppsFlyerLib.getInstance();
		assertEquals("livetver-af-key", ReflectionHelpers.getField(appsFlyer, "appKey"));
		assertEquals(WACoreProxy.getClientId(main), ReflectionHelpers.getField(appsFlyer, "customerUserId"));
	}
}
