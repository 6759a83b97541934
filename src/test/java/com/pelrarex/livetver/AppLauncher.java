package com.pelrarex.livetver;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The README's start command: Robolectric creates the application from the manifest and launches
 * the launcher activity (or the activity named as the first argument, with key=value extras),
 * pumps the main looper until the screens settle, saves a PNG of the screen reached and prints
 * its visible texts. The PNG needs Robolectric's NATIVE graphics mode and its native runtime
 * (native/OS/ARCH/ in android-all or nativeruntime-dist-compat): on a machine for which neither
 * jar ships it, the start runs in the default graphics mode, prints the same and saves no PNG.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

	private static String[] args = new String[0];

	public static void main(String[] argv) throws Exception {
		args = argv;
		String manifest = new String(Files.readAllBytes(Paths.get("src/main/AndroidManifest.xml")), "UTF-8");
		Matcher app = Pattern.compile("<application[^>]*android:name=\"([^\"]+)\"").matcher(manifest);
		if (app.find()) {
			String name = app.group(1).startsWith(".") ? "com.pelrarex.livetver" + app.group(1) : app.group(1);
			try {
				Class.forName(name, false, AppLauncher.class.getClassLoader());
			} catch (ClassNotFoundException e) {
				System.out.println("start: the application class " + name
						+ " is not yet in the compile set, so no activity can start (see README)");
				System.exit(0);
			}
		}
		if (nativeRuntime()) {
			System.setProperty("robolectric.graphicsMode", "NATIVE");
		}
		Result result = JUnitCore.runClasses(AppLauncher.class);
		for (Failure failure : result.getFailures()) {
			System.out.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	/** Whether the native graphics runtime is shipped for this machine's system and processor. */
	private static boolean nativeRuntime() {
		String os = System.getProperty("os.name").toLowerCase();
		String arch = System.getProperty("os.arch").matches("amd64|x86_64") ? "x86_64" : System.getProperty("os.arch");
		String dir = "native/" + (os.contains("mac") ? "mac" : os.contains("win") ? "windows" : "linux") + "/"
				+ (arch.equals("arm64") ? "aarch64" : arch) + "/";
		ClassLoader loader = AppLauncher.class.getClassLoader();
		return loader.getResource(dir + System.mapLibraryName("android_runtime")) != null
				|| loader.getResource(dir + System.mapLibraryName("robolectric-nativeruntime")) != null;
	}

	@Test
	public void start() throws Exception {
		server.ServerReplacement.start();
		Intent intent = new Intent(Intent.ACTION_MAIN);
		String name = args.length > 0 ? args[0] : null;
		if (name == null) {
			Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
					.setPackage(RuntimeEnvironment.getApplication().getPackageName());
			List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
					.queryIntentActivities(main, PackageManager.MATCH_ALL);
			name = found.isEmpty() ? null : found.get(0).activityInfo.name;
		}
		if (name == null) {
			System.out.println("start: the manifest names no launcher activity");
			return;
		}
		Class<? extends Activity> type;
		try {
			type = Class.forName(name).asSubclass(Activity.class);
		} catch (ClassNotFoundException e) {
			System.out.println("start: " + name + " is not yet in the compile set (see README)");
			return;
		}
		for (int i = 1; i < args.length; i++) {
			int eq = args[i].indexOf('=');
			intent.putExtra(args[i].substring(0, eq), args[i].substring(eq + 1));
		}
		intent.setComponent(new ComponentName(RuntimeEnvironment.getApplication(), type));
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
		Activity activity = controller.get();
		java.util.Set<String> services = new java.util.HashSet<String>();
		for (int i = 0; i < 50; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			// Services the app starts (YayaService from YayaApplication) are created once each.
			for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null;) {
				if (started.getComponent() != null && services.add(started.getComponent().getClassName())) {
					Robolectric.buildService(Class.forName(started.getComponent().getClassName())
							.asSubclass(android.app.Service.class), started).create().startCommand(0, 1);
				}
			}
			Thread.sleep(100);
			Intent next = shadowOf(activity).getNextStartedActivity();
			if (next != null && next.getComponent() != null) {
				Class<? extends Activity> nextType = Class.forName(next.getComponent().getClassName())
						.asSubclass(Activity.class);
				System.out.println("start: " + activity.getClass().getName() + " opened " + nextType.getName());
				activity = Robolectric.buildActivity(nextType, next).setup().get();
			}
		}
		View root = activity.getWindow().getDecorView();
		System.out.println("start: screen " + activity.getClass().getName());
		if (!"NATIVE".equals(System.getProperty("robolectric.graphicsMode"))) {
			System.out.println("start: no PNG: the native graphics runtime is not shipped for this machine");
			printTexts(root);
			return;
		}
		String out = System.getProperty("start.out", "screen.png");
		int width = root.getWidth() > 0 ? root.getWidth() : 480;
		int height = root.getHeight() > 0 ? root.getHeight() : 800;
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream file = new FileOutputStream(out)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, file);
		}
		System.out.println("start: saved " + out);
		printTexts(root);
	}

	private static void printTexts(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			if (text != null && text.length() > 0) {
				System.out.println("text: " + text);
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				printTexts(group.getChildAt(i));
			}
		}
	}
}
