package com.bralavio.healthbank.exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bralavio.healthbank.AppStart;
import com.bralavio.healthbank.R;
import com.bralavio.healthbank.TestBackend;
import com.bralavio.healthbank.TestLogin;
import com.bralavio.healthbank.exam.activity.DiaryListAty;
import com.bralavio.healthbank.exam.activity.DiaryListExamAty;
import com.bralavio.healthbank.exam.activity.HealthChoiceAty;
import com.bralavio.healthbank.exam.activity.HealthListAty;
import com.bralavio.healthbank.exam.activity.IllnessExamAty;
import com.bralavio.healthbank.exam.activity.IllnessListAty;
import com.bralavio.healthbank.exam.activity.OrigBasicInfoAty;
import com.bralavio.healthbank.exam.activity.OrigReportAty;
import com.bralavio.healthbank.user.appoint.AppointDocAty;
import com.bralavio.healthbank.user.appoint.AppointListAty;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The self-test jobs through the app's own screens, from tab 1 on. */
@RunWith(RobolectricTestRunner.class)
public class ExamJobsTest {

	@Before
	public void setUp() {
		TestBackend.start();
	}

	// ---- helpers: run the looper until the screen shows what the backend answered ----

	static void await(BooleanSupplier done) {
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			ShadowLooper.idleMainLooper();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
		assertTrue("timed out", done.getAsBoolean());
	}

	static Activity start(Intent intent) throws Exception {
		Class<? extends Activity> c = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(c, intent).setup().get();
	}

	static Activity start(Class<? extends Activity> c) throws Exception {
		return start(new Intent(RuntimeEnvironment.getApplication(), c));
	}

