package com.pelrarex.livetver.ui.personal;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import com.facebook.AccessToken;
import com.pelrarex.livetver.R;
import com.pelrarex.livetver.service.ProtocolFactory;
import com.pelrarex.livetver.ui.MainTabActivity;
import com.pelrarex.livetver.ui.StartPath;
import com.pelrarex.livetver.ui.login_resiger.LoginMethodSelectActivity;
import com.pelrarex.livetver.ui.login_resiger.PhoneLoginTest;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import server.ServerReplacement;
import server.State;

/**
 * D9: a user who logged in with Facebook unbinds the Facebook account in the profile details, and
 * binds it again through the Facebook stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ThirdPartyBindingTest {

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
		ListView list = (ListView) own.findViewById(R.id.list_own);
		list.performItemClick(list.getAdapter().getView(FACEBOOK_ROW, null, list), FACEBOOK_ROW, FACEBOOK_ROW);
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

	/** The server's bind info of the user, as the profile details read it. */
	private static String bindInfo(long id) throws Exception {
		java.util.Map<String, String> params = new java.util.HashMap<String, String>();
		params.put("fenberixId", String.valueOf(id));
		return new server.AccountHandlers(ServerReplacement.state()).http("/user/bindInfo", params);
	}
}
