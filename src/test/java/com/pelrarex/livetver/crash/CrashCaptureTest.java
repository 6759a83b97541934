package com.pelrarex.livetver.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.pelrarex.livetver.config.ServerConfigManager;
import com.pelrarex.livetver.ui.SplashActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.Permission;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * P11: once a screen has started, an exception that no code catches is written to a crash file
 * under the storage folder, and the app then exits.
 */
@RunWith(RobolectricTestRunner.class)
public class CrashCaptureTest {

	@Test
	@SuppressWarnings("removal")
	public void uncaughtExceptionIsSavedToACrashFileAndTheAppExits() throws Exception {
		Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
		SecurityManager runner = System.getSecurityManager();
		final int[] exitStatus = {-1};
		try {
			Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
			assertSame(CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());

			// The test process must live on: the exit the handler ends with is refused and noted.
			System.setSecurityManager(new SecurityManager() {
				@Override
				public void checkPermission(Permission perm) {
				}

				@Override
				public void checkExit(int status) {
					exitStatus[0] = status;
					throw new SecurityException("exit " + status);
				}
			});
			Thread crashing = new Thread(new Runnable() {
				public void run() {
					throw new IllegalStateException("boom in the background");
				}
			});
			crashing.start();
			crashing.join();

			assertEquals(0, exitStatus[0]);
			File[] logs = new File(ServerConfigManager.getInstance().getStorageDir(), "crash").listFiles();
			assertEquals(1, logs.length);
			assertTrue(logs[0].getName().startsWith("crash-"));
			String report = new String(Files.readAllBytes(logs[0].toPath()), StandardCharsets.UTF_8);
			assertTrue(report, report.contains("boom in the background"));
		} finally {
			System.setSecurityManager(runner);
			Thread.setDefaultUncaughtExceptionHandler(before);
		}
	}
}
