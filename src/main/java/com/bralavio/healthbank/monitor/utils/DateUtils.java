/*
 * Joins the day of a java.sql.Date with the clock time of a java.util.Date by formatting both and
 * parsing the combined text with FORMAT_ALL.
 */
package com.bralavio.healthbank.monitor.utils;

import com.bralavio.healthbank.newlife.utils.DateFormats;

import java.text.ParseException;
import java.util.Date;

public class DateUtils {

	/*
	 * 将日期部分与时间部分合并为一个完整的时间
	 */
	public static Date getExactTime(java.sql.Date dDate, Date dTime) {
		Date bd = new Date();
		bd.setTime(dDate.getTime());
		Date bt = dTime;
		String s = DateFormats.FORMAT_DATE.format(bd) + " "
				+ DateFormats.FORMAT_TIME.format(bt);
		Date dNew = new Date();
		// If parsing fails, the current time created above is returned.
		try {
			dNew = DateFormats.FORMAT_ALL.parse(s);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return dNew;
	}
}
