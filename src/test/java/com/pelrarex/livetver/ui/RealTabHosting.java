package com.pelrarex.livetver.ui;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.Intent;
import android.view.Window;
import android.widget.TabHost;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

/**
 * Robolectric's own TabActivity and TabHost shadows hand out a TabHost that is not the one in the
 * layout and start no tab activity. These shadows (named in robolectric.properties) let the
 * framework's TabActivity and TabHost run as on a device; the LocalActivityManager, whose device
 * path needs a real activity thread, builds each tab's activity with Robolectric (created,
 * started and resumed, its window content handed to the TabHost, the tab host as its parent), so
 * MainTabActivity's tabs show their activities.
 */
public class RealTabHosting {

	@Implements(TabActivity.class)
	public static class RealTabActivity extends ShadowActivityGroup {
		@RealObject
		private TabActivity tabActivity;

		@Implementation
		@Override
		protected Activity getCurrentActivity() {
			return tabActivity.getLocalActivityManager().getCurrentActivity();
		}
	}

	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}

	@Implements(LocalActivityManager.class)
	public static class ControllerActivityManager {
		@RealObject
		private LocalActivityManager real;
		private final Map<String, ActivityController<? extends Activity>> started = new HashMap<String, ActivityController<? extends Activity>>();
		private String current;

		@Implementation
		protected Window startActivity(String id, Intent intent) {
			ActivityController<? extends Activity> controller = started.get(id);
			if (id.equals(current) && controller != null) {
				return controller.get().getWindow();
			}
			if (current != null && started.get(current) != null) {
				started.get(current).pause();
			}
			current = id;
			if (controller == null) {
				Class<? extends Activity> type;
				try {
					type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
				} catch (ClassNotFoundException e) {
					throw new IllegalStateException(e);
				}
				controller = Robolectric.buildActivity(type, intent);
				ReflectionHelpers.setField(Activity.class, controller.get(), "mParent", ReflectionHelpers.getField(real, "mParent"));
				controller.create().start().postCreate(null);
				started.put(id, controller);
			}
			controller.resume();
			return controller.get().getWindow();
		}

		@Implementation
		protected Activity getCurrentActivity() {
			return current == null ? null : started.get(current).get();
		}

		@Implementation
		protected Activity getActivity(String id) {
			return started.containsKey(id) ? started.get(id).get() : null;
		}

		@Implementation
		protected void dispatchResume() {
			if (current != null) {
				started.get(current).resume();
			}
		}

		@Implementation
		protected void dispatchPause(boolean finishing) {
			if (current != null) {
				started.get(current).pause();
			}
		}

		@Implementation
		protected void dispatchStop() {
		}

		@Implementation
		protected void dispatchDestroy(boolean finishing) {
			for (ActivityController<? extends Activity> controller : started.values()) {
				controller.pause().stop().destroy();
			}
			started.clear();
			current = null;
		}
	}
}
