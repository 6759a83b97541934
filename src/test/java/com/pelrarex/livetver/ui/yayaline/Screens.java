package com.pelrarex.livetver.ui.yayaline;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelrarex.livetver.ui.StartPath;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

/** What the moments, album and bar tests share: waiting, the texts shown, the next screen. */
public final class Screens {

	private Screens() {
	}

	public static void waitFor(Callable<Boolean> condition) throws Exception {
		StartPath.waitFor(condition);
	}

	/** Waits until the view shows a text view with exactly this text. */
	public static void waitForText(final View root, final String text) throws Exception {
		try {
			waitFor(() -> texts(root).contains(text));
		} catch (AssertionError e) {
			throw new AssertionError("expected " + text + " in " + texts(root));
		}
	}

	/** Waits until a row of the list (scrolled to or not) shows this text. */
	public static void waitForRow(final android.widget.ListView list, final String text) throws Exception {
		try {
			waitFor(() -> rowTexts(list).contains(text));
		} catch (AssertionError e) {
			throw new AssertionError("expected " + text + " in the rows " + rowTexts(list));
		}
	}

	/** The texts of all the rows of the list, as its adapter makes them. */
	public static List<String> rowTexts(android.widget.ListView list) {
		List<String> texts = new ArrayList<String>();
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			texts.addAll(texts(list.getAdapter().getView(i, null, list)));
		}
		return texts;
	}

	/** The texts of the visible text views. */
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

	/** The visible text views that show exactly this text. */
	public static List<View> viewsWithText(View view, String text) {
		List<View> found = new ArrayList<View>();
		if (view.getVisibility() == View.VISIBLE) {
			if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
				found.add(view);
			}
			if (view instanceof ViewGroup) {
				for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
					found.addAll(viewsWithText(((ViewGroup) view).getChildAt(i), text));
				}
			}
		}
		return found;
	}

	/** The visible views with this id. */
	public static List<View> viewsWithId(View view, int id) {
		List<View> found = new ArrayList<View>();
		if (view.getVisibility() == View.VISIBLE) {
			if (view.getId() == id) {
				found.add(view);
			}
			if (view instanceof ViewGroup) {
				for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
					found.addAll(viewsWithId(((ViewGroup) view).getChildAt(i), id));
				}
			}
		}
		return found;
	}

	/** Builds the activity that the app started last, of the expected class. */
	public static <T extends Activity> T next(Class<T> type) {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertTrue("no activity started", intent != null);
		org.junit.Assert.assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/**
	 * The user holds the record button and speaks: the microphone (Robolectric's MediaRecorder
	 * writes nothing) puts the clip into the file the recorder writes, two seconds pass, and the
	 * button is let go.
	 */
	public static void speak(View recordButton, Object recordService, byte[] clip) throws Exception {
		recordButton.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		File file = ReflectionHelpers.getField(recordService, "audioFile");
		FileOutputStream out = new FileOutputStream(file);
		out.write(clip);
		out.close();
		ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
		recordButton.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
	}

	public static View root(Activity activity) {
		return activity.getWindow().getDecorView();
	}
}
