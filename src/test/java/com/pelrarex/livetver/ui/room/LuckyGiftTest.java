package com.pelrarex.livetver.ui.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelrarex.live.sdk.lib.model.ChatBean;
import com.pelrarex.livetver.R;
import com.pelrarex.livetver.network.tlv2.packet.girl.UserGiveGiftReq;
import com.pelrarex.livetver.ui.StartPath;
import com.pelrarex.livetver.ui.room.view.LuckyView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import server.OtherDevice;
import server.RoomHandlers;
import server.State;

/**
 * B6 (lucky gift): a viewer is in a room (the legacy room screen) when another user gives ten of
 * the lucky gift there; the server's draws win six times (x2 four times, x5, x10), so the room is
 * told of several wins, and the viewer's chat shows the line and the top lane plays the lucky
 * banner. The giver is paid 23 times the gift's price. A single win plays its banner too.
 */
@RunWith(RobolectricTestRunner.class)
public class LuckyGiftTest {

	private final LiveRoomTabsTest room = new LiveRoomTabsTest();

	@After
	public void leave() throws Exception {
		room.leave();
	}

	@Test
	public void luckyGiftWinsShowInChatAndBanner() throws Exception {
		final State.User viewer = room.openRoom("Lucky Viewer");
		final State state = room.state;
		StartPath.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return RoomHandlers.memberIds(room.room.id).contains(viewer.id);
			}
		});
		State.User giver = state.newUser("Lucky Giver");
		state.credit(giver, "1", 100);
		UserGiveGiftReq req = new UserGiveGiftReq();
		for (State.Gift g : state.gifts("19")) {
			req.goodsId = String.valueOf(g.id);
		}
		req.fenberixId = giver.id;
		req.goodsItems = 10;
		req.roomId = room.room.id;
		// The banner slides across the top lane and leaves it when its animation ends: record it.
		final ViewGroup lane = (ViewGroup) room.screen.findViewById(R.id.centerScrollAnimView);
		final List<View> banners = new ArrayList<View>();
		lane.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
			public void onChildViewAdded(View parent, View child) {
				banners.add(child);
			}

			public void onChildViewRemoved(View parent, View child) {
			}
		});
		final String won = "Lucky Giver in Clover won 23 times, floor 230";
		OtherDevice device = new OtherDevice(giver);
		try {
			device.send(req);
			final ChatRoomFragment chat = LiveRoomTabsTest.fragment(room.screen, ChatRoomFragment.class);
			StartPath.waitFor(new Callable<Boolean>() {
				public Boolean call() {
					boolean line = false;
					for (ChatBean bean : ReflectionHelpers.<List<ChatBean>>getField(chat, "chatBeans")) {
						line |= bean.getMsgType() == 6 && won.equals(bean.getMessage());
					}
					return line && banners.size() == 1;
				}
			});
			assertTrue(banners.get(0) instanceof LuckyView);
			TextView text = (TextView) banners.get(0).findViewById(R.id.gift_count_tv);
			assertEquals(won, text.getText().toString());
			assertEquals(230, state.balance(giver, "1"));

			// Two single ones: the 11th draw wins nothing, the 12th twice the price (one win).
			req.goodsItems = 1;
			device.send(req);
			device.send(req);
			StartPath.waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return banners.size() == 2;
				}
			});
			text = (TextView) banners.get(1).findViewById(R.id.gift_count_tv);
			assertEquals("Lucky Giver in Clover won 2 times, floor 20", text.getText().toString());
			assertEquals(230, state.balance(giver, "1"));
		} finally {
			device.close();
		}
	}
}
