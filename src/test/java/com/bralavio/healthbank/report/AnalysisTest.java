/*
 * Drives the smart-analysis screens end to end under Robolectric against the test backend. The
 * first test fills in the person form, adds three items through the item picker, types their
 * values and reads the text report and the ranking dialog. The other tests cover history, trend
 * and the chart's error toast. Screens opened for a result are not answered automatically, so the
 * test hands the picker's result back to the caller with receiveResult. The save helper writes a
 * record straight through the backend's dispatch, so history and trend have data before their
 * screens open.
 */
package com.bralavio.healthbank.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.bralavio.healthbank.Ui.click;
import static com.bralavio.healthbank.Ui.next;
import static com.bralavio.healthbank.Ui.start;
import static com.bralavio.healthbank.Ui.text;
import static com.bralavio.healthbank.Ui.type;
import static com.bralavio.healthbank.Ui.waitFor;
import static com.bralavio.healthbank.Ui.waitForToast;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bralavio.healthbank.R;
import com.bralavio.healthbank.TestBackend;
import com.bralavio.healthbank.report.analysis.AddInfoAty;
import com.bralavio.healthbank.report.analysis.AddInfoAty2;
import com.bralavio.healthbank.report.analysis.AnalysisAty;
import com.bralavio.healthbank.report.analysis.AnalysisHistoryAty;
import com.bralavio.healthbank.report.analysis.AnalysisResultAty;
import com.bralavio.healthbank.report.analysis.HealthChartAty;
import com.bralavio.healthbank.report.analysis.ReportAty;
import com.bralavio.healthbank.report.analysis.SelectItemAty;
import com.bralavio.healthbank.report.analysis.AnalysisTrendAty;
import com.bralavio.healthbank.report.analysis.utils.AddInfo2Msg;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** Smart analysis of exam results, its history and an item's trend. */
@RunWith(RobolectricTestRunner.class)
public class AnalysisTest extends ReportTestBase {

	/** Opens the analysis menu's row; the menu, which started the row's screen. */
	private static AnalysisAty menu(int position) {
		// The menu is returned rather than the new screen, because next() reads the activity that
		// the click started from the menu's shadow. In these tests, position 0 opens the form, 1
		// the history and 2 the item picker used for trends.
		AnalysisAty menu = start(AnalysisAty.class, null);
		ListView lv = view(menu, R.id.lvi);
		lv.performItemClick(row(lv, position), position, position);
		return menu;
	}

	/** Clicks the item named pname in the item picker. */
	private static void pick(SelectItemAty picker, String pname) {
		ListView lv = view(picker, R.id.analysis_selectitem_showlist);
		// The adapter is only set once the item list has loaded, so reading it earlier would see
		// null.
		waitFor(() -> lv.getAdapter() != null);
		ListAdapter adp = lv.getAdapter();
		for (int i = 0; i < adp.getCount(); i++) {
			// Rows are matched by the pname of their AddInfo2Msg, and the first match wins; a name
			// not in the list fails with the name as its message.
			if (pname.equals(((AddInfo2Msg) adp.getItem(i)).getPname())) {
				lv.performItemClick(row(lv, i), i, i);
				return;
			}
		}
		throw new AssertionError(pname);
	}

	private static String save(String wbc, String glu) {
		// The record is written through the backend's tilde-separated command with the two values
		// spliced in. The raw reply string is returned, and the history test reads its "data"
		// field as the new record's id.
		return TestBackend.start().dispatch("saveMR~张三~1~30~汉~170~65~北京~2015-7-1~" + wbc + ":I01:1-" + glu
				+ ":I05:1-~1001");
	}

