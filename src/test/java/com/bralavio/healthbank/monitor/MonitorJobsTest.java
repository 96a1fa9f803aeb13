/*
 * Drives the monitor screens end to end against a test backend whose store the tests read
 * directly. Before each test, setUp logs in again and resets the database singleton. For each
 * monitor, run() submits three readings on the add screen, waits for the list to show them, checks
 * the upload by counting backend rows, wipes the local rows so that a new list downloads them
 * again, and reads the hub tile. The smaller tests check the hub grid's seven tiles, the refusal
 * toasts on the add screens, and the pressure tier boundaries in MonitorUtils.
 */
package com.bralavio.healthbank.monitor;

import static com.bralavio.healthbank.Ui.click;
import static com.bralavio.healthbank.Ui.next;
import static com.bralavio.healthbank.Ui.start;
import static com.bralavio.healthbank.Ui.waitFor;
import static com.bralavio.healthbank.monitor.MonitorTestUtil.fill;
import static com.bralavio.healthbank.monitor.MonitorTestUtil.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.bralavio.healthbank.AppStart;
import com.bralavio.healthbank.R;
import com.bralavio.healthbank.TestBackend;
import com.bralavio.healthbank.TestLogin;
import com.bralavio.healthbank.Ui;
import com.bralavio.healthbank.monitor.jibu.StepActivity;
import com.bralavio.healthbank.monitor.utils.BloodMsg;
import com.bralavio.healthbank.monitor.utils.DbHandle;
import com.bralavio.healthbank.monitor.utils.HrMsg;
import com.bralavio.healthbank.monitor.utils.MonitorUtils;
import com.bralavio.healthbank.monitor.utils.PhMsg;
import com.bralavio.healthbank.monitor.utils.PressMsg;
import com.bralavio.healthbank.monitor.utils.WHRMsg;
import com.bralavio.healthbank.monitor.utils.WeightMsg;
import com.lidroid.xutils.DbUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import server.Store;

/** The monitor jobs through the screens: the hub, the six monitors with sync, the Dnurse meter. */
@RunWith(RobolectricTestRunner.class)
public class MonitorJobsTest {
	private Application app;
	/**
	 * Only read here: run() counts this user's rows in it to see the uploads arrive.
	 */
	private Store store;

	@Before
	public void setUp() {
		store = TestBackend.start().store();
		app = RuntimeEnvironment.getApplication();
		// a fresh process: the database singleton opens this run's database
		ReflectionHelpers.setStaticField(DbHandle.class, "instance", null);
		// Logs in the fixed test user whose id keys every backend row the tests count.
		TestLogin.login(app);
	}

