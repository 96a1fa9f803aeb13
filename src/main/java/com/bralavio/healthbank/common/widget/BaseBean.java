/*
 * SubmitQuestionAty parses replies into this, shows data as a toast and finishes only when result
 * is true.
 */
package com.bralavio.healthbank.common.widget;

/**
 * 接口返回的基本结构：{result, data}，data为原样的字符串
 */
public class BaseBean {
	private boolean result;
	private String data;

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
}