	@Test
	public void analyseThreeItemsAndSeeTheOutOfRangeOneFlagged() throws Exception {
		AddInfoAty form = next(menu(0), AddInfoAty.class);
		type(form, R.id.et_addinfo_name, "张三");
		type(form, R.id.et_addinfo_age, "30");
		type(form, R.id.et_addinfo_height, "170");
		type(form, R.id.et_addinfo_weight, "65");
		type(form, R.id.et_addinfo_nation, "汉");
		view(form, R.id.iv_addinfo_address).performClick();
		ListView places = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.lvi_analysis_addinfo_center);
		// Row 1 of the popup list becomes the address that the intent carries onward, which is
		// checked against the expected city below.
		places.performItemClick(row(places, 1), 1, 1);
		view(form, R.id.et_addinfo_time).performClick();
		((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> !text(form, R.id.et_addinfo_time).isEmpty());
		click(form, R.id.btn_addinfo_save);
		AddInfoAty2 items = next(form, AddInfoAty2.class);
		assertEquals("上海", ((com.bralavio.healthbank.report.analysis.utils.AddInfoMsg) items.getIntent()
				.getSerializableExtra("addinfomsg")).getAddress());

		for (String pname : new String[] { "白细胞", "血红蛋白", "空腹血糖" }) {
			click(items, R.id.addinfo2_add);
			// The start intent is peeked before next() consumes it, so the picker's result can be
			// delivered against that same intent afterwards.
			Intent select = shadowOf(items).peekNextStartedActivity();
			SelectItemAty picker = next(items, SelectItemAty.class);
			pick(picker, pname);
			// Without handing the result back, the item is never added and the items list would
			// stay short of three rows.
			shadowOf(items).receiveResult(select, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		}
		ListView lv = view(items, R.id.addinfo2_items);
		String[] values = { "12", "130", "5.0" };
		// The expected marks pair with the values by index: only the first value, 12, gets the up
		// icon, and the other two get the ok icon.
		int[] marks = { R.drawable.icon_addinfo2_up, R.drawable.icon_addinfo2_ok, R.drawable.icon_addinfo2_ok };
		for (int i = 0; i < 3; i++) {
			View row = row(lv, i);
			// a value begun with its point is not judged yet
			((EditText) row.findViewById(R.id.addinfo2_item_result_et)).setText(".");
			((EditText) row.findViewById(R.id.addinfo2_item_result_et)).setText(values[i]);
			ImageView mark = row.findViewById(R.id.addinfo2_item_clinical_unusual_iv);
			assertEquals(View.VISIBLE, mark.getVisibility());
			assertEquals(marks[i], shadowOf(mark.getDrawable()).getCreatedFromResId());
		}
		view(items, R.id.btn_addinfo2_save).performClick();
		AnalysisResultAty result = next(items, AnalysisResultAty.class);

		ListView results = view(result, R.id.lvi);
		// Result row 0 opens the text report, and row 1 opens the ranking chart used further down.
		results.performItemClick(row(results, 0), 0, 0);
		ReportAty report = next(result, ReportAty.class);
		TextView content = view(report, R.id.analysis_report_content);
		waitFor(() -> content.getText().length() > 0);
		assertTrue(content.getText().toString(), content.getText().toString().contains("白细胞(WBC) 12 10^9/L 偏高"));
		assertTrue(content.getText().toString().contains("血红蛋白(HGB) 130 g/L 正常"));

		results.performItemClick(row(results, 1), 1, 1);
		HealthChartAty chart = next(result, HealthChartAty.class);
		waitFor(() -> ReflectionHelpers.getField(chart, "personObj") != null); // the ranking is in
		view(chart, R.id.healthchart_chartvi).performClick();
		AlertDialog rank = (AlertDialog) ShadowDialog.getLatestDialog();
		// The index in the message comes from the three values typed above; changing any of them
		// changes the expected figure.
		assertTrue(shadowOf(rank).getMessage().toString().contains("修复指数:66.7"));
	}

	@Test
	public void historyListsPastAnalysesAndOpensOne() throws Exception {
		// The reply's "data" field is the saved record's id, and the history row must pass it on
		// as "resultid".
		String mid = com.alibaba.fastjson.JSON.parseObject(save("5", "5.5")).getString("data");
		AnalysisHistoryAty history = next(menu(1), AnalysisHistoryAty.class);
		ListView lv = ((PullToRefreshListView) view(history, R.id.lvi_lvi)).getRefreshableView();
		waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 0);
		assertTrue(rows(lv, R.id.analysis_history_item_center).startsWith("体检中心：北京|"));
		// Position 1 with id 0: the refreshable list counts a header row before the records, so
		// the first record sits one position later than its data index.
		lv.performItemClick(row(lv, 1), 1, 0);
		assertEquals(mid, shadowOf(history).getNextStartedActivity().getStringExtra("resultid"));
	}

	@Test
	public void trendShowsTheItemsStoredValues() throws Exception {
		// Glucose values 5.5 and then 7.2 are saved, and the trend line is expected to hold them
		// in that order.
		save("5", "5.5");
		save("6", "7.2");
		SelectItemAty picker = next(menu(2), SelectItemAty.class);
		pick(picker, "空腹血糖");
		AnalysisTrendAty trend = next(picker, AnalysisTrendAty.class);
		View line = view(trend, R.id.analysis_trend_view);
		// the reply's values become the line's points
		waitFor(() -> java.util.Arrays.toString((float[]) ReflectionHelpers.getField(line, "value")).contains("5.5, 7.2"));
	}

	@Test
	public void chartOfAnUnknownResultShowsTheServersError() throws Exception {
		// The id "nope" matches no result, so the only visible outcome is the server's error
		// message shown as a toast.
		start(HealthChartAty.class, new Intent(RuntimeEnvironment.getApplication(), HealthChartAty.class)
				.putExtra("result_id", "nope"));
		waitForToast("没有该分析结果");
	}
}
