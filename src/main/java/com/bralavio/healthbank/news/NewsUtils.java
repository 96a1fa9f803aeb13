/*
 * Display helpers for news rows and static access to the search-history table through xUtils
 * DbUtils. Each history method rebuilds DbUtils from the given context and stores it in the shared
 * static field before using it. Database failures are printed; the query then returns null, the
 * save does nothing, and each delete returns false after showing a failure toast.
 */
package com.bralavio.healthbank.news;

import android.annotation.SuppressLint;
import android.content.Context;

import com.bralavio.healthbank.tools.CommonUtils;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class NewsUtils {

	/**
	 * Overwritten by every history call, so it only ever holds the handle of the most recent call.
	 */
	private static DbUtils db;

	/**
	 * 保存的时间字段是yyyy-MM-dd HH:mm 现在要处理此字段 1.5分钟内显示刚刚 2.当日内显示时间 3.其他显示日期
	 */
	@SuppressLint("SimpleDateFormat")
	public static String getShowTime(String time) {

		String showtime;
		showtime = time;
		SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm");
		SimpleDateFormat sdf3 = new SimpleDateFormat("MM-dd");
		long curr = System.currentTimeMillis();
		try {
			Date date1 = sdf1.parse(time);
			long time1 = date1.getTime();

			// 300000 ms is five minutes; a time 4 minutes old gives 240000, which shows "刚刚". A
			// time in the future gives a negative difference and shows "刚刚" too.
			if (curr - time1 < 300000) {
				showtime = "刚刚";
			} else {
				// The same-day test compares month and day only, so the year plays no part. A
				// match shows "HH:mm"; otherwise "MM-dd" is shown.
				if (sdf3.format(new Date()).equals(sdf3.format(date1))) {
					showtime = sdf2.format(date1);
				} else {
					showtime = sdf3.format(date1);
				}
			}
		} catch (ParseException e) {
			// If the input does not parse as "yyyy-MM-dd HH:mm", showtime still holds the original
			// string, which is returned unchanged.
			e.printStackTrace();
		}

		return showtime;

	}

	/**
	 * 阅读次数最多显示 99999
	 */
	public static String getShowReadCount(String readcount) {

		String showcount = readcount;
		// The input must be a decimal integer, or parseInt throws. For example, "123456" becomes
		// "99999" and "42" stays "42".
		if (Integer.parseInt(readcount) > 99999) {
			showcount = "99999";
		}
		return showcount;

	}

	/**
	 * 获取查询历史记录表的数据
	 */
	public static List<SearchHistoryMsg> querySearchHistory(Context context) {
		db = DbUtils.create(context);
		List<SearchHistoryMsg> msg = null;
		try {
			msg = db.findAll(SearchHistoryMsg.class);
		} catch (DbException e) {
			e.printStackTrace();
		}
		// Null if the query threw; callers have to check for null before using the list.
		return msg;

	}

	/**
	 * 查询历史记录表插入一条记录
	 */
	public static void saveSearchHistory(Context context,
			SearchHistoryMsg searchmsg) {
		db = DbUtils.create(context);
		try {
			db.save(searchmsg);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 清空查询历史记录表
	 */
	public static boolean deleteSearchHistory(Context context) {
		boolean issuc;
		db = DbUtils.create(context);
		try {
			db.deleteAll(SearchHistoryMsg.class);
			CommonUtils.showToast(context, "清除成功");
			// The toast is shown in both outcomes; the boolean lets the caller reload its list
			// only after a successful delete.
			issuc = true;
		} catch (DbException e) {
			e.printStackTrace();
			CommonUtils.showToast(context, "清除失败");
			issuc = false;
		}
		return issuc;
	}

	/**
	 * 清除查询历史记录表的某条记录
	 */
	public static boolean deleteSearchHistory(Context context, String history) {
		boolean issuc;
		System.out.println("history=" + history);
		db = DbUtils.create(context);
		try {
			// Removes every row whose history exactly equals the given text, so duplicates of the
			// term are removed as well.
			db.delete(SearchHistoryMsg.class,
					WhereBuilder.b("history", "=", history));
			CommonUtils.showToast(context, "清除成功");
			issuc = true;
		} catch (DbException e) {
			e.printStackTrace();
			CommonUtils.showToast(context, "清除失败");
			issuc = false;
		}
		return issuc;
	}

}
