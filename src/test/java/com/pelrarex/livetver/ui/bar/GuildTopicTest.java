package com.pelrarex.livetver.ui.bar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.pelrarex.livetver.R;
import com.pelrarex.livetver.service.FreshService;
import com.pelrarex.livetver.ui.yayaline.DeviceMedia;
import com.pelrarex.livetver.ui.yayaline.Screens;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import server.Moments;
import server.ServerReplacement;
import server.State;

/**
 * H1: a topic with text and a picture from the device is posted to a guild bar: an empty topic is
 * refused; the picture is uploaded (and can be fetched back) and the topic published under the
 * bar's name.
 */
@RunWith(RobolectricTestRunner.class)
public class GuildTopicTest {

	@Test
	public void postTextAndPictureTopic() throws Exception {
		FreshService.start();
		State state = ServerReplacement.state();
		State.User me = state.newUser("Guild Member");
		File picture = DeviceMedia.install().putPicture("DCIM/Guild", "banner.png");
		FreshService.logIn(me);

		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GuildTextBarActivity.class);
		intent.putExtra("roomID", 42L);
		intent.putExtra("roomName", "Night Owls");
		GuildTextBarActivity bar = Robolectric.buildActivity(GuildTextBarActivity.class, intent).setup().get();

		bar.findViewById(R.id.tv_right_button).performClick();
		assertEquals(bar.getString(R.string.content_is_null), ShadowToast.getTextOfLatestToast());

		((EditText) bar.findViewById(R.id.et_content)).setText("Meet at ten");
		bar.findViewById(R.id.btn_pic).performClick();
		Intent pick = shadowOf(bar).getNextStartedActivityForResult().intent;
		assertEquals(ImgFileListActivity.class.getName(), pick.getComponent().getClassName());
		// the picker (H3) answers with the picture chosen
		Intent picked = new Intent();
		picked.putStringArrayListExtra("files", new ArrayList<String>(Arrays.asList(picture.getAbsolutePath())));
		shadowOf(bar).receiveResult(pick, Activity.RESULT_OK, picked);

		Thread.sleep(1100); // taps less than a second apart are refused
		bar.findViewById(R.id.tv_right_button).performClick();
		Screens.waitFor(bar::isFinishing);
		List<Moments.Subject> mine = state.moments.subjects(owner -> owner == me.id, null, 10);
		assertEquals(1, mine.size());
		assertEquals("#Night Owls_42#Meet at ten", mine.get(0).content);
		assertEquals(1, mine.get(0).pics.size());
		for (String url : mine.get(0).pics.get(0).split("\\|")) {
			InputStream in = new URL(url).openStream();
			assertTrue(in.readAllBytes().length > 0);
			in.close();
		}
	}

	@Test
	public void topicTextStopsAt140Characters() throws Exception {
		FreshService.start();
		State state = ServerReplacement.state();
		State.User me = state.newUser("Long Writer");
		FreshService.logIn(me);

		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GuildTextBarActivity.class);
		intent.putExtra("roomID", 42L);
		intent.putExtra("roomName", "Night Owls");
		ActivityController<GuildTextBarActivity> screen = Robolectric.buildActivity(GuildTextBarActivity.class, intent).setup();
		GuildTextBarActivity bar = screen.get();
		try {
			StringBuilder text = new StringBuilder();
			for (int i = 0; i < 15; i++) {
				text.append("abcdefghij");
			}
			EditText content = (EditText) bar.findViewById(R.id.et_content);
			content.setText(text);
			assertEquals(text.substring(0, 140), content.getText().toString());

			bar.findViewById(R.id.tv_right_button).performClick();
			Screens.waitFor(bar::isFinishing);
			List<String> posted = new ArrayList<String>();
			for (Moments.Subject subject : state.moments.subjects(owner -> owner == me.id, null, 10)) {
				posted.add(subject.content);
			}
			assertTrue(posted.toString(), posted.contains("#Night Owls_42#" + text.substring(0, 140)));
			assertTrue(posted.toString(), !posted.contains("#Night Owls_42#" + text));
		} finally {
			// a finished screen stays subscribed to the topics other tests post until it is destroyed
			screen.pause().stop().destroy();
		}
	}
}
