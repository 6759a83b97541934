package com.pelrarex.livetver.ui.im;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * The chat screens a test opens, closed after it: they keep static marks (UserChatActivity.instance,
 * SystemMessageActivity.isActive) and EventBus registrations that would change the next test.
 */
public final class OpenScreens {

	private static final List<ActivityController<?>> open = new ArrayList<ActivityController<?>>();

	private OpenScreens() {
	}

	public static <T extends Activity> ActivityController<T> open(Class<T> type, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
		open.add(controller);
		return controller;
	}

	public static void closeAll() {
		for (ActivityController<?> controller : open) {
			controller.destroy();
		}
		open.clear();
	}
}
