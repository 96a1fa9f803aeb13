/*
 * Plain holder for the reply of a save-and-analyse call. result is false until set, and data and
 * str stay null when absent.
 */
package com.bralavio.healthbank.report.analysis.utils;

/**
 * 保存结果与分析报告的返回：data为结果id，str为报告文字
 */
public class AddResultMsg {
	private boolean result;
	private String data;
	private String str;

	public boolean isResult() {
		return result;
	}

	public void setResult(boolean result) {
		this.result = result;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getStr() {
		return str;
	}

	public void setStr(String str) {
		this.str = str;
	}
}
