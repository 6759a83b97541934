package com.pelrarex.livetver.ui;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pelrarex.live.sdk.FenberixLive1;
import com.pelrarex.livetver.R;
import com.pelrarex.livetver.service.FreshService;
import com.pelrarex.livetver.ui.firstpage.HotRoomListFragment;

import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import server.State;

/** What the room tests share: the app's start, a tap on a room of the Home tab's Hot list, and the room screen it opens. */
public class RoomPath {

	/** Launches the app and taps the Hot list's room at that index; the intent it starts. */
	public static Intent tapHotRoom(final int index) throws Exception {
		return tapHotRoom(index, null);
	}

	/** The same, logged in as the user (through the app) before the tap; null stays a guest. */
	public static Intent tapHotRoom(final int index, State.User user) throws Exception {
		Activity home = StartPath.launch().getCurrentActivity();
		// The live SDK keeps the context of the first application it met (one per test here),
		// and reads the logged-in user from that application's preferences.
		FenberixLive1.context = RuntimeEnvironment.getApplication();
		FenberixLive1.getInstance();
		if (user != null) {
			FreshService.logIn(user);
		}
		HotRoomListFragment hot = null;
		for (Fragment f : ((FragmentActivity) home).getSupportFragmentManager().getFragments()) {
			if (f instanceof HotRoomListFragment) {
				hot = (HotRoomListFragment) f;
			}
		}
		final RecyclerView list = find(hot.getView(), RecyclerView.class);
		StartPath.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getChildCount() > index && list.getChildAt(index).findViewById(R.id.fl_roominfo) != null;
			}
		});
		list.getChildAt(index).findViewById(R.id.fl_roominfo).performClick();
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertNotNull(started);
		return started;
	}

	/** Builds the activity the intent names, as the app would start it. */
	public static Activity open(Intent intent) throws Exception {
		org.robolectric.android.controller.ActivityController<? extends Activity> controller = Robolectric.buildActivity(
				Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
		opened.add(controller);
		FreshService.printUncaught();
		return controller.get();
	}

	private static final List<org.robolectric.android.controller.ActivityController<? extends Activity>> opened =
			new java.util.ArrayList<org.robolectric.android.controller.ActivityController<? extends Activity>>();

	/**
	 * Closes the room screens a test opened, and the main tabs it launched, as leaving them does
	 * (their timers and subscribers end: the Hot list's refresh timer of a test that ran longer
	 * than its period would otherwise fire under a later test).
	 */
	/** Waits for the next activity the application starts (the end screen after a show ends); its intent. */
	public static Intent nextStarted() throws Exception {
		final Intent[] next = new Intent[1];
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				next[0] = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
				return next[0] != null;
			}
		});
		return next[0];
	}

	/** closeAll, then the connection of the test's other device, if it made one. */
	public static void closeAll(server.OtherDevice other) throws Exception {
		closeAll();
		if (other != null) {
			other.close();
		}
	}

	public static void closeAll() {
		if (StartPath.lastMain != null) {
			opened.add(StartPath.lastMain);
			StartPath.lastMain = null;
		}
		for (org.robolectric.android.controller.ActivityController<? extends Activity> controller : opened) {
			try {
				controller.pause().stop().destroy();
			} catch (RuntimeException e) {
				// already closed
			}
		}
		opened.clear();
		StartPath.forget();
		// Leaving a room stops the SDK's 30 s room report (a screen reloaded after its pause may
		// have restarted it; in a later test it would run against a finished application).
		org.robolectric.util.ReflectionHelpers.callStaticMethod(FenberixLive1.class, "stopTimer");
		// The live SDK's premium-gift queue outlives its room (one a process); its worker moves the
		// tests' shared clock as it polls, so it ends with the test's rooms.
		com.pelrarex.live.sdk.lib.gift.MqGiftQueue queue = org.robolectric.util.ReflectionHelpers.getStaticField(
				com.pelrarex.live.sdk.lib.gift.MqGiftQueue.class, "revGifQueue");
		if (queue != null) {
			queue.onDestroy();
		}
	}

	public static void waitFor(Callable<Boolean> condition) throws Exception {
		StartPath.waitFor(condition);
	}

	public static void waitForTexts(View root, List<String> expected) throws Exception {
		StartPath.waitForTexts(root, expected);
	}

	public static List<String> texts(View view) {
		return StartPath.texts(view);
	}

	static <T> T find(View view, Class<T> type) {
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		if (view instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
				T found = find(((android.view.ViewGroup) view).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
