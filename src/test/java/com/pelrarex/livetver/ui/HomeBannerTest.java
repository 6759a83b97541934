package com.pelrarex.livetver.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.pelrarex.livetver.R;
import com.pelrarex.livetver.network.tlv2.protocol.banner.QueryBannerInfo;
import com.pelrarex.livetver.ui.firstpage.BannerLinearLayout;
import com.pelrarex.livetver.ui.firstpage.HotRoomListFragment;
import com.pelrarex.livetver.ui.room.PCLivePlayerActivity;
import com.pelrarex.livetver.ui.sidebar.YayaWebView;
import com.pelrarex.livetver.util.AppInfoUtil;
import com.pelrarex.livetver.util.AppPreferences;
import com.pelrarex.livetver.util.SkipUtil;
import com.pelrarex.livetver.view.widget.banner.InfiniteIndicator;
import com.pelrarex.livetver.view.widget.TabPageIndicator;

import com.google.gson.Gson;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ServerReplacement;
import server.State;

/**
 * A8: refreshing the Hot list (tapping its title again) fills the banner carousel above it with the server replacement's
 * banners (and caches them in the preferences). A9: tapping a banner that points at a live room
 * looks the room up on the server and opens it; an H5 skip target opens the web view.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeBannerTest {

	@After
	public void forgetPreferences() {
		StartPath.forget();
	}

	@Test
	public void refreshingTheHotListShowsTheBanners() throws Exception {
		Activity home = StartPath.launch().getCurrentActivity();
		BannerLinearLayout banner = refreshHotList(home);

		List<String> expected = new ArrayList<String>();
		for (State.Banner b : ServerReplacement.state().banners("1")) {
			expected.add(b.name);
		}
		Context app = RuntimeEnvironment.getApplication();
		String cached = app.getSharedPreferences(AppInfoUtil.getNamePrefix(app) + "_yaya_shared", Context.MODE_PRIVATE)
				.getString("localMainBannerList", "[]");
		List<String> shown = new ArrayList<String>();
		for (QueryBannerInfo info : new Gson().fromJson(cached, QueryBannerInfo[].class)) {
			shown.add(info.getName());
		}
		assertEquals(expected, shown);
		assertEquals(View.VISIBLE, ((View) banner.getParent()).getVisibility());
		// each banner's picture is served as a PNG
		String picture = new Gson().fromJson(cached, QueryBannerInfo[].class)[0].getIconUrl();
		assertEquals("image/png", new java.net.URL(picture).openConnection().getContentType());
	}

	@Test
	public void tappingARoomBannerOpensTheLiveRoom() throws Exception {
		Activity home = StartPath.launch().getCurrentActivity();
		BannerLinearLayout banner = refreshHotList(home);
		// The first banner shows first: the seeded one pointing at the hottest room.
		State state = ServerReplacement.state();
		State.Banner first = state.banners("1").get(0);
		assertEquals("3", first.skipType);
		State.Room room = state.room(Long.parseLong(first.skipTarget));

		ViewPager pager = find(banner, InfiniteIndicator.class).getViewPager();
		View shown = null;
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
				shown = pager.getChildAt(i);
			}
		}
		shown.performClick();
		final Intent[] started = new Intent[1];
		StartPath.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
				return started[0] != null;
			}
		});
		assertEquals(PCLivePlayerActivity.class.getName(), started[0].getComponent().getClassName());
		assertEquals(room.id, started[0].getLongExtra("roomId", 0));
		assertEquals(Long.valueOf(room.anchorId), started[0].getSerializableExtra("chairId"));

		String url = "https://jplugin.service.example/help/golive.html";
		SkipUtil.skip(home, "1", url, null, 2L, "How to go live");
		Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(YayaWebView.class.getName(), web.getComponent().getClassName());
		assertEquals(url + "?fenberixId=" + new AppPreferences(home).getFenberixId(), web.getStringExtra("URL"));
	}

	/**
	 * Opens the Hot list and taps its title again, which refreshes it; waits until the banners
	 * above the list show.
	 */
	private static BannerLinearLayout refreshHotList(Activity home) throws Exception {
		TabPageIndicator indicator = (TabPageIndicator) home.findViewById(R.id.indicator);
		View hotTab = ((ViewGroup) indicator.getChildAt(0)).getChildAt(1);
		hotTab.performClick();
		hotTab.performClick();
		HotRoomListFragment hot = null;
		for (Fragment f : ((FragmentActivity) home).getSupportFragmentManager().getFragments()) {
			if (f instanceof HotRoomListFragment) {
				hot = (HotRoomListFragment) f;
			}
		}
		final BannerLinearLayout banner = find(hot.getView(), BannerLinearLayout.class);
		StartPath.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ((View) banner.getParent()).getVisibility() == View.VISIBLE;
			}
		});
		// lets the carousel lay out its pages
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		return banner;
	}

	/** The first view of that class in the tree. */
	private static <T> T find(View view, Class<T> type) {
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
