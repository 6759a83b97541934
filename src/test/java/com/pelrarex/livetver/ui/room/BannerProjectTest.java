package com.pelrarex.livetver.ui.room;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pelrarex.livetver.R;
import com.pelrarex.livetver.ui.RoomPath;
import com.pelrarex.livetver.ui.StartPath;
import com.pelrarex.livetver.ui.liveroom.LivePlayerActivity;
import com.pelrarex.livetver.view.widget.pulltorefreshRecycler.PullRefreshRecyclerView;

import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ServerReplacement;
import server.State;
import server.WatchHandlers;

/**
 * B18: the list of a banner's project (LiveRoomHistoryActivity with a bannerId) shows the rooms
 * the server keeps under that banner, and a tap on a live one opens its room.
 */
@RunWith(RobolectricTestRunner.class)
public class BannerProjectTest {

	@After
	public void leave() {
		RoomPath.closeAll();
	}

	@Test
	public void projectRoomsAreListedAndOpen() throws Exception {
		StartPath.launch();
		State state = ServerReplacement.state();
		State.Banner banner = state.addBanner("Weekend stage", "project", "38", "");
		State.User first = state.newUser("Stage One");
		State.User second = state.newUser("Stage Two");
		State.Room firstRoom = state.openRoom(first, "Opening act", "Music", 5);
		state.openRoom(second, "Closing act", "Music", 3);
		WatchHandlers.addToProject(banner.id, firstRoom.id);
		WatchHandlers.addToProject(banner.id, state.roomOf(second.id).id);

		LiveRoomHistoryActivity screen = (LiveRoomHistoryActivity) RoomPath.open(project(banner.id));
		final RecyclerView list = ((PullRefreshRecyclerView) screen.findViewById(R.id.live_recommend_pull_view)).getRecyclerView();
		RoomPath.waitForTexts(list, Arrays.asList("Stage One", "Stage Two"));

		RoomPath.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return row(list, 0) != null;
			}
		});
		row(list, 0).performClick();
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(LivePlayerActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(firstRoom.id, started.getLongExtra("roomId", 0));
		synchronized (state) {
			firstRoom.live = false;
			state.roomOf(second.id).live = false;
		}
	}

	@Test
	public void aSecondPageOfRoomsIsAddedBelowTheFirst() throws Exception {
		StartPath.launch();
		State state = ServerReplacement.state();
		State.Banner banner = state.addBanner("Long stage", "project", "38", "");
		final java.util.List<State.Room> rooms = new java.util.ArrayList<State.Room>();
		for (int i = 1; i <= 9; i++) {
			State.Room room = state.openRoom(state.newUser("Act " + i), "Act " + i, "Music", 1);
			WatchHandlers.addToProject(banner.id, room.id);
			rooms.add(room);
		}

		LiveRoomHistoryActivity screen = (LiveRoomHistoryActivity) RoomPath.open(project(banner.id));
		final PullRefreshRecyclerView pull = (PullRefreshRecyclerView) screen.findViewById(R.id.live_recommend_pull_view);
		RoomPath.waitForTexts(pull, Arrays.asList("Act 1", "Act 8"));

		// Scrolling to the end of the first page (8 rooms) asks for the next one.
		RoomPath.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				pull.scrollToOffset(0);
				pull.scrollToOffset(100000);
				return RoomPath.texts(pull).contains("Act 9");
			}
		});
		RoomPath.waitForTexts(pull, Arrays.asList("Act 1", "Act 8", "Act 9"));
		synchronized (state) {
			for (State.Room room : rooms) {
				room.live = false;
			}
		}
	}

	/** The intent of a banner's project list, as a banner's caller would build it. */
	private static Intent project(long bannerId) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveRoomHistoryActivity.class);
		intent.putExtra("type", "2");
		intent.putExtra("bannerId", bannerId);
		intent.putExtra("title", "Weekend stage");
		return intent;
	}

	/** The room body of the index-th room row (the header image comes before the rows). */
	private static View row(RecyclerView list, int index) {
		int found = 0;
		for (int i = 0; i < list.getChildCount(); i++) {
			View body = list.getChildAt(i).findViewById(R.id.fl_roominfo);
			if (body != null && found++ == index) {
				return body;
			}
		}
		return null;
	}
}
