package com.bralavio.healthbank.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bralavio.healthbank.AppStart;
import com.bralavio.healthbank.R;
import com.bralavio.healthbank.TestBackend;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The news tab (tab 3 of the launcher): pages, retry, an article, search with history. */
@RunWith(RobolectricTestRunner.class)
public class NewsJobsTest {

	static void await(BooleanSupplier done) {
		for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
			ShadowLooper.idleMainLooper();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
		assertTrue("timed out", done.getAsBoolean());
	}

	/** Pulls the list up from its last row, as a finger does. */
	public static void pullUp(PullToRefreshListView ptr) {
		ListView lv = ptr.getRefreshableView();
		for (int i = 0; i < 20; i++) {
			lv.scrollListBy(lv.getHeight());
		}
		int x = ptr.getWidth() / 2, y = ptr.getHeight() - 10;
		long t = SystemClock.uptimeMillis();
		ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (; y > 0; y -= 20) {
			ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y, 0));
		}
		ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
	}

	/** Rows of a list, without PullToRefresh's header and footer. */
	static int rows(ListView lv) {
		return lv.getAdapter() == null ? 0 : lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
	}

	static String title(ListView lv, int row) {
		int pos = lv.getHeaderViewsCount() + row;
		return ((TextView) lv.getAdapter().getView(pos, null, lv).findViewById(R.id.tv_frgm_news_item_title)).getText().toString();
	}

	static void click(ListView lv, int row) {
		int pos = lv.getHeaderViewsCount() + row;
		lv.performItemClick(lv.getAdapter().getView(pos, null, lv), pos, lv.getAdapter().getItemId(pos));
	}

	static Activity next(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivityForResult().intent;
		try {
			return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Makes ftips fail (a news row without a title) until the row is taken out again. */
	static JSONObject breakNews() {
		JSONObject bad = new JSONObject();
		bad.put("ndat", "2016-12-31 00:00:00");
		List<JSONObject> news = TestBackend.start().store().table("news");
		synchronized (TestBackend.start().store()) {
			news.add(bad);
		}
		return bad;
	}

	static void mend(JSONObject bad) {
		synchronized (TestBackend.start().store()) {
			TestBackend.start().store().table("news").remove(bad);
		}
	}

	static Activity newsTab() throws Exception {
		Activity main = AppStart.launch();
		main.findViewById(R.id.tab_3).performClick();
		ShadowLooper.idleMainLooper();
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
		await(() -> fail.getVisibility() == View.VISIBLE);
		mend(bad);
		main.findViewById(R.id.btn_news_base_fail_retry).performClick();
		ListView lv = list(main);
		await(() -> rows(lv) == 10);
		assertEquals("高血压患者的饮食建议", title(lv, 0));
		pullUp((PullToRefreshListView) main.findViewById(R.id.listview_frgm_news));
		await(() -> rows(lv) == 20);
		assertEquals("改善睡眠的五个习惯", title(lv, 17));
	}

	@Test
	public void articleOpensAndTheListReloadsOnReturnEvenAfterAFailure() throws Exception {
		Activity main = newsTab();
		ListView lv = list(main);
		await(() -> rows(lv) == 10);
		click(lv, 2);
		Activity detail = next(main);
		assertEquals("睡眠不足对心脏的影响", ((TextView) detail.findViewById(R.id.tv_newsdetail_title)).getText().toString());
		// back: the tab reloads; the reload fails, so retry must ask the server again (cache or not)
		JSONObject bad = breakNews();
		detail.findViewById(R.id.layout_topbar_imgvi_back).performClick();
		shadowOf(main).receiveResult(new Intent(main, NewsDetailAty.class), shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
		View fail = main.findViewById(R.id.ll_news_base_fail);
		await(() -> fail.getVisibility() == View.VISIBLE);
		mend(bad);
		main.findViewById(R.id.btn_news_base_fail_retry).performClick();
		await(() -> lv.isShown() && rows(lv) == 10);
	}

	@Test
	public void searchListsTheLoadedArticlesHoldingTheWordAndKeepsIt() throws Exception {
		Activity main = newsTab();
		ListView lv = list(main);
		await(() -> rows(lv) == 10);
		pullUp((PullToRefreshListView) main.findViewById(R.id.listview_frgm_news));
		await(() -> rows(lv) == 20);
		((View) main.findViewById(R.id.listview_frgm_news).getParent().getParent()).findViewById(R.id.layout_topbar_imgvi_right).performClick();
		Activity search = next(main);
		((EditText) search.findViewById(R.id.et_search_content)).setText("睡眠");
		search.findViewById(R.id.tv_search).performClick();
		ListView found = (ListView) search.findViewById(R.id.search_listview);
		assertEquals(2, found.getAdapter().getCount());
		assertEquals("睡眠不足对心脏的影响", title(found, 0).toString());
		click(found, 1);
		Activity detail = next(search);
		assertEquals("改善睡眠的五个习惯", ((TextView) detail.findViewById(R.id.tv_newsdetail_title)).getText().toString());
		// the word is kept: a new search screen lists it in its history
		Activity again = Robolectric.buildActivity(SearchAty.class, new Intent().putExtra("resultcode_search", 20)).setup().get();
		ListView history = (ListView) again.findViewById(R.id.listview_search_historylist);
		assertEquals(1, history.getAdapter().getCount());
		assertEquals("睡眠", ((TextView) history.getAdapter().getView(0, null, history).findViewById(R.id.tv_search_item_history)).getText().toString());
	}
}
