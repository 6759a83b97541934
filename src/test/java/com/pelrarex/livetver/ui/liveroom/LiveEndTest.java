package com.pelrarex.livetver.ui.liveroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.pelrarex.livetver.R;
import com.pelrarex.livetver.ui.MainTabActivity;
import com.pelrarex.livetver.ui.RoomPath;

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
 * B11: a logged-in viewer watches a room of the Hot list until the anchor ends the show; the end
 * screen shows the anchor and the show's viewer count that the server kept, the follow button
 * follows the anchor on the server and turns into "Unfollow", and "go home" opens the main tabs.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveEndTest {

	@After
	public void leave() {
		RoomPath.closeAll();
	}

	@Test
	public void endScreenShowsTheShowAndFollows() throws Exception {
		ServerReplacement.start();
		final State state = ServerReplacement.state();
		final State.User user = state.newUser("End Watcher");
		Intent intent = RoomPath.tapHotRoom(0, user);
		final State.Room room = state.room(intent.getLongExtra("roomId", 0));
		RoomPath.open(intent);
		RoomPath.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return RoomHandlers.memberIds(room.id).contains(user.id);
			}
		});
		Intent end = null;
		try {
			int viewers = state.peopleCount(room);
			RoomHandlers.endShow(state, room.id);
			end = RoomPath.nextStarted();
			assertEquals(LivePlayerEndActivity.class.getName(), end.getComponent().getClassName());
			final LivePlayerEndActivity screen = (LivePlayerEndActivity) RoomPath.open(end);
			RoomPath.waitForTexts(screen.getWindow().getDecorView(),
					java.util.Arrays.asList(state.user(room.anchorId).nickName, String.valueOf(viewers)));

			final int fans = state.fansCount(room.anchorId);
			final TextView follow = (TextView) screen.findViewById(R.id.tv_follow);
			follow.performClick();
			RoomPath.waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return state.fansCount(room.anchorId) == fans + 1 && follow.getText().toString().equals("Unfollow");
				}
			});
			assertTrue(state.follows(user.id, room.anchorId));

			screen.findViewById(R.id.tv_go_home).performClick();
			assertEquals(MainTabActivity.class.getName(),
					shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
			assertTrue(screen.isFinishing());
		} finally {
			synchronized (state) {
				room.live = true;
			}
		}
	}
}
