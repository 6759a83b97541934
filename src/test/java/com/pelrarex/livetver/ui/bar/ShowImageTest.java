package com.pelrarex.livetver.ui.bar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.widget.GridView;
import android.widget.ListView;

import com.pelrarex.livetver.R;
import com.pelrarex.livetver.service.FreshService;
import com.pelrarex.livetver.ui.yayaline.Screens;
import com.pelrarex.livetver.ui.yayaline.YayaLineMomentsActivity;
import com.pelrarex.livetver.view.widget.photoview.PhotoView;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.ServerReplacement;
import server.State;

/**
 * G10: tapping the second picture of a moment opens the full-screen viewer on it; the picture is
 * fetched from the server, no delete is offered, and a long press saves it to the device.
 */
@RunWith(RobolectricTestRunner.class)
public class ShowImageTest {

	@Test
	public void momentPictureFullScreenAndSave() throws Exception {
		FreshService.start();
		State state = ServerReplacement.state();
		State.User me = state.newUser("Viewer");
		State.User friend = state.newUser("Traveller");
		state.follow(me.id, friend.id);
		String one = "http://img.service.example/files/g10/one.png";
		String two = "http://img.service.example/files/g10/two.png";
		state.putFile("/files/g10/one.png", png(Color.RED));
		state.putFile("/files/g10/two.png", png(Color.GREEN));
		state.moments.addSubject(friend, "Two views", new ArrayList<String>(Arrays.asList(one + "|" + one, two + "|" + two)), null, 0);
		FreshService.logIn(me);

		YayaLineMomentsActivity moments = Robolectric.buildActivity(YayaLineMomentsActivity.class).setup().get();
		Screens.waitForText(Screens.root(moments), "Two views");
		GridView pictures = (GridView) Screens.viewsWithId(Screens.root(moments), R.id.gridView_image).get(0);
		shadowOf(pictures).performItemClick(1);
		ShowImageActivity viewer = Screens.next(ShowImageActivity.class);
		final ViewPager pager = (ViewPager) viewer.findViewById(R.id.pager);
		assertEquals(1, pager.getCurrentItem());
		assertFalse("a friend's picture offers no delete", viewer.findViewById(R.id.btn_delete).isShown());
		Screens.waitFor(() -> {
			for (android.view.View v : Screens.viewsWithId(pager, R.id.zoom_image_view)) {
				if (((PhotoView) v).getDrawable() instanceof android.graphics.drawable.BitmapDrawable) {
					return true;
				}
			}
			return false;
		});
		PhotoView shown = null;
		for (android.view.View v : Screens.viewsWithId(pager, R.id.zoom_image_view)) {
			if (((PhotoView) v).getDrawable() instanceof android.graphics.drawable.BitmapDrawable) {
				shown = (PhotoView) v;
			}
		}
		// a long press on the picture
		shown.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		shown.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_UP, 5, 5, 0));
		Dialog sheet = ShadowDialog.getLatestDialog();
		shadowOf((ListView) sheet.findViewById(R.id.listView)).performItemClick(0);
		assertEquals(viewer.getString(R.string.save_success), ShadowToast.getTextOfLatestToast());
	}

	private static byte[] png(int color) {
		Bitmap bitmap = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}
}
