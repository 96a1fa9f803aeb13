/*
 * Robolectric tests of the events feature. Lists and cells are read through NewsJobsTest's
 * helpers, and the sanyi event screen is opened directly with event id 31. Joining, order listing,
 * cancelling, commenting and report download are all checked on screen. Some orders are seeded
 * through the backend first.
 */
package com.bralavio.healthbank.huodong;

import static com.bralavio.healthbank.Ui.next;
import static com.bralavio.healthbank.Ui.text;
import static com.bralavio.healthbank.Ui.type;
import static com.bralavio.healthbank.Ui.waitFor;
import static com.bralavio.healthbank.news.NewsJobsTest.cell;
import static com.bralavio.healthbank.news.NewsJobsTest.click;
import static com.bralavio.healthbank.news.NewsJobsTest.row;
import static com.bralavio.healthbank.news.NewsJobsTest.rows;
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
import com.bralavio.healthbank.Ui;
import com.bralavio.healthbank.news.NewsJobsTest;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Events: the list, an ordinary event, the 三一 event, joining it, its comments, my orders. */
@RunWith(RobolectricTestRunner.class)
public class EventJobsTest {

	@Before
	public void setUp() {
		// Only the backend is started here; each test decides whether to log in.
		TestBackend.start();
	}

	static ListView list(Activity a) {
		ListView lv = ((PullToRefreshListView) a.findViewById(R.id.listview_hdlist)).getRefreshableView();
		// The adapter appears once the first page reply has built the list.
		waitFor(() -> lv.getAdapter() != null);
		return lv;
	}

	static Activity sanyi() {
		// The screen is started directly with event id 31 in its extra, without going through the
		// list.
		Activity a = Ui.start(SanYiAty.class, new Intent().putExtra("aid_from_hdlist", "31"));
		// The title fills once the event's reply arrives, so a non-empty title means the screen is
		// loaded.
		waitFor(() -> text(a, R.id.tv_sanyi_title).length() > 0);
		return a;
	}

	static void ok(int button) {
		// The button is looked up on the latest dialog shown, so the call must follow the action
		// that opened it.
		ShadowDialog.getLatestDialog().findViewById(button).performClick();
	}

	@Test
	public void listPagesAndOpensAnOrdinaryEventAndTheSanyiEvent() throws Exception {
		Activity main = AppStart.launch();
		Ui.click(main, R.id.iv_img1); // the home tab's first picture
		Activity list = next(main, HDListAty.class);
		ListView lv = list(list);
		// The first page holds 10 events; pulling up loads the next page, which adds an 11th.
		assertEquals(10, rows(lv));
		assertEquals("2015-03-01~2099-12-31", cell(lv, 0, R.id.tv_hdlist_item_sedate));
		NewsJobsTest.pullUp((PullToRefreshListView) list.findViewById(R.id.listview_hdlist));
		waitFor(() -> rows(lv) == 11);
		assertEquals("老年人防跌倒讲座", cell(lv, 10, R.id.tv_hdlist_item_title));

		click(lv, 0);
		Activity web = next(list, HDWebAty.class);
		WebView wv = (WebView) web.findViewById(R.id.webview_hdweb);
		String url = shadowOf(wv).getLastLoadedUrl();
		// The ordinary event's page is loaded from the backend's files path.
		assertTrue(url, url.endsWith("/files/hd_201.html"));
		// a link in the page is loaded here once, not handed back to the view to load again
		assertTrue(shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, url + "#more"));
		assertEquals(url + "#more", shadowOf(wv).getLastLoadedUrl());

