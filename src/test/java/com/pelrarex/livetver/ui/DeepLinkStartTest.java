package com.pelrarex.livetver.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.pelrarex.livetver.service.FreshService;
import com.pelrarex.livetver.ui.liveroom.LivePlayerActivity;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ServerReplacement;
import server.State;

/**
 * A2: a room link (livetver://...?roomId=..&chairId=..&roomType=1) opened on the launcher
 * activity shows the main tabs, then that room's screen with the link's ids; a link whose roomId
 * is not a number leaves the user on the main tabs.
 */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkStartTest {

	@After
	public void forgetPreferences() {
		StartPath.forget();
	}

	@Test
	public void roomLinkOpensThatRoom() throws Exception {
		ServerReplacement.start();
		State.Room room = ServerReplacement.state().hotRooms().get(0);
		openLink("livetver://room?roomId=" + room.id + "&chairId=" + room.anchorId + "&roomType=1");
		final Intent[] opened = new Intent[1];
		StartPath.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return (opened[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null;
			}
		});
		assertEquals(LivePlayerActivity.class.getName(), opened[0].getComponent().getClassName());
		assertEquals(room.id, opened[0].getLongExtra("roomId", 0L));
		assertEquals(room.anchorId, opened[0].getLongExtra("chairId", 0L));
	}

	@Test
	public void linkWithoutANumericRoomStaysOnTheTabs() throws Exception {
		ServerReplacement.start();
		MainTabActivity main = openLink("livetver://room?roomId=tonight&chairId=5001&roomType=1");
		for (int i = 0; i < 20; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		assertEquals("TAB0", main.getTabHost().getCurrentTabTag());
	}

	/** Opens the link on the launcher activity and the main tabs that it hands on to. */
	private static MainTabActivity openLink(String link) throws Exception {
		StartPath.forget();
		FreshService.start();
		Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup();
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(MainTabActivity.class.getName(), next.getComponent().getClassName());
		StartPath.lastMain = Robolectric.buildActivity(MainTabActivity.class, next).setup();
		return StartPath.lastMain.get();
	}
}
