/*
 * Holds one parsed report detail: the basicdata object, which has no members, and data kept as a
 * raw string for callers to read.
 */
package com.bralavio.healthbank.exam.model.bean;

/**
 * A root report detail: {basicdata, data}.
 */
public class ReportDetailBean {
	private BasicDataMsg basicdata;
	private String data;

	public BasicDataMsg getBasicdata() {
		return basicdata;
	}

	public void setBasicdata(BasicDataMsg basicdata) {
		this.basicdata = basicdata;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
}
