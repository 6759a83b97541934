package com.pelrarex.livetver.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.pelrarex.livetver.application.YayaApplication;
import com.pelrarex.livetver.assetpack.AssetPackInstaller;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.ServerReplacement;

/**
 * P14: the launcher unpacks the gift pack bundled in assets/package into storage, its images
 * renamed .pngg, where the chat's gift lines (CustomTextView) look them up by gift name.
 */
@RunWith(RobolectricTestRunner.class)
public class GiftPackInstallTest {

	@Test
	public void launcherUnpacksBundledGiftPack() throws Exception {
		StartPath.forget();
		ServerReplacement.start();
		Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_MAIN)).setup();

		AssetPackInstaller packs = YayaApplication.getInstance().getDbHelper();
		String follow = packs.findPngPath("Follow");
		assertTrue(follow, follow.endsWith("/gift/Follow.pngg"));
		String[] files = new File(follow).getParentFile().list();
		Arrays.sort(files);
		assertArrayEquals(new String[]{"Candy.pngg", "Follow.pngg", "Heart of the Ocean.pngg", "Share.pngg", "Teddy.pngg"}, files);
		assertFalse(new File(new File(follow).getParentFile().getParentFile(), "gift.zip").exists());
	}
}
