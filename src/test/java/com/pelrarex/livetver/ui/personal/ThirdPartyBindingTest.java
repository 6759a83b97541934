package com.pelrarex.livetver.ui.personal;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.facebook.AccessToken;
import com.pelrarex.livetver.R;
import com.pelrarex.livetver.service.ProtocolFactory;
import com.pelrarex.livetver.ui.MainTabActivity;
import com.pelrarex.livetver.ui.StartPath;
import com.pelrarex.livetver.ui.login_resiger.LoginMethodSelectActivity;
import com.pelrarex.livetver.ui.login_resiger.PhoneLoginTest;
import com.pelrarex.livetver.wxapi.WXEntryActivity;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import server.ServerReplacement;
import server.State;

/**
 * D9: a user who logged in with Facebook unbinds the Facebook account in the profile details, and
 * binds it again through the Facebook stand-in; the same with WeChat through the WeChat stand-in.
 * The WeChat stand-in has one WeChat user, so that test logs in with it (making or reusing its
 * account, whatever ran before) and leaves it bound again.
 */
@RunWith(RobolectricTestRunner.class)
public class ThirdPartyBindingTest {

	private static final int WEIXIN_ROW = 13;
	private static final int FACEBOOK_ROW = 14;

	@After
	public void forgetPreferences() {
		StartPath.forget();
	}

	private static void awaitFacebookBound(final OwnDataDetailsActivity own, final boolean bound) throws Exception {
		StartPath.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ReflectionHelpers.<Boolean>getField(own, "facebookBound") == bound;
			}
		});
	}

	private static void clickFacebookRow(OwnDataDetailsActivity own) {
		clickRow(own, FACEBOOK_ROW);
	}

	private static void clickRow(OwnDataDetailsActivity own, int row) {
		ListView list = (ListView) own.findViewById(R.id.list_own);
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
	}

	/** Plays WeChat for the auth request: the entry activity gets WeChat's answer and finishes. */
	private static WXEntryActivity answerWeixin(Intent request) throws Exception {
		ActivityController<WXEntryActivity> wx = Robolectric.buildActivity(WXEntryActivity.class, request).setup();
		wx.newIntent(shadowOf(wx.get()).getNextStartedActivity());
		final WXEntryActivity entry = wx.get();
		StartPath.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return entry.isFinishing();
			}
		});
		return entry;
	}

	private static void awaitWeixinBound(final OwnDataDetailsActivity own, final boolean bound) throws Exception {
		StartPath.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ReflectionHelpers.<Boolean>getField(own, "webchatBound") == bound;
			}
		});
	}

	@Test
	public void unbindAndBindWeixinAgain() throws Exception {
		MainTabActivity main = StartPath.launch();
		final LoginMethodSelectActivity gate = PhoneLoginTest.openGate(main);
		gate.findViewById(R.id.btn_loginbywebchat).performClick();
		ShadowActivity.IntentForResult auth = shadowOf(gate).getNextStartedActivityForResult();
		WXEntryActivity entry = answerWeixin(auth.intent);
		shadowOf(gate).receiveResult(auth.intent, shadowOf(entry).getResultCode(), shadowOf(entry).getResultIntent());
		final State state = ServerReplacement.state();
		StartPath.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return gate.isFinishing() && weixinUser(state) != null;
			}
		});
		State.User user = weixinUser(state);

		main.findViewById(R.id.ll_footbar_tab4).performClick();
		Activity me = main.getCurrentActivity();
		me.findViewById(R.id.iv_motify).performClick();
		OwnDataDetailsActivity own = PhoneLoginTest.next(me, OwnDataDetailsActivity.class);
		awaitWeixinBound(own, true);

		clickRow(own, WEIXIN_ROW);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		awaitWeixinBound(own, false);
		assertFalse(bindInfo(user.id).contains("\"thirdId\":5"));

		// Binding opens WeChat's auth again, as the profile's own screen.
		clickRow(own, WEIXIN_ROW);
		Intent bind = shadowOf(own).getNextStartedActivity();
		assertEquals("bind", bind.getStringExtra("type"));
		answerWeixin(bind);
		awaitWeixinBound(own, true);
		assertTrue(bindInfo(user.id).contains("\"thirdId\":5"));
	}

	@Test
	public void unbindAndBindFacebookAgain() throws Exception {
		MainTabActivity main = StartPath.launch();
		final LoginMethodSelectActivity gate = PhoneLoginTest.openGate(main);
		gate.findViewById(R.id.btn_loginbyfacebook).performClick();
		final State state = ServerReplacement.state();
		final String key = "6:" + AccessToken.STANDIN_USER_ID;
		StartPath.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				State.User user = state.userByThird(key);
				return gate.isFinishing() && user != null && user.token != null && user.token.equals(ProtocolFactory.token);
			}
		});

		main.findViewById(R.id.ll_footbar_tab4).performClick();
		Activity me = main.getCurrentActivity();
		me.findViewById(R.id.iv_motify).performClick();
		OwnDataDetailsActivity own = PhoneLoginTest.next(me, OwnDataDetailsActivity.class);
		awaitFacebookBound(own, true);

		clickFacebookRow(own);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		awaitFacebookBound(own, false);
		assertFalse(bindInfo(state.userByThird(key).id).contains("\"thirdId\":6"));

		clickFacebookRow(own);
		awaitFacebookBound(own, true);
		assertTrue(bindInfo(state.userByThird(key).id).contains("\"thirdId\":6"));
	}

	/** The account logged in with the WeChat stand-in's user, once its session is the app's. */
	private static State.User weixinUser(State state) {
		for (long id = 100001; state.user(id) != null; id++) {
			State.User user = state.user(id);
			if (user.thirdKey != null && user.thirdKey.startsWith("5:") && user.token != null && user.token.equals(ProtocolFactory.token)) {
				return user;
			}
		}
		return null;
	}

	/** The server's bind info of the user, as the profile details read it. */
	private static String bindInfo(long id) throws Exception {
		java.util.Map<String, String> params = new java.util.HashMap<String, String>();
		params.put("fenberixId", String.valueOf(id));
		return new server.AccountHandlers(ServerReplacement.state()).http("/user/bindInfo", params);
	}
}
