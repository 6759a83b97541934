package com.pelrarex.livetver.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.pelrarex.livetver.R;
import com.pelrarex.livetver.ui.login_resiger.PhoneLoginTest;
import com.pelrarex.livetver.util.AppPreferences;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.State;

/**
 * D6: the Me tab's settings log the user out (the server ends the session, the stored user is
 * dropped, the Home tab comes back) and the Me tab then asks for a login again, in which another
 * account logs in.
 */
@RunWith(RobolectricTestRunner.class)
public class LogoutSwitchAccountTest {

	@After
	public void forgetPreferences() {
		StartPath.forget();
	}

	@Test
	public void logoutThenAnotherAccountLogsIn() throws Exception {
		final MainTabActivity main = StartPath.launch();
		final State.User first = PhoneLoginTest.logIn(main, "5550106");
		main.findViewById(R.id.ll_footbar_tab4).performClick();
		MyHomeActivity me = (MyHomeActivity) main.getCurrentActivity();
		ListView menu = (ListView) me.findViewById(R.id.listView);
		int settings = 6;
		menu.performItemClick(menu.getAdapter().getView(settings, null, menu), settings, settings);
		SettingActivity setting = PhoneLoginTest.next(me, SettingActivity.class);
		setting.findViewById(R.id.btn_exit_account).performClick();
		assertTrue(setting.isFinishing());

		StartPath.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return first.token == null && !first.online && "TAB0".equals(main.getTabHost().getCurrentTabTag());
			}
		});
		assertNull(new AppPreferences(main).getUserInfo());

		State.User second = PhoneLoginTest.logIn(main, "5550107");
		assertEquals(second.id, (long) new AppPreferences(main).getFenberixId());
		assertTrue(second.id != first.id);
	}
}
