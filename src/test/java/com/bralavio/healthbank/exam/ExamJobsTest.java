/*
 * Robolectric tests of the self-test features, driven through the real screens. Each test launches
 * the main activity and logs in where needed, then opens an item from a home entry's popup. It
 * answers every question by repeated option clicks, submits, and reopens the entry's history to
 * read back what was stored. The helpers always wait for a list's adapter or rows before reading
 * it.
 */
package com.bralavio.healthbank.exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.bralavio.healthbank.AppStart;
import com.bralavio.healthbank.R;
import com.bralavio.healthbank.TestLogin;
import com.bralavio.healthbank.Ui;
import com.bralavio.healthbank.exam.activity.DiaryDetailAty;
import com.bralavio.healthbank.exam.activity.DiaryExamAty;
import com.bralavio.healthbank.exam.activity.DiaryListAty;
import com.bralavio.healthbank.exam.activity.DiaryListExamAty;
import com.bralavio.healthbank.exam.activity.ExamDetailAty;
import com.bralavio.healthbank.exam.activity.HealthChoiceAty;
import com.bralavio.healthbank.exam.activity.HealthExamAty;
import com.bralavio.healthbank.exam.activity.HealthListAty;
import com.bralavio.healthbank.exam.activity.IllnessDetailAty;
import com.bralavio.healthbank.exam.activity.IllnessExamAty;
import com.bralavio.healthbank.exam.activity.IllnessExamDetailAty;
import com.bralavio.healthbank.exam.activity.IllnessListAty;
import com.bralavio.healthbank.exam.activity.OrigBasicInfoAty;
import com.bralavio.healthbank.exam.activity.OrigExamAty;
import com.bralavio.healthbank.exam.activity.OrigReportAty;
import com.bralavio.healthbank.exam.activity.OrigReportDetailAty;
import com.bralavio.healthbank.exam.activity.TestSubjectAty;
import com.bralavio.healthbank.report.analysis.HealthChartTwoAty;
import com.bralavio.healthbank.user.appoint.AppointDocAty;
import com.bralavio.healthbank.user.appoint.AppointListAty;
import com.bralavio.healthbank.user.login.LoginAty2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The self-test jobs through the app's own screens, from tab 1 of the launcher on. */
@RunWith(RobolectricTestRunner.class)
public class ExamJobsTest {
	/**
	 * Relaunched before every test, so each one starts from the launcher.
	 */
	private Activity main;

	@Before
	public void setUp() throws Exception {
		main = AppStart.launch();
	}

	/** Opens item 0 (start) or 1 (history) of a home tab entry and follows to its screen. */
	static <T extends Activity> T home(Activity main, int entry, int item, Class<T> type) {
		// Clicking a home entry opens a popup window, whose two items start the test or open its
		// history.
		Ui.click(main, entry);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(item == 0 ? R.id.pwin_lineLy_item1 : R.id.pwin_lineLy_item2).performClick();
		// Waiting for a given class also covers a redirect, such as the login screen for an entry
		// that needs a login.
		return Ui.next(main, type);
	}

	/** Answers every question of an exam screen with option index pick. */
	private static void answerAll(Activity exam, int pick) {
		ListView options = (ListView) exam.findViewById(R.id.exam_lvi);
		Ui.waitFor(() -> options.getAdapter() != null);
		// Each option click answers the current question and moves on, so the loop stops once
		// submit shows on the last question.
		while (exam.findViewById(R.id.exam_btn_submit).getVisibility() != View.VISIBLE) {
			// Position and id are both the option index; for example, 3 picks the fourth option.
			options.performItemClick(null, pick, pick);
		}
	}

