package com.pelrarex.livetver.ui.room;

import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import com.pelrarex.livetver.R;
import com.pelrarex.livetver.provider.RoomHistoryDao;
import com.pelrarex.livetver.ui.MeTabPath;
import com.pelrarex.livetver.ui.MyHomeActivity;
import com.pelrarex.livetver.view.widget.pulltorefreshRecycler.PullRefreshRecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.State;

/**
 * E12: the Me tab's History lists the rooms the user entered (ids in the app's database, newest
 * first) with what the server says of them; Clear empties the list and the database.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomHistoryTest {

	@After
	public void forgetPreferences() {
		MeTabPath.forget();
	}

	@Test
	public void watchedRoomsAreListedUntilCleared() throws Exception {
		State state = MeTabPath.state();
		State.User user = state.newUser("Room Hopper");
		State.User first = state.newUser("First Host");
		State.User second = state.newUser("Second Host");
		State.Room firstRoom = state.openRoom(first, "Morning news", "Talk", 2);
		State.Room secondRoom = state.openRoom(second, "Evening jazz", "Music", 3);
		MyHomeActivity me = MeTabPath.open(user);
		// What entering the two rooms stores (LivePlayerActivity saves each room it opens).
		RoomHistoryDao.saveRoom(RuntimeEnvironment.getApplication(), user.id, firstRoom.id);
		RoomHistoryDao.saveRoom(RuntimeEnvironment.getApplication(), user.id, secondRoom.id);

		MeTabPath.tapMenu(me, 3);
		LiveRoomHistoryActivity history = MeTabPath.next(LiveRoomHistoryActivity.class);
		RecyclerView list = ((PullRefreshRecyclerView) history.findViewById(R.id.live_recommend_pull_view)).getRecyclerView();
		MeTabPath.waitForTexts(list, "Second Host", "First Host");

		history.findViewById(R.id.tv_right_button).performClick();
		assertTrue(list.getAdapter().getItemCount() == 0);
		assertTrue(RoomHistoryDao.getRoomIds(RuntimeEnvironment.getApplication(), user.id).isEmpty());
	}
}
