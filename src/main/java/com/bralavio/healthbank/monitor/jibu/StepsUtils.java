/*
 * Static helpers of the step counter. The clock helpers split the day into hours and six-hour
 * periods, the week helpers move yyyy-MM-dd strings by whole days, and the rest check the service,
 * report period totals and post the notification. Every time value comes from the device's default
 * Calendar at the moment of the call.
 */
package com.bralavio.healthbank.monitor.jibu;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.bralavio.healthbank.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Helpers of the step counter: periods and hours of the day, week dates (Sunday to Saturday,
 * yyyy-MM-dd), the service state and the notification.
 */
@SuppressLint("SimpleDateFormat")
public class StepsUtils {
	/** A new format each time: it must follow the device's current time zone. */
	private static SimpleDateFormat date() {
		return new SimpleDateFormat("yyyy-MM-dd");
	}

	/** Tells the callback today's four period totals as "s1-s2-s3-s4". */
	public static void changeGrid(Context context, StepService.ICallback cb) {
		// Starts empty and puts "-" only before periods 2 to 4; a period with no row counts as 0,
		// giving for example "120-0-3400-0", which the callback receives once.
		String data = "";
		for (int p = 1; p <= 4; p++) {
			OneDayMsg msg = JibuDbHandle.getInstance(context).queryOneDayMsg(p);
			data += (p > 1 ? "-" : "") + (msg == null ? "0" : msg.getStepnum());
		}
		cb.hourStepChanged(data);
	}

	public static boolean isServiceRun(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Matches by class name among the running services; Integer.MAX_VALUE asks for all of
		// them.
		for (ActivityManager.RunningServiceInfo info : am.getRunningServices(Integer.MAX_VALUE)) {
			if (StepService.class.getName().equals(info.service.getClassName())) {
				return true;
			}
		}
		return false;
	}

	/** The period (1..4) of six hours that holds the current hour. */
	public static int getCurrPeriodIn() {
		// Hour 13 gives 13 / 6 + 1 = 3; hour 23 gives 4.
		return getCurrHour() / 6 + 1;
	}

	/** Milliseconds from now to the next full hour. */
	public static long getCurrHour2Next() {
		Calendar c = Calendar.getInstance();
		long now = c.getTimeInMillis();
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		// Adding to HOUR_OF_DAY after clearing the smaller fields carries into the next day:
		// 10:42:15.300 gives 11:00 and 1,064,700 ms, and 23:30 reaches midnight of the next day.
		c.add(Calendar.HOUR_OF_DAY, 1);
		return c.getTimeInMillis() - now;
	}

	public static int getCurrHour() {
		return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
	}

	/** The hour that has just ended (the hour clock ticks at the start of the next one). */
	public static int getLastHour() {
		// Adding 23 before the modulo keeps the result non-negative: hour 0 gives 23.
		return (getCurrHour() + 23) % 24;
	}

	/** The date of the hour that has just ended: at midnight, the day that is over. */
	public static String getCurrDate() {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.HOUR_OF_DAY, -1);
		return date().format(c.getTime());
	}

	public static void showNotification(String ticker, String title, String text, Context context) {
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= 26) {
			// Channels exist only from API 26; creating the same id again is allowed, and the
			// title becomes the channel name.
			nm.createNotificationChannel(new NotificationChannel("jibu", title, NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(context, "jibu");
		} else {
			builder = new Notification.Builder(context);
		}
		PendingIntent pi = PendingIntent.getActivity(context, 0, new Intent(context, StepActivity.class),
				PendingIntent.FLAG_IMMUTABLE);
		builder.setSmallIcon(R.drawable.icon_step).setTicker(ticker).setContentTitle(title)
				.setContentText(text).setContentIntent(pi).setAutoCancel(true);
		// A fixed id makes each call replace the previous notification rather than add a new one.
		nm.notify(JibuConstant.JIBU_NOTIFICATION_ID, builder.build());
	}

	public static String getWeekStartDate() {
		Calendar c = Calendar.getInstance();
		// Calendar.SUNDAY is 1, so a Wednesday (4) moves back 3 days to Sunday, and a Sunday stays
		// where it is.
		c.add(Calendar.DATE, Calendar.SUNDAY - c.get(Calendar.DAY_OF_WEEK));
		return date().format(c.getTime());
	}

	public static String getWeekEndDate() {
		// Sunday plus 6 days is the Saturday that ends the week.
		return addDays(getWeekStartDate(), 6);
	}

	/**
	 * From a week's Sunday, the previous Sunday is 7 days back and the previous Saturday 1 day
	 * back; the Next helpers mirror this, starting from a Saturday.
	 */
	public static String getWeekLastSDate(String sdate) {
		return addDays(sdate, -7);
	}

	public static String getWeekLastDDate(String sdate) {
		return addDays(sdate, -1);
	}

	public static String getWeekNextSDate(String edate) {
		return addDays(edate, 1);
	}

	public static String getWeekNextDDate(String edate) {
		return addDays(edate, 7);
	}

	private static String addDays(String date, int days) {
		Calendar c = Calendar.getInstance();
		try {
			// On a ParseException the calendar keeps the current time, so the result counts from
			// today.
			c.setTime(date().parse(date));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Calendar.add carries across the ends of months and years.
		c.add(Calendar.DATE, days);
		return date().format(c.getTime());
	}
}
