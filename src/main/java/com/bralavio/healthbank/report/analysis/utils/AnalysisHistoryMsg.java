/*
 * Holder for one history analysis record, every field a string with plain accessors. The accessor
 * names repeat the field names exactly, including the underscore in getMedical_time. Renaming
 * either one changes the property name that reflection-based JSON mapping reads or writes.
 */
package com.bralavio.healthbank.report.analysis.utils;

/**
 * 一条历史分析记录，mid为结果id
 */
public class AnalysisHistoryMsg {
	private String mid;
	private String name;
	private String sex;
	private String age;
	private String uorgname;
	private String medical_time;

	public String getMid() {
		return mid;
	}

	public void setMid(String mid) {
		this.mid = mid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getUorgname() {
		return uorgname;
	}

	public void setUorgname(String uorgname) {
		this.uorgname = uorgname;
	}

	public String getMedical_time() {
		return medical_time;
	}

	public void setMedical_time(String medical_time) {
		this.medical_time = medical_time;
	}
}
