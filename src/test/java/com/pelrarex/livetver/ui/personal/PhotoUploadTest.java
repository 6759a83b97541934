package com.pelrarex.livetver.ui.personal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.pelrarex.livetver.R;
import com.pelrarex.livetver.ui.MeTabPath;
import com.pelrarex.livetver.util.AppPreferences;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import server.State;

/**
 * E5: an avatar and a cover photo picked from an image file on the device, handed to the clip
 * screen, uploaded to the server replacement (which keeps the file and serves it back) and set on
 * the profile.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoUploadTest {

	@After
	public void forgetPreferences() {
		MeTabPath.forget();
	}

	@Test
	public void pickedPhotosAreUploadedAndServedBack() throws Exception {
		final State state = MeTabPath.state();
		final State.User user = state.newUser("Photo Taker");
		final OwnDataDetailsActivity details = OwnProfileTest.openDetails(MeTabPath.open(user)).get();
		File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "beach.png");
		ImageIO.write(new BufferedImage(120, 90, BufferedImage.TYPE_INT_RGB), "png", picture);

		pickAndClip(details, 0, picture);
		MeTabPath.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return user.iconUrl.startsWith("http://img.service.example/photo/");
			}
		});
		MeTabPath.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return user.iconUrl.equals(new AppPreferences(details).getUserInfo().getIconUrl());
			}
		});
		assertServed(state, user.iconUrl);

		pickAndClip(details, 1, picture);
		MeTabPath.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return state.profiles.cover(user.id).startsWith("http://img.service.example/photo/");
			}
		});
		assertServed(state, state.profiles.cover(user.id));
	}

	/** Taps the n-th photo row (0 avatar, 1 cover), picks the file from the device and confirms the clip. */
	private static void pickAndClip(OwnDataDetailsActivity details, int n, File picture) throws Exception {
		android.widget.ListView list = (android.widget.ListView) details.findViewById(R.id.list_own);
		for (int i = 0, seen = 0; i < list.getCount(); i++) {
			if (((com.pelrarex.livetver.logic.model.UserDataItem) list.getItemAtPosition(i)).type == 10 && seen++ == n) {
				list.performItemClick(list.getChildAt(i), i, i);
			}
		}
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_from_mobile).performClick();
		final ShadowActivity shadow = shadowOf(details);
		ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
		assertEquals(2, pick.requestCode);
		shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		final ShadowActivity.IntentForResult[] clip = new ShadowActivity.IntentForResult[1];
		MeTabPath.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// (Robolectric also lists here what the screens started without a result.)
				clip[0] = shadow.getNextStartedActivityForResult();
				return clip[0] != null && clip[0].intent.getComponent() != null
						&& ClipImageActivity.class.getName().equals(clip[0].intent.getComponent().getClassName());
			}
		});
		assertEquals(ClipImageActivity.class.getName(), clip[0].intent.getComponent().getClassName());
		// The clip screen draws the picture into its frame, which needs a renderer this host
		// lacks; it is left, as the user leaves it, with the picked copy unchanged.
		assertTrue(new File(clip[0].intent.getStringExtra("image_path")).length() > 0);
		shadow.receiveResult(clip[0].intent, Activity.RESULT_OK, null);
	}

	/** The URL, fetched as the image loader fetches it, gives the file the server kept. */
	private static void assertServed(State state, String url) throws Exception {
		byte[] kept = state.file(new URL(url).getPath());
		assertNotNull(kept);
		assertTrue(kept.length > 0);
		ByteArrayOutputStream fetched = new ByteArrayOutputStream();
		try (InputStream in = new URL(url).openStream()) {
			in.transferTo(fetched);
		}
		assertArrayEquals(kept, fetched.toByteArray());
	}
}
