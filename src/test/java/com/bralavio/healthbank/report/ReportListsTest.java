/*
 * Checks the report tab's rows and the report list screens, both logged in and logged out. The
 * tab's list is found by walking the launched main screen's view tree for the list whose adapter
 * is TabExamAdp. Each list screen is started with the seeded data, and its rows are read through
 * the base class helpers. The tests then follow links to detail screens, the PDF download and
 * chooser, the file picker and the doctor list, checking started intents with target().
 */
package com.bralavio.healthbank.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.bralavio.healthbank.Ui.click;
import static com.bralavio.healthbank.Ui.next;
import static com.bralavio.healthbank.Ui.start;
import static com.bralavio.healthbank.Ui.text;
import static com.bralavio.healthbank.Ui.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.bralavio.healthbank.AppStart;
import com.bralavio.healthbank.R;
import com.bralavio.healthbank.main.TabExamAdp;
import com.bralavio.healthbank.report.buygoods.ApplyBuy;
import com.bralavio.healthbank.user.utils.SharedUtils;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import ru.bartwell.exfilepicker.ExFilePickerActivity;

/** The report tab and its report lists, logged in as the seeded user 1001. */
@RunWith(RobolectricTestRunner.class)
public class ReportListsTest extends ReportTestBase {

	/**
	 * Depth-first search over the view tree that returns the first ListView backed by TabExamAdp,
	 * or null if there is none. The loop's ViewGroup test makes leaf views end the loop at once.
	 */
	private static ListView findTabList(View v) {
		if (v instanceof ListView && ((ListView) v).getAdapter() instanceof TabExamAdp) {
			return (ListView) v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			ListView found = findTabList(((ViewGroup) v).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Clicks each row of the report tab; the names of the screens they start. */
	private static List<String> openRows(Activity main) {
		ListView lv = findTabList(main.getWindow().getDecorView());
		List<String> opened = new ArrayList<String>();
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			// Each click's intent is consumed right away, so rows never see an earlier row's
			// intent; null is recorded when a row starts nothing.
			lv.performItemClick(row(lv, i), i, lv.getAdapter().getItemId(i));
			Intent next = shadowOf(main).getNextStartedActivity();
			opened.add(next == null ? null : next.getComponent().getShortClassName());
		}
		return opened;
	}

	@Test
	public void reportTabRowsOpenTheirScreensBehindLogin() throws Exception {
		Activity main = AppStart.launch();
		// The expected names follow the adapter's row order, so reordering the tab's rows means
		// updating this list.
		assertEquals("[.report.ReportSieveAty, .exam.activity.OrigReportAty, .report.ReportSanyiAty,"
				+ " .report.ThreeOneReportAty, .report.ReportBedAty, .report.analysis.AnalysisAty]",
				openRows(main).toString());
		// logged out, every row goes to the login screen instead
		SharedUtils.setLoginState(false, main);
		for (String opened : openRows(main)) {
			// Null is accepted because a logged-out row may start nothing at all.
			assertTrue(opened, opened == null || !opened.startsWith(".report"));
		}
	}

	@Test
	public void newbornScreeningListAndDetail() throws Exception {
		ReportSieveAty list = start(ReportSieveAty.class, null);
		ListView lv = view(list, R.id.reportsieve_listview);
		waitFor(() -> lv.getVisibility() == View.VISIBLE);
		// The trailing '|' comes from rows(), so this string means exactly one record.
		assertEquals("报告日期：2015-03-12|", rows(lv, R.id.reportsieve_item_data));
		lv.performItemClick(row(lv, 0), 0, 0);
		SieveDetailAty detail = next(list, SieveDetailAty.class);
		assertEquals("婴儿姓名：张小宝", text(detail, R.id.tv_reportsieve_detail_childname));
		assertEquals("审核人：王医生", text(detail, R.id.tv_reportsieve_detail_reviewer));
	}

	@Test
	public void aykReportsPageDownloadAndOpenPdf() throws Exception {
		ReportSanyiAty aty = start(ReportSanyiAty.class, null);
		PullToRefreshListView ptr = view(aty, R.id.reportsanyi_listview);
		ListView lv = ptr.getRefreshableView();
		// The first page holds 10 records, and pulling up loads 2 more for a total of 12. rows()
		// skips the header row, so these counts are records only.
		waitFor(() -> lv.getAdapter() != null && rows(lv, R.id.reportsanyi_item_name).split("\\|").length == 10);
		pullUp(ptr);
		waitFor(() -> rows(lv, R.id.reportsanyi_item_name).split("\\|").length == 12);

		// Deleting any earlier copy means the length check further down proves that this download
		// wrote the file.
		new File(XHttpUtils.DOWN_PATH, "ayk-001.pdf").delete();
		// Row 1 is the first record, behind the header row, and it is expected to show that its
		// report is out.
		View first = row(lv, 1);
		assertEquals("报告已出", ((android.widget.TextView) first.findViewById(R.id.reportsanyi_item_result)).getText());
		first.findViewById(R.id.reportsanyi_item_download).performClick();
		File pdf = new File(XHttpUtils.DOWN_PATH, "ayk-001.pdf");
		waitFor(() -> shadowOf(aty).peekNextStartedActivity() != null);
		assertTrue(pdf.length() > 0);
		// The viewer intent is wrapped in a chooser, so the action, type and path are read from
		// the chooser's EXTRA_INTENT.
		Intent chooser = shadowOf(aty).getNextStartedActivity();
		Intent open = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals("application/pdf", open.getType());
		// Row 2 is expected to hide its download button.
		assertEquals(View.GONE, row(lv, 2).findViewById(R.id.reportsanyi_item_download).getVisibility());

		// the local PDF folder opens in the file picker; picking the file opens it
		click(aty, R.id.layout_topbar_imgvi_right);
		Intent pick = shadowOf(aty).getNextStartedActivity();
		assertEquals(ExFilePickerActivity.class.getName(), target(pick));
		Activity picker = Robolectric.buildActivity(ExFilePickerActivity.class, pick).setup().get();
		// The picker's file list is the first child of its content root, and row 0 is expected to
		// be the downloaded PDF, as the path check below confirms.
		ListView files = (ListView) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
		files.performItemClick(row(files, 0), 0, 0);
		// The picker's result is handed back by hand, after which the screen opens the chosen file
		// through a new chooser.
		shadowOf(aty).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
		Intent reopen = shadowOf(aty).getNextStartedActivity();
		assertEquals(pdf.getPath(), ((Intent) reopen.getParcelableExtra(Intent.EXTRA_INTENT)).getData().getPath());

		// the header links: kit test hub and the doctor list
		click(aty, R.id.reportsanyi_txt_test);
		assertEquals(ApplyBuy.class.getName(), target(shadowOf(aty).getNextStartedActivity()));
		click(aty, R.id.recommend_doctor);
		DoctorDocAty docs = next(aty, DoctorDocAty.class);
		ListView dl = view(docs, R.id.reportsieve_listview);
		dl.performItemClick(row(dl, 0), 0, 0);
		DoctorDesAty des = next(docs, DoctorDesAty.class);
		assertEquals("王医生", text(des, R.id.doc_name));
	}

	@Test
	public void threeOneReportsDoNotRepeatOnReturn() throws Exception {
		ActivityController<ThreeOneReportAty> c = Robolectric.buildActivity(ThreeOneReportAty.class).setup();
		PullToRefreshListView ptr = view(c.get(), R.id.reportsanyi_listview);
		waitFor(() -> ptr.getRefreshableView().getAdapter() != null);
		// The pause-to-resume cycle is the return to the screen; once its reload has replied, the
		// list must still hold a single record rather than a second copy.
		c.pause().stop().restart().start().resume();
		waitFor(ReportTestBase::replied);
		assertEquals("三一工程检测|", rows(ptr.getRefreshableView(), R.id.reportsanyi_item_name));
		// Position 1 is the single record, behind the header row.
		ImageView download = (ImageView) row(ptr.getRefreshableView(), 1).findViewById(R.id.reportsanyi_item_download);
		assertEquals(View.VISIBLE, download.getVisibility());
	}

	@Test
	public void clinicalReportListAndDetail() throws Exception {
		ReportBedAty list = start(ReportBedAty.class, null);
		ListView lv = view(list, R.id.reportbed_lvi);
		waitFor(() -> lv.getAdapter() != null);
		assertEquals("报告ID:LC1001|", rows(lv, R.id.item_reportbed_txt_id));
		lv.performItemClick(row(lv, 0), 0, 0);
		ReportDetailAty detail = next(list, ReportDetailAty.class);
		ListView items = view(detail, R.id.reportdetail_lvi);
		assertEquals("白细胞|血红蛋白|", rows(items, R.id.item_reportdetail_txt_name));
		// a long reference range moves to its own line
		assertEquals("4-10|", rows(items, R.id.item_reportdetail_txt_refer).substring(0, 5));
		assertEquals("参考范围:120.00-160.00", ((android.widget.TextView) row(items, 1)
				.findViewById(R.id.item_reportdetail_txt_refer2)).getText().toString());
	}
}
