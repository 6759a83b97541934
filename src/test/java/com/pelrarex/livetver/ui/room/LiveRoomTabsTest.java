package com.pelrarex.livetver.ui.room;

import static com.pelrarex.livetver.ui.StartPath.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;

import com.pelrarex.live.sdk.FenberixLive1;
import com.pelrarex.live.sdk.lib.model.ChatBean;
import com.pelrarex.livetver.R;
import com.pelrarex.livetver.network.http.response.VestUserInfo;
import com.pelrarex.livetver.service.FreshService;
import com.pelrarex.livetver.ui.RoomPath;
import com.pelrarex.livetver.ui.StartPath;
import com.pelrarex.network.protocol.packet.chatroom.LoginRoomReq;
import com.pelrarex.network.protocol.packet.chatroom.SendTextReq;
import com.pelrarex.network.protocol.packet.chatroom.vo.MessageExt;
import com.pelrarex.network.protocol.packet.chatroom.vo.UserData;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import server.OtherDevice;
import server.RoomHandlers;
import server.ServerReplacement;
import server.State;

/**
 * B14: the legacy room screen (LiveRoomActivity) of a PC room logs the viewer into the room on the
 * server; when another viewer's phone enters the room and speaks, the chat tab shows the text the
 * server relays and the viewers tab lists that viewer; with video off, the sound switch asks for
 * sound only. M9: the room's banners are listed, and a tap on one opens its page in the web sheet.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomTabsTest {

	@After
	public void leave() throws Exception {
		// The viewer leaves with Back (out of the room on the server, so no later reconnect logs
		// back in); the screen's endless view animations would keep the next test's frames busy.
		if (screen != null) {
			screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			for (int i = 0; i < 50 && RoomHandlers.memberIds(room.id).contains(viewer.id); i++) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
				Thread.sleep(50);
			}
			stopAnimations(screen.getWindow().getDecorView());
			synchronized (state) {
				room.live = false;
			}
		}
		RoomPath.closeAll();
		// The paused Choreographer is global: later tests' animators run again.
		ShadowChoreographer.setPaused(false);
	}

	private static void stopAnimations(android.view.View view) {
		view.clearAnimation();
		if (view instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
				stopAnimations(((android.view.ViewGroup) view).getChildAt(i));
			}
		}
	}

	@Test
	public void tabsShowChatAndViewers() throws Exception {
		final State.User user = openRoom("Tab Viewer");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return RoomHandlers.memberIds(room.id).contains(user.id);
			}
		});
		// Another viewer's phone enters the room and speaks.
		final State.User other = state.newUser("Tab Neighbour");
		OtherDevice neighbour = new OtherDevice(other);
		try {
			LoginRoomReq in = new LoginRoomReq();
			in.setRoomId(room.id);
			in.setFenberixId(other.id);
			in.setUserName(other.nickName);
			UserData data = new UserData();
			data.setIconUrl("");
			data.setWealthLevel(2);
			in.setUserData(data);
			neighbour.send(in);
			SendTextReq text = new SendTextReq();
			text.setRoomId(room.id);
			text.setContent("evening all".getBytes("UTF-8"));
			// what the other viewer's app sends with its text
			MessageExt ext = new MessageExt();
			ext.setRole((byte) 0);
			ext.setSex((byte) 2);
			ext.setWealthLevel(1);
			ext.setChairCharmLevel(0);
			text.setMessageExt(ext);
			neighbour.send(text);
			final ChatRoomFragment chat = fragment(screen, ChatRoomFragment.class);
			waitFor(new Callable<Boolean>() {
				public Boolean call() {
					for (ChatBean bean : ReflectionHelpers.<List<ChatBean>>getField(chat, "chatBeans")) {
						if ("evening all".equals(bean.getMessage())) {
							return true;
						}
					}
					return false;
				}
			});
			final Object viewers = ReflectionHelpers.getField(fragment(screen, RoomOnlineFragment.class), "onlineAdapter");
			waitFor(new Callable<Boolean>() {
				public Boolean call() {
					for (VestUserInfo v : ReflectionHelpers.<List<VestUserInfo>>getField(viewers, "users")) {
						if (v.getNickname().equals(other.nickName)) {
							return true;
						}
					}
					return false;
				}
			});
		} finally {
			neighbour.close();
		}
		// M9: the room's top banners (Seed's) are listed; a tap opens the banner's page in the web sheet
		final ListView banners = (ListView) screen.findViewById(R.id.float_list);
		waitFor(() -> banners.getAdapter().getCount() > 0);
		banners.performItemClick(null, 0, 0);
		WebView page = (WebView) ShadowDialog.getLatestDialog().findViewById(R.id.webView);
		assertEquals("https://jplugin.service.example/help/golive.html", shadowOf(page).getLastLoadedUrl());

		// sound on with video off asks for sound only (type 1), as the video switch does
		CheckBox sound = (CheckBox) screen.findViewById(R.id.btn_live_sound);
		CheckBox video = (CheckBox) screen.findViewById(R.id.btn_live_voide);
		video.performClick();
		video.performClick();
		sound.performClick();
		sound.performClick();
		waitFor(() -> FenberixLive1.audioVideoType == 6);
		sound.performClick();
		waitFor(() -> FenberixLive1.audioVideoType != 6);
		assertEquals(1, FenberixLive1.audioVideoType);
	}

	State state;
	State.Room room;
	State.User viewer;
	LiveRoomActivity screen;

	/**
	 * A logged-in user opens the legacy screen of a live PC room (no caller in the app names it).
	 * The screen's player spinner turns until video arrives, which needs the missing native
	 * decoder: frames are drawn only when the test moves the clock.
	 */
	State.User openRoom(String name) throws Exception {
		StartPath.launch();
		state = ServerReplacement.state();
		State.User user = state.newUser(name);
		viewer = user;
		FenberixLive1.context = RuntimeEnvironment.getApplication();
		FenberixLive1.getInstance();
		FreshService.logIn(user);
		room = state.openRoom(state.newUser(name + " Anchor"), name + " room", "Talk", 0);
		room.showType = 2;
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveRoomActivity.class);
		intent.putExtra("roomId", room.id);
		intent.putExtra("chairId", room.anchorId);
		intent.putExtra("roomType", 2);
		intent.putExtra("IS_LIVE_THIS_ROOM", true);
		ShadowChoreographer.setPaused(true);
		screen = (LiveRoomActivity) RoomPath.open(intent);
		// The screen installs the app's CrashHandler, which ends the JVM on an uncaught exception
		// of any thread: print it instead, as FreshService does.
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> e.printStackTrace());
		return user;
	}

	static <T> T fragment(LiveRoomActivity screen, Class<T> type) {
		for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(f)) {
				return type.cast(f);
			}
		}
		throw new AssertionError("no " + type.getSimpleName());
	}
}