	/** The rows of a page list screen, once its first page is in. */
	private static ListView rows(Activity list) {
		ListView lv = ((PullToRefreshListView) list.findViewById(R.id.lvi_lvi)).getRefreshableView();
		// A count above the header count means at least one data row has arrived.
		Ui.waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > lv.getHeaderViewsCount());
		return lv;
	}

	private static String rowText(ListView lv, int row, int id) {
		// Rows are counted after the headers, so row 0 is the first data row.
		View v = lv.getAdapter().getView(lv.getHeaderViewsCount() + row, null, lv);
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** Clicks a data row once it is drawn, and follows to the screen it opens. */
	private static <T extends Activity> T open(Activity list, int row, Class<T> type) {
		ListView lv = rows(list);
		int pos = lv.getHeaderViewsCount() + row;
		// The adapter position is pos, while the id passed is the data row number.
		lv.performItemClick(lv.getAdapter().getView(pos, null, lv), pos, row);
		return Ui.next(list, type);
	}

	/** The answer shown in row i of an answer sheet screen holding n answers. */
	private static String answer(Activity detail, int n, int i) {
		ListView lv = (ListView) detail.findViewById(R.id.examdetail_lvi);
		// Waiting for exactly n rows ensures the whole answer sheet is loaded before row i is
		// read.
		Ui.waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == n);
		return rowText(lv, i, R.id.item_examdetail_txt_answer);
	}

	@Test
	public void homeEntriesAskForLoginWhereTheScreenNeedsIt() {
		// the two screens that ask for login only when the test starts open at once
		home(main, R.id.frgm_home_popview_health_exam, 0, HealthChoiceAty.class);
		home(main, R.id.frgm_home_popview_orign_exam, 0, OrigBasicInfoAty.class);
		// Opening the diary history while logged out leads to the login screen, with the toast
		// checked below.
		home(main, R.id.frgm_home_popview_diary_exam, 1, LoginAty2.class);
		assertEquals("此功能登录后才可使用:)", ShadowToast.getTextOfLatestToast());
		// After login, both appointment items open their own screens.
		TestLogin.login(main);
		home(main, R.id.frgm_home_popview_appoint_doc, 0, AppointDocAty.class);
		home(main, R.id.frgm_home_popview_appoint_doc, 1, AppointListAty.class);
	}

	@Test
	public void healthSelfTestScoresAndShowsInHistory() {
		TestLogin.login(main);
		HealthChoiceAty choice = home(main, R.id.frgm_home_popview_health_exam, 0, HealthChoiceAty.class);
		((GridView) choice.findViewById(R.id.choice_gvi)).performItemClick(null, 0, 0);
		// Grid item 0 is chosen before the choice is confirmed.
		Ui.click(choice, R.id.choice_btn);
		HealthExamAty exam = Ui.next(choice, HealthExamAty.class);
		answerAll(exam, 3); // four questions, 7 each
		Ui.click(exam, R.id.exam_btn_submit);
		// The result dialog's message is checked, and its positive button is pressed before the
		// save toast.
		AlertDialog result = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(result).getMessage().toString().contains("可能存在功能下降的风险"));
		result.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The score of 28 is four answers of 7 each.
		Ui.waitForToast("保存答题结果成功,得分:28");

		HealthListAty history = home(main, R.id.frgm_home_popview_health_exam, 1, HealthListAty.class);
		// The newest history row shows the same score.
		assertEquals("28", rowText(rows(history), 0, R.id.item_health_txt_score));
		// Row 0 of the four-answer sheet shows the choice made with option 3.
		assertEquals("您的选择:总是", answer(open(history, 0, ExamDetailAty.class), 4, 0));
	}

	@Test
	public void illnessQuestionnaireExplainsAndShowsInHistory() {
		TestLogin.login(main);
		IllnessExamAty exam = home(main, R.id.frgm_home_popview_illness_exam, 0, IllnessExamAty.class);
		// The question text arrives asynchronously, so it is waited for before it is clicked.
		Ui.waitFor(() -> Ui.text(exam, R.id.exam_txt_question).length() > 0);
		assertEquals("消化系统", Ui.text(exam, R.id.layout_topbar_txt));
		Ui.click(exam, R.id.exam_txt_question);
		assertTrue(Ui.text(Ui.next(exam, IllnessExamDetailAty.class), R.id.content).startsWith("胃胀嗳气"));
		answerAll(exam, 2); // six questions, 2 each
		Ui.click(exam, R.id.exam_btn_submit);
		// The score of 12 is six answers of 2 each.
		Ui.waitForToast("答题结果保存成功,得分:12");

		IllnessListAty history = home(main, R.id.frgm_home_popview_illness_exam, 1, IllnessListAty.class);
		// The first of six answers shows the option picked at index 2.
		assertEquals("您的选择:偶尔有,但很严重", answer(open(history, 0, IllnessDetailAty.class), 6, 0));
	}

	@Test
	public void todaysDiaryIsFilledAndListedAmongAnswered() {
		TestLogin.login(main);
		DiaryListExamAty list = home(main, R.id.frgm_home_popview_diary_exam, 0, DiaryListExamAty.class);
		DiaryExamAty diary = open(list, 0, DiaryExamAty.class);
		// Opening today's diary finishes the list screen, so the list is not left behind it.
		assertTrue(list.isFinishing());
		answerAll(diary, 1);
		Ui.click(diary, R.id.exam_btn_submit);
		Ui.waitForToast("生活日记提交成功");

		DiaryListAty answered = home(main, R.id.frgm_home_popview_diary_exam, 1, DiaryListAty.class);
		// Row 1 of the four answers is read, showing the option picked at index 1.
		assertEquals("您的选择:4到8杯", answer(open(answered, 0, DiaryDetailAty.class), 4, 1));
	}

	@Test
	public void rootScreeningGivesChartAndReportThenReportTabEntry() {
		TestLogin.login(main);
		OrigBasicInfoAty form = home(main, R.id.frgm_home_popview_orign_exam, 0, OrigBasicInfoAty.class);
		Ui.click(form, R.id.basicinfo_radbtn_male);
		Ui.type(form, R.id.basicinfo_edttxt_birthday, "1985-06-15");
		Ui.type(form, R.id.basicinfo_edttxt_height, "175");
		Ui.type(form, R.id.basicinfo_edttxt_weight, "70");
		Ui.type(form, R.id.basicinfo_edttxt_birth_place, "北京");
		// The basic info form is filled completely before it leads on to the questions.
		Ui.click(form, R.id.basicinfo_btn);
		OrigExamAty exam = Ui.next(form, OrigExamAty.class);
		answerAll(exam, 1); // no to the findings, 2 points a habit, symptoms 1 each (three for a man)
		Ui.click(exam, R.id.exam_btn_submit);
		HealthChartTwoAty chart = Ui.next(exam, HealthChartTwoAty.class);
		Ui.click(chart, R.id.next);
		OrigReportDetailAty report = Ui.next(chart, OrigReportDetailAty.class);
		// The report shows a BMI derived from the typed height and weight, and the chosen sex.
		assertEquals("22.90", Ui.text(report, R.id.report_detail_txt_bmi));
		assertEquals("男", Ui.text(report, R.id.report_detail_txt_sex));
		TextView content = (TextView) report.findViewById(R.id.report_detail_txt_content);
		// The text states the two indices that the option-1 answers produce.
		assertTrue(content.getText().toString().contains("您的修复指数为50，损伤指数为15。"));
		// The report's links are ClickableSpans inside one TextView, so they are found as spans
		// and followed by calling onClick.
		ClickableSpan[] links = ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class);
		assertEquals(5, links.length); // three tests to take, then the two doctor links at the end
		links[0].onClick(content);
		assertTrue(Ui.text(Ui.next(report, TestSubjectAty.class), R.id.content).contains("同型半胱氨酸是"));
		links[4].onClick(content);
		Ui.next(report, AppointDocAty.class);

		// Row 1 of tab 4's list leads to the saved screening reports.
		Ui.click(main, R.id.tab_4);
		((ListView) main.findViewById(R.id.lvi)).performItemClick(null, 1, 1);
		OrigReportAty past = Ui.next(main, OrigReportAty.class);
		// The newest report row sums up the same two indices.
		assertEquals("修复指数50，损伤指数15", rowText(rows(past), 0, R.id.item_report_txt_descrip));
		HealthChartTwoAty pastChart = open(past, 0, HealthChartTwoAty.class);
		View chartView = pastChart.findViewById(R.id.healthchart_chartvi);
		Ui.waitFor(() -> ReflectionHelpers.getField(chartView, "ptMark") != null); // the chart's reply drawn as its mark
		Ui.click(pastChart, R.id.next);
		// Next on the past chart opens the report detail, filled with the logged-in user's name.
		assertEquals("张三", Ui.text(Ui.next(pastChart, OrigReportDetailAty.class), R.id.report_detail_txt_name));
	}

	@Test
	public void examScreenShowsNextPreAndSubmitByAnswers() {
		TestLogin.login(main);
		// The exam screen is started straight from its class with no intent, bypassing the popup.
		IllnessExamAty exam = Ui.start(IllnessExamAty.class, null);
		ListView options = (ListView) exam.findViewById(R.id.exam_lvi);
		Ui.waitFor(() -> options.getAdapter() != null);
		View pre = exam.findViewById(R.id.exam_btn_pre), next = exam.findViewById(R.id.exam_btn_next);
		// Before any answer, the first question shows neither arrow.
		assertEquals(View.GONE, next.getVisibility());
		assertEquals(View.GONE, pre.getVisibility());
		options.performItemClick(null, 4, 4); // answers and moves on
		// Progress reads current over total, so one answer gives 2/6.
		assertEquals("2/6", Ui.text(exam, R.id.exam_txt_progress));
		assertEquals(View.VISIBLE, pre.getVisibility());
		pre.performClick();
		assertEquals(View.VISIBLE, next.getVisibility()); // already answered
		// Submit stays hidden until the last question.
		assertEquals(View.GONE, exam.findViewById(R.id.exam_btn_submit).getVisibility());
	}

	@Test
	public void diaryOfAnotherDayCannotBeAnswered() {
		TestLogin.login(main);
		DiaryListExamAty list = Ui.start(DiaryListExamAty.class, null);
		ListView lv = rows(list);
		// A second data row is needed, since row 1 is the seeded past diary.
		Ui.waitFor(() -> lv.getAdapter().getCount() > lv.getHeaderViewsCount() + 1);
		assertEquals("试题过期", rowText(lv, 1, R.id.item_diarylistexam_txt_operate)); // the seeded 2015-03-01
		lv.performItemClick(null, lv.getHeaderViewsCount() + 1, 1);
		assertEquals("此题不可答!", ShadowToast.getTextOfLatestToast());
		// Clicking the expired row only shows a toast and starts no activity.
		assertNull(shadowOf(list).getNextStartedActivity());
	}
}
