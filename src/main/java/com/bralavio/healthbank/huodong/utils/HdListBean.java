package com.bralavio.healthbank.huodong.utils;

import java.io.Serializable;
import java.util.ArrayList;

public class HdListBean implements Serializable {
	private static final long serialVersionUID = -2700322701290621420L;
	private boolean result;
	private ArrayList<HdListMsg> page;

	/**
	 * @return the result
	 */
	public boolean isResult() {
		return result;
	}

	/**
	 * @param result
	 *            the result to set
	 */
	public void setResult(boolean result) {
		this.result = result;
	}

	/**
	 * @return the page
	 */
	public ArrayList<HdListMsg> getPage() {
		return page;
	}

	/**
	 * @param page
	 *            the page to set
	 */
	public void setPage(ArrayList<HdListMsg> page) {
		this.page = page;
	}

	public int getTotalPage() {
		return totalPage;
	}

	/**
	 * Calling this also sets result to true. Any page count that gets set, even zero, therefore
	 * leaves isResult returning true.
	 */
	public void setTotalPage(int totalPage) {
		this.totalPage = totalPage;
		setResult(true);
	}

	private int totalPage;

}
