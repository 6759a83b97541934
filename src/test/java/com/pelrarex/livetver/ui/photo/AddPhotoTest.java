package com.pelrarex.livetver.ui.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.pelrarex.livetver.R;
import com.pelrarex.livetver.logic.model.serializable.QueryAlbumInfo;
import com.pelrarex.livetver.pulltorefresh.library.PullToRefreshGridView;
import com.pelrarex.livetver.service.FreshService;
import com.pelrarex.livetver.ui.yayaline.DeviceMedia;
import com.pelrarex.livetver.ui.yayaline.Screens;
import com.pelrarex.livetver.util.ImageBucketHelper;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import server.Moments;
import server.ServerReplacement;
import server.State;

/**
 * G8: the add tile of my album grid opens the device's picture folders; a picture of a folder is
 * picked, a voice caption is recorded for it (a clip shorter than a second is refused), and submit
 * uploads both, stores the picture in my album on the server, closes the whole selection and
 * reloads my album grid.
 */
@RunWith(RobolectricTestRunner.class)
public class AddPhotoTest {

	@Test
	public void pickPictureAndRecordVoiceCaption() throws Exception {
		FreshService.start();
		ReflectionHelpers.setStaticField(ImageBucketHelper.class, "instance", null);
		State.User me = ServerReplacement.state().newUser("Album Keeper");
		File picture = DeviceMedia.install().putPicture("DCIM/Garden", "rose.png");
		FreshService.logIn(me);

		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoMActivity.class);
		intent.putExtra("type", "1");
		intent.putExtra("belongId", me.id);
		org.robolectric.android.controller.ActivityController<PhotoMActivity> grids = Robolectric.buildActivity(PhotoMActivity.class, intent).setup();
		PhotoMActivity albums = grids.get();
		final GridView grid = ((PullToRefreshGridView) albums.findViewById(R.id.gv_picture)).getRefreshableView();
		grid.getOnItemClickListener().onItemClick(grid, null, 0, 0);
		shadowOf((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView)).performItemClick(1);
		PhotoFileListActivity folders = Screens.next(PhotoFileListActivity.class);
		final ListView list = (ListView) folders.findViewById(R.id.lv_imgfile);
		Screens.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		Screens.waitForText(list, "Garden");
		shadowOf(list).performItemClick(0);
		PhotoSelActivity pictures = Screens.next(PhotoSelActivity.class);
		GridView images = (GridView) pictures.findViewById(R.id.gv_imgsel);
		images.getAdapter().getView(0, null, images).performClick();
		Intent next = shadowOf(pictures).getNextStartedActivity();
		assertEquals(picture.getAbsolutePath(), next.getStringExtra("filePath"));
		SpeechOrwriting caption = Robolectric.buildActivity(SpeechOrwriting.class, next).setup().get();

		// a tap starts and a second tap stops the recording
		View record = caption.findViewById(R.id.tv_record);
		Object recorder = ReflectionHelpers.getField(caption, "recordService");
		record.performClick();
		record.performClick();
		assertEquals(caption.getString(R.string.record_time_to_short), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

		record.performClick();
		java.io.FileOutputStream out = new java.io.FileOutputStream((File) ReflectionHelpers.getField(recorder, "audioFile"));
		out.write("#!AMR\nroses in june".getBytes("UTF-8"));
		out.close();
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
		record.performClick();
		String clip = ReflectionHelpers.getField(caption, "voiceTicket");
		assertTrue(new File(clip).length() > 0);
		assertEquals(View.VISIBLE, caption.findViewById(R.id.btn_play_record).getVisibility());

		grids.pause();
		caption.findViewById(R.id.tv_right_button).performClick();
		Screens.waitFor(() -> caption.isFinishing());
		Moments.Album stored = ServerReplacement.state().moments.albumsOf(me.id, "1").get(0);
		assertEquals(picture.length(), ServerReplacement.state().file(new java.net.URL(stored.photoUrl).getPath()).length);
		assertEquals("#!AMR\nroses in june", new String(ServerReplacement.state().file(new java.net.URL(stored.voiceUrl).getPath()), "UTF-8"));
		assertEquals(3, stored.voiceDuration);
		assertTrue(pictures.isFinishing());
		assertTrue(folders.isFinishing());
		grids.resume();
		Screens.waitFor(() -> grid.getAdapter().getCount() == 2);
		assertEquals(stored.photoUrl, ((QueryAlbumInfo) grid.getAdapter().getItem(1)).getFirstPhotoUrl());
	}
}
