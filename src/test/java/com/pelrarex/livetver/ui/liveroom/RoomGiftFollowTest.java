package com.pelrarex.livetver.ui.liveroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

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
 * B5: the gift button opens the gift panel; a gift the balance covers is paid on the server and
 * counted as a spend to the anchor; the next one the balance no longer covers is refused by the
 * server and the room offers a recharge. B7: the follow button follows the anchor on the server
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
		user.balances.put("gold", 15L);
		room.sendGiftButton.performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof LivePlayerGiftDialog);
		RoomPath.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !GiftCache.allGiftList.isEmpty();
			}
		});
		GiftInfo star = null;
		for (GiftInfo g : GiftCache.allGiftList) {
			if ("Star".equals(g.getName())) {
				star = g;
			}
		}
		final long spent = spentTo(anchor);
		room.onClickGift(star, 1, anchor, "", "", 0);
		RoomPath.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return state.balance(user, "gold") == 5 && spentTo(anchor) == spent + 10;
			}
		});
		room.onClickGift(star, 1, anchor, "", "", 0);
		RoomPath.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				Dialog d = ShadowDialog.getLatestDialog();
				return d != null && d.isShowing() && RoomPath.texts(d.getWindow().getDecorView()).contains("Your balance is too low. Recharge now?");
			}
		});
		assertEquals(5, state.balance(user, "gold"));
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