		// Row 3 is the sanyi event, which opens its own screen instead of the web page.
		click(lv, 3);
		Activity sanyi = next(list, SanYiAty.class);
		waitFor(() -> text(sanyi, R.id.tv_sanyi_title).length() > 0);
		assertEquals("三一工程健康筛查", text(sanyi, R.id.tv_sanyi_title));
		assertEquals(View.VISIBLE, sanyi.findViewById(R.id.ll_sanyi_participate).getVisibility());
	}

	@Test
	public void joiningAsksForLoginRefusesAnEmptyFieldAndAddsAnOrder() throws Exception {
		Activity sanyi = sanyi();
		Ui.click(sanyi, R.id.tv_sanyi_participate);
		Activity join = next(sanyi, SanyiJoinAty.class);
		Ui.click(join, R.id.btn_sanyi_join);
		assertEquals("请先登录...", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_content)).getText().toString());

		// After login, joining again opens a fresh join screen.
		TestLogin.login(RuntimeEnvironment.getApplication());
		Ui.click(sanyi, R.id.tv_sanyi_participate);
		Activity join2 = next(sanyi, SanyiJoinAty.class);
		View pick = join2.findViewById(R.id.iv_sanyi_join_name);
		// The pick button is waited for until it shows.
		waitFor(() -> pick.getVisibility() == View.VISIBLE);
		pick.performClick();
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView earlier = (ListView) pop.getContentView().findViewById(R.id.listview_sanyi_join_history);
		// Choosing the first earlier entry fills the name field from it.
		earlier.performItemClick(null, 0, 0);
		assertEquals("张三", text(join2, R.id.et_sanyi_join_name));
		type(join2, R.id.et_sanyi_join_address, "上海市浦东新区");
		Ui.click(join2, R.id.btn_sanyi_join);
		// With the phone field still empty, submitting only shows a toast.
		assertEquals("请完整填写信息", ShadowToast.getTextOfLatestToast());
		type(join2, R.id.et_sanyi_join_phone, "13900000000");
		Ui.click(join2, R.id.btn_sanyi_join);
		// The left dialog button confirms, after which the join screen finishes.
		ok(R.id.btn_dialog_left);
		waitFor(join2::isFinishing);

		// The title's right button opens the order list.
		Ui.click(sanyi, R.id.tv_hdbase_title_right);
		ListView orders = list(next(sanyi, OrderListAty.class));
		waitFor(() -> rows(orders) > 0);
		assertEquals("上海市浦东新区", cell(orders, 0, R.id.tv_hdorder_item_aoadress));
		// The new order is listed with the typed address and an unpaid status.
		assertEquals("未付费", cell(orders, 0, R.id.tv_hdorder_item_status));
	}

	@Test
	public void ordersAreCancelledCommentedAndTheirReportDownloaded() throws Exception {
		TestLogin.login(RuntimeEnvironment.getApplication());
		// A second order is added straight through the backend, so there is one to cancel besides
		// the seeded one.
		TestBackend.start().dispatch("acto~1001~31~张三~北京市朝阳区~13800000000");
		Activity sanyi = sanyi();
		Ui.click(sanyi, R.id.tv_hdbase_title_right);
		ListView lv = list(next(sanyi, OrderListAty.class));
		// Both orders must be listed before row 0 is touched.
		waitFor(() -> rows(lv) >= 2);
		row(lv, 0).findViewById(R.id.btn_hdorder_item_cancel).performClick();
		ok(R.id.btn_dialog_left);
		// The list reloads after the cancel, so the wait checks both the row count and row 0's
		// status.
		waitFor(() -> rows(lv) >= 2 && "取消".equals(cell(lv, 0, R.id.tv_hdorder_item_status)));
		assertEquals("订单取消成功", ShadowToast.getTextOfLatestToast());

		int seeded = rows(lv) - 1; // the seeded order, whose report is out
		TextView reportDate = row(lv, seeded).findViewById(R.id.tv_hdorder_item_fdate);
		assertEquals(View.VISIBLE, reportDate.getVisibility());
		assertEquals("2016-03-10", reportDate.getText().toString());
		row(lv, seeded).findViewById(R.id.btn_hdorder_item_pinglun).performClick();
		// The comment dialog is the latest dialog after the click.
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.et_dialog_addpinglun)).setText("很专业的筛查");
		d.findViewById(R.id.btn_dialog_addpinglun_ok).performClick();
		Ui.waitForToast("评论添加成功");

		row(lv, seeded).findViewById(R.id.btn_hdorder_item_downreport).performClick();
		// String.valueOf turns a missing toast into "null", so the wait does not throw before any
		// toast appears.
		waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("下载成功"));
		// The saved path is the toast text after its fixed prefix, and the file must begin with
		// the PDF signature %PDF.
		File pdf = new File(ShadowToast.getTextOfLatestToast().substring("下载成功，保存位置为：".length()));
		assertTrue(new String(Files.readAllBytes(pdf.toPath()), "UTF-8").startsWith("%PDF"));

		Ui.click(sanyi, R.id.rl_sanyi_review);
		ListView comments = list(next(sanyi, SanyiPlAty.class));
		// Three comments are listed, with the new one first.
		waitFor(() -> rows(comments) == 3);
		assertEquals("很专业的筛查", cell(comments, 0, R.id.tv_hdpinglun_item_content));
		assertEquals("张三", cell(comments, 0, R.id.tv_hdpinglun_item_name));
	}
}
