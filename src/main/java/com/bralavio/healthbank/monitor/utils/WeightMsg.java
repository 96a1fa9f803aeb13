/*
 * Holds one weight and BMI reading for the weightmsg table, with @Column naming each stored
 * column. Unlike the other records, date and time stay as the strings split from recorddate, so no
 * date parsing can fail. toJsonObj rejoins them with one space to rebuild the same text. The
 * bean's value becomes bmi, and the rating comes from MonitorUtils.getPingjia.
 */
package com.bralavio.healthbank.monitor.utils;

import com.alibaba.fastjson.JSONObject;
import com.bralavio.healthbank.activity.application.CustomApp;
import com.bralavio.healthbank.monitor.change.Beans;
import com.bralavio.healthbank.newlife.utils.ToJSONObj;
import com.bralavio.healthbank.user.UserObj;
import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;

/**
 * 功能：体重BMI
 */
@Table(name = "weightmsg")
public class WeightMsg extends EntityBase implements ToJSONObj {

	private static final long serialVersionUID = -2450918924624339609L;
	@Column(column = "date")
	private String date;
	@Column(column = "time")
	private String time;
	@Column(column = "weight")
	private String weight;
	@Column(column = "height")
	private String height;
	@Column(column = "bmi")
	private String bmi;
	@Column(column = "pingjia")
	private String pingjia;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getWeight() {
		return weight;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}

	public String getHeight() {
		return height;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public String getBmi() {
		return bmi;
	}

	public void setBmi(String bmi) {
		this.bmi = bmi;
	}

	public String getPingjia() {
		return pingjia;
	}

	public void setPingjia(String pingjia) {
		this.pingjia = pingjia;
	}

	public WeightMsg(Beans.BMIBean bean) {
		this.setSubmited(true);
		this.setAutoId(Long.parseLong(bean.getAutoid()));
		// recorddate is the uploaded date and time, split by one space.
		String[] recorded = bean.getRecorddate().split(" ");
		this.date = recorded[0];
		// A recorddate with no space makes recorded[1] throw ArrayIndexOutOfBoundsException.
		this.time = recorded[1];
		this.weight = bean.getWeight();
		this.height = bean.getHeight();
		this.bmi = bean.getValue();
		// A non-numeric bmi throws NumberFormatException here; "22.86" rates "正常".
		this.pingjia = MonitorUtils.getPingjia(Float.parseFloat(bmi));
	}

	public WeightMsg() {

	}

	@Override
	public String toString() {
		// Includes the id from EntityBase alongside the stored fields.
		return "WeightMsg{" + "id=" + this.getId() + ", date='" + date + '\''
				+ ", time='" + time + '\'' + ", weight='" + weight + '\''
				+ ", height='" + height + '\'' + ", bmi='" + bmi + '\''
				+ ", pingjia='" + pingjia + '\'' + '}';
	}

	@Override
	public JSONObject toJsonObj() {
		JSONObject jsonObj = new JSONObject();
		jsonObj.put("recorddate", getDate() + " " + getTime());
		jsonObj.put("weight", getWeight());
		jsonObj.put("height", getHeight());
		// BMI goes back under the key value, matching the bean's getValue read in the constructor;
		// pingjia is not sent.
		jsonObj.put("value", getBmi());
		jsonObj.put("uuid",
				UserObj.getLoginUserId(CustomApp
						.getInstance().getApplicationContext()));

		return jsonObj;

	}
}
