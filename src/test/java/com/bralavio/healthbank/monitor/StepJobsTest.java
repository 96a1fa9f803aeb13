/*
 * Exercises the step counter: StepService bound to StepActivity and fed synthetic accelerometer
 * events, the hour-clock broadcast that stores period rows and uploads days, the retry of stored
 * failed uploads, and the week history read from the backend. The code reads the wall clock, so
 * atHour moves the default time zone until the local hour is the one a test needs, and tearDown
 * restores the zone and locale. tick sends the broadcast the service would send, walk feeds 20 Hz
 * samples, and hasDay scans the backend's steps table for one day.
 */
package com.bralavio.healthbank.monitor;

import static com.bralavio.healthbank.Ui.start;
import static com.bralavio.healthbank.Ui.text;
import static com.bralavio.healthbank.Ui.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;
import android.widget.TextView;

import com.bralavio.healthbank.R;
import com.bralavio.healthbank.TestBackend;
import com.bralavio.healthbank.TestLogin;
import com.bralavio.healthbank.monitor.jibu.FailUpMsg;
import com.bralavio.healthbank.monitor.jibu.JibuDbHandle;
import com.bralavio.healthbank.monitor.jibu.OneDayMsg;
import com.bralavio.healthbank.monitor.jibu.StepActivity;
import com.bralavio.healthbank.monitor.jibu.StepHistoryActivity;
import com.bralavio.healthbank.monitor.jibu.StepService;
import com.bralavio.healthbank.monitor.jibu.StepsSettings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;
import java.util.TimerTask;

import server.Store;

/** The step counter: counting steps from the accelerometer, the hourly upload, the week's history. */
@RunWith(RobolectricTestRunner.class)
public class StepJobsTest {
	/**
	 * Captured at construction so tearDown can undo atHour and any locale change.
	 */
	private final TimeZone zone = TimeZone.getDefault();
	private final Locale locale = Locale.getDefault();
	private Application app;
	private Store store;

	@Before
	public void setUp() {
		store = TestBackend.start().store();
		app = RuntimeEnvironment.getApplication();
		// Resets the step database singleton so each test opens a fresh database.
		ReflectionHelpers.setStaticField(JibuDbHandle.class, "instance", null);
		TestLogin.login(app);
	}

	@After
	public void tearDown() {
		TimeZone.setDefault(zone);
		Locale.setDefault(locale);
	}

	@Test
	public void walkingRaisesStepsDistanceAndCalories() throws Exception {
		atHour(12, 0);
		SensorManager sm = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		Sensor acc = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		// The accelerometer is registered on the sensor manager before the service is set up.
		shadowOf(sm).addSensor(acc);
		// the system creates the service and hands its binder to the activity that binds it
		StepService service = Robolectric.setupService(StepService.class);
		// Binding StepService now hands out this instance's binder, so the activity reads this
		// service's counts.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, StepService.class),
				service.onBind(null));
		Activity steps = start(StepActivity.class, null);

