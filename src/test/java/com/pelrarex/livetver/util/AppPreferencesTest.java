package com.pelrarex.livetver.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.pelrarex.livetver.logic.model.serializable.QueryUserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The signed-in user and the guest flag live in SharedPreferences and survive a restart. */
@RunWith(RobolectricTestRunner.class)
public class AppPreferencesTest {

	@Test
	public void signedInUserSurvivesARestart() {
		Context context = RuntimeEnvironment.getApplication();
		QueryUserInfo info = new QueryUserInfo();
		info.setFenberixId(4242L);
		info.setNickName("alice");
		AppPreferences before = new AppPreferences(context);
		before.saveUserInfo(info);
		before.setGuest(false);

		AppPreferences after = new AppPreferences(context);
		assertEquals(Long.valueOf(4242L), after.getUserId());
		assertEquals("alice", after.getNickName());
		assertEquals(Long.valueOf(4242L), after.getUser().getFenberixId());
		assertFalse(after.isGuest());
	}

	@Test
	public void guestIsReportedAsGuest() {
		Context context = RuntimeEnvironment.getApplication();
		new AppPreferences(context).setGuest(true);
		assertTrue(new AppPreferences(context).isGuest());
	}
}
