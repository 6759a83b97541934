package com.pelrarex.livetver.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.pelrarex.livetver.R;
import com.pelrarex.livetver.ui.list.RankingChildListActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ServerReplacement;
import server.State;

/**
 * K1, K2: the Ranking tab shows the wealth and charm rankings of the day that the server
 * replacement computes from the gifts paid; "more" opens the full list, whose first page ranks all
 * the anchors by the gifts of the day.
 */
@RunWith(RobolectricTestRunner.class)
public class RankingTabTest {

	@After
	public void forgetPreferences() {
		StartPath.forget();
	}


	private static final long DAY = 24L * 3600 * 1000;

	@Test
	public void rankingTabShowsTheRankingsOfTheServer() throws Exception {
		MainTabActivity main = StartPath.launch();
		State state = ServerReplacement.state();
		main.findViewById(R.id.ll_footbar_tab2).performClick();
		assertEquals("TAB1", main.getTabHost().getCurrentTabTag());

		long now = System.currentTimeMillis();
		String richest = state.user(state.ranking(false, now - DAY).get(0)[0]).nickName;
		String charming = state.user(state.ranking(true, now - DAY).get(0)[0]).nickName;
		List<String> expected = new ArrayList<String>();
		expected.add(richest);
		expected.add(charming);
		Activity ranking = main.getCurrentActivity();
		StartPath.waitForTexts(ranking, expected);

		View charmFragment = ranking.findViewById(R.id.view_chair);
		charmFragment.findViewById(R.id.tv_more).performClick();
		Intent more = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(RankingChildListActivity.class.getName(), more.getComponent().getClassName());
		assertEquals("charm", more.getStringExtra("type"));
		final Activity full = Robolectric.buildActivity(RankingChildListActivity.class, more).setup().get();
		List<String> day = new ArrayList<String>();
		for (long[] entry : state.ranking(true, System.currentTimeMillis() - DAY)) {
			day.add(state.user(entry[0]).nickName);
		}
		StartPath.waitFor(new java.util.concurrent.Callable<Boolean>() {
			public Boolean call() {
				return ((ViewGroup) full.findViewById(R.id.viewpager)).getChildCount() > 0;
			}
		});
		StartPath.waitForTexts(((ViewGroup) full.findViewById(R.id.viewpager)).getChildAt(0), day);
	}
}
