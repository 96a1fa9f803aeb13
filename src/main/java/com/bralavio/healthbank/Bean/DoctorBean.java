package com.bralavio.healthbank.Bean;

/**
 * 医生：环信用户名(mid)、姓名、头像地址
 */
public class DoctorBean {
	private String mid;
	private String uname;
	private String tpath;

	public String getMid() {
		return mid;
	}

	public void setMid(String mid) {
		this.mid = mid;
	}

	public String getUname() {
		return uname;
	}

	public void setUname(String uname) {
		this.uname = uname;
	}

	public String getTpath() {
		return tpath;
	}

	public void setTpath(String tpath) {
		this.tpath = tpath;
	}
}
