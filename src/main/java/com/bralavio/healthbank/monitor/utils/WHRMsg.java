/*
 * Holds one waist-to-hip reading for the whrmsg table: waist, hip, sex, the ratio and its rating.
 * The bean constructor marks the record submitted, splits recorddate at a space into date and
 * time, and maps the sex text to MonitorUtils.BOY or GIRL. It then rates the ratio by sex with
 * getWhrPingjia, taking the ratio as sent rather than recomputing it from waist and hip. toJsonObj
 * reverses the sex mapping and sends the raw fields with the user id.
 */
package com.bralavio.healthbank.monitor.utils;

import com.alibaba.fastjson.JSONObject;
import com.bralavio.healthbank.activity.application.CustomApp;
import com.bralavio.healthbank.monitor.change.Beans;
import com.bralavio.healthbank.newlife.utils.DateFormats;
import com.bralavio.healthbank.newlife.utils.ToJSONObj;
import com.bralavio.healthbank.user.UserObj;
import com.lidroid.xutils.db.annotation.Table;

import java.sql.Date;
import java.text.ParseException;

/**
 * 功能：腰臀比
 * 
 */
@Table(name = "whrmsg")
public class WHRMsg extends EntityBase implements ToJSONObj {
	private static final long serialVersionUID = 5029663526591372922L;
	private Date date;
	private java.util.Date time;
	private String waistline;
	private String hips;
	private int sex;
	private String whr;
	private String pingjia;

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public java.util.Date getTime() {
		return time;
	}

	public void setTime(java.util.Date time) {
		this.time = time;
	}

	public String getWaistline() {
		return waistline;
	}

	public void setWaistline(String waistline) {
		this.waistline = waistline;
	}

	public String getHips() {
		return hips;
	}

	public void setHips(String hips) {
		this.hips = hips;
	}

	public String getWhr() {
		return whr;
	}

	public void setWhr(String whr) {
		this.whr = whr;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public String getPingjia() {
		return pingjia;
	}

	public void setPingjia(String pingjia) {
		this.pingjia = pingjia;
	}

	public WHRMsg() {

	}

	public WHRMsg(Beans.WHRBean bean) {
		this.setSubmited(true);
		this.setAutoId(bean.getAutoid());
		String[] sArray = bean.getRecorddate().split(" ");
		try {
			this.date = new Date(DateFormats.FORMAT_DATE.parse(sArray[0])
					.getTime());
			this.time = DateFormats.FORMAT_TIME.parse(sArray[1]);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Only the exact text "男" gives BOY; any other text becomes GIRL.
		this.sex = bean.getSex().equals("男") ? MonitorUtils.BOY : MonitorUtils.GIRL;
		this.waistline = bean.getWaistline();
		this.hips = bean.getHipline();
		this.whr = bean.getWhrrate();
		this.pingjia = MonitorUtils.getWhrPingjia(this.whr, this.sex);

	}

	@Override
	public JSONObject toJsonObj() {
		JSONObject jsonObj = new JSONObject();
		jsonObj.put("recorddate", DateFormats.FORMAT_ALL.format(DateUtils
				.getExactTime(date, time)));
		jsonObj.put("waistline", waistline);
		jsonObj.put("hipline", hips);
		// 0 maps back to "男" and any other code to "女", the inverse of the constructor's mapping;
		// the rating is not sent.
		jsonObj.put("sex", sex == 0 ? "男" : "女");
		jsonObj.put("whrrate", whr);
		jsonObj.put("uuid", UserObj.getLoginUserId(CustomApp
				.getInstance()));
		return jsonObj;

	}
}
