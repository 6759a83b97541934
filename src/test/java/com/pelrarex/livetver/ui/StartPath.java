package com.pelrarex.livetver.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelrarex.livetver.application.YayaApplication;
import com.pelrarex.livetver.service.FreshService;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;


/** What the start tests share: the app's start up to the main tabs, waiting, and the texts shown. */
public class StartPath {

	/**
	 * Starts the server replacement and the background service (which the application starts),
	 * launches the launcher activity and opens the screen it hands on to: the main tabs.
	 */
	public static MainTabActivity launch() throws Exception {
		// A new application per test: forget the previous one's cached preferences.
		forget();
		FreshService.start();
		Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(MainTabActivity.class.getName(), next.getComponent().getClassName());
		lastMain = Robolectric.buildActivity(MainTabActivity.class, next).setup();
		FreshService.printUncaught();
		return lastMain.get();
	}

	/** The main tabs launched last (also by a test that launches them its own way). */
	static org.robolectric.android.controller.ActivityController<MainTabActivity> lastMain;

	/**
	 * Drops the preferences the application caches, which belong to the test's application. The
	 * main tabs launched last, left open, would refresh their room lists on timers of their own,
	 * which end the test JVM (through the app's crash handler) when one fires between tests: they
	 * are sent to the background (paused, their timers cancelled), as a user leaving them would.
	 */
	public static void forget() {
		ReflectionHelpers.setStaticField(YayaApplication.class, "userManager", null);
		if (lastMain != null) {
			try {
				lastMain.pause().stop();
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
			lastMain = null;
		}
	}

	/** Pumps the main looper until the condition holds (at most 20 s). */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
	}

	/** Waits until the screen shows the texts in this order (others may come between). */
	public static void waitForTexts(Activity activity, List<String> expected) throws Exception {
		waitForTexts(activity.getWindow().getDecorView(), expected);
	}

	/** Waits until the view shows the texts in this order. */
	public static void waitForTexts(final View root, final List<String> expected) throws Exception {
		try {
			waitFor(new Callable<Boolean>() {
				public Boolean call() {
					int found = 0;
					for (String text : texts(root)) {
						if (found < expected.size() && text.equals(expected.get(found))) {
							found++;
						}
					}
					return found == expected.size();
				}
			});
		} catch (AssertionError e) {
			throw new AssertionError("expected " + expected + " in " + texts(root));
		}
	}

	/** The texts of the visible text views, in drawing order. */
	public static List<String> texts(View view) {
		List<String> texts = new ArrayList<String>();
		if (view.getVisibility() == View.VISIBLE) {
			if (view instanceof TextView) {
				texts.add(((TextView) view).getText().toString());
			}
			if (view instanceof ViewGroup) {
				for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
					texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
				}
			}
		}
		return texts;
	}
}
