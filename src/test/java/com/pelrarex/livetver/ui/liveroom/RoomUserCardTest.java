package com.pelrarex.livetver.ui.liveroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.pelrarex.livetver.R;
import com.pelrarex.livetver.ui.RoomPath;
import com.pelrarex.livetver.ui.dialog.UserInfoDialog;
import com.pelrarex.network.protocol.packet.chatroom.RoomGagNotify;
import com.pelrarex.network.protocol.packet.chatroom.RoomKickNotify;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import server.OtherDevice;
import server.RoomExtras;
import server.RoomHandlers;
import server.ServerReplacement;
import server.State;

/**
 * B9 for the room's anchor: in their own room, the anchor taps a viewer in the list of viewers;
 * the card offers Mute, and confirming it silences the viewer in the room (the viewer is told)
 * and turns the card's button to Unmute. Kicking is the anchor's alone: another user's kick is
 * refused, the anchor's reaches the viewer. A report from the card goes with the room.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomUserCardTest {

	private OtherDevice other;

	@After
	public void leave() throws Exception {
		RoomPath.closeAll(other);
	}

	@Test
	public void anchorGagsAndKicksFromTheCard() throws Exception {
		ServerReplacement.start();
		final State state = ServerReplacement.state();
		final State.User anchor = state.user(state.hotRooms().get(0).anchorId);
		final State.User visitor = state.newUser("Noisy One");
		Intent intent = RoomPath.tapHotRoom(0, anchor);
		final long roomId = intent.getLongExtra("roomId", 0);
		assertEquals(anchor.id, state.room(roomId).anchorId);
		LivePlayerActivity activity = (LivePlayerActivity) RoomPath.open(intent);
		final LeftRightFragment room = ReflectionHelpers.getField(activity.chairFragment, "roomFragment");
		RoomPath.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return RoomHandlers.memberIds(roomId).contains(anchor.id) && room.chairBaseInfo != null;
			}
		});
		other = RoomViewersTest.enter(visitor, roomId);
		RoomPath.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				int at = position(room, visitor.id);
				return at >= 0 && room.onlineUserList.findViewHolderForAdapterPosition(at) != null;
			}
		});

		room.onlineUserList.findViewHolderForAdapterPosition(position(room, visitor.id)).itemView.performClick();
		final Dialog card = ShadowDialog.getLatestDialog();
		assertTrue(card instanceof UserInfoDialog);
		final TextView gag = (TextView) card.findViewById(R.id.btn_gap);
		RoomPath.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return gag.getVisibility() == View.VISIBLE && "Mute".equals(gag.getText().toString());
			}
		});
		gag.performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		confirm.findViewById(R.id.btn_ok).performClick();
		RoomGagNotify told = other.next(RoomGagNotify.class);
		assertNotNull(told);
		assertEquals(Long.valueOf(visitor.id), told.getFenberixId());
		RoomPath.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "Unmute".equals(gag.getText().toString());
			}
		});

		assertFalse(RoomExtras.kick(state, roomId, visitor.id, anchor.id, 300));
		assertTrue(RoomExtras.kick(state, roomId, anchor.id, visitor.id, 300));
		RoomKickNotify kicked = other.next(RoomKickNotify.class);
		assertNotNull(kicked);
		assertEquals(anchor.nickName, kicked.getNickName());

		final int before = state.shop.reports().size();
		card.findViewById(R.id.btn_report).performClick();
		android.app.Activity report = RoomPath.open(RoomPath.nextStarted());
		GridView reasons = (GridView) report.findViewById(R.id.grid_report);
		reasons.performItemClick(reasons.getAdapter().getView(0, null, reasons), 0, 0);
		report.findViewById(R.id.tv_right_button).performClick();
		RoomPath.waitFor(() -> state.shop.reports().size() > before);
		assertEquals(Long.valueOf(roomId), state.shop.reports().get(before).roomId);
	}

	private static int position(LeftRightFragment room, long userId) {
		return RoomViewersTest.position(room, userId);
	}
}
