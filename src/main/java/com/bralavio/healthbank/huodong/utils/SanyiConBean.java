/*
 * Holds the activity detail reply: the result flag and one HdListMsg whose acon carries the HTML
 * body; it is Serializable, and so is its HdListMsg.
 */
package com.bralavio.healthbank.huodong.utils;

import java.io.Serializable;

/**
 * actf_detail 的返回：{result, data:HdListMsg}
 */
public class SanyiConBean implements Serializable {
	private static final long serialVersionUID = -1754526693154201866L;
	private boolean result;
	private HdListMsg data;

	public boolean isResult() {
		return result;
	}

	public void setResult(boolean result) {
		this.result = result;
	}

	public HdListMsg getData() {
		return data;
	}

	public void setData(HdListMsg data) {
		this.data = data;
	}
}
