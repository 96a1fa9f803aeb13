/*
 * A generic form of BaseBean whose data is a parsed list of T. data is null until it is set, and
 * result is false until then.
 */
package com.bralavio.healthbank.common.widget;

import java.util.List;

/**
 * 接口返回的列表结构：{result, data:[...]}
 */
public class ListBean<T> {
	private boolean result;
	private List<T> data;

	public boolean isResult() {
		return result;
	}

	public void setResult(boolean result) {
		this.result = result;
	}

	public List<T> getData() {
		return data;
	}

	public void setData(List<T> data) {
		this.data = data;
	}
}
