/*
 * Static checks on user input: each method returns false for null, otherwise matches the whole
 * string against a regular expression, and the birthday check then also parses the text as a real
 * calendar date.
 */
package com.bralavio.healthbank.user.utils;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * 输入格式校验
 */
public class StringValidator {

	public static boolean isEmail(String str) {
		// matches() must cover the whole string, so the part after @ needs at least one
		// dot-separated label behind the domain name.
		return str != null && str.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
	}

	/**
	 * 手机号：1开头的11位数字
	 */
	public static boolean isTel(String str) {
		return str != null && str.matches("1\\d{10}");
	}

	/**
	 * 生日：yyyy-M-d 或 yyyy-MM-dd，且为有效日期
	 */
	@SuppressLint("SimpleDateFormat")
	public static boolean isRightBrothday(String str) {
		if (str == null || !str.matches("\\d{4}-\\d{1,2}-\\d{1,2}")) {
			return false;
		}
		SimpleDateFormat format = new SimpleDateFormat("yyyy-M-d");
		// Strict parsing refuses dates the regex lets through, such as month 13 or 2015-2-30,
		// which lenient parsing would roll into a later date; pattern M and d also accept
		// two-digit values like 06.
		format.setLenient(false);
		try {
			format.parse(str);
			return true;
		} catch (ParseException e) {
			return false;
		}
	}
}
