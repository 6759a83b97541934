package com.pelrarex.livetver.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.pelrarex.livetver.R;
import com.pelrarex.livetver.ui.login_resiger.LoginMethodSelectActivity;
import com.pelrarex.livetver.ui.dialog.UpdateVersionDialog;
import com.pelrarex.livetver.util.AppPreferences;

import java.time.Duration;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.util.ReflectionHelpers;

import server.ServerReplacement;
import server.State;

/**
 * A1-A3, A5, A6: the launcher opens the main tabs; the Home tab shows the live rooms of the server
 * replacement, hottest first; the app settings and the install referrer go through at start; the
 * Me tab asks a guest to log in first. A4:
 * five seconds after the start, a newer published version is offered; Update downloads it through
 * the system DownloadManager, and its end closes the progress dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class MainTabStartTest {

	@After
	public void forgetPreferences() {
		StartPath.forget();
	}


	@Test
	public void launcherShowsTheHotRoomsOfTheServer() throws Exception {
		final AppPreferences prefs = new AppPreferences(RuntimeEnvironment.getApplication());
		prefs.setAppStartAfterInstalled(true);
		prefs.setReferrer("utm_source=friend-share&utm_medium=link");
		MainTabActivity main = StartPath.launch();
		final State state = ServerReplacement.state();

		List<String> hot = new ArrayList<String>();
		for (State.Room room : state.hotRooms()) {
			hot.add(state.user(room.anchorId).nickName);
		}
		StartPath.waitForTexts(main, hot);

		StartPath.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return state.settings().get("WeChat").equals(prefs.getWxShareContent()) && !state.referrers().isEmpty();
			}
		});
		assertEquals("friend-share", state.referrers().get(0)[0]);

		main.findViewById(R.id.ll_footbar_tab4).performClick();
		Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(LoginMethodSelectActivity.class.getName(), login.getComponent().getClassName());
		assertEquals("TAB0", main.getTabHost().getCurrentTabTag());
	}

	@Test
	public void newerVersionIsOfferedAfterTheStart() throws Exception {
		MainTabActivity main = StartPath.launch();
		State.AppVersion version = new State.AppVersion();
		version.code = 2;
		version.name = "2.0";
		version.info = "Faster room lists";
		version.file = "https://jplugin.service.example/app/livetver-2.apk";
		ServerReplacement.state().publish(version);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		StartPath.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowDialog.getLatestDialog() instanceof UpdateVersionDialog;
			}
		});
		List<String> shown = StartPath.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
		assertTrue(shown.toString(), shown.contains("Faster room lists"));

		ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
		final Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		ShadowDownloadManager downloads = shadowOf((DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE));
		DownloadManager.Request request = downloads.getRequest(ReflectionHelpers.<Long>getField(main, "downloadId"));
		assertEquals(version.file, shadowOf(request).getUri().toString());
		// The device's download provider: the file is in, and it tells the watchers.
		shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
		main.getContentResolver().notifyChange(Uri.parse("content://downloads/my_downloads"), null);
		StartPath.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !progress.isShowing();
			}
		});
	}
}
