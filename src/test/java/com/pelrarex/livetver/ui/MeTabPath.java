package com.pelrarex.livetver.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.pelrarex.livetver.R;
import com.pelrarex.livetver.application.YayaApplication;
import com.pelrarex.livetver.service.FreshService;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import server.ServerReplacement;
import server.State;

/** The way to the personal screens: the start, the user's login, the Me tab, and each screen it opens. */
public final class MeTabPath {

	private MeTabPath() {
	}

	/** The server replacement's state (started first, as the tests' application needs it). */
	public static State state() {
		ServerReplacement.start();
		return ServerReplacement.state();
	}

	/** Starts the app, logs the user in and opens the Me tab: its activity, with the profile header shown. */
	public static MyHomeActivity open(State.User user) throws Exception {
		MainTabActivity main = StartPath.launch();
		FreshService.logIn(user);
		// The login answer is stored (and the guest flag cleared) after the token arrives.
		StartPath.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return YayaApplication.isLoggedIn();
			}
		});
		main.findViewById(R.id.ll_footbar_tab4).performClick();
		final MainTabActivity tabs = main;
		StartPath.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return tabs.getCurrentActivity() instanceof MyHomeActivity;
			}
		});
		MyHomeActivity me = (MyHomeActivity) main.getCurrentActivity();
		StartPath.waitForTexts(me, Arrays.asList(user.nickName));
		return me;
	}

	/** Taps a row of the Me tab's menu (0 My attention, 1 Blacklist, 3 History, 5 Customer service). */
	public static void tapMenu(MyHomeActivity me, int position) {
		ListView menu = (ListView) me.findViewById(R.id.listView);
		menu.performItemClick(menu.getChildAt(position), position, position);
	}

	/** Builds the activity the app started last, as Android would, and returns it. */
	public static <T extends Activity> T next(Class<T> expected) throws Exception {
		return nextController(expected).get();
	}

	/** The same, with its controller (to pause and resume it as the screens above it come and go). */
	public static <T extends Activity> ActivityController<T> nextController(Class<T> expected) throws Exception {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertNotNull("no activity started", intent);
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(expected, intent).setup();
	}

	/** Drops the preferences the application caches (see StartPath.forget). */
	public static void forget() {
		StartPath.forget();
	}

	public static void waitFor(Callable<Boolean> condition) throws Exception {
		StartPath.waitFor(condition);
	}

	public static void waitForTexts(View root, String... expected) throws Exception {
		StartPath.waitForTexts(root, Arrays.asList(expected));
	}

	public static List<String> texts(View root) {
		return StartPath.texts(root);
	}
}
