package com.pelrarex.livetver.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.google.firebase.quickstart.fcm.MyFirebaseMessagingService;
import com.pelrarex.live.sdk.event.TelephonyStateEvent;
import com.pelrarex.livetver.common.CallState;
import com.pelrarex.livetver.util.AppPreferences;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The manifest's receivers and the FCM service as the system hands broadcasts and pushes to them:
 * P8 install referrer, P10 phone calls, P6 live-start push.
 */
@RunWith(RobolectricTestRunner.class)
public class BackgroundReceiversTest {

	private final List<CallState> calls = new CopyOnWriteArrayList<CallState>();

	@Subscribe
	public void onTelephonyStateEvent(TelephonyStateEvent event) {
		calls.add(event.getTelephonyStateEnum());
	}

	@Test
	public void installReferrerIsKeptForTheFirstRunUpload() {
		Application app = RuntimeEnvironment.getApplication();
		app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "utm_source=test"));
		shadowOf(Looper.getMainLooper()).idle();
		AppPreferences prefs = new AppPreferences(app);
		assertEquals("utm_source=test", prefs.getReferrer());
		assertTrue(prefs.isAppStartAfterInstalled());
	}

	@Test
	public void phoneCallsBecomeTelephonyStateEvents() {
		Application app = RuntimeEnvironment.getApplication();
		EventBus.getDefault().register(this);
		try {
			app.sendBroadcast(new Intent("android.intent.action.NEW_OUTGOING_CALL"));
			// Off-hook without an outgoing call: the receiver posts nothing.
			shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
			app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
			shadowOf(Looper.getMainLooper()).idle();
			shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(TelephonyManager.CALL_STATE_IDLE);
			app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
			shadowOf(Looper.getMainLooper()).idle();
		} finally {
			EventBus.getDefault().unregister(this);
		}
		assertEquals(2, calls.size());
		assertEquals(CallState.OUTCALL, calls.get(0));
		assertEquals(CallState.RINGOFF, calls.get(1));
	}

	@Test
	public void liveStartPushShowsANotificationThatOpensTheRoom() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// A push without a room id is dropped.
		push(new Intent(MyFirebaseMessagingService.ACTION_MESSAGING_EVENT).putExtra("fenberixId", "7")
				.putExtra("showType", "1").putExtra("message", "no room"));
		assertNull(shadowOf(nm).getNotification(10090));

		push(new Intent(MyFirebaseMessagingService.ACTION_MESSAGING_EVENT).putExtra("fenberixId", "7")
				.putExtra("roomId", "42").putExtra("showType", "1").putExtra("type", "1").putExtra("message", "Host is live"));
		long end = System.currentTimeMillis() + 10000;
		while (shadowOf(nm).getNotification(10090) == null && System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}
		Notification shown = shadowOf(nm).getNotification(10090);
		assertEquals("Host is live", String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TEXT)));
		assertEquals(42L, shadowOf(shown.contentIntent).getSavedIntent().getLongExtra("roomId", 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Starts the FCM service with one push intent and waits until it has stopped itself. */
	private static void push(Intent intent) throws Exception {
		MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class, intent).create().get();
		service.onStartCommand(intent, 0, 1);
		long end = System.currentTimeMillis() + 10000;
		while (!shadowOf(service).isStoppedBySelf() && System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}
	}
}
