package com.bralavio.healthbank.huodong.utils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * act_rely_list 的返回：{result, totalPage, page:[SanyiPinglunMsg]}
 */
public class SanyiPinglunBean implements Serializable {
	private static final long serialVersionUID = 6120361915020446521L;
	private boolean result;
	private int totalPage;
	private ArrayList<SanyiPinglunMsg> page;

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

	public ArrayList<SanyiPinglunMsg> getPage() {
		return page;
	}

	public void setPage(ArrayList<SanyiPinglunMsg> page) {
		this.page = page;
	}
}
