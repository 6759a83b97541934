package com.pelrarex.livetver.view.widget.banner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.pelrarex.livetver.view.widget.banner.page.BannerItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class InfiniteIndicatorTest {

	private InfiniteIndicator bannerWithThreePages(boolean infinite) {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		InfiniteIndicator indicator = new InfiniteIndicator(activity);
		indicator.addPages(Arrays.asList(new BannerItem("B ", null, null), new BannerItem("B ", null, null),
				new BannerItem("B ", null, null)));
		indicator.setInfinite(infinite);
		indicator.setInterval(1000);
		return indicator;
	}

	private static int shownPage(InfiniteIndicator indicator) {
		return indicator.getRealPosition(indicator.getViewPager().getCurrentItem());
	}

	@Test
	public void autoScrollWrapsFromLastPageToFirst() {
		for (boolean infinite : new boolean[]{true, false}) {
			InfiniteIndicator indicator = bannerWithThreePages(infinite);
			assertEquals(0, shownPage(indicator));
			indicator.startAutoScroll();
			// Step the clock a little at a time: threads of earlier tests may move it too, so each
			// page change is awaited rather than timed.
			for (int next : new int[]{1, 2, 0, 1}) {
				int before = shownPage(indicator);
				for (int i = 0; i < 100 && shownPage(indicator) == before; i++) {
					shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
				}
				assertEquals("after page " + before + " (infinite=" + infinite + ")", next, shownPage(indicator));
			}
			indicator.stopAutoScroll();
		}
	}
}
