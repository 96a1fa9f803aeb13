/*
 * Decides whether today lies strictly between two yyyy-MM-dd dates, comparing whole days by
 * formatting the current time to a date-only string and parsing all three with one format.
 */
package com.bralavio.healthbank.huodong.utils;

import android.text.format.DateFormat;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class HuodongUtils {
	/**
	 * 判断当前日期是否在报名开始和结束时间之间（不含起止当天）
	 * 
	 * @param starttime
	 *            报名开始时间
	 * @param endtime
	 *            报名结束时间
	 * @return true 是
	 */
	public static boolean isOKparticipate(String starttime, String endtime) {
		boolean b = false;
		String curtime = "";
		long dateTaken = System.currentTimeMillis();
		if (dateTaken != 0) {
			curtime = DateFormat.format("yyyy-MM-dd", dateTaken).toString();
		}
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		try {
			Date curdate = sdf.parse(curtime);
			Date enddate = sdf.parse(endtime);
			Date startdate = sdf.parse(starttime);
			// Both gaps must be positive: start yesterday and end tomorrow gives true, while today
			// equal to either bound gives 0 and false.
			if ((curdate.getTime() - startdate.getTime() > 0)
					&& ((enddate.getTime() - curdate.getTime()) > 0)) {
				b = true;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return b;
	}
}
