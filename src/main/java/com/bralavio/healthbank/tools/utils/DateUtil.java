/*
 * Counts calendar days between two Calendar values using year and day-of-year fields only, so time
 * of day is ignored. The result is negative when the second date is before the first.
 */
package com.bralavio.healthbank.tools.utils;

import java.util.Calendar;

/**
 * 时间相关的工具类
 */
public class DateUtil {

	/**
	 * 计算两日期之间差的天数
	 * @param easierDay
	 * @param laterDay
	 * @return int
	 */
	public static int betweenDays(Calendar easierDay, Calendar laterDay) {
		boolean isEndAfterStart;
		// The dates are swapped so the year arithmetic always runs from the earlier date to the
		// later one. The flag restores the sign at the end.
		if (laterDay.before(easierDay)) {
			Calendar temp = easierDay;
			easierDay = laterDay;
			laterDay = temp;
			isEndAfterStart = false;
		} else {
			isEndAfterStart = true;
		}
		
		int result = 0;
		if (easierDay.get(Calendar.YEAR) != laterDay.get(Calendar.YEAR)) {
			// Example: 30 Dec 2023 to 2 Jan 2025 gives 365 - 364 = 1 day left in 2023, plus 366
			// for 2024, plus 2 days of 2025, for 369.
			int lastDaysOfStartYear = easierDay.getActualMaximum(Calendar.DAY_OF_YEAR) - easierDay.get(Calendar.DAY_OF_YEAR);// 起始年份还剩的天数
			int pastDaysOfEndYear = laterDay.get(Calendar.DAY_OF_YEAR);// 终止年份已过的天数
			
			int daysOfBetweenYears = 0;
			for (int betweenYear = easierDay.get(Calendar.YEAR) + 1; betweenYear < laterDay.get(Calendar.YEAR); betweenYear++) {
				Calendar thisYear = Calendar.getInstance();
				// Only the year is changed on the current date, which is enough because the number
				// of days in a year depends only on the year.
				thisYear.set(Calendar.YEAR, betweenYear);
				daysOfBetweenYears = daysOfBetweenYears + thisYear.getActualMaximum(Calendar.DAY_OF_YEAR);
			}
			result = lastDaysOfStartYear + daysOfBetweenYears + pastDaysOfEndYear;
		} else {
			result = laterDay.get(Calendar.DAY_OF_YEAR) - easierDay.get(Calendar.DAY_OF_YEAR);
		}
		
		if (!isEndAfterStart) {
			result = -result;
		}
		return result;
	}
}
