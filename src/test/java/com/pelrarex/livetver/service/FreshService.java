package com.pelrarex.livetver.service;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.pelrarex.live.sdk.FenberixLive1;
import com.pelrarex.live.sdk.lib.gift.MqGiftQueue;
import com.pelrarex.live.sdk.lib.gift.RevGifQueue;
import com.pelrarex.livetver.event.AuthToLoginRoomEvent;
import com.pelrarex.livetver.logic.ImChatUserLogic;
import com.pelrarex.livetver.network.tcp2.TcpConnection;
import com.pelrarex.livetver.util.PendingResponseCache;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import server.ServerReplacement;
import server.State;

/**
 * The background service of the test's own application, connected to the server replacement.
 * Its connection state is static, so the service of an earlier test in this JVM is released first,
 * as onDestroy releases it, but without onDestroy's exitApp (System.exit).
 */
public final class FreshService {

	private static YayaService current;

	private FreshService() {
	}

	public static YayaService start() throws Exception {
		ServerReplacement.start();
		if (current != null) {
			release(current);
		}
		// The live SDK keeps the earlier test's application (whose preferences hold its logged-in
		// user) and that user in statics.
		ReflectionHelpers.setStaticField(FenberixLive1.class, "context", RuntimeEnvironment.getApplication());
		ReflectionHelpers.setStaticField(FenberixLive1.class, "userInfo", null);
		// An earlier test's logout (SettingActivity) destroyed the live SDK: the application makes
		// it anew, as its next screen would.
		if (ReflectionHelpers.getStaticField(FenberixLive1.class, "mInstance") == null) {
			com.pelrarex.livetver.application.YayaApplication.fenberixLive = FenberixLive1.getInstance(RuntimeEnvironment.getApplication());
		}
		// The room of an earlier test (its logout reply came after the test) would be reopened by
		// the login screens, which return a user to the room they logged in from.
		FenberixLive1.currentRoomId = null;
		FenberixLive1.speakerId = null;
		// A key or flag left by an earlier test would make the new connection skip its handshake.
		TcpConnection.secretKey = null;
		TcpConnection.firstRunFlag = true;
		// The timeout check alarm of an earlier test's application never fires.
		ReflectionHelpers.setStaticField(PendingResponseCache.class, "checkScheduled", false);
		// Robolectric empties the main looper between tests. A MAIN event that EventBus had queued
		// there leaves its poster marked active, which would hold back every later MAIN event.
		ReflectionHelpers.setField(ReflectionHelpers.getField(EventBus.getDefault(), "mainThreadPoster"), "handlerActive", false);
		printUncaught();
		// The gift queues of an earlier test's room screens loop on SystemClock.sleep, which moves
		// Robolectric's clock under the later tests: stop them, as the app's exit does.
		RevGifQueue gifts = ReflectionHelpers.getStaticField(RevGifQueue.class, "revGifQueue");
		if (gifts != null) {
			gifts.onDestroy();
		}
		MqGiftQueue premium = ReflectionHelpers.getStaticField(MqGiftQueue.class, "revGifQueue");
		if (premium != null) {
			premium.onDestroy();
		}
		// An animation that an earlier test's room left running may never end (Robolectric drops its
		// frames between tests): the entry and gift queues it shut are opened, as a new process has them.
		RevGifQueue.isOpenUserLoginQueue = true;
		RevGifQueue.isOpenQueue = true;
		current = Robolectric.buildService(YayaService.class).create().get();
		long end = System.currentTimeMillis() + 20000;
		while (TcpConnection.secretKey == null || ReflectionHelpers.getField(current, "heartbeatManager") == null) {
			assertTrue("no session key", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		return current;
	}

	/**
	 * An uncaught exception on a thread of an earlier test's screens (a list's refresh timer, say)
	 * would make the app's CrashHandler end the test JVM: print it instead. Each screen the app
	 * builds puts the CrashHandler back, so the screens' helpers call this again after building one.
	 */
	public static void printUncaught() {
		if (Thread.getDefaultUncaughtExceptionHandler() instanceof com.pelrarex.livetver.crash.CrashHandler) {
			Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
				public void uncaughtException(Thread thread, Throwable e) {
					e.printStackTrace();
				}
			});
		}
	}

	/**
	 * Logs the user in through the app, as the login screens do, and waits for the session token
	 * and for the app's login to end (it asks an open room to log in anew, AuthToLoginRoomEvent):
	 * a room tapped before that end would log in from its panel before its chat listens.
	 */
	public static void logIn(State.User user) throws Exception {
		LoginEnd loginEnd = new LoginEnd();
		EventBus.getDefault().register(loginEnd);
		ImChatUserLogic.login(RuntimeEnvironment.getApplication(), user.id, user.password);
		long end = System.currentTimeMillis() + 20000;
		while (user.token == null || !user.token.equals(ProtocolFactory.token) || !loginEnd.ended) {
			assertTrue("not logged in", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		// The live SDK of an earlier test's application reads the logged-in user only when built
		// or asked for its instance: once the user's info is stored, let it read this one, as a
		// new process's SDK would.
		com.pelrarex.livetver.util.AppPreferences prefs = new com.pelrarex.livetver.util.AppPreferences(RuntimeEnvironment.getApplication());
		while (prefs.getUserInfo() == null || prefs.getUserInfo().getFenberixId() != user.id) {
			assertTrue("no user info stored", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		EventBus.getDefault().unregister(loginEnd);
		FenberixLive1.getInstance();
	}

	public static final class LoginEnd {
		volatile boolean ended;

		@Subscribe(threadMode = ThreadMode.POSTING)
		public void onAuthToLoginRoomEvent(AuthToLoginRoomEvent event) {
			ended = true;
		}
	}

	private static void release(YayaService service) throws Exception {
		ProtocolFactory factory = ReflectionHelpers.getField(service, "heartbeatManager");
		if (factory != null) {
			boolean hadKey = TcpConnection.secretKey != null && !TcpConnection.firstRunFlag;
			factory.stop();
			// The closed session's handler sets firstRunFlag after the close returns: wait for it,
			// so that it can't reset the flag of the new connection.
			long end = System.currentTimeMillis() + 5000;
			while (hadKey && !TcpConnection.firstRunFlag && System.currentTimeMillis() < end) {
				Thread.sleep(10);
			}
			ReflectionHelpers.<ImChatEventHandler>getField(service, "sessionManager").unregister();
			ReflectionHelpers.<PushHandler>getField(service, "statisticsManager").unregister();
			EventBus.getDefault().unregister(ReflectionHelpers.getField(service, "networkMonitor"));
			EventBus.getDefault().unregister(ReflectionHelpers.getField(service, "downloadManager"));
			EventBus.getDefault().unregister(ReflectionHelpers.getField(service, "floatWindowManager"));
		}
		ProtocolFactory.token = null;
	}
}
