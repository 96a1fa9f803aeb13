/*
 * Plain bean carrying six string fields with getters and setters and no other logic; values,
 * including null, are stored and returned unchanged.
 */
package com.bralavio.healthbank.exam.model.bean;

public class ExamDetailBean {
	private String qanswer;
	private String qdate;
	private String qnid;
	private String pname;
	private String pid;
	private String qmid;

	public String getQanswer() {
		return qanswer;
	}
	public void setQanswer(String qanswer) {
		this.qanswer = qanswer;
	}
	public String getQdate() {
		return qdate;
	}
	public void setQdate(String qdate) {
		this.qdate = qdate;
	}
	public String getQnid() {
		return qnid;
	}
	public void setQnid(String qnid) {
		this.qnid = qnid;
	}
	public String getPname() {
		return pname;
	}
	public void setPname(String pname) {
		this.pname = pname;
	}
	public String getPid() {
		return pid;
	}
	public void setPid(String pid) {
		this.pid = pid;
	}
	public String getQmid() {
		return qmid;
	}
	public void setQmid(String qmid) {
		this.qmid = qmid;
	}
	
}
