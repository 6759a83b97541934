package com.pelrarex.livetver.ui.room;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;

import com.pelrarex.livetver.R;
import com.pelrarex.livetver.ui.RoomPath;
import com.pelrarex.livetver.ui.StartPath;
import com.pelrarex.livetver.ui.liveroom.LeftRightFragment;
import com.pelrarex.livetver.ui.liveroom.LivePlayerActivity;
import com.pelrarex.livetver.view.widget.pulltorefreshRecycler.PullRefreshRecyclerView;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import server.ServerReplacement;
import server.State;
import server.WatchHandlers;

/**
 * B12: a room whose anchor is offline (tapped in a banner's project list) opens
 * PCLivePlayerActivity, which finds the anchor off mic and shows the server's recommended live
 * rooms as a strip; a tap on the first opens that room.
 */
@RunWith(RobolectricTestRunner.class)
public class RecommendRoomTest {

	@After
	public void leave() {
		RoomPath.closeAll();
	}

	@Test
	public void offlineRoomRecommendsLiveRooms() throws Exception {
		StartPath.launch();
		State state = ServerReplacement.state();
		State.Banner banner = state.addBanner("Resting anchors", "project", "38", "");
		State.Room offline = state.openRoom(state.newUser("Resting Anchor"), "Back soon", "Talk", 0);
		synchronized (state) {
			offline.live = false;
		}
		WatchHandlers.addToProject(banner.id, offline.id);
		Intent project = new Intent(RuntimeEnvironment.getApplication(), LiveRoomHistoryActivity.class);
		project.putExtra("type", "2");
		project.putExtra("bannerId", banner.id);
		LiveRoomHistoryActivity list = (LiveRoomHistoryActivity) RoomPath.open(project);
		final RecyclerView rows = ((PullRefreshRecyclerView) list.findViewById(R.id.live_recommend_pull_view)).getRecyclerView();
		final View[] row = new View[1];
		RoomPath.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				for (int i = 0; i < rows.getChildCount(); i++) {
					row[0] = row[0] != null ? row[0] : rows.getChildAt(i).findViewById(R.id.fl_roominfo);
				}
				return row[0] != null;
			}
		});
		row[0].performClick();
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(PCLivePlayerActivity.class.getName(), intent.getComponent().getClassName());

		PCLivePlayerActivity screen = (PCLivePlayerActivity) RoomPath.open(intent);
		final LeftRightFragment panel = ReflectionHelpers.getField(ReflectionHelpers.getField(screen, "liveDialog"), "roomFragment");
		final View strip = ReflectionHelpers.getField(panel, "onlineChairLayout");
		final AdapterView<?> chairs = ReflectionHelpers.getField(panel, "onlineChairList");
		State.Room hottest = state.hotRooms().get(0);
		RoomPath.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return strip.getVisibility() == View.VISIBLE && chairs.getAdapter() != null && chairs.getAdapter().getCount() > 0;
			}
		});
		RoomPath.waitForTexts(strip, java.util.Arrays.asList(hottest.title));
		chairs.performItemClick(chairs.getChildAt(0), 0, 0);
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(LivePlayerActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(hottest.id, next.getLongExtra("roomId", 0));
		// (the room left with Back, as the viewer would)
		screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}
}
