package com.bralavio.healthbank.monitor;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bralavio.healthbank.R;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

/** Helpers of the monitor tests: type into a screen, read lists, wait for the backend. */
final class MonitorTestUtil {
	private MonitorTestUtil() {
	}

	/** Pairs of (view id, value): text is typed, a button is clicked, an arrow picks item value. */
	static void fill(Activity a, Object... kv) {
		for (int i = 0; i < kv.length; i += 2) {
			View v = a.findViewById((Integer) kv[i]);
			if (v instanceof EditText) {
				((EditText) v).setText((String) kv[i + 1]);
			} else if (v instanceof ImageView) {
				v.performClick();
				PopupWindow pw = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
				AdapterView<?> list = (AdapterView<?>) pw.getContentView().findViewById(R.id.listview_blood_period_popwin);
				int pos = Integer.parseInt((String) kv[i + 1]);
				list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
			} else {
				v.performClick();
			}
		}
		ShadowLooper.idleMainLooper();
	}

	static void save(Activity a) {
		a.findViewById(R.id.layout_topbar_imgvi_right).performClick();
		ShadowLooper.idleMainLooper();
	}

	/** All text of the rows an adapter makes. */
	static String text(Adapter adapter, ViewGroup parent) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			collect(adapter.getView(i, null, parent), sb);
			sb.append('\n');
		}
		return sb.toString();
	}

	static String text(ListView lv) {
		return text(lv.getAdapter(), lv);
	}

	private static void collect(View v, StringBuilder sb) {
		if (v instanceof TextView) {
			sb.append(((TextView) v).getText()).append(' ');
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), sb);
			}
		}
	}

	/** Runs the main looper until the condition holds (replies come from the backend's threads). */
	static void waitFor(BooleanSupplier cond) throws InterruptedException {
		for (int i = 0; i < 250 && !cond.getAsBoolean(); i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(20);
		}
		ShadowLooper.idleMainLooper();
		assertTrue(cond.getAsBoolean());
	}
}
