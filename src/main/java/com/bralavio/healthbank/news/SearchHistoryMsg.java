/*
 * Holds one saved search: its text in history and its Date in time; id has no getter or setter
 * here.
 */
package com.bralavio.healthbank.news;

import java.util.Date;

/**
 * 搜索历史记录，xUtils DbUtils 存表（history 列按文字删除）
 */
public class SearchHistoryMsg {

	private int id;

	private String history;

	private Date time;

	public String getHistory() {
		return history;
	}

	public void setHistory(String history) {
		this.history = history;
	}

	public Date getTime() {
		return time;
	}

	public void setTime(Date time) {
		this.time = time;
	}
}