		walk(sm, acc, 0.3f, 0, 10); // the phone lies still: jitter is no step
		assertEquals("0", text(steps, R.id.jibu_sports_info_stepnum));
		// Sixty seconds at 2 Hz make 120 swings; the count is accepted anywhere from 115 to 121.
		walk(sm, acc, 4f, 10, 60); // two steps a second for a minute
		int n = Integer.parseInt(text(steps, R.id.jibu_sports_info_stepnum));
		assertTrue("steps " + n, n >= 115 && n <= 121);
		assertEquals("0.1", text(steps, R.id.jibu_sports_info_distance));
		assertEquals("2", text(steps, R.id.jibu_sports_info_calorie));
		// the bar of the current six hours (12 to 18) holds them all
		assertEquals(String.valueOf(n), text(steps, R.id.jibu_sports_times_steps3t));
	}

	@Test
	public void midnightTickUploadsTheDayJustEnded() throws Exception {
		// Local midnight, and the returned date is yesterday's, the day a midnight tick closes.
		final String yesterday = atHour(0, -1);
		// Day totals: 4321 steps, distance 2.5, calories 180.
		tick(4321, 2.5f, 180f);
		waitFor(() -> hasDay(yesterday, "4321"));
		// the day's period rows are cleared for the new day
		assertNull(JibuDbHandle.getInstance(app).queryOneDayMsg(4));
	}

	@Test
	public void restartedServiceCarriesTheDaysCountToTheMidnightUpload() throws Exception {
		final String yesterday = atHour(0, -1);
		StepsSettings.saveLastSteps(app, 152); // the count the killed service left
		StepService service = Robolectric.setupService(StepService.class);
		// the service's hour clock hands its day total to the clock receiver
		((TimerTask) ReflectionHelpers.getField(service, "task")).run();
		ShadowLooper.idleMainLooper();
		waitFor(() -> hasDay(yesterday, "152"));
	}

	@Test
	public void periodTotalAndRetryOfFailedUploads() throws Exception {
		atHour(12, 0);
		// Period 1 holds 1200 steps, so the tick's day total of 5000 leaves 5000 − 1200 = 3800 for
		// period 2.
		OneDayMsg first = new OneDayMsg();
		first.setPeriod(1);
		first.setStepnum("1200");
		JibuDbHandle.getInstance(app).saveOneDayMsg(first);
		// A failed upload from an earlier day is stored; the tick must send it and then leave the
		// failed list empty.
		FailUpMsg failed = new FailUpMsg();
		failed.setDate("2015-03-03");
		failed.setStepnum("7777");
		failed.setDistance("2.1");
		failed.setCalories("190.5");
		JibuDbHandle.getInstance(app).saveFailUpMsg(failed);

		tick(5000, 1.5f, 120f);
		// the morning period is the day's steps less the night's
		assertEquals("3800", JibuDbHandle.getInstance(app).queryOneDayMsg(2).getStepnum());
		waitFor(() -> hasDay("2015-03-03", "7777"));
		waitFor(() -> JibuDbHandle.getInstance(app).queryAllFailUpMsg().isEmpty());
	}

	@Test
	public void weekHistoryShowsTheDay() throws Exception {
		String date = atHour(12, 0);
		Calendar today = Calendar.getInstance();
		// Puts one step record for today into the backend as a tilde-separated message: the user
		// id, then comma-separated values ending with the date.
		TestBackend.start().dispatch("step_count~" + TestLogin.USER_ID + "~60.5,2345,0.9321," + date);
		Activity history = start(StepHistoryActivity.class, null);
		int[] bars = { R.id.jibu_history_sunday, R.id.jibu_history_monday, R.id.jibu_history_tuesday,
				R.id.jibu_history_wednesday, R.id.jibu_history_thursday, R.id.jibu_history_friday,
				R.id.jibu_history_saturday };
		// DAY_OF_WEEK runs from 1 for Sunday, so subtracting one indexes the bars array, which
		// starts on Sunday.
		View day = history.findViewById(bars[today.get(Calendar.DAY_OF_WEEK) - 1]);
		final TextView number = (TextView) day.findViewById(R.id.jibu_history_item_content);
		final View bar = day.findViewById(R.id.jibu_history_item_bar);
		// the day's number and its bar are laid out where they show
		waitFor(() -> "2345".equals(number.getText().toString()) && number.getWidth() > 0 && bar.getWidth() > 0);
		assertTrue(text(history, R.id.jibu_history_daterange).contains("-"));
	}

	@Test
	public void aCommaDecimalPhoneShowsTheDistances() throws Exception {
		// The GERMANY locale uses a comma as its decimal separator, yet the shown distances must
		// still read with a point.
		Locale.setDefault(Locale.GERMANY);
		String date = atHour(12, 0);
		TestBackend.start().dispatch("step_count~" + TestLogin.USER_ID + "~60.5,2345,0.9321," + date);
		StepsSettings.saveLastDistance(app, 2.345f);
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, StepService.class),
				Robolectric.setupService(StepService.class).onBind(null));
		assertEquals("3.8", text(start(StepActivity.class, null), R.id.jibu_sports_info_distance));
		Activity history = start(StepHistoryActivity.class, null);
		waitFor(() -> "1.5".equals(text(history, R.id.jibu_sports_info_distance)));
	}

	/**
	 * Sets the default time zone so that the local hour is now hour (the code reads the wall clock);
	 * the date dayOffset days on. Waits first if the hour is about to turn.
	 */
	private static String atHour(int hour, int dayOffset) throws InterruptedException {
		Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		// Within ten seconds of the hour turning, sleeping past it keeps the UTC hour from
		// changing between here and the zone switch.
		if (utc.get(Calendar.MINUTE) == 59 && utc.get(Calendar.SECOND) >= 50) {
			Thread.sleep(11000);
			utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		}
		// The hour difference kept in 0 to 23; for example, hour 12 at 15 UTC gives ((12 − 15) %
		// 24 + 24) % 24 = 21.
		int offset = ((hour - utc.get(Calendar.HOUR_OF_DAY)) % 24 + 24) % 24;
		// Offsets above 12 become negative zones: 21 gives GMT-3, which puts 15 UTC at local 12;
		// offsets from 0 to 12 are used as GMT+offset.
		TimeZone.setDefault(TimeZone.getTimeZone("GMT" + (offset > 12 ? "-" + (24 - offset) : "+" + offset)));
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, dayOffset);
		// SimpleDateFormat picks up the default zone just set, so the date is local to the shifted
		// zone.
		return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
	}

	/** The hour clock as StepService sends it. */
	private void tick(int steps, float distance, float calories) {
		// setPackage confines the broadcast to this app's receivers; hoursteps is always 100 here.
		Intent it = new Intent("com.mali.jibu.StepService.hourclock").setPackage(app.getPackageName());
		it.putExtra("hoursteps", 100).putExtra("mSteps", steps).putExtra("mDistance", distance)
				.putExtra("mCalories", calories);
		app.sendBroadcast(it);
		ShadowLooper.idleMainLooper();
	}

	/**
	 * A day matches only when date and step agree in the same row, with step compared as a string.
	 */
	private boolean hasDay(String date, String steps) {
		for (com.alibaba.fastjson.JSONObject r : store.where("steps", "uid", TestLogin.USER_ID)) {
			if (date.equals(r.getString("sdate")) && steps.equals(r.getString("step"))) {
				return true;
			}
		}
		return false;
	}

	/** Accelerometer samples at 20 Hz: gravity plus a 2 Hz swing of the given amplitude. */
	private static void walk(SensorManager sm, Sensor acc, float amplitude, int fromSecond, int seconds) {
		// i counts samples at 20 per second, so the timestamp i × 50 ms (in nanoseconds) continues
		// across calls when fromSecond starts where the last call ended.
		for (int i = fromSecond * 20; i < (fromSecond + seconds) * 20; i++) {
			// t = i / 20 seconds, so sin(2π · 2 · t) makes two swings a second around 9.81 on the
			// z axis.
			float z = 9.81f + amplitude * (float) Math.sin(2 * Math.PI * 2 * i / 20.0);
			shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(acc)
					.setTimestamp(i * 50000000L).setValues(new float[] { 0.2f, 0.1f, z }).build());
		}
		ShadowLooper.idleMainLooper();
	}
}
