package com.pelrarex.livetver.ui.liveroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.pelrarex.livetver.R;
import com.pelrarex.livetver.network.http.AsyncHttpClient;
import com.pelrarex.livetver.network.http.UploadResultListener;
import com.pelrarex.livetver.service.FreshService;
import com.pelrarex.livetver.ui.MainTabActivity;
import com.pelrarex.livetver.ui.StartPath;
import com.pelrarex.livetver.ui.dialog.MakeMoneyDialog;
import com.pelrarex.livetver.ui.personal.ClipImageActivity;
import com.pelrarex.livetver.view.widget.PhotoPopupWindow;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import server.LiveHandlers;
import server.ServerReplacement;
import server.State;

/**
 * C1: a logged-in user opens the Go-live tab; the screen loads the room card of the server
 * replacement; Go live first asks for a cover (the harmless mistake), the cover picked from the
 * gallery and clipped is uploaded to the server, the live check offers the contract dialog to an
 * anchor without a contract and opens the push screen for one with it.
 */
@RunWith(RobolectricTestRunner.class)
public class GoLiveTabTest {

	@After
	public void forgetPreferences() {
		StartPath.forget();
	}

	@Test
	public void goLiveTabPreparesTheBroadcast() throws Exception {
		MainTabActivity main = StartPath.launch();
		final State state = ServerReplacement.state();
		final State.User anchor = anchor(state, "Anchor C1");

		main.findViewById(R.id.ll_footbar_tab0).performClick();
		final StartTXLiveActivity live = (StartTXLiveActivity) main.getCurrentActivity();
		StartPath.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				Long roomId = ReflectionHelpers.getField(live, "roomId");
				return state.roomOf(anchor.id) != null && roomId == state.roomOf(anchor.id).id
						&& live.findViewById(R.id.tv_updateRoomInfo).getVisibility() == View.GONE;
			}
		});

		live.findViewById(R.id.tv_golive).performClick();
		assertEquals(live.getString(R.string.select_avatar_first), ShadowToast.getTextOfLatestToast());

		// The cover: from the gallery, clipped, uploaded.
		live.findViewById(R.id.iv_coverpic).performClick();
		PhotoPopupWindow popup = ReflectionHelpers.getField(live, "photoPopup");
		popup.getContentView().findViewById(R.id.tv_from_mobile).performClick();
		File picture = File.createTempFile("gallery", ".png");
		Bitmap bitmap = Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888);
		FileOutputStream out = new FileOutputStream(picture);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		ReflectionHelpers.callInstanceMethod(Activity.class, live, "onActivityResult",
				ReflectionHelpers.ClassParameter.from(int.class, 2),
				ReflectionHelpers.ClassParameter.from(int.class, Activity.RESULT_OK),
				ReflectionHelpers.ClassParameter.from(Intent.class, new Intent().setData(Uri.fromFile(picture))));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
		Intent clip = shadowOf(live).getNextStartedActivityForResult().intent;
		final ClipImageActivity clipper = Robolectric.buildActivity(ClipImageActivity.class, clip).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		clipper.findViewById(R.id.btn_confirm).performClick();
		StartPath.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return clipper.isFinishing();
			}
		});
		assertEquals(Activity.RESULT_OK, shadowOf(clipper).getResultCode());
		ReflectionHelpers.callInstanceMethod(Activity.class, live, "onActivityResult",
				ReflectionHelpers.ClassParameter.from(int.class, 0),
				ReflectionHelpers.ClassParameter.from(int.class, Activity.RESULT_OK),
				ReflectionHelpers.ClassParameter.from(Intent.class, null));
		StartPath.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !(Boolean) ReflectionHelpers.getField(live, "noCoverImage");
			}
		});
		String cover = ReflectionHelpers.getField(live, "coverImageUrl");
		byte[] uploaded = state.file(Uri.parse(cover).getPath());
		assertTrue(uploaded != null && uploaded.length > 0);

		// No contract yet: the dialog that tells how to become an anchor.
		live.findViewById(R.id.tv_golive).performClick();
		StartPath.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowDialog.getLatestDialog() instanceof MakeMoneyDialog;
			}
		});
		ShadowDialog.getLatestDialog().dismiss();

		LiveHandlers.signContract(anchor.id);
		assertEquals(cover, goLive(live).getStringExtra("shareImageUrl"));
	}

	/** A new user with a room card (in Canada), logged in, as the Go-live tab's tests start. */
	static State.User anchor(State state, String name) throws Exception {
		State.User anchor = state.newUser(name);
		state.profiles.setLabel(anchor.id, "{\"language\":\"English\",\"country\":\"Canada\",\"province\":\"Ontario\",\"city\":\"\"}");
		FreshService.logIn(anchor);
		return anchor;
	}

	/** Uploads the anchor's cover as the profile screen does, then opens the Go-live tab, which shows it. */
	static StartTXLiveActivity openWithCover(MainTabActivity main, State.User anchor) throws Exception {
		File picture = File.createTempFile("cover", ".jpg");
		FileOutputStream out = new FileOutputStream(picture);
		Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		final String[] answer = new String[1];
		AsyncHttpClient.updateUserChairRoomInfo(main, String.valueOf(anchor.id), picture.getPath(), null, new UploadResultListener() {
			public void notify(int type, String result) {
				answer[0] = result;
			}
		});
		StartPath.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return answer[0] != null;
			}
		});

		main.findViewById(R.id.ll_footbar_tab0).performClick();
		final StartTXLiveActivity live = (StartTXLiveActivity) main.getCurrentActivity();
		StartPath.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !(Boolean) ReflectionHelpers.getField(live, "noCoverImage");
			}
		});
		return live;
	}

	/** Taps Go live and waits for the push screen it starts; its intent. */
	static Intent goLive(final StartTXLiveActivity live) throws Exception {
		live.findViewById(R.id.tv_golive).performClick();
		final Intent[] push = new Intent[1];
		StartPath.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				Intent next = shadowOf(live).getNextStartedActivity();
				if (next != null && next.getComponent() != null && next.getComponent().getClassName().equals(PushStreamActivity.class.getName())) {
					push[0] = next;
				}
				return push[0] != null;
			}
		});
		return push[0];
	}
}
