/*
 * Covers booking, changing and cancelling appointments, and adding and paging health records,
 * logged in against the test backend. Lists live in pull-to-refresh views, and the helpers unwrap
 * their header adapter so counts and positions refer to data rows only. Data is either seeded
 * through the server's dispatch or entered through the screens. Results from the booking and
 * change screens are delivered back to the list with receiveResult, and the test then waits for
 * the list to reload.
 */
package com.bralavio.healthbank.user;

import static com.bralavio.healthbank.Ui.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.PopupWindow;
import android.widget.Spinner;

import com.bralavio.healthbank.R;
import com.bralavio.healthbank.TestBackend;
import com.bralavio.healthbank.TestLogin;
import com.bralavio.healthbank.user.appoint.AppointDocAty;
import com.bralavio.healthbank.user.appoint.AppointListAty;
import com.bralavio.healthbank.user.appoint.AppointModifyAty;
import com.bralavio.healthbank.user.record.RecordAddAty;
import com.bralavio.healthbank.user.record.RecordAty;
import com.bralavio.healthbank.user.record.RecordDesAty;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Calendar;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class AppointRecordTest {
	/**
	 * Kept from TestBackend.start() so tests can seed appointments and records through dispatch.
	 */
	private BackendServer server;

	@Before
	public void setUp() {
		server = TestBackend.start();
		TestLogin.login(Robolectric.setupActivity(Activity.class));
	}

	private static ListView rows(Activity a) {
		return ((PullToRefreshListView) a.findViewById(R.id.refresh_lvi)).getRefreshableView();
	}

	private static ListAdapter adapter(Activity a) {
		ListAdapter ad = rows(a).getAdapter();
		// With the header adapter unwrapped, count() and row() use data positions, and the header
		// row is never counted.
		return ad instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) ad).getWrappedAdapter() : ad;
	}

	private static int count(Activity a) {
		// A list that has not loaded yet has no adapter and counts as 0.
		return adapter(a) == null ? 0 : adapter(a).getCount();
	}

	/** The text of a view of the list's row. */
	private static String row(Activity a, int position, int id) {
		return ((TextView) adapter(a).getView(position, null, rows(a)).findViewById(id)).getText().toString();
	}

	private static void pickDate(int daysAhead) {
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DATE, daysAhead);
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Calendar's zero-based month matches what updateDate expects. After confirming, the main
		// looper is idled to run the work posted by the dialog's listener.
		picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DATE));
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}

	private AppointListAty bookOne(AppointListAty list, int daysAhead) {
		// The count is taken before booking, and the method waits for exactly one more row once
		// the result reaches the list.
		int before = count(list);
		click(list, R.id.layout_topbar_imgvi_right);
		AppointDocAty book = next(list, AppointDocAty.class);
		// The assistant spinner filling up shows that the booking form's data has arrived, and the
		// date is picked only after that.
		waitFor(() -> ((Spinner) book.findViewById(R.id.appointdoc_spn_assistant)).getCount() > 0);
		click(book, R.id.appointdoc_txt_date);
		pickDate(daysAhead);
		click(book, R.id.appointdoc_btn_confirm);
		waitFor(book::isFinishing);
		// The booking screen's result code is returned against the intent that the list started
		// for a result, which triggers the list's reload.
		Shadows.shadowOf(list).receiveResult(Shadows.shadowOf(list).getNextStartedActivityForResult().intent,
				Shadows.shadowOf(book).getResultCode(), null);
		waitFor(() -> count(list) == before + 1);
		return list;
	}

	@Test
	public void bookTwoAppointmentsAndSeeBoth() {
		AppointListAty list = start(AppointListAty.class, null);
		waitFor(() -> rows(list).getAdapter() != null);
		int before = count(list);
		bookOne(list, 10);
		bookOne(list, 12);
		assertEquals(before + 2, count(list));
		// The second booking, 12 days ahead, is expected at index before + 1, so new bookings are
		// appended at the end of the list.
		assertEquals("王医生", row(list, before + 1, R.id.item_appointlist_txt_doc));
		assertEquals("客户预约", row(list, before + 1, R.id.item_appointlist_txt_status));
	}

	private void seedAppointment() {
		// Seeds one appointment for the test user on 2030-01-02 through the backend's booking
		// command.
		server.dispatch("savebook~501~511~2030-01-02~1~1~1~" + TestLogin.USER_ID + "~null");
	}

	/** The seeded appointment is this user's newest, so the last row of page 1. */
	private static int lastRow(AppointListAty list) {
		waitFor(() -> count(list) > 0);
		return count(list) - 1;
	}

	@Test
	public void changeAnAppointmentFromItsRow() {
		seedAppointment();
		AppointListAty list = start(AppointListAty.class, null);
		int pos = lastRow(list);
		// The click position includes the header rows, while the id passed is the data position.
		rows(list).performItemClick(null, pos + rows(list).getHeaderViewsCount(), pos);
		AppointModifyAty modify = next(list, AppointModifyAty.class);
		waitFor(() -> "2030-01-02".equals(text(modify, R.id.appointdoc_txt_date)));
		((Spinner) modify.findViewById(R.id.appointdoc_spn_doctor)).setSelection(1);
		click(modify, R.id.appointdoc_btn_confirm);
		waitForToast("修改预约成功");
		Shadows.shadowOf(list).receiveResult(Shadows.shadowOf(list).getNextStartedActivityForResult().intent,
				Shadows.shadowOf(modify).getResultCode(), null);
		waitFor(() -> "李医生".equals(row(list, lastRow(list), R.id.item_appointlist_txt_doc)));
	}

	@Test
	public void cancelAnAppointmentByLongPress() {
		seedAppointment();
		AppointListAty list = start(AppointListAty.class, null);
		int pos = lastRow(list);
		int before = count(list);
		View item = adapter(list).getView(pos, null, rows(list));
		// The long-click listener is called directly with the data position, which opens the
		// cancel popup.
		rows(list).getOnItemLongClickListener().onItemLongClick(rows(list), item, pos, pos);
		PopupWindow pop = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		pop.getContentView().findViewById(R.id.win_doclist_txt_cancel).performClick();
		waitForToast("取消预约成功");
		// The row is gone at once; opening a new list confirms the cancellation also reached the
		// backend.
		assertEquals(before - 1, count(list));
		AppointListAty again = start(AppointListAty.class, null);
		waitFor(() -> count(again) == before - 1);
	}

	@Test
	public void addRecordsInTwoCategoriesAndReadThemBack() {
		RecordAty record = start(RecordAty.class, null);
		String[][] adds = { { "1", "父亲高血压" }, { "3", "长期服用阿司匹林" } };
		for (String[] add : adds) {
			click(record, R.id.layout_topbar_imgvi_right);
			RecordAddAty form = next(record, RecordAddAty.class);
			type(form, R.id.et_date, "2024-05-06");
			((Spinner) form.findViewById(R.id.sp_type)).setSelection(Integer.parseInt(add[0]));
			type(form, R.id.et_describe, add[1]);
			click(form, R.id.btn_conform);
			waitFor(form::isFinishing);
		}
		ListView categories = (ListView) record.findViewById(R.id.record_lvi);
		// List position 3 is expected to be the category of the second record, whose text and date
		// are checked as the last row.
		categories.performItemClick(null, 3, 3);
		RecordDesAty des = next(record, RecordDesAty.class);
		waitFor(() -> count(des) > 0);
		assertEquals("长期服用阿司匹林", row(des, count(des) - 1, R.id.tv_describe));
		assertEquals("2024-05-06", row(des, count(des) - 1, R.id.tv_date));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void recordsLoadPageTwo() throws Exception {
		for (int i = 1; i <= 12; i++) {
			// Seeds twelve records dated 2024-01-11 to 2024-01-22 and numbered 1 to 12 in their
			// descriptions.
			server.dispatch("addHealthRecord~化验报告~2024-01-" + (10 + i) + "~第" + i + "次化验~" + TestLogin.USER_ID);
		}
		RecordDesAty des = start(RecordDesAty.class, new android.content.Intent().putExtra("title", "化验报告"));
		// Ten rows is the first page, and the pull from the end should load the remaining two.
		waitFor(() -> count(des) == 10);
		// a pull from the end, as the list's touch handling reports it
		PullToRefreshListView lvi = (PullToRefreshListView) des.findViewById(R.id.refresh_lvi);
		assertEquals(PullToRefreshBase.Mode.PULL_FROM_END, lvi.getMode());
		Field listener = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener");
		listener.setAccessible(true);
		((PullToRefreshBase.OnRefreshListener<ListView>) listener.get(lvi)).onRefresh(lvi);
		waitFor(() -> count(des) == 12);
		// The last record seeded is expected at index 11, so older records come first.
		assertEquals("第12次化验", row(des, 11, R.id.tv_describe));
	}

	@Test
	public void tooEarlyDateIsRefused() {
		AppointDocAty book = start(AppointDocAty.class, null);
		waitFor(() -> ((Spinner) book.findViewById(R.id.appointdoc_spn_assistant)).getCount() > 0);
		click(book, R.id.appointdoc_txt_date);
		// Eight days ahead passes the seven-day rule; three days ahead then replaces the date with
		// the warning text.
		pickDate(8);
		assertNotEquals("请选择7天后的时间", text(book, R.id.appointdoc_txt_date));
		click(book, R.id.appointdoc_txt_date);
		pickDate(3);
		assertEquals("请选择7天后的时间", text(book, R.id.appointdoc_txt_date));
		// With the warning still in the date field, confirming only shows a toast and the form
		// stays open.
		click(book, R.id.appointdoc_btn_confirm);
		assertEquals("请选择合适的预约日期!", ShadowToast.getTextOfLatestToast());
		assertFalse(book.isFinishing());
	}
}
