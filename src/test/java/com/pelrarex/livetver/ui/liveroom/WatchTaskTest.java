package com.pelrarex.livetver.ui.liveroom;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.pelrarex.livetver.ui.RoomPath;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.ServerReplacement;
import server.Shop;
import server.State;

/**
 * J2: a logged-in user opens a room of the Home tab's Hot list: the room reports the watch of the
 * show, then 5 and 30 minutes of watching, and the server's three watch quests become claimable.
 */
@RunWith(RobolectricTestRunner.class)
public class WatchTaskTest {

	@After
	public void leave() {
		RoomPath.closeAll();
	}

	@Test
	public void watchingCompletesTheWatchQuests() throws Exception {
		final State.User viewer = newViewer();
		Intent intent = RoomPath.tapHotRoom(0, viewer);
		RoomPath.open(intent);
		RoomPath.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "2".equals(state(viewer, "watch-count"));
			}
		});
		// The room's timers report 5 and 30 minutes of watching (threads of the room screens may
		// move the looper's clock on sooner).
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(30));
		RoomPath.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "2".equals(state(viewer, "watch-5")) && "2".equals(state(viewer, "watch-30"));
			}
		});
	}

	private static State.User newViewer() throws Exception {
		server.ServerReplacement.start();
		return ServerReplacement.state().newUser("Viewer");
	}

	private static String state(State.User user, String action) {
		Shop shop = ServerReplacement.state().shop;
		for (Shop.Quest q : shop.quests()) {
			if (q.action.equals(action)) {
				return shop.questState(user.id, q);
			}
		}
		return null;
	}
}
