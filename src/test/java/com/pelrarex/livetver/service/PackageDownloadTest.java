package com.pelrarex.livetver.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import com.pelrarex.livetver.common.ErrorCodes;
import com.pelrarex.livetver.logic.model.OperationDownloadEvent;
import com.pelrarex.livetver.logic.model.serializable.QueryGameInfo;
import com.pelrarex.livetver.provider.DownloadDao;
import com.pelrarex.livetver.util.FileUtils;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import server.ServerReplacement;

/**
 * P13: the service's DownloadManager2 takes a start-download event, fetches the package over http
 * from the server replacement in ranges, leaves it in the apk folder with no progress rows left in
 * the download table, and hands it to the installer.
 */
@RunWith(RobolectricTestRunner.class)
public class PackageDownloadTest {

	@Test
	public void startedDownloadLandsInApkFolderAndOpensInstaller() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		FreshService.start();
		Application app = RuntimeEnvironment.getApplication();
		byte[] bytes = new byte[100000];
		new Random(13).nextBytes(bytes);
		ServerReplacement.state().putFile("/game/pack.apk", bytes);
		String url = "http://plugin.cdn.example/game/pack.apk";
		QueryGameInfo info = new QueryGameInfo();
		info.setDownUrl(url);

		EventBus.getDefault().post(new OperationDownloadEvent(info, OperationDownloadEvent.STATUS_START));

		Intent install = null;
		long end = System.currentTimeMillis() + 20000;
		while (install == null) {
			assertTrue("no install intent", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			install = shadowOf(app).getNextStartedActivity();
			Thread.sleep(50);
		}
		File file = new File(ErrorCodes.apkDir, FileUtils.getMd5(url) + ".apk");
		assertEquals(Uri.fromFile(file), install.getData());
		assertArrayEquals(bytes, Files.readAllBytes(file.toPath()));
		assertTrue(DownloadDao.getThreads(app, url).isEmpty());
	}
}
