/*
 * Shared SimpleDateFormat instances, which are not thread-safe, so use each from one thread at a
 * time; each one's time zone is fixed when the class loads.
 */
package com.bralavio.healthbank.newlife.utils;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;

/**
 * 服务器记录时间的格式：日期 + 空格 + 时间
 */
@SuppressLint("SimpleDateFormat")
public class DateFormats {
	public static SimpleDateFormat FORMAT_DATE = new SimpleDateFormat("yyyy-MM-dd");
	public static SimpleDateFormat FORMAT_TIME = new SimpleDateFormat("HH:mm:ss");
	public static SimpleDateFormat FORMAT_ALL = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
}
