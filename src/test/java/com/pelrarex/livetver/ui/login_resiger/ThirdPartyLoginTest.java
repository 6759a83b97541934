package com.pelrarex.livetver.ui.login_resiger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.pelrarex.livetver.R;
import com.pelrarex.livetver.service.ProtocolFactory;
import com.pelrarex.livetver.ui.StartPath;
import com.pelrarex.livetver.util.AppPreferences;
import com.pelrarex.livetver.wxapi.WXEntryActivity;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import server.ServerReplacement;
import server.State;

/**
 * D3: the gate's Facebook entry signs in through the Facebook stand-in and its Graph profile, and
 * the server replacement's third-party login logs the account in. D4: the WeChat entry authorises
 * in the WeChat stand-in, trades the code for a token at the WeChat token endpoint and logs in the
 * same way.
 */
@RunWith(RobolectricTestRunner.class)
public class ThirdPartyLoginTest {

	@After
	public void forgetPreferences() {
		StartPath.forget();
	}

	/** Waits until the account bound to the third-party key is logged in and the gate closed. */
	private static State.User awaitLogin(final Activity gate, final String thirdKey) throws Exception {
		final State state = ServerReplacement.state();
		StartPath.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				State.User user = state.userByThird(thirdKey);
				return gate.isFinishing() && user != null && user.token != null && user.token.equals(ProtocolFactory.token);
			}
		});
		State.User user = state.userByThird(thirdKey);
		AppPreferences prefs = new AppPreferences(gate);
		assertFalse(prefs.isGuest());
		assertEquals(user.id, (long) prefs.getFenberixId());
		return user;
	}

	@Test
	public void facebookEntryLogsIn() throws Exception {
		LoginMethodSelectActivity gate = PhoneLoginTest.openGate(StartPath.launch());
		gate.findViewById(R.id.btn_loginbyfacebook).performClick();
		State.User user = awaitLogin(gate, "6:" + AccessToken.STANDIN_USER_ID);
		assertEquals(AccessToken.STANDIN_NAME, user.nickName);
	}

	@Test
	public void weixinEntryLogsIn() throws Exception {
		final LoginMethodSelectActivity gate = PhoneLoginTest.openGate(StartPath.launch());
		gate.findViewById(R.id.btn_loginbywebchat).performClick();
		ShadowActivity.IntentForResult auth = shadowOf(gate).getNextStartedActivityForResult();
		assertEquals(1, auth.requestCode);
		ActivityController<WXEntryActivity> wx = Robolectric.buildActivity(WXEntryActivity.class, auth.intent).setup();
		// WeChat answers by starting the entry activity again (single top) with its response.
		Intent answer = shadowOf(wx.get()).getNextStartedActivity();
		assertEquals(WXEntryActivity.class.getName(), answer.getComponent().getClassName());
		wx.newIntent(answer);
		final WXEntryActivity entry = wx.get();
		StartPath.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return entry.isFinishing();
			}
		});
		assertEquals(2, shadowOf(entry).getResultCode());
		assertEquals(2, shadowOf(entry).getResultIntent().getIntExtra("resultMsg", -1));
		shadowOf(gate).receiveResult(auth.intent, shadowOf(entry).getResultCode(), shadowOf(entry).getResultIntent());
		final State state = ServerReplacement.state();
		StartPath.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				for (long id = 100001; state.user(id) != null; id++) {
					if (state.user(id).thirdKey != null && state.user(id).thirdKey.startsWith("5:")) {
						return true;
					}
				}
				return false;
			}
		});
		String key = null;
		for (long id = 100001; state.user(id) != null; id++) {
			if (state.user(id).thirdKey != null && state.user(id).thirdKey.startsWith("5:")) {
				key = state.user(id).thirdKey;
			}
		}
		awaitLogin(gate, key);
		assertTrue(gate.isFinishing());
	}
}
