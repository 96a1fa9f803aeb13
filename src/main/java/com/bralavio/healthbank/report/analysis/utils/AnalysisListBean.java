/*
 * Generic reply wrapper with a success flag and an item list. array is null until set, so check it
 * before iterating.
 */
package com.bralavio.healthbank.report.analysis.utils;

import java.util.ArrayList;

/**
 * 分析页列表的返回：result为是否成功，array为列表
 */
public class AnalysisListBean<T> {
	private boolean result;
	private ArrayList<T> array;

	public boolean isResult() {
		return result;
	}

	public void setResult(boolean result) {
		this.result = result;
	}

	public ArrayList<T> getArray() {
		return array;
	}

	public void setArray(ArrayList<T> array) {
		this.array = array;
	}
}
