/*
 * Pairs a callback fixed at construction with a result string set later. getResult returns null
 * until setResult runs.
 */
package com.bralavio.healthbank.tools.webservice;

/**
 * 回调对象：把回调接口和返回结果从工作线程带到Handler（msg.obj）
 */
public class ReturnCallbackObj {
	private ReturnCallback callback;
	private String result;

	public ReturnCallbackObj(ReturnCallback callback) {
		this.callback = callback;
	}

	public ReturnCallback getCallback() {
		return callback;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}
}
