package com.pelrarex.livetver.ui.liveroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.baidu.mobstat.StatService;
import com.pelrarex.livetver.R;
import com.pelrarex.livetver.ui.MainTabActivity;
import com.pelrarex.livetver.ui.RoomPath;
import com.pelrarex.livetver.ui.StartPath;
import com.pelrarex.livetver.ui.dialog.LivePlayerShareDialog;
import com.pelrarex.livetver.ui.firstpage.HotRoomListFragment;
import com.pelrarex.livetver.util.EventTracker2;
import com.pelrarex.livetver.view.widget.pulltorefreshRecycler.PullRefreshRecyclerView;
import com.pelrarex.livetver.wxapi.WXEntryActivity;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import server.LiveHandlers;
import server.ServerReplacement;
import server.State;

/**
 * N1, N2: the Go-live tab shares the anchor's room: the copy-link button puts the room's share link
 * on the clipboard, Facebook (stand-in) reports the post, and the WeChat stand-in answers by
 * starting WXEntryActivity, which hands the answer back to the share helper and closes.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareRoomTest {

	@After
	public void forgetPreferences() {
		RoomPath.closeAll();
		StartPath.forget();
	}

	/**
	 * N1: the Home list's share row copies the link of its room, and the room's share button
	 * (LivePlayerShareDialog) copies the same room's link and posts it to Facebook (stand-in).
	 */
	@Test
	public void listRowAndRoomButtonShareTheRoom() throws Exception {
		MainTabActivity main = StartPath.launch();
		HotRoomListFragment hot = null;
		for (Fragment f : ((FragmentActivity) main.getCurrentActivity()).getSupportFragmentManager().getFragments()) {
			if (f instanceof HotRoomListFragment) {
				hot = (HotRoomListFragment) f;
			}
		}
		final RecyclerView list = ((PullRefreshRecyclerView) hot.getView().findViewById(R.id.live_hot_recyclerview)).getRecyclerView();
		StartPath.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getChildCount() > 0 && list.getChildAt(0).findViewById(R.id.fl_roominfo) != null;
			}
		});
		View row = list.getChildAt(0);
		row.findViewById(R.id.ll_shareroominfo).performClick();
		assertEquals(View.VISIBLE, row.findViewById(R.id.rl_roomlist_share).getVisibility());
		row.findViewById(R.id.ll_roomlistshare_copy).performClick();
		assertEquals(View.GONE, row.findViewById(R.id.rl_roomlist_share).getVisibility());
		ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
		String listLink = clipboard.getPrimaryClip().getItemAt(0).getText().toString();

		row.findViewById(R.id.fl_roominfo).performClick();
		Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		long roomId = open.getLongExtra("roomId", 0);
		assertTrue(listLink, listLink.startsWith("http://www.streamapp.example/show.html?roomid=" + roomId + "&"));
		LivePlayerActivity player = (LivePlayerActivity) RoomPath.open(open);
		final LeftRightFragment room = ReflectionHelpers.getField(player.chairFragment, "roomFragment");
		StartPath.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return room.getView() != null && room.chairBaseInfo != null;
			}
		});
		clipboard.setPrimaryClip(android.content.ClipData.newPlainText("", ""));
		room.getView().findViewById(R.id.bt_share).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof LivePlayerShareDialog);
		dialog.findViewById(R.id.btn_copy).performClick();
		String roomLink = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
		assertTrue(roomLink, roomLink.startsWith("http://www.streamapp.example/show.html?roomid=" + roomId + "&"));
		room.getView().findViewById(R.id.bt_share).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_fb_share).performClick();
		StartPath.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return StatService.getEvents().contains(EventTracker2.FACEBOOK_SHARE_SUCCESS);
			}
		});
	}

	@Test
	public void goLiveTabSharesTheRoom() throws Exception {
		MainTabActivity main = StartPath.launch();
		final State state = ServerReplacement.state();
		final State.User anchor = GoLiveTabTest.anchor(state, "Anchor N1");
		final StartTXLiveActivity live = GoLiveTabTest.openWithCover(main, anchor);
		long roomId = state.roomOf(anchor.id).id;

		live.findViewById(R.id.btn_shareto_copy).performClick();
		ClipboardManager clipboard = (ClipboardManager) live.getSystemService(Context.CLIPBOARD_SERVICE);
		String link = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
		assertTrue(link, link.startsWith("http://www.streamapp.example/show.html?roomid=" + roomId + "&hostname=Anchor%20N1"));
		assertTrue(link, link.endsWith("&utm_source=copy"));
		assertEquals(live.getString(R.string.copy_success), ShadowToast.getTextOfLatestToast());

		live.findViewById(R.id.btn_shareto_fb).performClick();
		StartPath.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return StatService.getEvents().contains(EventTracker2.FACEBOOK_SHARE_SUCCESS_ROOM_ENTER);
			}
		});

		live.findViewById(R.id.btn_shareto_wechat).performClick();
		Intent callback = null;
		for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null;) {
			callback = next;
		}
		assertEquals(WXEntryActivity.class.getName(), callback.getComponent().getClassName());
		WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, callback).setup().get();
		assertTrue(StatService.getEvents().contains(EventTracker2.LIVE_SESSION_SHARE_SUCCESS));
		assertTrue(entry.isFinishing());
		assertEquals(2, shadowOf(entry).getResultCode());
		assertEquals(1, shadowOf(entry).getResultIntent().getIntExtra("resultMsg", -1));
	}
}
