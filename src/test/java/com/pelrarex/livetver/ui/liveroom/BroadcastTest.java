package com.pelrarex.livetver.ui.liveroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.pelrarex.livetver.R;
import com.pelrarex.livetver.ui.MainTabActivity;
import com.pelrarex.livetver.ui.RoomPath;
import com.pelrarex.livetver.ui.StartPath;

import android.widget.SeekBar;
import android.widget.TextView;

import com.pelrarex.livetver.network.tlv2.packet.girl.UserGiveGiftReq;
import com.pelrarex.network.protocol.packet.chatroom.LoginRoomReq;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import org.robolectric.shadows.ShadowDialog;

import server.LiveHandlers;
import server.OtherDevice;
import server.RoomHandlers;
import server.ServerReplacement;
import server.State;

/**
 * C2: an anchor with a contract goes live from the Go-live tab; the push screen goes on mic on the
 * server replacement, pushes to the address it handed out (pusher stand-in), enters its room and
 * counts a viewer's gifts. C3: the anchor ends the show (a cancelled question first keeps it live);
 * the server closes the broadcast and the summary screen shows the figures the server computed.
 */
@RunWith(RobolectricTestRunner.class)
public class BroadcastTest {

	@After
	public void leave() {
		RoomPath.closeAll();
		StartPath.forget();
	}

	@Test
	public void anchorBroadcasts() throws Exception {
		MainTabActivity main = StartPath.launch();
		final State state = ServerReplacement.state();
		final State.User anchor = GoLiveTabTest.anchor(state, "Anchor C2");
		LiveHandlers.signContract(anchor.id);
		final StartTXLiveActivity live = GoLiveTabTest.openWithCover(main, anchor);
		final PushStreamActivity pusher = (PushStreamActivity) RoomPath.open(GoLiveTabTest.goLive(live));
		pusher.onWindowFocusChanged(true);
		StartPath.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return LiveHandlers.pushAddress(anchor.id) != null && (Boolean) ReflectionHelpers.getField(pusher, "pushing");
			}
		});
		final long roomId = state.roomOf(anchor.id).id;
		StartPath.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return RoomHandlers.memberIds(roomId).contains(anchor.id);
			}
		});

		// A viewer comes in and sends two stars (10 coins each).
		State.User viewer = state.newUser("Viewer C2");
		state.credit(viewer, server.Shop.COINS, 50);
		OtherDevice phone = new OtherDevice(viewer);
		LoginRoomReq enter = new LoginRoomReq();
		enter.setRoomId(roomId);
		enter.setFenberixId(viewer.id);
		phone.send(enter);
		UserGiveGiftReq gift = new UserGiveGiftReq();
		gift.fenberixId = viewer.id;
		gift.roomId = roomId;
		gift.goodsId = "2";
		gift.goodsItems = 2;
		phone.send(gift);
		StartPath.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return (Integer) ReflectionHelpers.getStaticField(PushStreamActivity.class, "giftCoinsCount") == 20;
			}
		});

		// The whitening and the beauty slider each set their own level on the pusher.
		LeftRightFragment room = ReflectionHelpers.getField(ReflectionHelpers.getField(pusher, "pushControlDialog"), "roomFragment");
		room.getView().findViewById(R.id.btn_livetx_control).performClick();
		((SeekBar) ShadowDialog.getLatestDialog().findViewById(R.id.whitening_seekbar)).setProgress(5);
		((SeekBar) ShadowDialog.getLatestDialog().findViewById(R.id.beauty_seekbar)).setProgress(3);
		Object config = ReflectionHelpers.getField(ReflectionHelpers.getField(pusher, "livePusher"), "config");
		assertEquals(3, (int) ReflectionHelpers.getField(config, "beautyLevel"));
		assertEquals(5, (int) ReflectionHelpers.getField(config, "whiteningLevel"));

		// C3: the anchor stops; the server closes the broadcast and the summary shows its figures.
		// Back, then cancel in the question: still live.
		room.getView().findViewById(R.id.bt_live_back).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
		assertTrue(LiveHandlers.pushAddress(anchor.id) != null && !pusher.isFinishing());
		room.getView().findViewById(R.id.bt_live_back).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		final Intent[] end = new Intent[1];
		StartPath.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				end[0] = shadowOf(pusher).getNextStartedActivity();
				return end[0] != null;
			}
		});
		assertTrue(pusher.isFinishing());
		assertEquals(null, LiveHandlers.pushAddress(anchor.id));
		final EndTXLiveActivity summary = (EndTXLiveActivity) RoomPath.open(end[0]);
		StartPath.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "20".equals(((TextView) summary.findViewById(R.id.tv_gitnum)).getText().toString());
			}
		});
		assertEquals("2", ((TextView) summary.findViewById(R.id.tv_viewernum)).getText().toString());
		assertEquals("0", ((TextView) summary.findViewById(R.id.tv_newfannum)).getText().toString());
		assertTrue(((TextView) summary.findViewById(R.id.tv_livetime)).getText().toString().startsWith("00:0"));
		// An id above 2^31 asks for its own summary, not the anchor of its low 32 bits: it broadcast none, so the screen's own figures show.
		final EndTXLiveActivity other = (EndTXLiveActivity) RoomPath.open(new Intent(end[0]).putExtra("fenberixId", anchor.id + (1L << 32)).putExtra("giftCoinsCount", 7));
		StartPath.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ((TextView) other.findViewById(R.id.tv_gitnum)).getText().length() > 0;
			}
		});
		assertEquals("7", ((TextView) other.findViewById(R.id.tv_gitnum)).getText().toString());
		phone.close();
	}
}
