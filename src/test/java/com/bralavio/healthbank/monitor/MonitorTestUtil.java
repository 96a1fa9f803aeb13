/*
 * Test helpers that fill a form from (view id, value) pairs and flatten an adapter's rows into one
 * string. fill dispatches on the class of each found view and idles the main looper once at the
 * end. text builds each row through getView and walks its view tree depth first, collecting the
 * text of every TextView.
 */
package com.bralavio.healthbank.monitor;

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
import com.bralavio.healthbank.Ui;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/** Helpers of the monitor tests: fill a form (with the blood-sugar period popup), read a list's rows. */
final class MonitorTestUtil {
	private MonitorTestUtil() {
	}

	/** Pairs of (view id, value): text is typed, a button is clicked, an arrow picks item value. */
	static void fill(Activity a, Object... kv) {
		// The value at i + 1 is read for every pair, so kv must have an even length.
		for (int i = 0; i < kv.length; i += 2) {
			View v = a.findViewById((Integer) kv[i]);
			// EditText is tested first because it is also a TextView; any other view that is not
			// an ImageView, radio buttons included, is simply clicked and its value ignored.
			if (v instanceof EditText) {
				Ui.type(a, (Integer) kv[i], (String) kv[i + 1]);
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
		// One idle after all pairs runs the posted work of every keystroke and click.
		ShadowLooper.idleMainLooper();
	}

	/** All text of the rows an adapter makes. */
	static String text(Adapter adapter, ViewGroup parent) {
		StringBuilder sb = new StringBuilder();
		// A null adapter yields an empty string.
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
		// Each TextView's text, buttons included, is followed by a space; views that are neither
		// text nor groups add nothing.
		if (v instanceof TextView) {
			sb.append(((TextView) v).getText()).append(' ');
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), sb);
			}
		}
	}
}
