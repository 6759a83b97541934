package com.pelrarex.livetver.ui.room;

import static com.pelrarex.livetver.ui.StartPath.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.pelrarex.live.sdk.FenberixLive1;
import com.pelrarex.live.sdk.lib.gift.MqGiftQueue;
import com.pelrarex.livetver.R;
import com.pelrarex.livetver.service.FreshService;
import com.pelrarex.livetver.ui.StartPath;
import com.pelrarex.livetver.ui.dialog.SetOpenFloatDialog;
import com.pelrarex.livetver.ui.room.floatwindow.RoomFloatWindow;
import com.pelrarex.livetver.ui.room.floatwindow.RoomFloatWindowIcon;
import com.pelrarex.livetver.view.widget.standout.StandOutWindow;
import com.pelrarex.livetver.view.widget.standout.ui.Window;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.util.ReflectionHelpers;

import server.RoomHandlers;
import server.ServerReplacement;
import server.Shop;
import server.State;

/**
 * O1: the room screen's float button (the overlay permission asked for first, when missing)
 * minimises the room into the floating window and counts the float-window quest on the server; the
 * window's close button goes back into the room. O2: the window's icon button folds it into the
 * floating icon, which logs into the room again; a tap on the icon brings the window back.
 */
@RunWith(RobolectricTestRunner.class)
public class FloatWindowTest {

	private final Map<Class<?>, StandOutWindow> services = new HashMap<Class<?>, StandOutWindow>();

	private ActivityController<LiveRoomActivity> screen;

	@After
	public void leave() {
		// Leaves the room (its gift queues' threads, which move the clock, end) and closes the
		// screen and the windows.
		FenberixLive1.getInstance().logoutRoom();
		MqGiftQueue queue = ReflectionHelpers.getStaticField(MqGiftQueue.class, "revGifQueue");
		if (queue != null) {
			queue.onDestroy();
		}
		if (screen != null) {
			screen.pause().stop().destroy();
		}
		for (StandOutWindow service : services.values()) {
			service.closeAll();
		}
		// The windows' live SDK and view of this test's application go too (a later forced
		// logout's icon restore would log into this room again).
		ReflectionHelpers.setStaticField(RoomFloatWindow.class, "liveSdk", null);
		ReflectionHelpers.setStaticField(RoomFloatWindowIcon.class, "liveSdk", null);
		ReflectionHelpers.setStaticField(RoomFloatWindow.class, "floatView", null);
		StartPath.forget();
	}

	@Test
	public void roomMinimisedAndBack() throws Exception {
		StartPath.launch();
		FenberixLive1.context = RuntimeEnvironment.getApplication();
		FenberixLive1.getInstance();
		final State state = ServerReplacement.state();
		final State.User user = state.newUser("Floater");
		FreshService.logIn(user);
		State.User anchor = state.newUser("PC anchor");
		final State.Room show = state.openRoom(anchor, "PC show", "", 0);
		Intent open = new Intent(RuntimeEnvironment.getApplication(), LiveRoomActivity.class);
		open.putExtra("roomId", show.id);
		open.putExtra("chairId", anchor.id);
		open.putExtra("roomType", 4);
		// Not made visible: the room's view animations repeat for ever on an attached window.
		LiveRoomActivity room = (screen = Robolectric.buildActivity(LiveRoomActivity.class, open).create().start().postCreate(null).resume()).get();
		Application app = RuntimeEnvironment.getApplication();

		// O1: no overlay permission yet: the screen asks for it and stays.
		ShadowSettings.setCanDrawOverlays(false);
		room.findViewById(R.id.btn_live_float).performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof SetOpenFloatDialog);
		assertTrue(!room.isFinishing());
		ShadowSettings.setCanDrawOverlays(true);
		room.findViewById(R.id.btn_live_float).performClick();
		assertTrue(room.isFinishing());
		Window window = runServices(app);
		final Shop.Quest quest = floatQuest(state);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "2".equals(state.shop.questState(user.id, quest));
			}
		});

		// O2: folded into the icon, which logs into the room; a tap brings the window back.
		window.findViewById(R.id.iv_window_showIcon).performClick();
		Window icon = runServices(app);
		assertTrue(icon.findViewById(R.id.iv_floatIcon) != null);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return RoomHandlers.memberIds(show.id).contains(user.id);
			}
		});
		long now = SystemClock.uptimeMillis();
		icon.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		icon.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 12, 11, 0));
		window = runServices(app);
		assertTrue(window.findViewById(R.id.iv_window_gift) != null);

		// O1: the window's close button goes back into the room.
		while (shadowOf(app).getNextStartedActivity() != null) {
			// the screens started before
		}
		window.findViewById(R.id.iv_window_close).performClick();
		Intent back = shadowOf(app).getNextStartedActivity();
		assertEquals(PCLivePlayerActivity.class.getName(), back.getComponent().getClassName());
		assertEquals(show.id, back.getLongExtra("roomId", 0));
		runServices(app);
	}

	/** Runs the float services the app started, as the system would; the window the last one shows. */
	private Window runServices(Application app) {
		Window shown = null;
		for (Intent next; (next = shadowOf(app).getNextStartedService()) != null;) {
			Class<?> type;
			try {
				type = Class.forName(next.getComponent().getClassName());
			} catch (ClassNotFoundException e) {
				continue;
			}
			if (!StandOutWindow.class.isAssignableFrom(type)) {
				continue;
			}
			// Called directly: the service controller idles the main looper, which the room's
			// threads keep busy.
			StandOutWindow service = services.get(type);
			if (service == null) {
				service = (StandOutWindow) Robolectric.buildService(type.asSubclass(Service.class), next).get();
				service.onCreate();
				services.put(type, service);
			}
			service.onStartCommand(next, 0, 1);
			if (StandOutWindow.ACTION_SHOW.equals(next.getAction())) {
				shown = service.show(0);
			}
		}
		return shown;
	}

	private static Shop.Quest floatQuest(State state) {
		for (Shop.Quest q : state.shop.quests()) {
			if (q.action.equals("float-window")) {
				return q;
			}
		}
		return null;
	}
}
