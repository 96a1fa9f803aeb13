package com.bralavio.healthbank.huodong.utils;

import java.io.Serializable;
import java.util.ArrayList;

public class SanyiJoinHistoryBean implements Serializable {
	private static final long serialVersionUID = -8047199214967038442L;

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
	 * @return the data
	 */
	public ArrayList<SanyiJoinHistoryMsg> getData() {
		return data;
	}

	/**
	 * @param data
	 *            the data to set
	 */
	public void setData(ArrayList<SanyiJoinHistoryMsg> data) {
		this.data = data;
		ArrayList<String> oaadress = new ArrayList<String>();
		ArrayList<String> oapho = new ArrayList<String>();
		ArrayList<String> oaname = new ArrayList<String>();
		for (SanyiJoinHistoryMsg msg : data) {
			if (!oaadress.contains(msg.getOaadress())) {
				oaadress.add(msg.getOaadress());
			}
			if (!oapho.contains(msg.getOapho())) {
				oapho.add(msg.getOapho());
			}
			if (!oaname.contains(msg.getOaname())) {
				oaname.add(msg.getOaname());
			}
		}
		setOaadress(oaadress);
		setOapho(oapho);
		setOaname(oaname);
	}

	/**
	 * @return the oaadress
	 */
	public ArrayList<String> getOaadress() {
		return oaadress;
	}

	/**
	 * @param oaadress
	 *            the oaadress to set
	 */
	public void setOaadress(ArrayList<String> oaadress) {
		this.oaadress = oaadress;
	}

	/**
	 * @return the oapho
	 */
	public ArrayList<String> getOapho() {
		return oapho;
	}

	/**
	 * @param oapho
	 *            the oapho to set
	 */
	public void setOapho(ArrayList<String> oapho) {
		this.oapho = oapho;
	}

	/**
	 * @return the oaname
	 */
	public ArrayList<String> getOaname() {
		return oaname;
	}

	/**
	 * @param oaname
	 *            the oaname to set
	 */
	public void setOaname(ArrayList<String> oaname) {
		this.oaname = oaname;
	}

	/**
	 * result is changed only through setResult; setData does not touch it.
	 */
	private boolean result;
	private ArrayList<SanyiJoinHistoryMsg> data;
	private ArrayList<String> oaadress;
	private ArrayList<String> oapho;
	private ArrayList<String> oaname;

}
