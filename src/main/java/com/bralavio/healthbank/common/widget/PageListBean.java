/*
 * A paged-list bean on top of BaseBean that keeps paging counters and the current page's items.
 * The counters are stored exactly as set, and nothing here computes one from another.
 */
package com.bralavio.healthbank.common.widget;

import java.util.ArrayList;

public class PageListBean<T> extends BaseBean {
	private int start;
	private int curPage;
	private int avgSize;
	private int totalPage;
	private int end;

	private ArrayList<T> page;

	public int getStart() {
		return start;
	}

	public void setStart(int start) {
		this.start = start;
	}

	public int getCurPage() {
		return curPage;
	}

	public void setCurPage(int curPage) {
		this.curPage = curPage;
	}

	public int getAvgSize() {
		return avgSize;
	}

	public void setAvgSize(int avgSize) {
		this.avgSize = avgSize;
	}

	public int getTotalPage() {
		return totalPage;
	}

	public void setTotalPage(int totalPage) {
		this.totalPage = totalPage;
	}

	public int getEnd() {
		return end;
	}

	public void setEnd(int end) {
		this.end = end;
	}

	public ArrayList<T> getPage() {
		return page;
	}

	/**
	 * 获取翻转顺序之后的列表
	 */
	public ArrayList<T> getInversionPage() {
		ArrayList<T> inversionList = new ArrayList<T>();
		for (int index = page.size() - 1; index >= 0; index--) {
			inversionList.add(page.get(index));
		}
		return inversionList;
	}

	public void setPage(ArrayList<T> page) {
		this.page = page;
	}
}
