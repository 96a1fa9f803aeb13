/*
 * Turns raw health readings held as strings into Chinese rating labels, and builds the list of
 * monitoring tiles for the home screen. Each rating method parses its input, compares it against
 * fixed thresholds and returns a label. The record classes call these methods when they rebuild a
 * record from a server bean, so each record carries its own rating. getMonitorList reads the
 * newest stored record of each kind through DbHandle and shows its value, or an icon when no
 * record exists. getSqlDate relies on the shared date_sdf to cut a date down to its day.
 */
package com.bralavio.healthbank.monitor.utils;

import android.annotation.SuppressLint;
import android.content.Context;

import com.bralavio.healthbank.R;

import java.math.BigDecimal;
import java.sql.Date;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

@SuppressLint("SimpleDateFormat")
public class MonitorUtils {
	/**
	 * Feeling codes 1 to 5, which getHrFeelImageByInt maps to selected-state drawables; any other
	 * code yields -1.
	 */
	public static final int HR_FEEL_AWESOME = 1;
	public static final int HR_FEEL_GOOD = 2;
	public static final int HR_FEEL_SOSO = 3;
	public static final int HR_FEEL_SLUGGISH = 4;
	public static final int HR_FEEL_INJURED = 5;

	public static SimpleDateFormat date_sdf = new SimpleDateFormat("yyyy/MM/dd");
	public static SimpleDateFormat date_sdf2 = new SimpleDateFormat(
			"yyyy-MM-dd");
	public static SimpleDateFormat time_sdf = new SimpleDateFormat("HH:mm");
	/**
	 * Locale.US symbols keep the decimal separator a dot whatever the device locale.
	 */
	public static DecimalFormat decimalFormate = new DecimalFormat("0.00",
			new DecimalFormatSymbols(Locale.US));

	// 血糖一天中的8个时间段
	public static String[] BLOOD_PERIOD = new String[] { "早餐前", "早餐后",
			"午餐前", "午餐后", "晚餐前", "晚餐后", "睡前", "凌晨" };
	public static final String BLOOD_ERROR = "错误";
	public static final String BLOOD_LOW = "偏低";
	public static final String BLOOD_HIGH = "偏高";
	public static final String BLOOD_NORMAL = "正常";

	// 血压
	public static final String PRESS_LOW = "低血压";
	/**
	 * getPressPingjia ranks PRESS_IDEL between PRESS_LOW and PRESS_NORMAL, though it is declared
	 * last.
	 */
	public static final String PRESS_NORMAL = "血压正常";
	public static final String PRESS_HIGHER = "高于正常血压";
	public static final String PRESS_MILD = "轻度高血压";
	public static final String PRESS_IN = "中度高血压";
	public static final String PRESS_HEIGHT = "重度高血压";
	public static final String PRESS_IDEL = "理想血压";

	// 心率类型
	public static final String HR_TYPE_BEFORE_SPORT = "运动前";
	public static final String HR_TYPE_AFTER_SPORT = "运动后";
	public static final String HR_TYPE_SLEEP = "静息心率";
	public static final String HR_TYPE_MAX = "最大值";
	public static final String HR_TYPE_CUSTOM = "常规设置";

	// 性别
	public static final int BOY = 0;
	/**
	 * Sex codes that getWhrPingjia switches on; WHRMsg maps 0 back to "男" when sending.
	 */
	public static final int GIRL = 1;

	/**
	 * 计算BMI
	 * 
	 * @param weight
	 * @param height
	 * @return
	 */
	public static float getBMI(String weight, String height) {
		// Weight is divided by height squared over 10000, which turns a height in centimetres into
		// square metres; 70 and 175 give 70 / 3.0625 = 22.857... A height of zero gives an
		// infinite double, and the BigDecimal constructor rejects it with NumberFormatException.
		double doubmi = Double.parseDouble(weight)
				/ ((Double.parseDouble(height) * Double.parseDouble(height)) / 10000);
		BigDecimal bigBMI = new BigDecimal(doubmi);
		bigBMI.setScale(2, BigDecimal.ROUND_HALF_UP);
		// setScale returns a new BigDecimal, so the rounded value is the one assigned here;
		// 22.857... becomes 22.86 half-up.
		bigBMI = bigBMI.setScale(2, BigDecimal.ROUND_HALF_UP);
		float floatbmi = bigBMI.floatValue();
		return floatbmi;
	}

	/**
	 * 获取BMI评价
	 * 
	 * @return
	 */
	public static String getPingjia(float bmi) {
		// Each band excludes its upper bound: 18.5 rates "正常", 24.0 rates "过重", and 22.86 from the
		// getBMI example rates "正常".
		return bmi < 18.5f ? "体重过轻" : bmi < 24f ? "正常" : bmi < 27f ? "过重"
				: bmi < 30f ? "轻度肥胖" : bmi < 35f ? "中度肥胖" : "重度肥胖";
	}

