package com.pelrarex.livetver.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pelrarex.livetver.R;
import com.pelrarex.livetver.ui.im.BlackListActivity;
import com.pelrarex.livetver.util.AppPreferences;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import server.State;

/**
 * M1: the Me tab's Settings: the local switches (receive photos, float window, vibrate, sound) are
 * saved on each tap; the push switch sends its new value to the server and flips only on its answer;
 * the version check asks the server; the blacklist opens.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	@After
	public void forgetPreferences() {
		MeTabPath.forget();
	}

	@Test
	public void switchesAreSavedAndThePushSwitchIsSent() throws Exception {
		final State state = MeTabPath.state();
		final State.User user = state.newUser("Tidy Settler");
		MyHomeActivity me = MeTabPath.open(user);
		MeTabPath.tapMenu(me, 6);
		ActivityController<SettingActivity> controller = MeTabPath.nextController(SettingActivity.class);
		SettingActivity settings = controller.get();
		final AppPreferences prefs = new AppPreferences(settings);

		boolean photos = prefs.isReceiveImage(), floating = prefs.isOpenFloat(), shake = prefs.isShake(), tones = prefs.isTones();
		settings.findViewById(R.id.btn_receive_photo).performClick();
		settings.findViewById(R.id.btn_open_suspension_window).performClick();
		settings.findViewById(R.id.btn_open_push_msg_mobile_shake).performClick();
		settings.findViewById(R.id.btn_open_push_msg_warning).performClick();
		assertEquals(!photos, prefs.isReceiveImage());
		assertEquals(!floating, prefs.isOpenFloat());
		assertEquals(!shake, prefs.isShake());
		assertEquals(!tones, prefs.isTones());

		// pushes start off on the device: the first tap turns them on, the second off again
		assertFalse(prefs.isAccessPush());
		settings.findViewById(R.id.btn_pushswitch).performClick();
		MeTabPath.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return prefs.isAccessPush();
			}
		});
		assertTrue(state.shop.acceptsPush(user.id));
		settings.findViewById(R.id.btn_pushswitch).performClick();
		MeTabPath.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !prefs.isAccessPush();
			}
		});
		assertFalse(state.shop.acceptsPush(user.id));
		assertEquals("Notifications off", ShadowToast.getTextOfLatestToast());

		// the server's newest version is this one; the blacklist opens
		final String newest = settings.getString(R.string.current_already_the_newest_version);
		settings.findViewById(R.id.btn_check_version).performClick();
		MeTabPath.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return newest.equals(ShadowToast.getTextOfLatestToast());
			}
		});
		settings.findViewById(R.id.btn_black_name_list).performClick();
		MeTabPath.next(BlackListActivity.class);
		controller.pause().stop().destroy();
	}
}
