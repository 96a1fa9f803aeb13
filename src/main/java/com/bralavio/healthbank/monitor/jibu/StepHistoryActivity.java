/*
 * Shows one week of step history: a seven-bar chart plus step, calorie and distance totals, all
 * fetched from the web service. initViews loads the current week, and the previous and next arrows
 * request the neighbouring week, computed from the stored sdate or edate. sendRequest saves the
 * range in fields, updates the date title and sends a '~'-joined request. On success handleData
 * parses the reply into historybean, and freshViews then either fills the chart from the
 * date-to-step map or switches to the no-data or failure state. The title and the chart both
 * expect sdate and edate to be yyyy-MM-dd strings.
 */
package com.bralavio.healthbank.monitor.jibu;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.bralavio.healthbank.R;
import com.bralavio.healthbank.common.custom.LoadingDialog;
import com.bralavio.healthbank.common.custom.WeekView;
import com.bralavio.healthbank.monitor.base.MonitorNetBaseAty;
import com.bralavio.healthbank.tools.CommonUtils;
import com.bralavio.healthbank.tools.webservice.ReturnCallback;
import com.bralavio.healthbank.user.UserObj;
import com.bralavio.healthbank.user.utils.SharedUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

@SuppressLint("SimpleDateFormat")
public class StepHistoryActivity extends MonitorNetBaseAty {

	@ViewInject(R.id.jibu_history_daterange)
	TextView jibu_history_daterange;

	@ViewInject(R.id.jibu_history_monday)
	WeekView bar_monday;

	@ViewInject(R.id.jibu_history_tuesday)
	WeekView bar_tuesday;

	@ViewInject(R.id.jibu_history_wednesday)
	WeekView bar_wednesday;

	@ViewInject(R.id.jibu_history_thursday)
	WeekView bar_thursday;

	@ViewInject(R.id.jibu_history_friday)
	WeekView bar_friday;

	@ViewInject(R.id.jibu_history_saturday)
	WeekView bar_saturday;

	@ViewInject(R.id.jibu_history_sunday)
	WeekView bar_sunday;
	
	@ViewInject(R.id.jibu_sports_info_stepnum)
	TextView jibu_sports_info_stepnum;
	
	@ViewInject(R.id.jibu_sports_info_calorie)
	TextView jibu_sports_info_calorie;
	
	@ViewInject(R.id.jibu_sports_info_distance)
	TextView jibu_sports_info_distance;

	@ViewInject(R.id.jibu_history_pre)
	ImageView jibu_history_pre;

	@ViewInject(R.id.jibu_history_next)
	ImageView jibu_history_next;

	@ViewInject(R.id.jibu_history_nodataweek)
	TextView jibu_history_nodataweek;

	@ViewInject(R.id.jibu_history_week)
	RelativeLayout jibu_history_week;

	@ViewInject(R.id.jibu_history_info)
	View jibu_history_info;

	private JibuHistoryBean historybean;

	/**
	 * date_sdf formats dates for display in the title, while date_sdf1 is the yyyy-MM-dd format
	 * used by the request dates and the map keys.
	 */
	private SimpleDateFormat date_sdf = new SimpleDateFormat("MM月dd日");
	private SimpleDateFormat date_sdf1 = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * The "#" pattern keeps no fraction digits, so a calorie value of 12.6 is shown as "13".
	 */
	private DecimalFormat df=new DecimalFormat("#");
	private DecimalFormat dfnum=new DecimalFormat("#.0", new DecimalFormatSymbols(Locale.US));
	
	/**
	 * The week currently shown. The arrow listeners and getWeekArray read these fields, so
	 * sendRequest sets them before anything else.
	 */
	String sdate, edate, year;
	int status;

	/**
	 * The exact server message that means the user has no records. freshViews compares against it
	 * to tell "no data" apart from a real failure.
	 */
	private String nodata = "没有查到此用户信息！";
	/**
	 * Maps a record date (getSdate) to its step count as text. It is rebuilt from scratch on every
	 * successful response.
	 */
	HashMap<String, String> stepwithdate = new HashMap<String, String>();

