package com.pelrarex.livetver.ui.sidebar;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;

import com.pelrarex.livetver.R;
import com.pelrarex.livetver.service.FreshService;
import com.pelrarex.livetver.ui.StartPath;
import com.pelrarex.livetver.ui.yayaline.DeviceMedia;
import com.pelrarex.livetver.ui.yayaline.Screens;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import server.ServerReplacement;
import server.Shop;
import server.State;

/**
 * M5: the report form of a user in a room (no screen of the app opens it; built here as Android
 * would, after the app's start and login): without a voice clip it is refused; the clip is
 * uploaded, then the picture, then the report, which the server keeps with both.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceReportTest {

	@After
	public void forgetPreferences() {
		StartPath.forget();
	}

	@Test
	public void reportWithVoiceAndPicture() throws Exception {
		StartPath.launch();
		State state = ServerReplacement.state();
		State.User me = state.newUser("Witness Wendy");
		State.User anchor = state.newUser("Loud Larry");
		State.Room room = state.openRoom(anchor, "Loud hour", "Talk", 0);
		File picture = DeviceMedia.install().putPicture("DCIM/Shots", "proof.png");
		FreshService.logIn(me);

		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReportActivity.class)
				.putExtra("USER_ID", anchor.id).putExtra("ROOM_ID", room.id);
		ActivityController<ReportActivity> controller = Robolectric.buildActivity(ReportActivity.class, intent).setup();
		final ReportActivity form = controller.get();
		((EditText) form.findViewById(R.id.edit_content)).setText("He insults viewers");
		form.findViewById(R.id.btn_send).performClick();
		assertEquals(form.getString(R.string.voice_can_not_empty), ShadowToast.getTextOfLatestToast());

		byte[] clip = "#!AMR\nlisten to this".getBytes("UTF-8");
		Screens.speak(form.findViewById(R.id.voice_recording), ReflectionHelpers.getField(form, "recorder"), clip);
		assertEquals(form.getString(R.string.record_success), ShadowToast.getTextOfLatestToast());
		pickPicture(form, picture);

		Shop.Post sent = send(controller, R.id.btn_send, state);
		assertEquals(me.id, sent.userId);
		assertEquals(Long.valueOf(anchor.id), sent.aboutUserId);
		assertEquals(Long.valueOf(room.id), sent.roomId);
		assertEquals("He insults viewers", sent.text);
		assertEquals(Integer.valueOf(2000), sent.voiceSeconds);
		InputStream in = new URL(sent.voiceUrl).openStream();
		assertArrayEquals(clip, in.readAllBytes());
		in.close();
		assertEquals(1, sent.pictures.size());
	}

	/** Picks the picture through the form's '+' tile, which opens the picker; returns the picker's intent. */
	static Intent pickPicture(Activity form, File picture) {
		GridView grid = (GridView) form.findViewById(R.id.gridView);
		grid.getAdapter().getView(0, null, grid).findViewById(R.id.imageView).performClick();
		Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
		shadowOf(form).receiveResult(pick, Activity.RESULT_OK,
				new Intent().putStringArrayListExtra("files", new ArrayList<String>(Arrays.asList(picture.getAbsolutePath()))));
		return pick;
	}

	/** Sends the form with that button and waits until it closes; the one report the server got. */
	static Shop.Post send(ActivityController<? extends Activity> controller, int button, State state) throws Exception {
		final Activity form = controller.get();
		final int before = state.shop.reports().size();
		form.findViewById(button).performClick();
		Screens.waitFor(form::isFinishing);
		controller.pause().stop().destroy();
		List<Shop.Post> reports = state.shop.reports();
		assertEquals(before + 1, reports.size());
		return reports.get(before);
	}
}
