package com.bralavio.healthbank.huodong.utils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * actr 的返回：{result, totalPage, page:[OrderMsg]}
 */
public class OrderBean implements Serializable {
	private static final long serialVersionUID = -3365020790176839931L;
	private boolean result;
	private int totalPage;
	private ArrayList<OrderMsg> page;

	public boolean isResult() {
		return result;
	}

	public void setResult(boolean result) {
		this.result = result;
	}

	public int getTotalPage() {
		return totalPage;
	}

	public void setTotalPage(int totalPage) {
		this.totalPage = totalPage;
	}

	public ArrayList<OrderMsg> getPage() {
		return page;
	}

	public void setPage(ArrayList<OrderMsg> page) {
		this.page = page;
	}
}