	@Override
	public void initViews() {
		super.initViews();
		ViewUtils.inject(this);
		setTitle("历史记录");
		setBarTitle();
		setViewState(NOTHING);
		// Loads the current week as soon as the views are injected. onRetryClick repeats this same
		// call.
		sendRequest(StepsUtils.getWeekStartDate(), StepsUtils.getWeekEndDate(), "", 1);
	}
	
	private void setBarTitle() {
		bar_monday.setTitle("星期一");
		bar_tuesday.setTitle("星期二");
		bar_wednesday.setTitle("星期三");
		bar_thursday.setTitle("星期四");
		bar_friday.setTitle("星期五");
		bar_saturday.setTitle("星期六");
		bar_sunday.setTitle("星期日");
		
	}

	@Override
	public void initData() {

	}

	@Override
	public void setListeners() {
		super.setListeners();
		jibu_history_pre.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The previous week is derived from the start date that is shown now, so it relies
				// on an earlier sendRequest having set sdate.
				sendRequest(StepsUtils.getWeekLastSDate(sdate), StepsUtils.getWeekLastDDate(sdate), "", 1);
			}
		});

		jibu_history_next.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				sendRequest(StepsUtils.getWeekNextSDate(edate), StepsUtils.getWeekNextDDate(edate), "", 1);
			}
		});
	}

	@Override
	public int getContentLayoutId() {
		return R.layout.jibu_history;

	}

	/**
	 * The range is stored even when there is no network. In that case the arrows still step from
	 * the requested week, but the title is not updated and nothing is sent.
	 */
	private void sendRequest(final String sdate, final String edate, final String year, final int status) {
		this.sdate = sdate;
		this.edate = edate;
		this.year = year;
		this.status = status;
		if (!CommonUtils.isNetWorkConnected(this)) {
			setViewState(GET_DATA_FAIL);
		} else {
			setDateTile(sdate, edate);
			// The user id is used when logged in. Otherwise the device IMEI identifies whose steps
			// to fetch.
			String uid;
			if (UserObj.isLogined(this)) {
				uid = SharedUtils.getUserId(this);
			} else {
				uid = SharedUtils.getDeviceIMEI(this);
			}

			String values = "fsc" + "~" + uid + "~" + sdate + "~" + edate + "~" + year + "~" + status;

			// Calls the base-class overload. Every callback path cancels LoadingDialog before it
			// acts, so the dialog never stays open after a reply, a timeout or an error.
			sendRequest(values, true, new ReturnCallback() {

				@Override
				public void onTimeout() {
					LoadingDialog.cancelDialog();
					requestFail();

				}

				@Override
				public void onSuccess(String result) {
					LoadingDialog.cancelDialog();
					handleData(result);
				}

				@Override
				public void onException() {
					LoadingDialog.cancelDialog();
					requestFail();

				}
			});
		}
	}

	@Override
	public void handleData(String result) {
		updateData(result);
		freshViews();
	}

	@Override
	public void updateData(String result) {
		// Overwrites historybean, which freshViews then reads. handleData runs the two in this
		// order.
		historybean = JSON.parseObject(result, new TypeReference<JibuHistoryBean>() {
		}.getType());
	}

	@Override
	public void freshViews() {
		if (historybean.isResult()) {
			setViewState(GET_DATA_NORMAL);
			okdata();
			// Clearing before refilling leaves only this response's dates in the map.
			if (stepwithdate.size() > 0) {
				stepwithdate.clear();
			}
			for (int i = 0; i < historybean.getArray().size(); i++) {
				stepwithdate.put(historybean.getArray().get(i).getSdate(), historybean.getArray().get(i).getStep());
			}
			setWeekView();
			jibu_sports_info_stepnum.setText(historybean.getCount().getStep());
			// Calories arrive as text. They are parsed as a float and rounded to a whole number by
			// df.
			jibu_sports_info_calorie.setText(df.format(Float.parseFloat(historybean.getCount().getCalorie())));
			// The server distance is multiplied by 1000 and passed to StepsSettings.getDistance.
			// Zero or negative results are clamped to 0.
			float mdistance= StepsSettings.getDistance(Float.parseFloat(historybean.getCount().getDistance()) * 1000);
			if (mdistance<=0) {
				mdistance=0;
			}
			// The value is formatted to one decimal and parsed back to a float, so 0 prints as
			// "0.0" rather than ".0".
			jibu_sports_info_distance.setText(Float.parseFloat(dfnum.format(mdistance))+"");
		} else {
			if (nodata.equals(historybean.getData())) {
				setViewState(GET_DATA_NORMAL);
				nodata();
			} else {
				requestFail();
			}
		}
	}

	/**
	 * 设置一周七天柱状图对应的步数，从周日开始
	 */
	private void setWeekView() {
		// week[0] is sdate itself and goes to the Sunday bar, and the next six days go to Monday
		// through Saturday. The bars therefore line up only when sdate is the Sunday that starts
		// the shown week.
		String[] week = getWeekArray();

		bar_sunday.setValue(getStep(week[0]));
		bar_monday.setValue(getStep(week[1]));
		bar_tuesday.setValue(getStep(week[2]));
		bar_wednesday.setValue(getStep(week[3]));
		bar_thursday.setValue(getStep(week[4]));
		bar_friday.setValue(getStep(week[5]));
		bar_saturday.setValue(getStep(week[6]));
	}

	/**
	 * 根据日期获取当天步数
	 */
	private int getStep(String date) {
		// A missing or empty entry counts as 0 steps. Any other text goes through
		// Integer.parseInt, which throws on values such as "12.5".
		return stepwithdate.get(date) != null && !stepwithdate.get(date).isEmpty() ? Integer.parseInt(stepwithdate.get(date)) : 0;
	}

	/**
	 * 将一周日期加到数组里
	 */
	private String[] getWeekArray() {
		// Builds seven consecutive yyyy-MM-dd strings starting at sdate. If sdate cannot be
		// parsed, the current date is used as the start instead.
		String[] week = new String[7];

		Calendar calendar = Calendar.getInstance();
		Date s=new Date();
		try {
			s=date_sdf1.parse(sdate);
		} catch (ParseException e1) {
			e1.printStackTrace();
		}
		calendar.setTime(s);
		week[0] = date_sdf1.format(calendar.getTime());
		for (int i = 1; i < 7; i++) {
			// Adding one day at a time lets Calendar carry the date across month and year
			// boundaries.
			calendar.add(Calendar.DATE, 1);
			week[i] = date_sdf1.format(calendar.getTime());
		}

		return week;
	}

	/**
	 * Hides the chart and the totals and shows only the no-data message.
	 */
	private void nodata() {
		jibu_history_nodataweek.setVisibility(View.VISIBLE);
		jibu_history_week.setVisibility(View.GONE);
		jibu_history_info.setVisibility(View.GONE);
	}

	private void okdata() {
		jibu_history_nodataweek.setVisibility(View.GONE);
		jibu_history_week.setVisibility(View.VISIBLE);
		jibu_history_info.setVisibility(View.VISIBLE);
	}

	/*
	 * 重试时重新加载本周数据
	 */
	@Override
	protected void onRetryClick(View v) {
		// Retry always reloads the current week, not the week that was shown when the failure
		// happened.
		super.onRetryClick(v);
		setViewState(NOTHING);
		sendRequest(StepsUtils.getWeekStartDate(), StepsUtils.getWeekEndDate(), "", 1);
	}

	private void setDateTile(String sdate, String edate) {
		// Produces a title such as "03月01日 - 03月07日" from two yyyy-MM-dd strings.
		String txt = changeDate(sdate) + " - " + changeDate(edate);
		jibu_history_daterange.setText(txt);
	}

	/**
	 * An unparseable date falls back to the current date instead of failing.
	 */
	private String changeDate(String datesrc) {
		Date date=new Date();
		try {
			date=date_sdf1.parse(datesrc);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date_sdf.format(date);
	}

	private void requestFail() {
		setViewState(GET_DATA_FAIL);
	}
}
