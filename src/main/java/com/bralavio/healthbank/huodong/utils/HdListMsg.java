/*
 * Serializable holder of one activity, so it can be written into a Bundle or Intent extra; list
 * rows fill aid, atitl, sdate, edate and aurl, and the detail reply also fills acon.
 */
package com.bralavio.healthbank.huodong.utils;

import java.io.Serializable;

/**
 * 活动列表的一项：aid、标题、起止日期和链接；活动详情另有 HTML 正文 acon
 */
public class HdListMsg implements Serializable {
	/**
	 * A fixed serial version keeps serialized copies readable after the class is rebuilt; changing
	 * it makes previously serialized forms unreadable.
	 */
	private static final long serialVersionUID = 5316480627315873201L;
	private String aid;
	private String atitl;
	private String sdate;
	private String edate;
	private String aurl;
	private String acon;

	public String getAid() {
		return aid;
	}

	public void setAid(String aid) {
		this.aid = aid;
	}

	public String getAtitl() {
		return atitl;
	}

	public void setAtitl(String atitl) {
		this.atitl = atitl;
	}

	public String getSdate() {
		return sdate;
	}

	public void setSdate(String sdate) {
		this.sdate = sdate;
	}

	public String getEdate() {
		return edate;
	}

	public void setEdate(String edate) {
		this.edate = edate;
	}

	public String getAurl() {
		return aurl;
	}

	public void setAurl(String aurl) {
		this.aurl = aurl;
	}

	public String getAcon() {
		return acon;
	}

	public void setAcon(String acon) {
		this.acon = acon;
	}
}
