package com.bralavio.healthbank.huodong.utils;

import java.io.Serializable;

/**
 * One history entry. SanyiJoinHistoryBean.setData collects its oaadress, oapho and oaname into
 * distinct lists; oaid is not collected.
 */
public class SanyiJoinHistoryMsg implements Serializable {

	private static final long serialVersionUID = -603139256106011609L;

	/**
	 * @return the oaadress
	 */
	public String getOaadress() {
		return oaadress;
	}

	/**
	 * @param oaadress
	 *            the oaadress to set
	 */
	public void setOaadress(String oaadress) {
		this.oaadress = oaadress;
	}

	/**
	 * @return the oapho
	 */
	public String getOapho() {
		return oapho;
	}

	/**
	 * @param oapho
	 *            the oapho to set
	 */
	public void setOapho(String oapho) {
		this.oapho = oapho;
	}

	/**
	 * @return the oaname
	 */
	public String getOaname() {
		return oaname;
	}

	/**
	 * @param oaname
	 *            the oaname to set
	 */
	public void setOaname(String oaname) {
		this.oaname = oaname;
	}

	private String oaadress;
	private String oapho;
	private String oaname;

	public String getOaid() {
		return oaid;
	}

	public void setOaid(String oaid) {
		this.oaid = oaid;
	}

	private String oaid;
}