	/** The screen the activity started last, started as the system would. */
	static Activity next(Activity from) throws Exception {
		Intent intent = shadowOf(from).getNextStartedActivity();
		return start(intent);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Answers every question of an exam screen by choosing option index pick. */
	static void answerAll(Activity exam, int pick) {
		ListView options = (ListView) exam.findViewById(R.id.exam_lvi);
		await(() -> options.getAdapter() != null);
		View submit = exam.findViewById(R.id.exam_btn_submit);
		while (submit.getVisibility() != View.VISIBLE) {
			options.performItemClick(null, pick, pick);
		}
	}

	/** Waits for a page list and clicks its first data row. */
	static void clickFirstRow(Activity list, int listId) {
		ListView lv = listId == 0 ? (ListView) ((com.handmark.pulltorefresh.library.PullToRefreshListView) list
				.findViewById(R.id.lvi_lvi)).getRefreshableView() : (ListView) list.findViewById(listId);
		await(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > lv.getHeaderViewsCount());
		lv.measure(0, 0);
		lv.layout(0, 0, 480, 800);
		int pos = lv.getHeaderViewsCount();
		lv.performItemClick(lv.getAdapter().getView(pos, null, lv), pos, lv.getAdapter().getItemId(pos));
	}

	static String rowText(ListAdapter adp, int pos, int id) {
		return ((TextView) adp.getView(pos, null, null).findViewById(id)).getText().toString();
	}

	static void popItem(Activity main, int popId, int item) {
		main.findViewById(popId).performClick();
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		pop.getContentView().findViewById(item == 0 ? R.id.pwin_lineLy_item1 : R.id.pwin_lineLy_item2).performClick();
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void homeTabOffersEachTestWithLoginWhereNeeded() throws Exception {
		Activity main = AppStart.launch();
		assertEquals("健康自测", text(main, R.id.layout_topbar_txt));
		// the health self-test opens without login; its history asks for it
		popItem(main, R.id.frgm_home_popview_health_exam, 0);
		assertEquals(HealthChoiceAty.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		popItem(main, R.id.frgm_home_popview_illness_exam, 1);
		assertEquals("此功能登录后才可使用:)", ShadowToast.getTextOfLatestToast());
		TestLogin.login(RuntimeEnvironment.getApplication());
		int[] pops = { R.id.frgm_home_popview_health_exam, R.id.frgm_home_popview_appoint_doc,
				R.id.frgm_home_popview_appoint_doc, R.id.frgm_home_popview_illness_exam,
				R.id.frgm_home_popview_illness_exam, R.id.frgm_home_popview_orign_exam,
				R.id.frgm_home_popview_orign_exam, R.id.frgm_home_popview_diary_exam, R.id.frgm_home_popview_diary_exam };
		Class<?>[] atys = { HealthListAty.class, AppointDocAty.class, AppointListAty.class, IllnessExamAty.class, IllnessListAty.class, OrigBasicInfoAty.class,
				OrigReportAty.class, DiaryListExamAty.class, DiaryListAty.class };
		for (int i = 0; i < pops.length; i++) {
			shadowOf(main).clearNextStartedActivities();
			popItem(main, pops[i], i == 0 ? 1 : i % 2 == 1 ? 0 : 1);
			assertEquals(atys[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void healthSelfTestScoresAndShowsInHistory() throws Exception {
		TestLogin.login(RuntimeEnvironment.getApplication());
		Activity choice = start(HealthChoiceAty.class);
		GridView grid = (GridView) choice.findViewById(R.id.choice_gvi);
		grid.performItemClick(null, 0, 0);
		choice.findViewById(R.id.choice_btn).performClick();
		Activity exam = next(choice);
		answerAll(exam, 3); // 4 questions: 7+7+7+7
		exam.findViewById(R.id.exam_btn_submit).performClick();
		AlertDialog result = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(result).getMessage().toString().contains("可能存在功能下降的风险"));
		result.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		await(exam::isFinishing);
		assertEquals("保存答题结果成功,得分:28", ShadowToast.getTextOfLatestToast());

		Activity history = start(HealthListAty.class);
		clickFirstRow(history, 0);
		ListAdapter rows = ((ListView) ((com.handmark.pulltorefresh.library.PullToRefreshListView) history
				.findViewById(R.id.lvi_lvi)).getRefreshableView()).getAdapter();
		assertEquals("28", rowText(rows, 1, R.id.item_health_txt_score));
		Activity detail = next(history);
		ListView answers = (ListView) detail.findViewById(R.id.examdetail_lvi);
		await(() -> answers.getAdapter() != null);
		assertEquals(4, answers.getAdapter().getCount());
		assertEquals("您的选择:总是", rowText(answers.getAdapter(), 0, R.id.item_examdetail_txt_answer));
	}

	@Test
	public void illnessQuestionnaireExplainsAnswersAndShowsInHistory() throws Exception {
		TestLogin.login(RuntimeEnvironment.getApplication());
		Activity exam = start(IllnessExamAty.class);
		await(() -> text(exam, R.id.exam_txt_question).length() > 0);
		assertEquals("消化系统", text(exam, R.id.layout_topbar_txt));
		exam.findViewById(R.id.exam_txt_question).performClick();
		await(() -> shadowOf(exam).peekNextStartedActivity() != null);
		Activity explain = next(exam);
		assertTrue(text(explain, R.id.content).startsWith("胃胀嗳气"));
		answerAll(exam, 2); // six questions, 2 each
		exam.findViewById(R.id.exam_btn_submit).performClick();
		await(exam::isFinishing);
		assertEquals("答题结果保存成功,得分:12", ShadowToast.getTextOfLatestToast());

		Activity history = start(IllnessListAty.class);
		clickFirstRow(history, 0);
		Activity detail = next(history);
		ListView answers = (ListView) detail.findViewById(R.id.examdetail_lvi);
		await(() -> answers.getAdapter() != null && answers.getAdapter().getCount() == 6);
		assertEquals("您的选择:偶尔有,但很严重", rowText(answers.getAdapter(), 0, R.id.item_examdetail_txt_answer));
	}

	@Test
	public void todaysDiaryIsFilledAndListedAmongAnswered() throws Exception {
		TestLogin.login(RuntimeEnvironment.getApplication());
		Activity list = start(DiaryListExamAty.class);
		clickFirstRow(list, 0);
		Activity diary = next(list);
		assertTrue(list.isFinishing());
		answerAll(diary, 1);
		diary.findViewById(R.id.exam_btn_submit).performClick();
		await(diary::isFinishing);
		assertEquals("生活日记提交成功", ShadowToast.getTextOfLatestToast());

		Activity answered = start(DiaryListAty.class);
		clickFirstRow(answered, 0);
		Activity detail = next(answered);
		ListView answers = (ListView) detail.findViewById(R.id.examdetail_lvi);
		await(() -> answers.getAdapter() != null && answers.getAdapter().getCount() == 4);
		assertEquals("您的选择:4到8杯", rowText(answers.getAdapter(), 1, R.id.item_examdetail_txt_answer));
	}

	@Test
	public void rootScreeningGivesChartReportAndReportTabEntry() throws Exception {
		TestLogin.login(RuntimeEnvironment.getApplication());
		Activity form = start(OrigBasicInfoAty.class);
		form.findViewById(R.id.basicinfo_radbtn_male).performClick();
		((EditText) form.findViewById(R.id.basicinfo_edttxt_birthday)).setText("1985-06-15");
		((EditText) form.findViewById(R.id.basicinfo_edttxt_height)).setText("175");
		((EditText) form.findViewById(R.id.basicinfo_edttxt_weight)).setText("70");
		((EditText) form.findViewById(R.id.basicinfo_edttxt_birth_place)).setText("北京");
		form.findViewById(R.id.basicinfo_btn).performClick();
		Activity exam = next(form);
		answerAll(exam, 0); // 是 to the findings, the first option elsewhere
		exam.findViewById(R.id.exam_btn_submit).performClick();
		await(exam::isFinishing);
		Activity chart = next(exam);
		chart.findViewById(R.id.next).performClick();
		Activity report = next(chart);
		assertEquals("22.90", text(report, R.id.report_detail_txt_bmi));
		assertEquals("男", text(report, R.id.report_detail_txt_sex));
		TextView content = (TextView) report.findViewById(R.id.report_detail_txt_content);
		assertTrue(content.getText().toString().contains("【预约并看医生】"));
		ClickableSpan[] links = ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class);
		assertEquals(2, links.length);
		links[1].onClick(content);
		assertEquals(AppointDocAty.class.getName(), shadowOf(report).getNextStartedActivity().getComponent().getClassName());

		Activity main = AppStart.launch();
		((RadioButton) main.findViewById(R.id.tab_4)).performClick();
		ShadowLooper.idleMainLooper();
		ListView reportRows = (ListView) main.findViewById(R.id.lvi);
		reportRows.performItemClick(null, 1, 1);
		Activity past = next(main);
		clickFirstRow(past, 0);
		ListAdapter rows = ((ListView) ((com.handmark.pulltorefresh.library.PullToRefreshListView) past
				.findViewById(R.id.lvi_lvi)).getRefreshableView()).getAdapter();
		assertEquals("修复指数0，损伤指数40", rowText(rows, 1, R.id.item_report_txt_descrip));
	}

	@Test
	public void examScreenShowsNextPreAndSubmitByAnswers() throws Exception {
		TestLogin.login(RuntimeEnvironment.getApplication());
		Activity exam = start(IllnessExamAty.class);
		ListView options = (ListView) exam.findViewById(R.id.exam_lvi);
		await(() -> options.getAdapter() != null);
		View pre = exam.findViewById(R.id.exam_btn_pre), next = exam.findViewById(R.id.exam_btn_next);
		assertEquals(View.GONE, next.getVisibility());
		assertEquals(View.GONE, pre.getVisibility());
		options.performItemClick(null, 4, 4); // answers and moves on
		assertEquals("2/6", text(exam, R.id.exam_txt_progress));
		assertEquals(View.VISIBLE, pre.getVisibility());
		pre.performClick();
		assertEquals(View.VISIBLE, next.getVisibility()); // already answered
		assertEquals(View.GONE, exam.findViewById(R.id.exam_btn_submit).getVisibility());
	}

	@Test
	public void diaryOfAnotherDayCannotBeAnswered() throws Exception {
		TestLogin.login(RuntimeEnvironment.getApplication());
		Activity list = start(DiaryListExamAty.class);
		ListView lv = ((com.handmark.pulltorefresh.library.PullToRefreshListView) list.findViewById(R.id.lvi_lvi))
				.getRefreshableView();
		await(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 2);
		int old = lv.getHeaderViewsCount() + 1; // the seeded diary of 2015-03-01
		assertEquals("试题过期", rowText(lv.getAdapter(), old, R.id.item_diarylistexam_txt_operate));
		lv.performItemClick(null, old, old - lv.getHeaderViewsCount());
		assertEquals("此题不可答!", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(list).getNextStartedActivity());
	}
}
