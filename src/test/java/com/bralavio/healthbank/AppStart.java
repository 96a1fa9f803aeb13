/*
 * Robolectric entry into the app: launch() starts the shared backend, finds the launcher activity
 * in the manifest, builds it through its full lifecycle and drains the main looper, and
 * screenshot() renders the resulting window to a PNG. The start test chains the two, and other
 * tests reuse launch() to get the main screen.
 */
package com.bralavio.healthbank;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start: does the host's part. Starts the backend stand-in, launches the activity that the
 * manifest declares for MAIN/LAUNCHER as the system does, and writes a PNG of its window to
 * target/start.png. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	/** Launches the app from its launcher intent, with the backend stand-in running. */
	public static Activity launch() throws ClassNotFoundException {
		// The backend must be running first, because starting it sets the service address property
		// the app reads.
		TestBackend.start();
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		// resolveActivity returns null when no activity matches the launcher intent, and the next
		// line would then throw.
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
		intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
		// The class is loaded from the manifest's name, so no screen class is named at compile
		// time.
		Class<? extends Activity> launcher = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
		// setup() drives the activity through create, start, post-create, resume and visible, in
		// that order.
		Activity activity = Robolectric.buildActivity(launcher, intent).setup().get();
		// Idling runs the work the activity posted while it started, so callers get a settled
		// first screen.
		ShadowLooper.idleMainLooper();
		return activity;
	}

	/** Draws the activity's window into a PNG file. */
	public static void screenshot(Activity activity, String path) throws Exception {
		View window = activity.getWindow().getDecorView();
		// The decor view must already be laid out; a zero width or height makes createBitmap
		// throw.
		Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(bitmap));
		// The path is relative to the working directory, so the target folder must already exist
		// there.
		FileOutputStream out = new FileOutputStream(path);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}

	@Test
	public void start() throws Exception {
		screenshot(launch(), "target/start.png");
	}
}
