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
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
			assertEquals(2, shownPage(indicator));
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
			assertEquals("after the last page comes the first (infinite=" + infinite + ")", 0, shownPage(indicator));
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
			assertEquals(1, shownPage(indicator));
			indicator.stopAutoScroll();
		}
	}
}
