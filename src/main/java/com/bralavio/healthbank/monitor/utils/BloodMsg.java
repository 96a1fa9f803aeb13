/*
 * Holds one blood-glucose reading stored in the bloodmsg table: day, clock time, meal-period
 * label, value, evaluation text and remark. A reading entered on the device keeps autoId -1 and
 * stays unsubmitted. One built from a server Beans.BloodBean takes the server's autoId, is marked
 * submitted, turns the numeric period id into its label and computes the evaluation with
 * MonitorUtils.getBloodPj. toJsonObj goes the other way, joining date and time through
 * DateUtils.getExactTime and turning the label back into its number.
 */
package com.bralavio.healthbank.monitor.utils;

import com.alibaba.fastjson.JSONObject;
import com.bralavio.healthbank.activity.application.CustomApp;
import com.bralavio.healthbank.monitor.change.Beans;
import com.bralavio.healthbank.newlife.global.DuplexMap;
import com.bralavio.healthbank.newlife.utils.DateFormats;
import com.bralavio.healthbank.newlife.utils.ToJSONObj;
import com.bralavio.healthbank.user.UserObj;
import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;

import java.sql.Date;
import java.text.ParseException;

@Table(name = "bloodmsg")
public class BloodMsg extends EntityBase implements ToJSONObj {
	private static final long serialVersionUID = -8691111044190691341L;
	@Column(column = "date")
	private Date date;
	@Column(column = "time")
	private java.util.Date time;
	@Column(column = "period")
	private String period;
	@Column(column = "blood")
	private String blood;
	@Column(column = "pingjia")
	private String pingjia;
	@Column(column = "remark")
	private String remark;
	/**
	 * Per-instance two-way table between period labels and the ids 1 to 8; it is empty until
	 * initPeriods runs, so each constructor fills it before any lookup.
	 */
	private final DuplexMap<String, Integer> mapBloodPeriod = new DuplexMap<String, Integer>();

	private void initPeriods(){
		mapBloodPeriod.put("早餐前", 1);
		mapBloodPeriod.put("早餐后", 2);
		mapBloodPeriod.put("午餐前", 3);
		mapBloodPeriod.put("午餐后", 4);
		mapBloodPeriod.put("晚餐前", 5);
		mapBloodPeriod.put("晚餐后", 6);
		mapBloodPeriod.put("睡前", 7);
		mapBloodPeriod.put("凌晨", 8);
	}
	public BloodMsg() {
		super();
		setAutoId(-1);
		setSubmited(false);
		initPeriods();
	}

	public BloodMsg(Beans.BloodBean bean) {
		super();
		setAutoId(bean.getAutoId());
		setSubmited(true);
		initPeriods();
		// Converts the server's numeric period id to its label, e.g. 3 gives 午餐前; this only works
		// because initPeriods ran on the line above.
		period = mapBloodPeriod.getbyValue(bean.getPeriodid());
		blood = bean.getValue();
		pingjia = MonitorUtils.getBloodPj(period, blood);
		remark = bean.getDescription();
		// checkdate is split on spaces: s[0] is parsed as the day and s[1] as the time. Without a
		// space, s[1] is out of range and throws, and a ParseException leaves date or time null.
		String[] s = bean.getCheckdate().split(" ");
		try {
			this.date = new Date(DateFormats.FORMAT_DATE.parse(s[0]).getTime());
			this.time = DateFormats.FORMAT_TIME.parse(s[1]);
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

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

	public String getPeriod() {
		return period;
	}

	public void setPeriod(String period) {
		this.period = period;
	}

	public String getBlood() {
		return blood;
	}

	public void setBlood(String blood) {
		this.blood = blood;
	}

	public String getPingjia() {
		return pingjia;
	}

	public void setPingjia(String pingjia) {
		this.pingjia = pingjia;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	@Override
	public String toString() {
		return "BloodMsg{id=" + getId() + ", date='" + date + "', time='" + time
				+ "', period='" + period + "', blood='" + blood + "', pingjia='"
				+ pingjia + "', remark='" + remark + "'}";
	}

	@Override
	public JSONObject toJsonObj() {
		JSONObject jsonObj = new JSONObject();
		java.util.Date checkdate = DateUtils.getExactTime(getDate(), getTime());
		jsonObj.put("checkdate",
				DateFormats.FORMAT_ALL.format(checkdate));
		// Sends the numeric period id, not the label, e.g. 睡前 becomes 7.
		jsonObj.put("period", mapBloodPeriod.getByKey(getPeriod()));
		jsonObj.put("value", getBlood());
		jsonObj.put("result", "");
		jsonObj.put("description", getRemark());
		jsonObj.put("equipment", "");
		jsonObj.put("uuid", UserObj.getLoginUserId(CustomApp.getInstance()
				.getApplicationContext()));
		return jsonObj;
	}
}
