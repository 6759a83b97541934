package com.pelrarex.livetver.ui.room;

import static com.pelrarex.livetver.ui.StartPath.waitFor;
import static org.junit.Assert.fail;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pelrarex.livetver.R;
import com.pelrarex.livetver.pulltorefresh.library.PullToRefreshListView;
import com.pelrarex.livetver.service.FreshService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.ServerReplacement;
import server.State;

/**
 * K3: the room's rank tab (RoomRankFragment, as LiveRoomActivity makes it) shows the payers of the
 * gifts paid in the room that the server replacement holds: the day list, then the overall list,
 * each largest sum first; gifts paid in another room don't count.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp") // tall enough that the list lays out every row
public class RoomRankFragmentTest {

	private static final long HOUR = 3600L * 1000;

	@Test
	public void rankTabShowsTheDayAndOverallSpendingOfTheRoom() throws Exception {
		FreshService.start();
		State state = ServerReplacement.state();
		final State.User viewer = state.newUser("Rank Viewer");
		State.User anchor = state.newUser("Rank Anchor");
		State.Room room = state.openRoom(anchor, "Rank room", "Music", 0);
		State.User other = state.newUser("Other Anchor");
		state.openRoom(other, "Other room", "Talk", 0);
		long now = System.currentTimeMillis();
		State.User alice = state.newUser("Alice Rank");
		State.User bob = state.newUser("Bob Rank");
		State.User carol = state.newUser("Carol Rank");
		state.spend(alice.id, anchor.id, 1000, now - 240 * HOUR);
		state.spend(alice.id, anchor.id, 100, now - HOUR);
		state.spend(bob.id, anchor.id, 500, now - 72 * HOUR);
		state.spend(carol.id, anchor.id, 300, now - HOUR);
		state.spend(carol.id, other.id, 5000, now - HOUR);
		FreshService.logIn(viewer);

		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		RoomRankFragment fragment = RoomRankFragment.newInstance(room.id,
				(seqId, serviceName, methodName, time, envprt) -> fail("timed out: " + methodName));
		activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
		final ListView list = ((PullToRefreshListView) activity.findViewById(R.id.rank_refreshListView)).getRefreshableView();

		// Day: Carol 300, Alice 100; overall: Alice 1100, Bob 500, Carol 300.
		final List<String> expected = Arrays.asList("Carol Rank", "Alice Rank", "Alice Rank", "Bob Rank", "Carol Rank");
		try {
			waitFor(() -> names(list).equals(expected));
		} catch (AssertionError e) {
			throw new AssertionError("expected " + expected + " but shown " + names(list));
		}
	}

	/** The nicknames of the rank rows shown, top to bottom. */
	private static List<String> names(ListView list) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			View name = list.getChildAt(i).findViewById(R.id.tv_nickName);
			if (name != null && list.getChildAt(i).getVisibility() == View.VISIBLE) {
				names.add(((TextView) name).getText().toString());
			}
		}
		return names;
	}
}
