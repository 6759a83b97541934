package com.pelrarex.livetver.ui.sidebar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pelrarex.livetver.R;
import com.pelrarex.livetver.service.FreshService;
import com.pelrarex.livetver.ui.StartPath;
import com.pelrarex.livetver.ui.task.QuestCenterActivity;
import com.pelrarex.livetver.util.SkipUtil;

import java.io.InputStream;
import java.net.URL;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import server.ServerReplacement;
import server.State;

/**
 * M8: an H5 banner's skip target opens the web screen on the page (served here, with the user's
 * id); the page's JS bridge reads the user id ('Info') and opens app screens ('Skip'); links to
 * other sites open in the browser. A target too short to be a URL is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class H5PageTest {

	@After
	public void forgetPreferences() {
		StartPath.forget();
	}

	@Test
	public void h5PageLoadsAndItsBridgeWorks() throws Exception {
		Activity home = StartPath.launch().getCurrentActivity();
		State state = ServerReplacement.state();
		State.User me = state.newUser("Web Walker");
		FreshService.logIn(me);
		State.Banner h5 = null;
		for (State.Banner b : state.banners("1")) {
			h5 = "1".equals(b.skipType) ? b : h5;
		}
		SkipUtil.skip(home, h5.skipType, h5.skipTarget, null, 0L, h5.name);
		Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		YayaWebView page = Robolectric.buildActivity(YayaWebView.class, opened).setup().get();
		StartPath.waitForTexts(page, java.util.Arrays.asList(h5.name));
		WebView web = (WebView) ((ViewGroup) page.findViewById(R.id.ll_webview)).getChildAt(0);
		String url = shadowOf(web).getLastLoadedUrl();
		assertEquals(h5.skipTarget + "?fenberixId=" + me.id, url);
		InputStream in = new URL(url).openStream();
		assertTrue(new String(in.readAllBytes(), "UTF-8").contains("<h1>" + h5.name + "</h1>"));
		in.close();

		Object info = shadowOf(web).getJavascriptInterface("Info");
		assertEquals(Long.valueOf(me.id), ReflectionHelpers.callInstanceMethod(info, "getFenberixId"));
		Object skip = shadowOf(web).getJavascriptInterface("Skip");
		ReflectionHelpers.callInstanceMethod(skip, "GoToPage", ReflectionHelpers.ClassParameter.from(String.class, "33"),
				ReflectionHelpers.ClassParameter.from(String.class, null), ReflectionHelpers.ClassParameter.from(String.class, null));
		assertEquals(QuestCenterActivity.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

		// a link to another site opens in the browser, one of the page's own site stays in the page
		WebViewClient client = shadowOf(web).getWebViewClient();
		assertTrue(client.shouldOverrideUrlLoading(web, "http://elsewhere.example/offer"));
		Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://elsewhere.example/offer", browser.getDataString());
		assertFalse(client.shouldOverrideUrlLoading(web, h5.skipTarget + "?page=2"));

		// finished in onCreate: Android starts and resumes it no more
		YayaWebView bad = Robolectric.buildActivity(YayaWebView.class, new Intent().putExtra("URL", "ww")).create().get();
		assertTrue(bad.isFinishing());
		assertEquals(bad.getString(R.string.url_error), ShadowToast.getTextOfLatestToast());
	}
}
