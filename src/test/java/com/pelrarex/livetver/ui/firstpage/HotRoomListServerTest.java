package com.pelrarex.livetver.ui.firstpage;

import static com.pelrarex.livetver.ui.StartPath.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.pelrarex.livetver.R;

import com.pelrarex.livetver.network.tlv2.protocol.livepage.model.QueryUserShowInfo;
import com.pelrarex.livetver.service.FreshService;
import com.pelrarex.livetver.ui.StartPath;
import com.pelrarex.livetver.util.AppPreferences;
import com.pelrarex.livetver.view.widget.pulltorefreshRecycler.PullRefreshRecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ServerReplacement;
import server.State;

/**
 * YayaService connects to the server replacement, receives the session key, logs in, and
 * the Hot list of HotRoomListFragment fills with the live rooms the replacement holds; load-more
 * from the footer adds to that list, also after the fragment's view is built again.
 */
@RunWith(RobolectricTestRunner.class)
public class HotRoomListServerTest {

	@Test
	public void hotListShowsTheRoomsOfTheReplacement() throws Exception {
		FreshService.start();
		final State state = ServerReplacement.state();

		final State.User user = state.newUser("Tester");
		FreshService.logIn(user);
		assertEquals(Long.valueOf(user.id), new AppPreferences(RuntimeEnvironment.getApplication()).getLastUserFenberixId());

		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		final HotRoomListFragment fragment = HotRoomListFragment.newInstance(5);
		activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
		fragment.loadIfEmpty();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return fragment.roomList != null && !fragment.roomList.isEmpty();
			}
		});

		List<Long> expected = new ArrayList<Long>();
		for (State.Room room : state.hotRooms()) {
			expected.add(room.id);
		}
		List<Long> shown = new ArrayList<Long>();
		for (QueryUserShowInfo info : fragment.roomList) {
			shown.add(info.getRoomId());
			assertEquals(state.user(info.getFenberixId()).nickName, info.getNickName());
		}
		assertTrue(expected.size() > 0);
		assertEquals(expected, shown);

		// a tap on the footer of the filled list asks for the next page, empty here, which ends it
		loadMore(fragment);
		assertEquals(expected.size(), fragment.roomList.size());
		// a view built again over the kept list adds a load-more page to it, not in its place
		activity.getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
		activity.getSupportFragmentManager().beginTransaction().attach(fragment).commitNow();
		loadMore(fragment);
		assertEquals(expected.size(), fragment.roomList.size());
	}

	private static void loadMore(HotRoomListFragment fragment) throws Exception {
		View footer = ((PullRefreshRecyclerView) fragment.getView().findViewById(R.id.live_hot_recyclerview)).getFooterUIView();
		footer.performClick();
		StartPath.waitForTexts(footer, Arrays.asList(footer.getContext().getString(R.string.load_more_end)));
	}
}
