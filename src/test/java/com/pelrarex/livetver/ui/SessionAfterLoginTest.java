package com.pelrarex.livetver.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.pelrarex.livetver.R;
import com.pelrarex.livetver.logic.ImChatUserLogic;
import com.pelrarex.livetver.provider.ChatMessageProvider;
import com.pelrarex.livetver.service.FreshService;
import com.pelrarex.livetver.service.ProtocolFactory;
import com.pelrarex.livetver.ui.login_resiger.PhoneLoginTest;
import com.pelrarex.livetver.util.AppPreferences;

import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.State;

/**
 * D5: after a login the user's info and password are stored, the Me tab shows the user, and the
 * next connection logs the stored user in again by itself.
 */
@RunWith(RobolectricTestRunner.class)
public class SessionAfterLoginTest {

	@After
	public void forgetPreferences() {
		StartPath.forget();
	}

	@Test
	public void meTabShowsTheUserAndTheNextConnectionLogsInAgain() throws Exception {
		MainTabActivity main = StartPath.launch();
		final State.User user = PhoneLoginTest.logIn(main, "5550105");
		final AppPreferences prefs = new AppPreferences(main);
		assertFalse(prefs.isGuest());
		assertEquals(user.password, ChatMessageProvider.getUserBaseInfo(main, user.id).getPassword());
		// the own user info (auth "1", as after each login) clears the guest flag
		prefs.setGuest(true);
		ImChatUserLogic.queryUserInfoReq(user.id, user.id);
		StartPath.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !prefs.isGuest();
			}
		});

		main.findViewById(R.id.ll_footbar_tab4).performClick();
		assertEquals("TAB4", main.getTabHost().getCurrentTabTag());
		StartPath.waitForTexts(main.getCurrentActivity(),
				Arrays.asList(user.nickName, main.getString(R.string.room_id, String.valueOf(user.id))));

		final String first = user.token;
		FreshService.start();
		StartPath.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return user.token != null && !user.token.equals(first) && user.token.equals(ProtocolFactory.token);
			}
		});
	}
}
