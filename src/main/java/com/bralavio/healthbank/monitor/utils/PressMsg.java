/*
 * Holds one blood pressure reading for the pressmsg table, keeping the high, low and pulse values
 * as the strings received. The bean constructor marks the record submitted, parses autoid to a
 * long and splits recorddate into date and time. It also derives pingjia_press from the two
 * pressures through MonitorUtils.getPressPingjia. toJsonObj sends the raw values back with the
 * remark as description, and leaves the computed rating out.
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
 * 功能：血压数据
 */
@Table(name = "pressmsg")
public class PressMsg extends EntityBase implements ToJSONObj {
	private static final long serialVersionUID = 394376683812199412L;
	private Date date;
	private java.util.Date time;
	private String press_high;
	private String press_low;
	private String pulse_rate;
	private String pingjia_press;
	private String remark;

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

	public String getPress_high() {
		return press_high;
	}

	public void setPress_high(String press_high) {
		this.press_high = press_high;
	}

	public String getPress_low() {
		return press_low;
	}

	public void setPress_low(String press_low) {
		this.press_low = press_low;
	}

	public String getPingjia_press() {
		return pingjia_press;
	}

	public void setPingjia_press(String pingjia_press) {
		this.pingjia_press = pingjia_press;
	}

	public String getPulse_rate() {
		return pulse_rate;
	}

	public void setPulse_rate(String pulse_rate) {
		this.pulse_rate = pulse_rate;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public PressMsg() {

	}

	public PressMsg(Beans.PressBean bean) {
		this.setSubmited(true);
		this.setAutoId(Long.parseLong(bean.getAutoid()));
		// Expects a date and a time separated by one space; a missing time part throws
		// ArrayIndexOutOfBoundsException, while an unparseable part is only printed and leaves
		// that field null.
		String[] sArray = bean.getRecorddate().split(" ");
		try {
			this.date = new Date(DateFormats.FORMAT_DATE.parse(sArray[0])
					.getTime());
			this.time = DateFormats.FORMAT_TIME.parse(sArray[1]);

		} catch (ParseException e) {
			e.printStackTrace();
		}
		this.press_high = bean.getHypertension();
		this.press_low = bean.getHypotension();
		this.pulse_rate = bean.getPulserate();
		// Non-numeric pressure strings make this throw NumberFormatException; 125 and 82 give
		// "血压正常".
		this.pingjia_press = MonitorUtils.getPressPingjia(press_high,
				press_low);
		this.remark = bean.getDescription();

	}

	@Override
	public JSONObject toJsonObj() {

		JSONObject jsonObj = new JSONObject();
		jsonObj.put("recorddate", DateFormats.FORMAT_ALL.format(DateUtils
				.getExactTime(date, time)));
		// Uses the same hypertension and hypotension names that the constructor reads from the
		// bean, so values round-trip unchanged.
		jsonObj.put("hypertension", press_high);
		jsonObj.put("hypotension", press_low);
		jsonObj.put("pulserate", pulse_rate);
		jsonObj.put("description", remark);
		jsonObj.put("uuid", UserObj.getLoginUserId(CustomApp
				.getInstance()));

		return jsonObj;
	}
}