	/**
	 * 获取血糖评价
	 * 
	 * @param period
	 * @param blood
	 * @return
	 */
	public static String getBloodPj(String period, String blood) {
		String pingjia = "";
		float bloodvalue = Float.parseFloat(blood);
		// The range check comes first, so an out-of-range value is BLOOD_ERROR whatever the
		// period; a non-numeric string has already thrown NumberFormatException in the parse
		// above.
		if (bloodvalue > 50 || bloodvalue < 0) {
			pingjia = BLOOD_ERROR;
		} else if (period.equals(BLOOD_PERIOD[0])) {
			// Before breakfast the normal band ends at 6.1 inclusive; for example, 6.2 is high.
			pingjia = bloodvalue < 3.9 ? BLOOD_LOW
					: (bloodvalue <= 6.1 ? BLOOD_NORMAL : BLOOD_HIGH);
		} else if (period.equals(BLOOD_PERIOD[1])) {
			pingjia = bloodvalue < 6.7 ? BLOOD_LOW
					: (bloodvalue <= 9.4 ? BLOOD_NORMAL : BLOOD_HIGH);
		} else if (period.equals(BLOOD_PERIOD[2])) {
			pingjia = bloodvalue < 3.9 ? BLOOD_LOW
					: (bloodvalue <= 7.8 ? BLOOD_NORMAL : BLOOD_HIGH);
		} else {
			// Every period other than the first three, including an unknown string, uses the
			// widest band; "晚餐后" with 10.0 rates normal.
			pingjia = bloodvalue < 3.9 ? BLOOD_LOW
					: (bloodvalue <= 11.1 ? BLOOD_NORMAL : BLOOD_HIGH);
		}
		return pingjia;
	}

	/**
	 * 获取首页监测项列表
	 * 
	 * @param context
	 * @return
	 */
	public static ArrayList<MonitorItem> getMonitorList(Context context) {
		ArrayList<MonitorItem> list = new ArrayList<MonitorItem>();
		// Each measurement adds exactly one tile, a value tile when a newest record exists and
		// otherwise an icon tile, so the list always holds seven entries in a fixed order.
		if (DbHandle.getInstance(context).queryRecordBloodNew() != null) {
			list.add(new MonitorItem(false, DbHandle
					.getInstance(context).queryRecordBloodNew().getBlood(),
					"mmol/L", R.color.monitor_blood, "血糖"));
		} else {
			list.add(new MonitorItem(true, context.getResources().getDrawable(
					R.drawable.icon_monitor_blood), "血糖"));
		}
		if (DbHandle.getInstance(context).queryRecordWeightNew() != null) {
			list.add(new MonitorItem(false, DbHandle
					.getInstance(context).queryRecordWeightNew().getBmi(),
					context.getString(R.string.weight_pingfang), R.color.monitor_weight, "BMI"));
		} else {
			list.add(new MonitorItem(true, context.getResources().getDrawable(
					R.drawable.icon_monitor_weight), "BMI"));
		}
		if (DbHandle.getInstance(context).queryRecordPressNew() != null) {
			// Blood pressure is shown as high over low, for example "125/82".
			list.add(new MonitorItem(false, DbHandle.getInstance(context)
					.queryRecordPressNew().getPress_high()
					+ "/"
					+ DbHandle.getInstance(context).queryRecordPressNew()
							.getPress_low(), "mmHg", R.color.monitor_press, "血压"));
		} else {
			list.add(new MonitorItem(true, context.getResources().getDrawable(
					R.drawable.icon_monitor_press), "血压"));
		}
		if (DbHandle.getInstance(context).queryRecordHrNew() != null) {
			list.add(new MonitorItem(false, DbHandle.getInstance(context)
					.queryRecordHrNew().getHeartrate(), "BPM",
					R.color.monitor_hr, "心率"));
		} else {
			list.add(new MonitorItem(true, context.getResources().getDrawable(
					R.drawable.icon_monitor_hr), "心率"));
		}
		if (DbHandle.getInstance(context).queryRecordWHRMsgNew() != null) {
			list.add(new MonitorItem(false, DbHandle.getInstance(context)
					.queryRecordWHRMsgNew().getWhr(), "",
					R.color.monitor_whr, "腰臀比"));
		} else {
			list.add(new MonitorItem(true, context.getResources().getDrawable(
					R.drawable.icon_monitor_whr), "腰臀比"));
		}
		if (DbHandle.getInstance(context).queryRecordPhMsgNew() != null) {
			list.add(new MonitorItem(false, DbHandle.getInstance(context)
					.queryRecordPhMsgNew().getPh(), "", R.color.monitor_whr,
					"尿液ph值"));
		} else {
			list.add(new MonitorItem(true, context.getResources().getDrawable(
					R.drawable.icon_ph), "尿液ph值"));
		}
		// The step counter is always added last as an icon tile.
		list.add(new MonitorItem(true, context.getResources().getDrawable(
				R.drawable.icon_step), "计步器"));
		return list;
	}

