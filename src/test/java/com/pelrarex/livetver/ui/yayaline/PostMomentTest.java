package com.pelrarex.livetver.ui.yayaline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.util.Base64;
import android.widget.EditText;
import android.widget.GridView;

import com.pelrarex.livetver.R;
import com.pelrarex.livetver.service.FreshService;
import com.pelrarex.livetver.ui.sidebar.ShowPicActivity;
import com.pelrarex.livetver.ui.adapter.ImagePickerAdapter;
import com.pelrarex.livetver.ui.im.OpenScreens;

import java.io.InputStream;
import java.net.URL;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import server.Moments;
import server.ServerReplacement;
import server.State;

/**
 * G2: '+' on the moments screen opens the post editor; an empty post is refused; speech is turned
 * into text by the server; a picture from the device's storage is picked, uploaded and published
 * with the text, and the uploaded picture can be fetched back.
 */
@RunWith(RobolectricTestRunner.class)
public class PostMomentTest {

	@Test
	public void postTextWithSpeechAndPicture() throws Exception {
		FreshService.start();
		State state = ServerReplacement.state();
		State.User me = state.newUser("Poster");
		byte[] clip = "#!AMR\nthe pier at dusk".getBytes("UTF-8");
		state.moments.learnSpeech(Base64.encodeToString(clip, Base64.NO_WRAP), "Dusk at the pier");
		DeviceMedia media = DeviceMedia.install();
		media.putPicture("DCIM/Beach", "pier.png");
		FreshService.logIn(me);

		YayaLineMomentsActivity moments = Robolectric.buildActivity(YayaLineMomentsActivity.class).setup().get();
		moments.findViewById(R.id.iv_publish).performClick();
		PostTextActivity post = Screens.next(PostTextActivity.class);

		// nothing written and no picture: refused, nothing is sent
		post.findViewById(R.id.tv_right_button).performClick();
		assertEquals(post.getString(R.string.must_have_some_thing_then_can_send), ShadowToast.getTextOfLatestToast());

		Screens.speak(post.findViewById(R.id.iv_record), ReflectionHelpers.getField(post, "recordService"), clip);
		final EditText content = (EditText) post.findViewById(R.id.edit_content);
		Screens.waitFor(() -> "Dusk at the pier".equals(content.getText().toString()));

		// the '+' tile of the picture grid opens the picker over the device's pictures
		GridView grid = (GridView) post.findViewById(R.id.gridView);
		grid.getAdapter().getView(0, null, grid).findViewById(R.id.imageView).performClick();
		Intent pick = shadowOf(post).getNextStartedActivityForResult().intent;
		YayaChooseImageActivity chooser = Robolectric.buildActivity(YayaChooseImageActivity.class, pick).setup().get();
		final GridView images = (GridView) chooser.findViewById(R.id.id_gridView);
		Screens.waitFor(() -> images.getAdapter() != null && images.getAdapter().getCount() == 2);
		images.getAdapter().getView(1, null, images).findViewById(R.id.id_item_image).performClick();
		assertEquals(1, ImagePickerAdapter.selectedPaths.size());
		chooser.findViewById(R.id.tv_right_button).performClick();
		assertTrue(chooser.isFinishing());
		shadowOf(post).receiveResult(pick, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());

		Thread.sleep(1100); // a second send within a second is refused as too fast
		post.findViewById(R.id.tv_right_button).performClick();
		Screens.waitFor(post::isFinishing);
		assertEquals(26, shadowOf(post).getResultCode());
		List<Moments.Subject> mine = state.moments.subjects(owner -> owner == me.id, null, 10);
		assertEquals(1, mine.size());
		// the editor posts under the user's own tag
		assertEquals("#fenberixId_" + me.id + "#Dusk at the pier", mine.get(0).content);
		assertEquals(1, mine.get(0).pics.size());
		// the picture is kept as "original|thumb", and both can be fetched back
		for (String url : mine.get(0).pics.get(0).split("\\|")) {
			InputStream in = new URL(url).openStream();
			assertTrue(in.readAllBytes().length > 0);
			in.close();
		}
	}

	@After
	public void closeScreens() {
		OpenScreens.closeAll();
	}

	@Test
	public void previewOfThreePicturesKeepsTheAddTile() throws Exception {
		FreshService.start();
		State.User me = ServerReplacement.state().newUser("Poster");
		DeviceMedia media = DeviceMedia.install();
		media.putPicture("DCIM/Beach", "pier.png", 0xff0000ff);
		media.putPicture("DCIM/Beach", "dune.png", 0xff00ff00);
		media.putPicture("DCIM/Beach", "gull.png", 0xffff0000);
		FreshService.logIn(me);

		YayaLineMomentsActivity moments = OpenScreens.open(YayaLineMomentsActivity.class, null).get();
		moments.findViewById(R.id.iv_publish).performClick();
		PostTextActivity post = OpenScreens.open(PostTextActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).get();
		GridView grid = (GridView) post.findViewById(R.id.gridView);
		grid.getAdapter().getView(0, null, grid).findViewById(R.id.imageView).performClick();
		Intent pick = shadowOf(post).getNextStartedActivityForResult().intent;
		YayaChooseImageActivity chooser = OpenScreens.open(YayaChooseImageActivity.class, pick).get();
		final GridView images = (GridView) chooser.findViewById(R.id.id_gridView);
		Screens.waitFor(() -> images.getAdapter() != null && images.getAdapter().getCount() == 4);
		for (int i = 1; i <= 3; i++) {
			images.getAdapter().getView(i, null, images).findViewById(R.id.id_item_image).performClick();
		}
		chooser.findViewById(R.id.tv_right_button).performClick();
		shadowOf(post).receiveResult(pick, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
		assertEquals(4, grid.getAdapter().getCount());

		// a picture is opened and the preview is left with back: three of six pictures, so the
		// '+' tile is still there (the intents are parcelled, as the system hands them over)
		grid.getAdapter().getView(0, null, grid).findViewById(R.id.imageView).performClick();
		Intent preview = parcelled(shadowOf(post).getNextStartedActivityForResult().intent);
		ShowPicActivity shown = OpenScreens.open(ShowPicActivity.class, preview).get();
		shown.onBackPressed();
		shadowOf(post).receiveResult(preview, Activity.RESULT_OK, parcelled(shadowOf(shown).getResultIntent()));
		assertEquals(4, grid.getAdapter().getCount());
		assertEquals("addFeedbackPic", grid.getAdapter().getItem(3));
	}

	private static Intent parcelled(Intent intent) {
		Parcel parcel = Parcel.obtain();
		intent.writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		Intent copy = Intent.CREATOR.createFromParcel(parcel);
		parcel.recycle();
		return copy;
	}
}
