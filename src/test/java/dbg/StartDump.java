package dbg;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** temporary debug dump (to be deleted) */
@RunWith(RobolectricTestRunner.class)
public class StartDump {
	@Test
	public void dump() throws Exception {
		server.ServerReplacement.start();
		String name = System.getProperty("dbg.activity", "com.pelrarex.livetver.ui.SplashActivity");
		Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), new Intent()).setup().get();
		for (int i = 0; i < Integer.getInteger("dbg.loops", 50); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(100);
			Intent next = shadowOf(activity).getNextStartedActivity();
			if (next != null && next.getComponent() != null) {
				System.out.println("opened " + next.getComponent().getClassName());
				activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
			}
		}
		dump(activity.getWindow().getDecorView(), "");
	}

	static void dump(View v, String ind) {
		String id = "";
		try { if (v.getId() > 0) id = v.getResources().getResourceEntryName(v.getId()); } catch (Exception e) { id = "" + v.getId(); }
		System.out.println(ind + v.getClass().getSimpleName() + " #" + id + " vis=" + v.getVisibility() + " " + v.getLeft() + "," + v.getTop() + " " + v.getWidth() + "x" + v.getHeight()
				+ (v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : ""));
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), ind + "  ");
		}
	}
}
