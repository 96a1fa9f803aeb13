/*
 * Holds a single obj and an array of the same type T, plus an error text. Which of them a reply
 * fills depends on the call, and any field left unset stays null or false.
 */
package com.bralavio.healthbank.common.widget.ver2;

import java.util.List;

/**
 * 二期接口返回结构：{result, obj, array, error}
 */
public class BaseBean2<T> {
	private boolean result;
	private T obj;
	private List<T> array;
	private String error;

	public boolean isResult() {
		return result;
	}

	public void setResult(boolean result) {
		this.result = result;
	}

	public T getObj() {
		return obj;
	}

	public void setObj(T obj) {
		this.obj = obj;
	}

	public List<T> getArray() {
		return array;
	}

	public void setArray(List<T> array) {
		this.array = array;
	}

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}
}
