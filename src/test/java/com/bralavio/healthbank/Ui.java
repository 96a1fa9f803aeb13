/*
 * Static helpers that drive Robolectric screens from the test thread: actions find views by id and
 * then drain the main looper, waitFor polls a condition while letting posted work run, and the
 * next methods turn an intent a screen started into a running activity.
 */
package com.bralavio.healthbank;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/** Screen helpers of the tests: type, click, wait for the backend's reply, follow to the next screen. */
public final class Ui {
	private Ui() {
	}

	/** Lets the main looper run until the condition holds (replies come from a worker thread). */
	public static void waitFor(BooleanSupplier done) {
		// Every wait gets ten seconds; on timeout the error carries the latest toast, which shows
		// what the app last told the user.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// The looper is idled before each check, so replies posted from worker threads are
			// delivered; a condition that already holds returns after one pass.
			ShadowLooper.idleMainLooper();
			if (done.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out; last toast: " + ShadowToast.getTextOfLatestToast());
			}
			try {
				// A short sleep gives the worker thread time to run between checks instead of
				// spinning.
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	public static void waitForToast(String text) {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/**
	 * A wrong id gives a NullPointerException, and a view that is not a TextView gives a
	 * ClassCastException.
	 */
	public static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	public static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		// Idling after the click runs whatever the handler posted, so the caller checks a settled
		// screen.
		ShadowLooper.idleMainLooper();
	}

	public static <T extends Activity> T start(Class<T> type, Intent intent) {
		T a = Robolectric.buildActivity(type, intent).setup().get();
		ShadowLooper.idleMainLooper();
		return a;
	}

	/** Waits for the screen to start the given activity, then starts it with that intent. */
	public static <T extends Activity> T next(Activity from, Class<T> type) {
		waitFor(() -> {
			// Only the head of the started-activity queue is examined; if another activity was
			// started before the wanted one, the wait times out.
			Intent i = Shadows.shadowOf(from).peekNextStartedActivity();
			return i != null && type.getName().equals(i.getComponent().getClassName());
		});
		// getNextStartedActivity removes the matched intent from the queue, so a later call sees
		// the next one.
		return start(type, Shadows.shadowOf(from).getNextStartedActivity());
	}

	/** Starts the screen the activity started last, as the system would. */
	public static Activity next(Activity from) throws ClassNotFoundException {
		// This takes whatever was started last, without waiting; if nothing was started, i is null
		// and the next line throws.
		Intent i = Shadows.shadowOf(from).getNextStartedActivity();
		return start(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i);
	}
}
