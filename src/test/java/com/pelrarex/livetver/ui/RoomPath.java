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
		return controller.get();
	}

	private static final List<org.robolectric.android.controller.ActivityController<? extends Activity>> opened =
			new java.util.ArrayList<org.robolectric.android.controller.ActivityController<? extends Activity>>();

	/** Closes the room screens a test opened, as leaving them does (their timers and subscribers end). */
	public static void closeAll() {
		for (org.robolectric.android.controller.ActivityController<? extends Activity> controller : opened) {
			try {
				controller.pause().stop().destroy();
			} catch (RuntimeException e) {
				// already closed
			}
		}
		opened.clear();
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
