package com.pelrarex.livetver.ui.bar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;

import com.pelrarex.livetver.R;
import com.pelrarex.livetver.service.FreshService;
import com.pelrarex.livetver.ui.yayaline.DeviceMedia;
import com.pelrarex.livetver.ui.yayaline.Screens;
import com.pelrarex.livetver.util.ImageBucketHelper;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;


/**
 * H3: the picture button of a guild topic opens the picker, which lists the device's picture
 * folders, opens one, refuses to confirm nothing, and returns the two pictures picked there to the
 * topic.
 */
@RunWith(RobolectricTestRunner.class)
public class ImagePickerTest {

	@Test
	public void pickTwoPicturesFromAFolder() throws Exception {
		FreshService.start();
		// the helper keeps the folders it read for an earlier application
		ReflectionHelpers.setStaticField(ImageBucketHelper.class, "instance", null);
		DeviceMedia media = DeviceMedia.install();
		File first = media.putPicture("DCIM/Trip", "hill.png");
		File second = media.putPicture("DCIM/Trip", "lake.png");
		media.putPicture("Pictures/Screens", "screen.png");

		GuildTextBarActivity bar = Robolectric.buildActivity(GuildTextBarActivity.class).setup().get();
		bar.findViewById(R.id.btn_pic).performClick();
		Intent intent = shadowOf(bar).getNextStartedActivityForResult().intent;
		ImgFileListActivity folders = Robolectric.buildActivity(ImgFileListActivity.class, intent).setup().get();
		final ListView list = (ListView) folders.findViewById(R.id.lv_imgfile);
		Screens.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		Screens.waitForText(list, "Trip");
		int trip = Screens.texts(list).indexOf("Screens") < Screens.texts(list).indexOf("Trip") ? 1 : 0;
		shadowOf(list).performItemClick(trip);
		Intent open = shadowOf(folders).getNextStartedActivityForResult().intent;
		ImgSelActivity pictures = Robolectric.buildActivity(ImgSelActivity.class, open).setup().get();
		GridView grid = (GridView) pictures.findViewById(R.id.gv_imgsel);
		assertEquals(2, grid.getAdapter().getCount());

		pictures.findViewById(R.id.tv_right_button).performClick();
		assertEquals(pictures.getString(R.string.empty_selected_picture), ShadowToast.getTextOfLatestToast());

		grid.getAdapter().getView(0, null, grid).performClick();
		grid.getAdapter().getView(1, null, grid).performClick();
		pictures.findViewById(R.id.tv_right_button).performClick();
		assertTrue(pictures.isFinishing());
		shadowOf(folders).receiveResult(open, shadowOf(pictures).getResultCode(), shadowOf(pictures).getResultIntent());
		assertTrue(folders.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(folders).getResultCode());
		assertEquals(Arrays.asList(second.getAbsolutePath(), first.getAbsolutePath()),
				shadowOf(folders).getResultIntent().getStringArrayListExtra("files"));
		shadowOf(bar).receiveResult(intent, shadowOf(folders).getResultCode(), shadowOf(folders).getResultIntent());
		assertEquals(2, ((GridView) bar.findViewById(R.id.gridView_picture)).getAdapter().getCount());
	}
}
