package com.pelrarex.livetver.ui.liveroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.pelrarex.livetver.R;
import com.pelrarex.livetver.ui.RoomPath;

import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.RoomHandlers;
import server.ServerReplacement;
import server.State;

/**
 * B1, B2: a guest taps a mobile room of the Home tab's Hot list; LivePlayerActivity opens, logs
 * into the room on the server, loads the show detail (anchor shown on the room panel), plays the
 * stream address it names through the player stand-in, and the show's end push leads to the end
 * screen.
 */
@RunWith(RobolectricTestRunner.class)
public class LivePlayerActivityTest {

	@After
	public void leave() {
		RoomPath.closeAll();
	}

	@Test
	public void hotRoomOpensPlaysAndEnds() throws Exception {
		Intent intent = RoomPath.tapHotRoom(0);
		assertEquals(LivePlayerActivity.class.getName(), intent.getComponent().getClassName());
		final State state = ServerReplacement.state();
		final State.Room room = state.room(intent.getLongExtra("roomId", 0));
		assertEquals(room.anchorId, intent.getLongExtra("chairId", 0));

		final LivePlayerActivity activity = (LivePlayerActivity) RoomPath.open(intent);
		RoomPath.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return RoomHandlers.memberIds(room.id).contains(10L);
			}
		});
		RoomPath.waitForTexts(activity.chairFragment.getDialog().getWindow().getDecorView(),
				Arrays.asList(state.user(room.anchorId).nickName));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.video_view).getVisibility());
		assertTrue(activity.isLiveThisRoom);

		try {
			RoomHandlers.endShow(state, room.id);
			Intent end = RoomPath.nextStarted();
			assertEquals(LivePlayerEndActivity.class.getName(), end.getComponent().getClassName());
			assertEquals(room.id, end.getLongExtra("CHAIR_ROOM_ID", 0));
			assertTrue(activity.isFinishing());
		} finally {
			synchronized (state) {
				room.live = true;
			}
		}
	}
}
