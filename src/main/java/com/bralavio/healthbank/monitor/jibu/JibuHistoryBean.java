/*
 * Serializable holder for a step history result. It carries a string field, a list of
 * JibuHistoryMsg1 entries, one JibuHistoryMsg2 count and a boolean result flag, each with a plain
 * getter and setter.
 */
package com.bralavio.healthbank.monitor.jibu;

import java.io.Serializable;
import java.util.ArrayList;

public class JibuHistoryBean implements Serializable {
	/**
	 * The fixed serialVersionUID lets serialized instances be read back while the field layout
	 * stays compatible.
	 */
	private static final long serialVersionUID = 1662563098105665260L;
	private String data;
	private ArrayList<JibuHistoryMsg1> array;
	private JibuHistoryMsg2 count;
	private boolean result;
	
	public String getData() {
		return data;
	}
	public void setData(String data) {
		this.data = data;
	}
	public ArrayList<JibuHistoryMsg1> getArray() {
		return array;
	}
	public void setArray(ArrayList<JibuHistoryMsg1> array) {
		this.array = array;
	}
	public boolean isResult() {
		return result;
	}
	public void setResult(boolean result) {
		this.result = result;
	}
	public JibuHistoryMsg2 getCount() {
		return count;
	}
	public void setCount(JibuHistoryMsg2 count) {
		this.count = count;
	}
}
