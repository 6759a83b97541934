package com.pelrarex.livetver.ui.liveroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.pelrarex.livetver.model.ConsumersBean;
import com.pelrarex.livetver.ui.RoomPath;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import server.ServerReplacement;
import server.State;

/**
 * B10: the top-list button of a room opens the room's contribution ranking; its day, week and
 * all-time tabs list the payers of gifts to the room's anchor over the last day, the last week and
 * all time, largest sum first.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomRankingTest {

	private static final long DAY = 24L * 3600 * 1000;

	@After
	public void leave() {
		RoomPath.closeAll();
	}

	@Test
	public void dayWeekAndAllTime() throws Exception {
		ServerReplacement.start();
		State state = ServerReplacement.state();
		State.User viewer = state.newUser("Ranker");
		Intent intent = RoomPath.tapHotRoom(0, viewer);
		long anchor = state.room(intent.getLongExtra("roomId", 0)).anchorId;
		long now = System.currentTimeMillis();
		state.spend(state.newUser("Old Patron").id, anchor, 90000, now - 10 * DAY);
		state.spend(state.newUser("Week Patron").id, anchor, 70000, now - 3 * DAY);
		state.spend(state.newUser("Day Patron").id, anchor, 50000, now - 1000);
		LivePlayerActivity activity = (LivePlayerActivity) RoomPath.open(intent);
		LeftRightFragment room = ReflectionHelpers.getField(activity.chairFragment, "roomFragment");

		room.topButton.performClick();
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(RankingDialogActivity.class.getName(), started.getComponent().getClassName());
		RankingDialogActivity ranking = (RankingDialogActivity) RoomPath.open(started);
		waitForNames(ranking.dayRankFragment, "Day Patron");
		waitForNames(ranking.weekRankFragment, "Week Patron", "Day Patron");
		waitForNames(ranking.allRankFragment, "Old Patron", "Week Patron", "Day Patron");
		assertFalse(names(ranking.dayRankFragment).contains("Week Patron"));
		assertFalse(names(ranking.weekRankFragment).contains("Old Patron"));
	}

	/** Waits until the tab lists these payers in this order (others may come between). */
	private static void waitForNames(final RankFragment tab, final String... expected) throws Exception {
		RoomPath.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				List<String> names = names(tab);
				int found = 0;
				for (String name : names) {
					if (found < expected.length && name.equals(expected[found])) {
						found++;
					}
				}
				return found == expected.length;
			}
		});
	}

	private static List<String> names(RankFragment tab) {
		List<String> names = new ArrayList<String>();
		for (ConsumersBean bean : ReflectionHelpers.<List<ConsumersBean>>getField(tab, "consumers")) {
			names.add(bean.getQueryUserInfo().getNickName());
		}
		return names;
	}
}
