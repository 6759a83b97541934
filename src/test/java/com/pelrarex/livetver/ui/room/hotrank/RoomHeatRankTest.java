package com.pelrarex.livetver.ui.room.hotrank;

import android.app.Activity;
import android.content.Intent;

import com.pelrarex.livetver.ui.RoomPath;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.ServerReplacement;
import server.State;

/**
 * B15: the heat rank sheet of a room (as the legacy room screen's hot button opens it, with the
 * room and its anchor) shows the room's heat (all gifts paid to its anchor), its rank among the
 * live rooms and its top consumers, largest sum first.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomHeatRankTest {

	@After
	public void leave() {
		RoomPath.closeAll();
	}

	@Test
	public void heatRankAndConsumers() throws Exception {
		ServerReplacement.start();
		State state = ServerReplacement.state();
		Intent intent = RoomPath.tapHotRoom(0, state.newUser("Heat Viewer"));
		long roomId = intent.getLongExtra("roomId", 0);
		long anchor = state.room(roomId).anchorId;
		long now = System.currentTimeMillis();
		state.spend(state.newUser("Big Fan").id, anchor, 9000000, now);
		state.spend(state.newUser("Small Fan").id, anchor, 5000000, now);
		long heat = 0;
		for (long[] entry : state.roomRanking(roomId, 0L)) {
			heat += entry[1];
		}
		Activity room = RoomPath.open(intent);

		HotRankDialog sheet = new HotRankDialog(room, roomId, anchor);
		sheet.show();
		RoomPath.waitForTexts(sheet.getWindow().getDecorView(), Arrays.asList(heat + "℃", "Rank 1", "Big Fan", "Small Fan"));
		sheet.dismiss();
	}
}
