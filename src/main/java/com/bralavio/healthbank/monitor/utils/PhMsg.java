/*
 * Stores one urine pH reading for the local phmsg table and converts it to and from the server's
 * format. The bean constructor marks the record as already submitted and splits recorddate at a
 * space into date and time. It then recomputes the rating with MonitorUtils.getPhPingjia.
 * toJsonObj does the reverse, turning date and time into one timestamp and tagging it with the
 * logged-in user id.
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
 * 功能：尿液PH值
 */
@Table(name = "phmsg")
public class PhMsg extends EntityBase implements ToJSONObj {
	private static final long serialVersionUID = 3520783658410073670L;
	private Date date;
	private java.util.Date time;
	private String ph;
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

	public String getPh() {
		return ph;
	}

	public void setPh(String ph) {
		this.ph = ph;
	}

	public String getPingjia() {
		return pingjia;
	}

	public void setPingjia(String pingjia) {
		this.pingjia = pingjia;
	}

	public PhMsg() {

	}

	public PhMsg(Beans.PHBean bean) {
		this.setSubmited(true);
		this.setAutoId(bean.getAutoid());
		// A recorddate with no space leaves sArray with one element, and reading sArray[1] throws
		// ArrayIndexOutOfBoundsException, which this catch does not cover; a parse failure is only
		// printed and leaves date or time null.
		String[] sArray = bean.getRecorddate().split(" ");
		try {
			this.date = new Date(DateFormats.FORMAT_DATE.parse(sArray[0])
					.getTime());
			this.time = DateFormats.FORMAT_TIME.parse(sArray[1]);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		this.ph = bean.getPhvalue();
		this.pingjia = MonitorUtils.getPhPingjia(ph);

	}

	@Override
	public JSONObject toJsonObj() {

		JSONObject jsonObj = new JSONObject();
		jsonObj.put("recorddate", DateFormats.FORMAT_ALL.format(DateUtils
				.getExactTime(date, time)));
		jsonObj.put("phvalue", ph);
		jsonObj.put("description", pingjia);
		jsonObj.put("uuid",
				UserObj.getLoginUserId(CustomApp.getInstance()));

		return jsonObj;
	}

}
