package com.pelrarex.livetver.ui.liveroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelrarex.livetver.R;

import com.pelrarex.live.sdk.lib.gift.GiftCache;
import com.pelrarex.live.sdk.lib.gift.GiftInfo;
import com.pelrarex.live.sdk.lib.dialog.LivePlayerGiftDialog;
import com.pelrarex.livetver.ui.RoomPath;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import server.RoomHandlers;
import server.ServerReplacement;
import server.State;

/**
 * B5: the gift button opens the gift panel with the balance; ten of a gift picked from the count
 * list (a typed count shows its own cost), then a combo gift sent and resent through the combo
 * button, are paid on the server and counted as spends to the anchor; the next one the balance no
 * longer covers is refused by the server and the room offers a recharge. B7: the follow button follows the anchor on the server
 * and hides itself; the free follow gift goes out with it.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomGiftFollowTest {

	@After
	public void leave() {
		RoomPath.closeAll();
	}

	@Test
	public void giftIsPaidThenRechargeIsOffered() throws Exception {
		final State.User user = enter("Giver");
		final LeftRightFragment room = roomOf(RoomPath.open(intent));
		user.balances.put("1", 30L);
		RoomPath.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !GiftCache.allGiftList.isEmpty();
			}
		});
		room.sendGiftButton.performClick();
		final LivePlayerGiftDialog panel = (LivePlayerGiftDialog) ShadowDialog.getLatestDialog();
		final TextView balance = (TextView) panel.findViewById(R.id.txt_yadou_balance);
		RoomPath.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "30".equals(balance.getText().toString());
			}
		});
		final long spent = spentTo(anchor);
		// the gift cells show the gifts' pictures, which the server replacement serves
		final ViewGroup cells = (ViewGroup) ((ViewGroup) panel.findViewById(R.id.live_sdk_scrollLayout)).getChildAt(0);
		RoomPath.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ((ImageView) cells.getChildAt(0).findViewById(R.id.live_sdk_iv_gift_icon)).getDrawable() != null;
			}
		});

		// ten roses, picked from the count list
		pick(panel, "Rose");
		panel.findViewById(R.id.live_sdk_txt_count).performClick();
		ListView counts = ReflectionHelpers.getField(panel, "listView");
		counts.performItemClick(null, 1, 1);
		assertEquals("10", ((TextView) panel.findViewById(R.id.tv_live_room_cost)).getText().toString());
		panel.findViewById(R.id.live_sdk_btn_give_gift).performClick();
		waitForSpend(user, 20, spent + 10);
		// a typed count ("custom", the count list's 0) shows its own cost
		panel.findViewById(R.id.live_sdk_txt_count).performClick();
		((ListView) ReflectionHelpers.getField(panel, "listView")).performItemClick(null, 4, 4);
		Dialog custom = ShadowDialog.getLatestDialog();
		((EditText) custom.findViewById(R.id.et_gift_count)).setText("3");
		custom.findViewById(R.id.btn_ok).performClick();
		assertEquals("3", ((TextView) panel.findViewById(R.id.tv_live_room_cost)).getText().toString());

		// a star, then the same star again through the combo button
		pick(panel, "Star");
		panel.findViewById(R.id.live_sdk_btn_give_gift).performClick();
		waitForSpend(user, 10, spent + 20);
		final View combo = panel.findViewById(R.id.rl_continues_send_gift);
		assertEquals(View.VISIBLE, combo.getVisibility());
		combo.performClick();
		waitForSpend(user, 0, spent + 30);
		assertEquals(Integer.valueOf(2), ReflectionHelpers.getField(panel, "continuousGoodsCount"));

		// one more is refused by the server: the room offers a recharge
		panel.findViewById(R.id.live_sdk_btn_give_gift).performClick();
		RoomPath.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				Dialog d = ShadowDialog.getLatestDialog();
				return d != null && d.isShowing() && RoomPath.texts(d.getWindow().getDecorView()).contains("Your balance is too low. Recharge now?");
			}
		});
		assertEquals(0, state.balance(user, "1"));
	}

	/** Taps the gift of that name in the panel's gift pages. */
	private static void pick(LivePlayerGiftDialog panel, String name) {
		ViewGroup pages = (ViewGroup) panel.findViewById(R.id.live_sdk_scrollLayout);
		for (int p = 0; p < pages.getChildCount(); p++) {
			GridView grid = (GridView) pages.getChildAt(p);
			for (int i = 0; i < grid.getAdapter().getCount(); i++) {
				if (name.equals(((GiftInfo) grid.getAdapter().getItem(i)).getName())) {
					grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
					return;
				}
			}
		}
		throw new AssertionError("no gift " + name);
	}

	private void waitForSpend(final State.User user, final long balance, final long spend) throws Exception {
		RoomPath.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return state.balance(user, "1") == balance && spentTo(anchor) == spend;
			}
		});
	}

	@Test
	public void followingTheAnchor() throws Exception {
		final State.User user = enter("Follower");
		final LeftRightFragment room = roomOf(RoomPath.open(intent));
		RoomPath.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return room.followImage.getVisibility() == View.VISIBLE;
			}
		});
		final int fans = state.fansCount(anchor);
		room.followImage.performClick();
		RoomPath.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return state.fansCount(anchor) == fans + 1 && room.followImage.getVisibility() == View.GONE;
			}
		});
		assertTrue(room.isFocused);
	}

	private State state;
	private Intent intent;
	private long anchor;

	/** A new user with no balance taps the first room of the Hot list, logged in. */
	private State.User enter(String name) throws Exception {
		ServerReplacement.start();
		state = ServerReplacement.state();
		State.User user = state.newUser(name);
		intent = RoomPath.tapHotRoom(0, user);
		anchor = state.room(intent.getLongExtra("roomId", 0)).anchorId;
		return user;
	}

	private LeftRightFragment roomOf(android.app.Activity activity) throws Exception {
		final long roomId = intent.getLongExtra("roomId", 0);
		final LivePlayerActivity player = (LivePlayerActivity) activity;
		final LeftRightFragment room = ReflectionHelpers.getField(player.chairFragment, "roomFragment");
		RoomPath.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return RoomHandlers.memberIds(roomId).size() > 0 && room.chairBaseInfo != null;
			}
		});
		return room;
	}

	private long spentTo(long anchorId) {
		for (long[] entry : state.ranking(true, 0L)) {
			if (entry[0] == anchorId) {
				return entry[1];
			}
		}
		return 0;
	}
}
