package com.bralavio.healthbank.huodong.utils;

import java.io.Serializable;

/**
 * 活动详情：标题、报名起止日期（yyyy-MM-dd）、HTML 正文
 */
public class SanyiConMsg implements Serializable {
	private static final long serialVersionUID = 2260744012365377421L;
	private String atitl;
	private String sdate;
	private String edate;
	private String acon;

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

	public String getAcon() {
		return acon;
	}

	public void setAcon(String acon) {
		this.acon = acon;
	}
}
