/*
 * Heart-rate record stored in the hrmsg table. The no-argument constructor keeps the EntityBase
 * defaults, autoId -1 and unsubmitted. The Beans.HrBean constructor marks the record submitted,
 * takes the server's autoid, splits recorddate into day and clock time, copies heart rate, feel
 * and type, and derives pingjia from the heart rate through MonitorUtils.getHrPingjia. toJsonObj
 * rebuilds recorddate with DateUtils.getExactTime and sends heart rate, type, feel and the
 * logged-in user's uuid, but not pingjia.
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

/*
 * 心率数据表
 */

@Table(name = "hrmsg")
public class HrMsg extends EntityBase implements ToJSONObj{
	private static final long serialVersionUID = -1636382698406781734L;
	private Date date;
	private java.util.Date time;
	private String heartrate;
	private int feel;
	private String type;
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
	public String getHeartrate() {
		return heartrate;
	}
	public void setHeartrate(String heartrate) {
		this.heartrate = heartrate;
	}	
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public int getFeel() {
		return feel;
	}
	public void setFeel(int feel) {
		this.feel = feel;
	}
	
	public String getPingjia() {
		return pingjia;
	}
	public void setPingjia(String pingjia) {
		this.pingjia = pingjia;
	}
	
	public HrMsg(){
		super();
	}
	public HrMsg(Beans.HrBean bean) {
		super();
		setSubmited(true);//表明是从服务器获得的数据
		setAutoId(bean.getAutoid());
		// Expects a space between day and time, as in BloodMsg; a ParseException leaves date or
		// time null while the remaining fields are still filled.
		String[] s = bean.getRecorddate().split(" ");
		 try {
			this.date = new Date(DateFormats.FORMAT_DATE.parse(s[0]).getTime());
			this.time = DateFormats.FORMAT_TIME.parse(s[1]);
		} catch (ParseException e) {
			e.printStackTrace();
		}	
		this.heartrate = bean.getHeartrate();
		this.feel = bean.getFeel();
		this.type = bean.getType();
		this.pingjia = MonitorUtils.getHrPingjia(this.heartrate);
	}
	@Override
	public JSONObject toJsonObj() {
		JSONObject jsonObj = new JSONObject();
		java.util.Date dTmp = DateUtils
				.getExactTime(getDate(), getTime());
		// The day and time fields are joined back into one FORMAT_ALL string.
		jsonObj.put("recorddate",DateFormats.FORMAT_ALL.format(dTmp));
		jsonObj.put("heartrate", getHeartrate());
		jsonObj.put("type", getType());
		jsonObj.put("feel", getFeel());
		jsonObj.put("uuid",
				UserObj.getLoginUserId(CustomApp.getInstance()));
		return jsonObj;
	}
	
}
