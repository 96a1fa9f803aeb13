package com.bralavio.healthbank.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
import com.bralavio.healthbank.report.analysis.AnalysisResultAty;
import com.bralavio.healthbank.report.analysis.HealthChartAty;
import com.bralavio.healthbank.report.analysis.ReportAty;
import com.bralavio.healthbank.report.analysis.SelectItemAty;
import com.bralavio.healthbank.report.analysis.utils.AddInfo2Msg;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Issue 13: smart analysis of exam results, its history and an item's trend. */
@RunWith(RobolectricTestRunner.class)
public class AnalysisTest extends ReportTestBase {

	/** Opens the analysis menu's row. */
	private static Intent menu(int position) throws Exception {
		AnalysisAty menu = start(AnalysisAty.class);
		ListView lv = view(menu, R.id.lvi);
		lv.performItemClick(row(lv, position), position, position);
		return shadowOf(menu).getNextStartedActivity();
	}

	/** Clicks the item named pname in the item picker. */
	private static void pick(SelectItemAty picker, String pname) {
		ListView lv = view(picker, R.id.analysis_selectitem_showlist);
		await(() -> lv.getAdapter() != null);
		ListAdapter adp = lv.getAdapter();
		for (int i = 0; i < adp.getCount(); i++) {
			if (pname.equals(((AddInfo2Msg) adp.getItem(i)).getPname())) {
				lv.performItemClick(row(lv, i), i, i);
				return;
			}
		}
		throw new AssertionError(pname);
	}

	private static String save(String wbc, String glu) {
		return TestBackend.start().dispatch("saveMR~张三~1~30~汉~170~65~北京~2015-7-1~" + wbc + ":I01:1-" + glu
				+ ":I05:1-~1001");
	}

	@Test
	public void analyseThreeItemsAndSeeTheOutOfRangeOneFlagged() throws Exception {
		AddInfoAty form = start(menu(0));
		((EditText) view(form, R.id.et_addinfo_name)).setText("张三");
		((EditText) view(form, R.id.et_addinfo_age)).setText("30");
		((EditText) view(form, R.id.et_addinfo_height)).setText("170");
		((EditText) view(form, R.id.et_addinfo_weight)).setText("65");
		((EditText) view(form, R.id.et_addinfo_nation)).setText("汉");
		view(form, R.id.iv_addinfo_address).performClick();
		ListView places = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.lvi_analysis_addinfo_center);
		places.performItemClick(row(places, 1), 1, 1);
		view(form, R.id.et_addinfo_time).performClick();
		((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		AddInfoAty2 items = start(click(form, view(form, R.id.btn_addinfo_save)));
		assertEquals("上海", ((com.bralavio.healthbank.report.analysis.utils.AddInfoMsg) items.getIntent()
				.getSerializableExtra("addinfomsg")).getAddress());

		for (String pname : new String[] { "白细胞", "血红蛋白", "空腹血糖" }) {
			Intent select = click(items, view(items, R.id.addinfo2_add));
			SelectItemAty picker = start(select);
			pick(picker, pname);
			shadowOf(items).receiveResult(select, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		}
		ListView lv = view(items, R.id.addinfo2_items);
		String[] values = { "12", "130", "5.0" };
		int[] marks = { R.drawable.icon_addinfo2_up, R.drawable.icon_addinfo2_ok, R.drawable.icon_addinfo2_ok };
		for (int i = 0; i < 3; i++) {
			View row = row(lv, i);
			((EditText) row.findViewById(R.id.addinfo2_item_result_et)).setText(values[i]);
			ImageView mark = row.findViewById(R.id.addinfo2_item_clinical_unusual_iv);
			assertEquals(View.VISIBLE, mark.getVisibility());
			assertEquals(marks[i], shadowOf(mark.getDrawable()).getCreatedFromResId());
		}
		view(items, R.id.btn_addinfo2_save).performClick();
		await(() -> shadowOf(items).peekNextStartedActivity() != null);
		AnalysisResultAty result = start(shadowOf(items).getNextStartedActivity());

		ListView results = view(result, R.id.lvi);
		results.performItemClick(row(results, 0), 0, 0);
		ReportAty report = start(shadowOf(result).getNextStartedActivity());
		TextView content = view(report, R.id.analysis_report_content);
		await(() -> content.getText().length() > 0);
		assertTrue(content.getText().toString(), content.getText().toString().contains("白细胞(WBC) 12 10^9/L 偏高"));
		assertTrue(content.getText().toString().contains("血红蛋白(HGB) 130 g/L 正常"));

		results.performItemClick(row(results, 1), 1, 1);
		HealthChartAty chart = start(shadowOf(result).getNextStartedActivity());
		settle();
		view(chart, R.id.healthchart_chartvi).performClick();
		AlertDialog rank = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(shadowOf(rank).getMessage().toString().contains("修复指数:66.7"));
	}

	@Test
	public void historyListsPastAnalysesAndOpensOne() throws Exception {
		String mid = com.alibaba.fastjson.JSON.parseObject(save("5", "5.5")).getString("data");
		Intent open = menu(1);
		android.app.Activity history = start(open);
		ListView lv = ((PullToRefreshListView) view(history, R.id.lvi_lvi)).getRefreshableView();
		await(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 0);
		assertTrue(rows(lv, R.id.analysis_history_item_center).startsWith("体检中心：北京|"));
		lv.performItemClick(row(lv, 1), 1, 0);
		assertEquals(mid, shadowOf(history).getNextStartedActivity().getStringExtra("resultid"));
	}

	@Test
	public void trendShowsTheItemsStoredValues() throws Exception {
		save("5", "5.5");
		save("6", "7.2");
		SelectItemAty picker = start(menu(2));
		pick(picker, "空腹血糖");
		android.app.Activity trend = start(shadowOf(picker).getNextStartedActivity());
		await(() -> view(trend, R.id.analysis_trend_viewrl).getVisibility() == View.VISIBLE);
		Field value = view(trend, R.id.analysis_trend_view).getClass().getDeclaredField("value");
		value.setAccessible(true);
		float[] points = (float[]) value.get(view(trend, R.id.analysis_trend_view));
		String shown = java.util.Arrays.toString(points);
		assertTrue(shown, shown.contains("5.5, 7.2"));
	}

	@Test
	public void chartOfAnUnknownResultShowsTheServersError() throws Exception {
		start(new Intent(org.robolectric.RuntimeEnvironment.getApplication(), HealthChartAty.class)
				.putExtra("result_id", "nope"));
		await(() -> "没有该分析结果".equals(ShadowToast.getTextOfLatestToast()));
	}
}
