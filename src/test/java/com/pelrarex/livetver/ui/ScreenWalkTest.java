package com.pelrarex.livetver.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pelrarex.live.sdk.FenberixLive1;
import com.pelrarex.livetver.R;
import com.pelrarex.livetver.ui.firstpage.MainTabLiveRoomActivity;
import com.pelrarex.livetver.ui.list.RankingListActivity;
import com.pelrarex.livetver.ui.login_resiger.LoginMethodSelectActivity;
import com.pelrarex.livetver.ui.login_resiger.LoginWindowRegister03;
import com.pelrarex.livetver.ui.login_resiger.SelectCountryActivity;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The first screens on a phone of 360 x 740 dp, reached by touch from the start: the Home tab and
 * a room in its list, the Rankings and Discover tabs, and the sign-in that the Me tab asks a guest
 * for, up to the phone login's country picker and the choice of a country there. On each screen every control and text shown has a
 * size and lies in the window (or in a list or scroller), and each touch reaches its control.
 * Sizes of text need the native graphics (android-all ships it for Linux on x86_64 and aarch64).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreenWalkTest {

	@After
	public void forgetPreferences() {
		StartPath.forget();
	}

	@Test
	public void firstScreensAreShownWholeAndReachedByTouch() throws Exception {
		final MainTabActivity main = StartPath.launch();
		// The live SDK keeps the context of the first application it met (one per test here).
		FenberixLive1.context = RuntimeEnvironment.getApplication();
		FenberixLive1.getInstance();
		final View tabs = main.getWindow().getDecorView();
		StartPath.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return main.getCurrentActivity().findViewById(R.id.fl_roominfo) != null;
			}
		});
		checkShown(tabs);
		// A tab's screen is a window of its own inside the tab host: its views are looked up there.
		tap(tabs, main.getCurrentActivity().findViewById(R.id.fl_roominfo));
		assertTrue(next().getComponent().getClassName().endsWith("LivePlayerActivity"));

		tap(tabs, main.findViewById(R.id.ll_footbar_tab2));
		assertTrue(main.getCurrentActivity() instanceof RankingListActivity);
		checkShown(tabs);
		tap(tabs, main.findViewById(R.id.ll_footbar_tab3));
		assertTrue(main.getCurrentActivity() instanceof DiscoverActivity);
		checkShown(tabs);
		tap(tabs, main.findViewById(R.id.ll_footbar_tab1));
		assertTrue(main.getCurrentActivity() instanceof MainTabLiveRoomActivity);

		tap(tabs, main.findViewById(R.id.ll_footbar_tab4));
		Activity gate = open(LoginMethodSelectActivity.class);
		tap(gate.getWindow().getDecorView(), gate.findViewById(R.id.btn_loginbymobile));
		Activity phone = open(LoginWindowRegister03.class);
		tap(phone.getWindow().getDecorView(), phone.findViewById(R.id.tv_selectecountry));
		final Activity countries = open(SelectCountryActivity.class);
		final ListView list = (ListView) countries.findViewById(R.id.lv_countrycode);
		StartPath.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter().getCount() > 1 && list.getChildCount() > 1;
			}
		});
		checkShown(countries.getWindow().getDecorView());
		tap(countries.getWindow().getDecorView(), list.getChildAt(1));
		assertEquals(10, shadowOf(countries).getResultCode());
		assertTrue(countries.isFinishing());
	}

	/** The activity started last, built as Android would, after its screen is checked. */
	private static Activity open(Class<? extends Activity> expected) throws Exception {
		Intent intent = next();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		Activity activity = Robolectric.buildActivity(expected, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		checkShown(activity.getWindow().getDecorView());
		return activity;
	}

	private static Intent next() {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertNotNull("the touch opened nothing", intent);
		return intent;
	}

	/** A finger's touch at the middle of the view, as the window dispatches it. */
	private static void tap(View root, View view) {
		assertNotNull(view);
		int[] place = new int[2];
		view.getLocationInWindow(place);
		float x = place[0] + view.getWidth() / 2f;
		float y = place[1] + view.getHeight() / 2f;
		assertTrue(describe(view) + " is not in the window", view.getWidth() > 0 && view.getHeight() > 0
				&& x < root.getWidth() && y < root.getHeight());
		long now = SystemClock.uptimeMillis();
		MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
		MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
		root.dispatchTouchEvent(down);
		root.dispatchTouchEvent(up);
		// A list row is clicked once its pressed state has been shown.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	/** Each control and text shown has a size and, outside lists and scrollers, lies in the window. */
	private static void checkShown(View root) {
		shadowOf(Looper.getMainLooper()).idle();
		check(root, root, false);
	}

	private static void check(View view, View root, boolean scrolled) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (shows(view) && (view instanceof TextView || view instanceof AdapterView || view.isClickable() && view.getId() != View.NO_ID)) {
			int[] place = new int[2];
			view.getLocationInWindow(place);
			assertTrue(describe(view) + " is 0 px", view.getWidth() > 0 && view.getHeight() > 0);
			assertTrue(describe(view) + " is off the screen", scrolled || place[0] >= 0 && place[1] >= 0
					&& place[0] + view.getWidth() <= root.getWidth() && place[1] + view.getHeight() <= root.getHeight());
		}
		if (view instanceof ViewGroup) {
			boolean scroller = scrolled || view instanceof AbsListView || view instanceof ScrollView
					|| view instanceof HorizontalScrollView || view.getClass().getName().contains("Recycler")
					|| view.getClass().getName().contains("ViewPager");
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				check(((ViewGroup) view).getChildAt(i), root, scroller);
			}
		}
	}

	/** Whether the view draws something: a text, a picture, a background, or a child that does. */
	private static boolean shows(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return false;
		}
		if (view instanceof TextView) {
			return ((TextView) view).getText().length() > 0;
		}
		if (view instanceof AdapterView && ((AdapterView<?>) view).getCount() > 0) {
			return true;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (shows(((ViewGroup) view).getChildAt(i))) {
					return true;
				}
			}
			return false;
		}
		return view.getBackground() != null || view instanceof ImageView && ((ImageView) view).getDrawable() != null;
	}

	private static String describe(View view) {
		String id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
		return view.getClass().getSimpleName() + " " + id
				+ (view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "");
	}
}
