package com.bralavio.healthbank.user;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/** Screen helpers of the user area's tests: type, click, wait for the backend's reply. */
final class Ui {
	private Ui() {
	}

	/** Lets the main looper run until the condition holds (replies come from a worker thread). */
	static void waitFor(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			ShadowLooper.idleMainLooper();
			if (done.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out; last toast: " + ShadowToast.getTextOfLatestToast());
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	static void waitForToast(String text) {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		ShadowLooper.idleMainLooper();
	}

	static <T extends Activity> T start(Class<T> type, Intent intent) {
		T a = Robolectric.buildActivity(type, intent).setup().get();
		ShadowLooper.idleMainLooper();
		return a;
	}

	/** Waits for the screen to start the given activity, then starts it with that intent. */
	static <T extends Activity> T next(Activity from, Class<T> type) {
		waitFor(() -> {
			Intent i = Shadows.shadowOf(from).peekNextStartedActivity();
			return i != null && type.getName().equals(i.getComponent().getClassName());
		});
		return start(type, Shadows.shadowOf(from).getNextStartedActivity());
	}
}