	@Test
	public void hubTilesOpenTheMonitorsAndTheStepCounter() throws Exception {
		Activity main = AppStart.launch();
		click(main, R.id.tab_2);
		MonitorAty hub = next(main, MonitorAty.class);
		GridView grid = (GridView) hub.findViewById(R.id.gridview_monitor_list);
		// Seven tiles: the six monitors, then the step counter, in the order of the screens array
		// below.
		assertEquals(7, grid.getAdapter().getCount());
		Class<?>[] screens = { BloodAty.class, WeightAty.class, PressAty.class, HeartRateAty.class, WHRAty.class,
				PhAty.class, StepActivity.class };
		for (int i = 0; i < screens.length; i++) {
			// Each tile gets a freshly made view with both position and id set to i; the next
			// started activity is popped, so each pass reads only that click's intent.
			grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
			assertEquals(screens[i].getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void dnurseMeterIsNotInserted() {
		// no meter: the add screen asks for one; typed readings are saved as in bloodSugar()
		assertEquals("请插入手机血糖仪", Ui.text(start(BloodAddAty.class, null), R.id.blood_add_txt_status));
	}

	@Test
	public void bloodSugar() throws Exception {
		// Period item 0 with 60 is refused by the 0 to 50 range; 5.2 and then 9.5 (period item 2,
		// with a remark) are saved, and tile 0 must show 9.5 as the latest.
		ListView list = run(BloodAty.class, R.id.listview_blood, BloodAddAty.class, BloodMsg.class, "bloodsugar",
				"血糖值不在范围内，正常范围为：0~50mmol/L", new Object[] { R.id.iv_blood_add_period, "0", R.id.et_blood_add_blood, "60" },
				new Object[] { R.id.iv_blood_add_period, "0", R.id.et_blood_add_blood, "5.2" },
				new Object[] { R.id.iv_blood_add_period, "2", R.id.et_blood_add_blood, "9.5", R.id.et_blood_add_remark, "聚餐" },
				0, "9.5", "5.2 正常", "午餐前 9.5 偏高");
		// run() returns the list of the second list screen, so its context is that activity and
		// the chart toggle is tried there.
		Activity blood = (Activity) list.getContext();
		blood.findViewById(R.id.rb_tab_image).performClick();
		assertEquals(View.VISIBLE, blood.findViewById(R.id.blood_image).getVisibility());
		assertEquals(View.GONE, blood.findViewById(R.id.blood_list).getVisibility());
	}

	@Test
	public void bloodPressure() throws Exception {
		// The refused entry types only the low value; of the saved ones 135/88 is the latest and
		// shows on tile 2, and each row must show its label with its high value.
		run(PressAty.class, R.id.listview_monitorlist, PressAddAty.class, PressMsg.class, "bloodpressure",
				"高压和低压数据还木有填", new Object[] { R.id.et_press_add_press_low, "80" },
				new Object[] { R.id.et_press_add_press_high, "118", R.id.et_press_add_press_low, "76", R.id.et_press_add_pulse_rate, "70" },
				new Object[] { R.id.et_press_add_press_high, "135", R.id.et_press_add_press_low, "88", R.id.et_press_add_pulse_rate, "72" },
				2, "135/88", "理想血压 高压：118mmHg", "高于正常血压 高压：135mmHg");
	}

	@Test
	public void weightAndBmi() throws Exception {
		// A weight of 0 is refused. BMI is weight over height squared: 70 / 1.75² = 70 / 3.0625 =
		// 22.86 and 80 / 3.0625 = 26.12, the latter shown on tile 1; the first entry's typed date
		// and time must appear in its row.
		run(WeightAty.class, R.id.listview_weight, WeightAddAty.class, WeightMsg.class, "bmi",
				"亲请输入大于0的体重和身高", new Object[] { R.id.et_weight_add_height, "175", R.id.et_weight_add_weight, "0" },
				// the date and time as the pickers write them
				new Object[] { R.id.et_weight_add_date, "2026/12/9", R.id.et_weight_add_time, "7:5", R.id.et_weight_add_height,
						"175", R.id.et_weight_add_weight, "70" },
				new Object[] { R.id.et_weight_add_height, "175", R.id.et_weight_add_weight, "80" },
				1, "26.12 kg/m²", "2026/12/9 7:5 70 175 22.86 正常", "80 175 26.12 过重");
	}

	@Test
	public void heartRate() throws Exception {
		// Radio buttons are passed with an empty value, so fill clicks them; a rate without a feel
		// choice is refused, and tile 3 shows the latest rate, 110.
		run(HeartRateAty.class, R.id.listview_monitorlist, HeartRateAddAty.class, HrMsg.class, "heartrate",
				"填写完整信息才能保存", new Object[] { R.id.et_heartrate_add_heartrate, "72" },
				new Object[] { R.id.et_heartrate_add_heartrate, "72", R.id.rbtn_heartrate_add_feel_good, "" },
				new Object[] { R.id.rbtn_heartrate_add_type_aftersport, "", R.id.rbtn_heartrate_add_feel_soso, "",
						R.id.et_heartrate_add_heartrate, "110" },
				3, "110", "常规设置", "运动后");
	}

	@Test
	public void waistHipRatio() throws Exception {
		// 200 / 80 = 2.5 is refused as out of range; 80 / 100 = 0.80 and, after the other sex
		// button, 85 / 100 = 0.85 are saved, and tile 4 shows 0.85.
		run(WHRAty.class, R.id.listview_monitorlist, WHRAddAty.class, WHRMsg.class, "whr",
				"输入的腰臀比严重偏离正常范围,请填写正确数据", new Object[] { R.id.et_whr_add_waistline, "200", R.id.et_whr_add_hips, "80" },
				new Object[] { R.id.et_whr_add_waistline, "80", R.id.et_whr_add_hips, "100" },
				new Object[] { R.id.rbtn_whr_add_sex_girl, "", R.id.et_whr_add_waistline, "85", R.id.et_whr_add_hips, "100" },
				4, "0.85", "男 80cm  /  100  =  0.80", "女 85cm  /  100  =  0.85");
	}

	@Test
	public void waistHipRatioWithAHipOfZeroAsksForSizes() {
		Activity add = start(WHRAddAty.class, null);
		fill(add, R.id.et_whr_add_waistline, "88", R.id.et_whr_add_hips, "0");
		click(add, R.id.layout_topbar_imgvi_right);
		// A hip of 0 gets its own toast, different from the out-of-range ratio refusal.
		assertEquals("请输入大于0的腰围和臀围", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aSizeTypedAsALonePointIsAskedForAgain() {
		Activity whr = start(WHRAddAty.class, null);
		// A lone point is not a number: the waist-hip screen refuses to save with the
		// incomplete-data toast.
		fill(whr, R.id.et_whr_add_waistline, "88", R.id.et_whr_add_hips, ".");
		click(whr, R.id.layout_topbar_imgvi_right);
		assertEquals("请填写完整信息以计算腰臀比", ShadowToast.getTextOfLatestToast());
		Activity weight = start(WeightAddAty.class, null);
		fill(weight, R.id.et_weight_add_weight, "70", R.id.et_weight_add_height, ".");
		// No save click here: the BMI text follows the typed fields and stays empty when the
		// height cannot be read.
		assertEquals("", Ui.text(weight, R.id.tv_weight_add_bmi));
	}

	@Test
	public void pressureTiersEndWhereTheNextBegins() {
		// 139/89 still rates PRESS_HIGHER while 140/80 already rates PRESS_MILD, so a boundary
		// value opens the next tier rather than closing the one below.
		assertEquals(MonitorUtils.PRESS_HIGHER, MonitorUtils.getPressPingjia("139", "89"));
		assertEquals(MonitorUtils.PRESS_MILD, MonitorUtils.getPressPingjia("140", "80"));
	}

	@Test
	public void urinePh() throws Exception {
		// 15 is refused; 6.5 and 7.2 are saved, and tile 5 shows 7.2.
		run(PhAty.class, R.id.listview_monitorlist, PhAddAty.class, PhMsg.class, "urine",
				"请输入正确的ph值", new Object[] { R.id.et_ph_add_ph, "15" },
				new Object[] { R.id.et_ph_add_ph, "6.5" }, new Object[] { R.id.et_ph_add_ph, "7.2" },
				5, "7.2", "尿液ph值：6.5", "尿液ph值：7.2");
	}

	/**
	 * One monitor as a user meets it: a refused and two saved readings; the list (whose first
	 * download must keep them) shows them; back on the list they are uploaded; with the local data
	 * cleared, a new list downloads them again, and the hub's tile shows the latest.
	 */
	private ListView run(Class<? extends Activity> listCls, int listId, Class<? extends Activity> addCls, Class<?> entity,
			String table, String refusal, Object[] refused, Object[] first, Object[] second, int tile, String latest,
			String... shown) throws Exception {
		// The refused entry is recognised by reference, so the same array passed as refused must
		// be used here.
		for (Object[] kv : new Object[][] { refused, first, second }) {
			// Each entry gets a fresh add screen, so no typed state carries over between entries.
			ActivityController<? extends Activity> add = Robolectric.buildActivity(addCls).setup();
			fill(add.get(), kv);
			click(add.get(), R.id.layout_topbar_imgvi_right);
			// A saved entry finishes its screen, while the refused one stays open with the refusal
			// toast.
			assertEquals(kv != refused, add.get().isFinishing());
			if (kv == refused) {
				assertEquals(refusal, ShadowToast.getTextOfLatestToast());
			}
			add.pause().stop().destroy();
		}
		// Counted before the list screen exists, so the later check wants exactly the two new
		// readings on the server.
		int before = store.where(table, "uuid", TestLogin.USER_ID).size();
		ActivityController<? extends Activity> list = Robolectric.buildActivity(listCls).setup();
		final ListView lv = (ListView) list.get().findViewById(listId);
		// Rows load asynchronously; waitFor polls until every expected string appears in the
		// joined row text.
		waitFor(() -> contains(text(lv), shown));
		list.get().findViewById(R.id.layout_topbar_imgvi_right).performClick();
		assertEquals(addCls.getName(), shadowOf(list.get()).getNextStartedActivity().getComponent().getClassName());

		// Stopping and restarting the list stands for coming back from the add screen, after which
		// the backend count must grow by exactly two.
		list.pause().stop().restart().resume();
		waitFor(() -> store.where(table, "uuid", TestLogin.USER_ID).size() == before + 2);

		// The singleton's private DbUtils is read by reflection to delete every local row of this
		// entity, so the next list can only fill itself from the server.
		DbUtils db = ReflectionHelpers.getField(DbHandle.getInstance(app), "db");
		db.deleteAll(entity);
		final ListView again = (ListView) start(listCls, null).findViewById(listId);
		waitFor(() -> contains(text(again), shown));
		// the ids of the rows have moved on: the hub's tile still shows the latest
		GridView grid = (GridView) start(MonitorAty.class, null).findViewById(R.id.gridview_monitor_list);
		// Rows are joined one per line, so splitting on newline and indexing by tile picks that
		// tile's text; the assert message shows it on failure.
		String tileText = text(grid.getAdapter(), grid).split("\n")[tile];
		assertTrue(tileText, tileText.contains(latest));
		return again;
	}

	/**
	 * True only when every part occurs in text; with no parts it is true.
	 */
	private static boolean contains(String text, String... parts) {
		for (String p : parts) {
			if (!text.contains(p)) {
				return false;
			}
		}
		return true;
	}
}
