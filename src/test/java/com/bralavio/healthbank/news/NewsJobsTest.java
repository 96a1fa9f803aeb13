/*
 * Checks the news tab against the test backend: a failing first load fixed by retry, paging by
 * pulling up, opening an article and reloading on return, and search over loaded articles with a
 * kept history. The static helpers count and read list rows past PullToRefresh's header views and
 * simulate a pull-up drag. breakNews and mend add and remove a row without a title in the
 * backend's news table while holding the store's lock.
 */
package com.bralavio.healthbank.news;

import static com.bralavio.healthbank.Ui.next;
import static com.bralavio.healthbank.Ui.text;
import static com.bralavio.healthbank.Ui.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bralavio.healthbank.AppStart;
import com.bralavio.healthbank.R;
import com.bralavio.healthbank.TestBackend;
import com.bralavio.healthbank.Ui;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The news tab (tab 3 of the launcher): pages, retry, an article, search with history. */
@RunWith(RobolectricTestRunner.class)
public class NewsJobsTest {

	/** Pulls a list up from its last row, as a finger does. */
	public static void pullUp(PullToRefreshListView ptr) {
		ListView lv = ptr.getRefreshableView();
		// Twenty page-height scrolls bring the last row into view before the drag begins.
		for (int i = 0; i < 20; i++) {
			lv.scrollListBy(lv.getHeight());
		}
		// The drag starts 10 px above the bottom and moves up 20 px per event to the top, spanning
		// nearly the whole height; all events share the time t.
		int x = ptr.getWidth() / 2, y = ptr.getHeight() - 10;
		long t = SystemClock.uptimeMillis();
		ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (; y > 0; y -= 20) {
			ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y, 0));
		}
		ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
	}

	/** Rows of a list, without PullToRefresh's header and footer. */
	public static int rows(ListView lv) {
		// Header and footer views are counted by the adapter, so they are taken off; with no
		// adapter there are 0 rows.
		return lv.getAdapter() == null ? 0 : lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
	}

	public static View row(ListView lv, int row) {
		// row counts from after the headers; getView builds a fresh view rather than returning the
		// one on screen.
		return lv.getAdapter().getView(lv.getHeaderViewsCount() + row, null, lv);
	}

	public static String cell(ListView lv, int row, int id) {
		return ((TextView) row(lv, row).findViewById(id)).getText().toString();
	}

	public static void click(ListView lv, int row) {
		int pos = lv.getHeaderViewsCount() + row;
		// The id is read from the adapter at the shifted position, as a real tap would pass it.
		lv.performItemClick(row(lv, row), pos, lv.getAdapter().getItemId(pos));
	}

	/** Makes ftips fail (a news row without a title) until it is taken out again. */
	static JSONObject breakNews() {
		JSONObject bad = new JSONObject();
		// The table is changed while holding the store's monitor, so it does not interleave with
		// other code synchronized on the store.
		synchronized (TestBackend.start().store()) {
			TestBackend.start().store().table("news").add(bad);
		}
		// Returned so that mend removes exactly this object.
		return bad;
	}

	static void mend(JSONObject bad) {
		synchronized (TestBackend.start().store()) {
			TestBackend.start().store().table("news").remove(bad);
		}
	}

	static Activity newsTab() throws Exception {
		Activity main = AppStart.launch();
		Ui.click(main, R.id.tab_3);
		return main;
	}

	static ListView list(Activity main) {
		return ((PullToRefreshListView) main.findViewById(R.id.listview_frgm_news)).getRefreshableView();
	}

	@Test
	public void tabFailsThenRetryLoadsAndPullingUpAddsThePage() throws Exception {
		JSONObject bad = breakNews();
		Activity main = newsTab();
		View fail = main.findViewById(R.id.ll_news_base_fail);
		waitFor(() -> fail.getVisibility() == View.VISIBLE);
		mend(bad);
		Ui.click(main, R.id.btn_news_base_fail_retry);
		ListView lv = list(main);
		// The first page holds 10 rows; a pull-up adds another 10.
		waitFor(() -> rows(lv) == 10);
		assertEquals("高血压患者的饮食建议", cell(lv, 0, R.id.tv_frgm_news_item_title));
		pullUp((PullToRefreshListView) main.findViewById(R.id.listview_frgm_news));
		waitFor(() -> rows(lv) == 20);
		assertEquals("改善睡眠的五个习惯", cell(lv, 17, R.id.tv_frgm_news_item_title));
	}

	@Test
	public void articleOpensAndTheListReloadsOnReturnEvenAfterAFailure() throws Exception {
		Activity main = newsTab();
		ListView lv = list(main);
		waitFor(() -> rows(lv) == 10);
		click(lv, 2);
		Activity detail = next(main, NewsDetailAty.class);
		assertEquals("睡眠不足对心脏的影响", text(detail, R.id.tv_newsdetail_title));
		// back: the tab reloads; the reload fails, so retry must ask the server again (cache or not)
		JSONObject bad = breakNews();
		Ui.click(detail, R.id.layout_topbar_imgvi_back);
		// The detail's result code and intent are handed to main by hand, which starts the tab's
		// reload.
		shadowOf(main).receiveResult(new Intent(main, NewsDetailAty.class), shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
		View fail = main.findViewById(R.id.ll_news_base_fail);
		waitFor(() -> fail.getVisibility() == View.VISIBLE);
		mend(bad);
		Ui.click(main, R.id.btn_news_base_fail_retry);
		// isShown makes sure the list itself is visible again, not the fail view.
		waitFor(() -> lv.isShown() && rows(lv) == 10);
	}

	@Test
	public void searchListsTheLoadedArticlesHoldingTheWordAndKeepsIt() throws Exception {
		Activity main = newsTab();
		ListView lv = list(main);
		waitFor(() -> rows(lv) == 10);
		pullUp((PullToRefreshListView) main.findViewById(R.id.listview_frgm_news));
		waitFor(() -> rows(lv) == 20);
		((View) main.findViewById(R.id.listview_frgm_news).getParent().getParent()).findViewById(R.id.layout_topbar_imgvi_right).performClick();
		Activity search = next(main, SearchAty.class);
		Ui.type(search, R.id.et_search_content, "睡眠");
		Ui.click(search, R.id.tv_search);
		ListView found = (ListView) search.findViewById(R.id.search_listview);
		// Two of the twenty loaded articles hold the word.
		assertEquals(2, rows(found));
		assertEquals("睡眠不足对心脏的影响", cell(found, 0, R.id.tv_frgm_news_item_title));
		click(found, 1);
		Activity detail = next(search, NewsDetailAty.class);
		assertEquals("改善睡眠的五个习惯", text(detail, R.id.tv_newsdetail_title));
		// the word is kept: a new search screen lists it in its history
		Activity again = Ui.start(SearchAty.class, new Intent().putExtra("resultcode_search", 20));
		ListView history = (ListView) again.findViewById(R.id.listview_search_historylist);
		assertEquals(1, rows(history));
		assertEquals("睡眠", cell(history, 0, R.id.tv_search_item_history));
	}
}
