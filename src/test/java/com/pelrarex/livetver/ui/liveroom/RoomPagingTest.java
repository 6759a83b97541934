package com.pelrarex.livetver.ui.liveroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.pelrarex.livetver.application.YayaApplication;
import com.pelrarex.livetver.ui.RoomPath;
import android.support.v4.view.DirectionalViewPager;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.RoomHandlers;
import server.ServerReplacement;
import server.State;

/**
 * B3: in a room opened from the Hot list, paging up on the room panel moves to the next live room
 * of the server's room order (room/changeList): the viewer leaves the first room and logs into the
 * next; paging sideways clears the screen to the bare video.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomPagingTest {

	@After
	public void leave() {
		RoomPath.closeAll();
	}

	@Test
	public void pagingUpMovesToTheNextRoom() throws Exception {
		Intent intent = RoomPath.tapHotRoom(0);
		final long first = intent.getLongExtra("roomId", 0);
		final LivePlayerActivity activity = (LivePlayerActivity) RoomPath.open(intent);
		RoomPath.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return RoomHandlers.memberIds(first).contains(10L) && YayaApplication.getShowUsers().size() > 1;
			}
		});
		final LivePlayerPanelDialog panel = activity.chairFragment;
		panel.updateRoomPager();
		int index = panel.up_down_viewpager.getCurrentItem();
		assertEquals(Long.valueOf(first), panel.showInfos.get(index).getRoomId());
		final long next = panel.showInfos.get(index + 1).getRoomId();
		panel.up_down_viewpager.setAbleScroll(true);
		panel.up_down_viewpager.setCurrentItem(index + 1, false);
		RoomPath.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return RoomHandlers.memberIds(next).contains(10L) && !RoomHandlers.memberIds(first).contains(10L);
			}
		});
		assertEquals(Long.valueOf(next), panel.roomId);

		DirectionalViewPager sideways = (DirectionalViewPager) panel.getDialog().findViewById(com.pelrarex.livetver.R.id.left_right_viewpager);
		assertEquals(1, sideways.getCurrentItem());
		sideways.setCurrentItem(0);
		assertEquals(0, sideways.getCurrentItem());
		assertFalse(activity.isFinishing());
		assertTrue(RoomHandlers.memberIds(next).contains(10L));
	}
}
