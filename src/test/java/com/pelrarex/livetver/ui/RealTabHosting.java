package com.pelrarex.livetver.ui;

import android.app.TabActivity;
import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's own TabActivity and TabHost shadows hand out a TabHost that is not the one in the
 * layout and start no tab activity. These two shadows (named in robolectric.properties) shadow
 * nothing, so the framework's TabActivity, TabHost and LocalActivityManager run as on a device:
 * MainTabActivity's tabs show their activities.
 */
public class RealTabHosting {

	@Implements(TabActivity.class)
	public static class RealTabActivity extends ShadowActivityGroup {
	}

	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup {
	}
}
