package com.pelrarex.livetver.ui.room;

import static com.pelrarex.livetver.ui.StartPath.waitFor;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.pelrarex.livetver.R;
import com.pelrarex.livetver.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.State;

/**
 * K3: the rank tab of the legacy room screen (LiveRoomActivity, default screen size) shows the
 * payers of the gifts paid in the room that the server replacement holds: the day list, then the
 * overall list, each largest sum first; gifts paid in another room don't count.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomRankFragmentTest {

	private static final long HOUR = 3600L * 1000;
	private final LiveRoomTabsTest tabs = new LiveRoomTabsTest();

	@After
	public void leave() throws Exception {
		tabs.leave();
	}

	@Test
	public void rankTabShowsTheDayAndOverallSpendingOfTheRoom() throws Exception {
		tabs.openRoom("Rank Viewer");
		State state = tabs.state;
		long anchor = tabs.room.anchorId;
		State.User other = state.newUser("Other Anchor");
		long now = System.currentTimeMillis();
		State.User alice = state.newUser("Alice Rank");
		State.User bob = state.newUser("Bob Rank");
		State.User carol = state.newUser("Carol Rank");
		state.spend(alice.id, anchor, 1000, now - 240 * HOUR);
		state.spend(alice.id, anchor, 100, now - HOUR);
		state.spend(bob.id, anchor, 500, now - 72 * HOUR);
		state.spend(carol.id, anchor, 300, now - HOUR);
		state.spend(carol.id, other.id, 5000, now - HOUR);

		// the third tab is the rank tab
		((ViewGroup) ((ViewGroup) tabs.screen.findViewById(R.id.tabs)).getChildAt(0)).getChildAt(2).performClick();
		View page = LiveRoomTabsTest.fragment(tabs.screen, RoomRankFragment.class).getView();
		final ListView list = ((PullToRefreshListView) page.findViewById(R.id.rank_refreshListView)).getRefreshableView();

		// Day: Carol 300, Alice 100; overall: Alice 1100, Bob 500, Carol 300. The screen shows the
		// day list and the top of the overall list.
		final List<String> expected = Arrays.asList("Carol Rank", "Alice Rank", "Alice Rank", "Bob Rank", "Carol Rank");
		try {
			waitFor(() -> names(list).size() > 2 && names(list).equals(expected.subList(0, names(list).size())));
		} catch (AssertionError e) {
			throw new AssertionError("expected " + expected + " but shown " + names(list));
		}
	}

	/** The nicknames of the rank rows laid out on screen, top to bottom. */
	private static List<String> names(ListView list) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			View name = list.getChildAt(i).findViewById(R.id.tv_nickName);
			if (name != null && list.getChildAt(i).getBottom() <= list.getHeight()) {
				names.add(((TextView) name).getText().toString());
			}
		}
		return names;
	}
}