	public static Date getSqlDate(java.util.Date date) {
		// Formatting to yyyy/MM/dd and parsing back drops the time of day, so 14:35 becomes
		// midnight of that day in the default time zone; if parsing fails, the original instant is
		// kept.
		String strdate = date_sdf.format(date);
		java.util.Date tmp = date;
		try {
			tmp = date_sdf.parse(strdate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return new Date(tmp.getTime());
	}

	/**
	 * 根据高压、低压范围，返回血压评价
	 * 
	 * @param highpress
	 * @param lowpress
	 * @return
	 */
	public static String getPressPingjia(String highpress, String lowpress) {
		String pj = "";
		float highp = Float.parseFloat(highpress);
		float lowp = Float.parseFloat(lowpress);
		// Either value at or below its floor counts as low, and this is checked first, so 85/95
		// rates PRESS_LOW.
		if (highp <= 90 || lowp <= 60) {
			pj = PRESS_LOW;
		} else if (highp < 120 && lowp < 80) {
			pj = PRESS_IDEL;
		} else if (highp < 130 && lowp < 85) {
			pj = PRESS_NORMAL;
		} else if (highp < 140 && lowp < 90) {
			pj = PRESS_HIGHER;
		} else if (highp < 160 && lowp < 100) {
			pj = PRESS_MILD;
		} else if (highp < 180 && lowp < 110) {
			pj = PRESS_IN;
		} else {
			pj = PRESS_HEIGHT;
		}
		return pj;
	}

	/**
	 * 运动感觉数据转换为图片
	 * 
	 * @param feel
	 * @return
	 */
	public static int getHrFeelImageByInt(int feel) {
		int feelImage = -1;
		switch (feel) {
		case HR_FEEL_AWESOME:
			feelImage = R.drawable.icon_hr_feel_awesome_selected;
			break;
		case HR_FEEL_GOOD:
			feelImage = R.drawable.icon_hr_feel_good_selected;
			break;
		case HR_FEEL_SOSO:
			feelImage = R.drawable.icon_hr_feel_soso_selected;
			break;
		case HR_FEEL_SLUGGISH:
			feelImage = R.drawable.icon_hr_feel_sluggish_selected;
			break;
		case HR_FEEL_INJURED:
			feelImage = R.drawable.icon_hr_feel_injured_selected;
			break;
		}
		return feelImage;
	}

	/**
	 * 根据心率返回评价
	 * 
	 * @param hr
	 * @return
	 */
	public static String getHrPingjia(String hr) {
		String pingjia = "";
		// Integer.parseInt rejects decimals such as "72.5"; readings from 60 to 100 inclusive rate
		// normal.
		int hrate = Integer.parseInt(hr);
		if (hrate < 60) {
			pingjia = "心动过缓";
		} else if (hrate <= 100) {
			pingjia = "正常";
		} else {
			pingjia = "心率过速";
		}
		return pingjia;
	}

	/**
	 * 根据腰臀比和性别得到腰臀比评价
	 * 
	 * @param strwhr
	 * @param sex
	 * @return
	 */
	public static String getWhrPingjia(String strwhr, int sex) {
		float whr = Float.parseFloat(strwhr);
		String pingjia = "";
		// A sex code other than BOY or GIRL matches no case and returns the empty string; 0.85
		// rates normal for BOY but "中心性肥胖" for GIRL.
		switch (sex) {
		case BOY:
			// 男性腰臀比大于0.9
			if (whr > 0.9) {
				pingjia = "中心性肥胖";
			} else {
				pingjia = "正常";
			}
			break;

		case GIRL:
			// 女性腰臀比大于0.8
			if (whr > 0.8) {
				pingjia = "中心性肥胖";
			} else {
				pingjia = "正常";
			}
			break;
		}
		return pingjia;
	}

	/**
	 * 尿液ph值
	 * 
	 * @param strph
	 * @return
	 */
	public static String getPhPingjia(String strph) {
		float ph = Float.parseFloat(strph);
		System.out.println("ph-->"+ph);
		String pingjia = "";
		// For example, 4.5 rates low, 7.0 normal and 8.1 high.
		if (ph < 4.6) {
			pingjia = "尿液ph值减低";
		} else if (ph <= 8.0) {
			pingjia = "尿液ph值正常";
		} else {
			pingjia = "尿液ph值增高";
		}
		return pingjia;
	}
}
