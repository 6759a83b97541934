package com.pelrarex.livetver.ui.liveroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelrarex.live.sdk.lib.gift.RevGifQueue;
import com.pelrarex.live.sdk.lib.model.ChatBean;
import com.pelrarex.live.sdk.lib.model.UserGiveGiftNotify;
import com.pelrarex.livetver.R;
import com.pelrarex.livetver.network.tlv2.packet.girl.UserGiveGiftReq;
import com.pelrarex.livetver.stats.GiftEventHandler;
import com.pelrarex.livetver.ui.RoomPath;
import com.pelrarex.livetver.view.widget.animation.CarAnimationView;
import com.pelrarex.livetver.view.widget.animation.GiftAnimationView;
import com.pelrarex.livetver.view.widget.anipng.zip.ResourceExtractor;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import server.OtherDevice;
import server.RoomHandlers;
import server.ServerReplacement;
import server.Shop;
import server.State;

/**
 * B6: a viewer is in a room when another user enters with a car in use (the car entry is queued,
 * shown in chat and played with the car's picture), sends a combo gift (queued and played in the
 * gift lane, with a chat line; it lifts the giver's wealth level, which the room is told), a paid
 * loudspeaker (its text plays in the broadcast lane and in chat) and a crown (B5: played left to
 * right). A downloaded cartoon zip is unpacked into the folder named after it.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomEffectsTest {

	private OtherDevice other;

	@After
	public void leave() throws Exception {
		RoomPath.closeAll(other);
	}

	@Test
	public void carGiftLoudspeakerAndLevelUp() throws Exception {
		ServerReplacement.start();
		State state = ServerReplacement.state();
		State.User viewer = state.newUser("Viewer");
		final State.User giver = state.newUser("Rich Guest");
		state.credit(giver, "1", 100);
		Shop.Car car = state.shop.cars().get(0);
		state.shop.own(giver.id, car, 7, 0).inUse = true;
		Intent intent = RoomPath.tapHotRoom(0, viewer);
		final long roomId = intent.getLongExtra("roomId", 0);
		LivePlayerActivity activity = (LivePlayerActivity) RoomPath.open(intent);
		final LeftRightFragment room = ReflectionHelpers.getField(activity.chairFragment, "roomFragment");
		RoomPath.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return RoomHandlers.memberIds(roomId).size() > 0 && room.chairBaseInfo != null;
			}
		});

		watch(room.carParent);
		watch(room.giftParent);
		other = RoomViewersTest.enter(giver, roomId);
		waitForChat(room, 2, car.name);
		RoomPath.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return first(added, CarAnimationView.class) != null;
			}
		});
		// with the car's picture, which the server replacement serves
		assertNotNull(((ImageView) first(added, CarAnimationView.class).findViewById(R.id.iv_owner_car)).getDrawable());
		// the room entries' queue closes as the car starts, not when its picture comes in (a picture
		// that comes in after its room has closed never starts, and kept it closed for later rooms)
		assertTrue(openWhenAdded.get(added.indexOf(first(added, CarAnimationView.class))));

		other.send(gift(state, giver, roomId, "Star", null));
		waitForChat(room, 1, "Star");
		// one car line for one entry, though the giver's client logged in twice
		assertEquals(1, lines(room, 2, car.name));
		// and one line of the viewer's own entry, which the app logged in to the room for
		waitForChat(room, 5, "joined");
		assertEquals(1, lines(room, 5, "joined"));
		RoomPath.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				Long id = giver.id;
				return id.equals(room.showGiftView.getBottomGift().getFenberixId()) || id.equals(room.showGiftView.getTopGift().getFenberixId());
			}
		});

		other.send(gift(state, giver, roomId, "Horn", "sale tonight"));
		waitForChat(room, 11, "sale tonight");

		RoomPath.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				Map<Long, ChatBean> cache = ReflectionHelpers.getField(room.chatAdapter, "userCache");
				return cache.containsKey(giver.id) && cache.get(giver.id).getWealthLevel() == 2;
			}
		});

		// a crown (100 coins, no combo) plays left to right in the gift lane, laid out to its end
		state.credit(giver, "1", 100);
		other.send(gift(state, giver, roomId, "Crown", null));
		RoomPath.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return first(played, GiftAnimationView.class) != null;
			}
		});
		// with the gift's picture, which the server replacement serves
		assertNotNull(((ImageView) first(added, GiftAnimationView.class).findViewById(R.id.iv_send_gift)).getDrawable());
	}

	/**
	 * The overlays that a lane of the room added (each once its picture is in), whether the queue of
	 * room entries was open as each was added, and those it removed at their end after a layout pass.
	 */
	private final List<View> added = new ArrayList<View>();
	private final List<Boolean> openWhenAdded = new ArrayList<Boolean>();
	private final List<View> played = new ArrayList<View>();

	private static View first(List<View> views, Class<?> type) {
		for (View view : views) {
			if (type.isInstance(view)) {
				return view;
			}
		}
		return null;
	}

	private void watch(ViewGroup lane) {
		lane.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
			public void onChildViewAdded(View parent, View child) {
				added.add(child);
				openWhenAdded.add(RevGifQueue.isOpenUserLoginQueue);
			}

			public void onChildViewRemoved(View parent, View child) {
				if (child.getWidth() > 0) {
					played.add(child);
				}
			}
		});
	}

	@Test
	public void cartoonZipWithoutRootFolderUnpacksIntoItsFolder() throws Exception {
		File dir = Files.createTempDirectory("cartoon").toFile();
		File zip = new File(dir, "rose.zip");
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
		out.putNextEntry(new ZipEntry("1.png"));
		out.write(new byte[]{1, 2, 3});
		out.closeEntry();
		out.close();

		ResourceExtractor.extractZip(zip.getPath());

		assertEquals(3, new File(dir, "rose/1.png").length());
		assertFalse(ResourceExtractor.needsExtract(zip.getPath()));
	}

	private static UserGiveGiftReq gift(State state, State.User giver, long roomId, String name, String text) {
		UserGiveGiftReq req = new UserGiveGiftReq();
		for (State.Gift g : state.gifts(null)) {
			if (g.name.equals(name)) {
				req.goodsId = String.valueOf(g.id);
			}
		}
		req.fenberixId = giver.id;
		req.goodsItems = 1;
		req.roomId = roomId;
		req.ext = text;
		req.continuousGoodsId = giver.id + "-" + req.goodsId;
		return req;
	}

	@Test
	public void comboCountsMissedInBetweenAreQueuedInOrder() throws Exception {
		// counts 5 and 6 of a combo arrive, then 10: the lane plays 7, 8 and 9 before 10
		ConcurrentHashMap<String, LinkedBlockingQueue<UserGiveGiftNotify>> primary = new ConcurrentHashMap<String, LinkedBlockingQueue<UserGiveGiftNotify>>();
		ConcurrentHashMap<String, LinkedBlockingQueue<UserGiveGiftNotify>> secondary = new ConcurrentHashMap<String, LinkedBlockingQueue<UserGiveGiftNotify>>();
		GiftEventHandler handler = new GiftEventHandler(primary, secondary, null, null);
		for (int count : new int[] {5, 6, 10}) {
			UserGiveGiftNotify notify = new UserGiveGiftNotify();
			notify.setContinuousGoodsId("7-1");
			notify.setContinuousGoodsCount(count);
			handler.onEvent(notify);
		}
		LinkedBlockingQueue<UserGiveGiftNotify> queue = primary.containsKey("7-1") ? primary.get("7-1") : secondary.get("7-1");
		List<Integer> counts = new ArrayList<Integer>();
		for (UserGiveGiftNotify queued : queue) {
			counts.add(queued.getContinuousGoodsCount());
		}
		assertEquals(Arrays.asList(5, 6, 7, 8, 9, 10), counts);
	}

	/** Waits for a chat row of that type whose text (a gift row: gift name) holds the words. */
	private static void waitForChat(final LeftRightFragment room, final int type, final String words) throws Exception {
		RoomPath.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return lines(room, type, words) > 0;
			}
		});
	}

	private static int lines(LeftRightFragment room, int type, String words) {
		int n = 0;
		for (ChatBean bean : room.chatAdapter.getChatList()) {
			String text = type == 1 ? bean.getGoodsName() : bean.getMessage();
			if (bean.getMsgType() == type && text != null && text.contains(words)) {
				n++;
			}
		}
		return n;
	}
}
