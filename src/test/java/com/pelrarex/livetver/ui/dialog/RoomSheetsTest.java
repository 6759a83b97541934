package com.pelrarex.livetver.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.pelrarex.livetver.R;
import com.pelrarex.livetver.ui.FloatBannerAuthorizationActivity;
import com.pelrarex.livetver.ui.StartPath;
import com.pelrarex.livetver.ui.listener.OnViewToggleClickListener;
import com.pelrarex.livetver.util.AppPreferences;
import com.pelrarex.livetver.util.IntentHelper;

import java.io.InputStream;
import java.net.URL;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

/**
 * The room's sheets, which only the legacy room screen (LiveRoomActivity, started by no screen of
 * the app) opens; here they are opened over the app's started main screen the way it calls them.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomSheetsTest {

	@After
	public void forgetPreferences() {
		StartPath.forget();
	}

	/** M9: a banner's H5 target shows in the half-height web sheet (served here); a bad target is refused. */
	@Test
	public void webSheetShowsTheBannerPage() throws Exception {
		Activity room = StartPath.launch();
		WebDialog sheet = new WebDialog(room, "jplugin.service.example/help/golive.html");
		sheet.show();
		WebView web = (WebView) sheet.findViewById(R.id.webView);
		String url = shadowOf(web).getLastLoadedUrl();
		assertEquals("http://jplugin.service.example/help/golive.html", url);
		InputStream in = new URL(url).openStream();
		assertTrue(new String(in.readAllBytes(), "UTF-8").contains("<h1>How to go live</h1>"));
		in.close();
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
		assertEquals(View.GONE, sheet.findViewById(R.id.pb).getVisibility());
		sheet.dismiss();

		WebDialog bad = new WebDialog(room, "ww");
		bad.show();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertFalse(bad.isShowing());
		assertEquals(room.getString(R.string.url_error), ShadowToast.getTextOfLatestToast());
	}

	/**
	 * M10: without the overlay permission the float button's check prompts (with permission it
	 * does not); the prompt's guide link opens the guide, whose button opens the system settings;
	 * the prompt's OK opens the app's settings page.
	 */
	@Test
	public void floatPermissionPromptAndGuide() throws Exception {
		Activity room = StartPath.launch();
		AppPreferences prefs = new AppPreferences(room);
		final boolean[] opened = new boolean[1];
		OnViewToggleClickListener openFloat = new OnViewToggleClickListener() {
			public void onClick(View v, boolean isLeft) {
				opened[0] = isLeft;
			}
		};
		ShadowSettings.setCanDrawOverlays(true);
		assertFalse(IntentHelper.checkAndPromptPermission(prefs, room, openFloat));

		ShadowSettings.setCanDrawOverlays(false);
		assertTrue(IntentHelper.checkAndPromptPermission(prefs, room, openFloat));
		Dialog prompt = ShadowDialog.getLatestDialog();
		assertTrue(prompt instanceof SetOpenFloatDialog && prompt.isShowing());
		assertEquals(String.format(room.getString(R.string.set_content), room.getString(R.string.phone)),
				((TextView) prompt.findViewById(R.id.txt_content)).getText().toString());
		prompt.findViewById(R.id.tv_context_foguide).performClick();
		assertFalse(prompt.isShowing());
		Intent guideIntent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(FloatBannerAuthorizationActivity.class.getName(), guideIntent.getComponent().getClassName());
		FloatBannerAuthorizationActivity guide = Robolectric.buildActivity(FloatBannerAuthorizationActivity.class, guideIntent).setup().get();
		assertEquals(View.VISIBLE, guide.findViewById(R.id.ll_moren).getVisibility());
		guide.findViewById(R.id.btn_toauto).performClick();
		assertEquals(Settings.ACTION_SETTINGS, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());

		IntentHelper.checkAndPromptPermission(prefs, room, openFloat);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		Intent settings = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
		assertEquals("package:" + room.getPackageName(), settings.getDataString());
		assertFalse(opened[0]);
	}
}
