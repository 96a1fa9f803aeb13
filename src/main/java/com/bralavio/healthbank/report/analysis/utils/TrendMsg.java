/*
 * Holder for one trend-chart point. Time and result are strings, so plotting code must parse them
 * itself.
 */
package com.bralavio.healthbank.report.analysis.utils;

/**
 * 趋势图的一个点：检测时间和结果
 */
public class TrendMsg {
	private String mtime;
	private String mresult;

	public String getMtime() {
		return mtime;
	}

	public void setMtime(String mtime) {
		this.mtime = mtime;
	}

	public String getMresult() {
		return mresult;
	}

	public void setMresult(String mresult) {
		this.mresult = mresult;
	}
}
