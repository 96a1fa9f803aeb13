package com.bralavio.healthbank.huodong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.webkit.WebView;

import com.bralavio.healthbank.AppStart;
import com.bralavio.healthbank.R;
import com.bralavio.healthbank.TestBackend;
import com.bralavio.healthbank.TestLogin;
import com.bralavio.healthbank.news.NewsJobsTest;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Events: the list, an ordinary event, the 三一 event, joining it, its comments, my orders. */
@RunWith(RobolectricTestRunner.class)
public class EventJobsTest {

	@Before
	public void setUp() {
		TestBackend.start();
	}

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

	static Activity next(Activity from) throws Exception {
		Intent intent = shadowOf(from).getNextStartedActivity();
		return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
	}

	static ListView list(Activity a) {
		ListView lv = ((PullToRefreshListView) a.findViewById(R.id.listview_hdlist)).getRefreshableView();
		await(() -> lv.getAdapter() != null);
		return lv;
	}

	static int rows(ListView lv) {
		return lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
	}

	static View row(ListView lv, int row) {
		return lv.getAdapter().getView(lv.getHeaderViewsCount() + row, null, lv);
	}

	static void click(ListView lv, int row) {
		lv.performItemClick(row(lv, row), lv.getHeaderViewsCount() + row, row);
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static Activity sanyi() throws Exception {
		Activity a = Robolectric.buildActivity(SanYiAty.class, new Intent().putExtra("aid_from_hdlist", "31")).setup().get();
		await(() -> text(a, R.id.tv_sanyi_title).length() > 0);
		return a;
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static void ok(int button) {
		Dialog d = ShadowDialog.getLatestDialog();
		d.findViewById(button).performClick();
	}

	@Test
	public void listPagesAndOpensAnOrdinaryEventAndTheSanyiEvent() throws Exception {
		Activity main = AppStart.launch();
		main.findViewById(R.id.iv_img1).performClick(); // the home tab's first picture
		Activity list = next(main);
		ListView lv = list(list);
		assertEquals(10, rows(lv));
		assertEquals("2015-03-01~2099-12-31", text(row(lv, 0), R.id.tv_hdlist_item_sedate));
		NewsJobsTest.pullUp((PullToRefreshListView) list.findViewById(R.id.listview_hdlist));
		await(() -> rows(lv) == 11);
		assertEquals("老年人防跌倒讲座", text(row(lv, 10), R.id.tv_hdlist_item_title));

		click(lv, 0);
		Activity web = next(list);
		WebView wv = (WebView) web.findViewById(R.id.webview_hdweb);
		String url = shadowOf(wv).getLastLoadedUrl();
		assertTrue(url, url.endsWith("/files/hd_201.html"));
		// a link in the page is loaded here once, not handed back to the view to load again
		assertTrue(shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, url + "#more"));
		assertEquals(url + "#more", shadowOf(wv).getLastLoadedUrl());

		click(lv, 3);
		Activity sanyi = next(list);
		await(() -> text(sanyi, R.id.tv_sanyi_title).length() > 0);
		assertEquals("三一工程健康筛查", text(sanyi, R.id.tv_sanyi_title));
		assertEquals(View.VISIBLE, sanyi.findViewById(R.id.ll_sanyi_participate).getVisibility());
	}

	@Test
	public void joiningAsksForLoginRefusesAnEmptyFieldAndAddsAnOrder() throws Exception {
		Activity sanyi = sanyi();
		sanyi.findViewById(R.id.tv_sanyi_participate).performClick();
		Activity join = next(sanyi);
		join.findViewById(R.id.btn_sanyi_join).performClick();
		assertEquals("请先登录...", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_content)).getText().toString());

		TestLogin.login(RuntimeEnvironment.getApplication());
		sanyi.findViewById(R.id.tv_sanyi_participate).performClick();
		Activity join2 = next(sanyi);
		View pick = join2.findViewById(R.id.iv_sanyi_join_name);
		await(() -> pick.getVisibility() == View.VISIBLE);
		pick.performClick();
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView earlier = (ListView) pop.getContentView().findViewById(R.id.listview_sanyi_join_history);
		earlier.performItemClick(null, 0, 0);
		assertEquals("张三", ((EditText) join2.findViewById(R.id.et_sanyi_join_name)).getText().toString());
		((EditText) join2.findViewById(R.id.et_sanyi_join_address)).setText("上海市浦东新区");
		join2.findViewById(R.id.btn_sanyi_join).performClick();
		assertEquals("请完整填写信息", ShadowToast.getTextOfLatestToast());
		((EditText) join2.findViewById(R.id.et_sanyi_join_phone)).setText("13900000000");
		join2.findViewById(R.id.btn_sanyi_join).performClick();
		ok(R.id.btn_dialog_left);
		await(join2::isFinishing);

		sanyi.findViewById(R.id.tv_hdbase_title_right).performClick();
		ListView orders = list(next(sanyi));
		await(() -> rows(orders) > 0);
		View order = row(orders, 0);
		assertEquals("上海市浦东新区", text(order, R.id.tv_hdorder_item_aoadress));
		assertEquals("未付费", text(order, R.id.tv_hdorder_item_status));
	}

	@Test
	public void ordersAreCancelledCommentedAndTheirReportDownloaded() throws Exception {
		TestLogin.login(RuntimeEnvironment.getApplication());
		TestBackend.start().dispatch("acto~1001~31~张三~北京市朝阳区~13800000000");
		Activity sanyi = sanyi();
		sanyi.findViewById(R.id.tv_hdbase_title_right).performClick();
		Activity orders = next(sanyi);
		ListView lv = list(orders);
		await(() -> rows(lv) >= 2);
		row(lv, 0).findViewById(R.id.btn_hdorder_item_cancel).performClick();
		ok(R.id.btn_dialog_left);
		await(() -> rows(lv) >= 2 && "取消".equals(text(row(lv, 0), R.id.tv_hdorder_item_status)));
		assertEquals("订单取消成功", ShadowToast.getTextOfLatestToast());

		int seeded = rows(lv) - 1; // the seeded order, whose report is out
		row(lv, seeded).findViewById(R.id.btn_hdorder_item_pinglun).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.et_dialog_addpinglun)).setText("很专业的筛查");
		d.findViewById(R.id.btn_dialog_addpinglun_ok).performClick();
		await(() -> "评论添加成功".equals(ShadowToast.getTextOfLatestToast()));

		row(lv, seeded).findViewById(R.id.btn_hdorder_item_downreport).performClick();
		await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("下载成功"));
		File pdf = new File(ShadowToast.getTextOfLatestToast().toString().substring("下载成功，保存位置为：".length()));
		assertTrue(new String(Files.readAllBytes(pdf.toPath()), "UTF-8").startsWith("%PDF"));

		sanyi.findViewById(R.id.rl_sanyi_review).performClick();
		ListView comments = list(next(sanyi));
		await(() -> rows(comments) == 3);
		assertEquals("很专业的筛查", text(row(comments, 0), R.id.tv_hdpinglun_item_content));
		assertEquals("张三", text(row(comments, 0), R.id.tv_hdpinglun_item_name));
	}
}
