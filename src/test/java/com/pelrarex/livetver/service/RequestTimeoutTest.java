package com.pelrarex.livetver.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.os.Looper;

import com.pelrarex.livetver.common.ErrorCodes;
import com.pelrarex.livetver.network.tlv2.protocol.user.QueryHotUsersResp;
import com.pelrarex.livetver.receiver.YayaReceiver;
import com.pelrarex.livetver.util.PendingResponseCache;
import com.pelrarex.livetver.util.UuidUtil;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * P3: a request whose reply never comes. Its pending entry arms the check alarm; the alarm's
 * broadcast reaches YayaReceiver, and ProtocolFactory posts the default response, marked as timed
 * out, once the timeout has passed.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestTimeoutTest {

	private final BlockingQueue<QueryHotUsersResp> received = new LinkedBlockingQueue<QueryHotUsersResp>();

	@Subscribe
	public void onResp(QueryHotUsersResp resp) {
		received.add(resp);
	}

	@Test
	public void unansweredRequestGetsItsDefaultResponseWhenTheCheckAlarmFires() throws Exception {
		FreshService.start();
		EventBus.getDefault().register(this);
		try {
			String uuid = UuidUtil.newUuid();
			// As the logic classes do when they send a request.
			PendingResponseCache.put(uuid, new QueryHotUsersResp());
			ShadowAlarmManager alarms = shadowOf((AlarmManager) RuntimeEnvironment.getApplication()
					.getSystemService(Context.ALARM_SERVICE));
			ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
			assertEquals(YayaReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

			// Checked before the timeout: the request stays pending and the check is armed again.
			alarms.fireAlarm(alarm);
			shadowOf(Looper.getMainLooper()).idle();
			assertNull(received.poll(1, TimeUnit.SECONDS));
			assertTrue(alarms.peekNextScheduledAlarm() != null);

			// The device's wall clock: the entry expires TIMEOUT_MILLIS after it was put.
			Thread.sleep(PendingResponseCache.TIMEOUT_MILLIS);
			alarms.fireAlarm(alarms.peekNextScheduledAlarm());
			shadowOf(Looper.getMainLooper()).idle();
			QueryHotUsersResp resp = received.poll(10, TimeUnit.SECONDS);
			assertEquals(uuid, resp.getUuid());
			assertEquals(ErrorCodes.CANCELLED_CODE, resp.getResultCode());
		} finally {
			EventBus.getDefault().unregister(this);
		}
	}
}
