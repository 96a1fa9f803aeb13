/*
 * Plain bean of six string fields with getters and setters; it does no parsing or checks, so any
 * values, including null, pass through unchanged.
 */
package com.bralavio.healthbank.exam.model.bean;

public class HealthOrIllnessBean {
	private String cate;
	private String rn;
	private String qdate;
	private String quid;
	private String qmid;
	private String qscore;
	
	public String getCate() {
		return cate;
	}
	public void setCate(String cate) {
		this.cate = cate;
	}
	public String getRn() {
		return rn;
	}
	public void setRn(String rn) {
		this.rn = rn;
	}
	public String getQdate() {
		return qdate;
	}
	public void setQdate(String qdate) {
		this.qdate = qdate;
	}
	public String getQuid() {
		return quid;
	}
	public void setQuid(String quid) {
		this.quid = quid;
	}
	public String getQmid() {
		return qmid;
	}
	public void setQmid(String qmid) {
		this.qmid = qmid;
	}
	public String getQscore() {
		return qscore;
	}
	public void setQscore(String qscore) {
		this.qscore = qscore;
	}

}
