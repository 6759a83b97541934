package com.pelrarex.livetver.pulltorefresh.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PullToRefreshListViewTest {

	private int pullDowns;

	private PullToRefreshListView newList() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		PullToRefreshListView list = new PullToRefreshListView(activity);
		list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				pullDowns++;
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				throw new AssertionError("no pull-up in PULL_FROM_START");
			}
		});
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 800);
		return list;
	}

	/** Presses at y=100, drags down in steps to 100 + distance and lets go. */
	private static void drag(View view, int distance) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 100, 0));
		for (int y = 100 + 20; y <= 100 + distance; y += 20) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, y, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 100 + distance, 0));
	}

	@Test
	public void pullPastHeaderRefreshesOnceAndCompleteResets() {
		PullToRefreshListView list = newList();
		// the header threshold is its height; the content moves half the finger distance
		drag(list, list.getHeaderSize() * 2 + 100);

		assertEquals(1, pullDowns);
		assertTrue(list.isRefreshing());
		assertEquals(PullToRefreshBase.State.REFRESHING, list.getState());

		list.onRefreshComplete();
		assertFalse(list.isRefreshing());
		assertEquals(PullToRefreshBase.State.RESET, list.getState());
	}

	@Test
	public void shortPullDoesNotRefresh() {
		PullToRefreshListView list = newList();
		drag(list, list.getHeaderSize());

		assertEquals(0, pullDowns);
		assertEquals(PullToRefreshBase.State.RESET, list.getState());
	}
}
