/*
 * Generic reply wrapper for report lists. Until set, code is 0 (not success) and msg and data are
 * null, so check both before use.
 */
package com.bralavio.healthbank.report.model;

import java.util.ArrayList;

/**
 * 报告列表的返回：code为200时成功，data为报告列表，msg为提示
 */
public class ReportListBean<T> {
	private int code;
	private String msg;
	private ArrayList<T> data;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public ArrayList<T> getData() {
		return data;
	}

	public void setData(ArrayList<T> data) {
		this.data = data;
	}
}
