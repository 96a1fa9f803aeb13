/*
 * Serializable holder for the personal details entered in the first analysis step, with plain
 * getters and setters. Age, height and weight are strings like the rest, so the code that fills or
 * reads them must do any numeric checks or conversions.
 */
package com.bralavio.healthbank.report.analysis.utils;

import java.io.Serializable;

/**
 * 智能分析第一步填写的个人信息，性别1为男、2为女
 */
public class AddInfoMsg implements Serializable {
	private static final long serialVersionUID = 1L;
	private String name;
	/**
	 * Stored as text, so compare it against "1" or "2" with equals, not as a number.
	 */
	private String sex;
	private String age;
	private String height;
	private String weight;
	private String address;
	private String time;
	private String nation;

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

	public String getHeight() {
		return height;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public String getWeight() {
		return weight;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getNation() {
		return nation;
	}

	public void setNation(String nation) {
		this.nation = nation;
	}
}
