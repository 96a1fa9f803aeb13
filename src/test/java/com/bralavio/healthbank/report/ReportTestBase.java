/*
 * Shared setup and list-reading helpers for the report-area tests. Before each test the backend
 * starts, external storage is marked mounted so downloads can be written, and the seeded user logs
 * in. Rows are built from the adapter with getView, so their text is read whether or not the list
 * has laid them out.
 */
package com.bralavio.healthbank.report;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bralavio.healthbank.TestBackend;
import com.bralavio.healthbank.TestLogin;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.lang.reflect.Field;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** Shared steps of the report-area tests: the seeded user logged in, lists read. */
public abstract class ReportTestBase {

	@Before
	public void logIn() {
		TestBackend.start();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		TestLogin.login(RuntimeEnvironment.getApplication());
	}

	/** Whether the loading dialog of the last request has closed. */
	static boolean replied() {
		// No dialog at all also counts as replied.
		return ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing();
	}

	static String target(Intent i) {
		// A null intent gives null, so a check on an intent that never started compares null
		// rather than throwing.
		return i == null ? null : i.getComponent().getClassName();
	}

	static <T extends View> T view(Activity a, int id) {
		return a.findViewById(id);
	}

	/** Row view of the list's adapter at position. */
	static View row(ListView lv, int position) {
		// A new row view is built on every call (no convertView is passed).
		return lv.getAdapter().getView(position, null, lv);
	}

	/** The text of view id in every row of the list, joined with '|'. */
	static String rows(ListView lv, int id) {
		StringBuilder s = new StringBuilder();
		ListAdapter adp = lv.getAdapter();
		for (int i = 0; adp != null && i < adp.getCount(); i++) {
			// Negative ids mark header and footer rows, for example -1 from HeaderViewListAdapter,
			// so only data rows count. A row without the view adds an empty entry. Every entry,
			// including the last, ends with '|'.
			if (adp.getItemId(i) >= 0) {
				TextView t = (TextView) row(lv, i).findViewById(id);
				s.append(t == null ? "" : t.getText()).append('|');
			}
		}
		return s.toString();
	}

	/** Pulls the list up as the user does to load the next page (the list's refresh listener). */
	@SuppressWarnings("unchecked")
	static void pullUp(PullToRefreshBase<ListView> ptr) throws Exception {
		// The private refresh listener is read by reflection and called directly, so no touch
		// events are simulated.
		Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener");
		f.setAccessible(true);
		((PullToRefreshBase.OnRefreshListener<ListView>) f.get(ptr)).onRefresh(ptr);
	}
}
