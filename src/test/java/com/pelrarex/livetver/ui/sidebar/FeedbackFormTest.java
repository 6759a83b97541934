package com.pelrarex.livetver.ui.sidebar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.util.Base64;
import android.widget.EditText;

import com.pelrarex.livetver.R;
import com.pelrarex.livetver.service.FreshService;
import com.pelrarex.livetver.ui.bar.ImgFileListActivity;
import com.pelrarex.livetver.ui.StartPath;
import com.pelrarex.livetver.ui.yayaline.DeviceMedia;
import com.pelrarex.livetver.ui.yayaline.Screens;

import java.io.File;
import java.io.InputStream;
import java.net.URL;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import server.ServerReplacement;
import server.Shop;
import server.State;

/**
 * M4: the feedback form (no screen of the app opens it; built here as Android would, after the
 * app's start and login): nothing written is refused; speech becomes text, a picture picked on
 * the device is uploaded, and the feedback reaches the server with the picture's URL.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackFormTest {

	@After
	public void forgetPreferences() {
		StartPath.forget();
	}

	@Test
	public void feedbackWithSpeechAndPicture() throws Exception {
		StartPath.launch();
		State state = ServerReplacement.state();
		State.User me = state.newUser("Helpful Hana");
		byte[] clip = "#!AMR\nthe sound drops".getBytes("UTF-8");
		state.moments.learnSpeech(Base64.encodeToString(clip, Base64.NO_WRAP), "The sound drops in rooms");
		File picture = DeviceMedia.install().putPicture("DCIM/Shots", "glitch.png");
		FreshService.logIn(me);

		ActivityController<FeedbackActivity> controller = Robolectric.buildActivity(FeedbackActivity.class).setup();
		final FeedbackActivity form = controller.get();
		form.findViewById(R.id.tv_right_button).performClick();
		assertEquals(form.getString(R.string.content_is_null), ShadowToast.getTextOfLatestToast());

		Screens.speak(form.findViewById(R.id.voice_recording), ReflectionHelpers.getField(form, "recordService"), clip);
		final EditText content = (EditText) form.findViewById(R.id.edit_content);
		Screens.waitFor(() -> "The sound drops in rooms".equals(content.getText().toString()));

		// the '+' tile opens the picker (tested on its own), which hands back the picked file
		Intent pick = VoiceReportTest.pickPicture(form, picture);
		assertEquals(ImgFileListActivity.class.getName(), pick.getComponent().getClassName());

		Shop.Post sent = VoiceReportTest.send(controller, R.id.tv_right_button, state);
		assertEquals(me.id, sent.userId);
		assertEquals("0", sent.type);
		assertEquals("The sound drops in rooms", sent.text);
		assertEquals(1, sent.pictures.size());
		// sent as "picture|thumbnail"
		InputStream in = new URL(sent.pictures.get(0).split("\\|")[0]).openStream();
		assertTrue(in.readAllBytes().length > 0);
		in.close();
	}
}
