/*
 * Groups the consultation data beans as static nested classes: a doctor list entry, a consult
 * question, two chat message kinds and doctor details. Most are plain getter and setter holders
 * filled from data. The logic lies in trimming date strings to 16 characters and in how the two
 * message classes answer the ChatMsg interface differently. Those differences cover the sender
 * name, whether a message counts as from others, and which pn values mean an image.
 */
package com.bralavio.healthbank.consult;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Beans {

	public final static class DoctorBean {
		private String mark;
		private int cou;
		private String rn;
		private String uname;
		private String mid;
		private String tpath;

		public String getMark() {
			return mark;
		}

		public void setMark(String mark) {
			this.mark = mark;
		}

		public int getCou() {
			return cou;
		}

		public void setCou(int cou) {
			this.cou = cou;
		}

		public String getRn() {
			return rn;
		}

		public void setRn(String rn) {
			this.rn = rn;
		}

		public String getUname() {
			return uname;
		}

		public void setUname(String uname) {
			this.uname = uname;
		}

		public String getMid() {
			return mid;
		}

		public void setMid(String mid) {
			this.mid = mid;
		}

		public String getTpath() {
			return tpath;
		}

		public void setTpath(String tpath) {
			this.tpath = tpath;
		}
	}

	public static class ConsultQuestionBean {
		private String cqid;
		private String con;
		private int cnum;

		private String tpath;
		private String rn;
		private String uname;
		private String mid;
		private String dpdate;
		private int status; // 1 开启， 0 关闭

		public String getDpdate() {
			// Returns the first 16 characters, e.g. "yyyy-MM-dd HH:mm:ss" becomes "yyyy-MM-dd
			// HH:mm". A null, empty or shorter value becomes "" instead of being returned
			// unchanged.
			if (TextUtils.isEmpty(dpdate) || dpdate.length() < 16) {
				return "";
			}
			return dpdate.substring(0, 16);
		}

		public void setDpdate(String dpdate) {
			this.dpdate = dpdate;
		}

		public String getTpath() {
			return tpath;
		}

		public void setTpath(String tpath) {
			this.tpath = tpath;
		}

		public String getMid() {
			return mid;
		}

		public void setMid(String mid) {
			this.mid = mid;
		}

		public String getCon() {
			return con;
		}

		public void setCon(String con) {
			this.con = con;
		}

		public String getRn() {
			return rn;
		}

		public void setRn(String rn) {
			this.rn = rn;
		}

		public String getStatus() {
			// Turns the stored int into display text: 0 gives "会话关闭" (session closed), 1 gives
			// "会话开启" (session open), and any other value gives "未知会话" (unknown session).
			return status == 0 ? "会话关闭" : (status == 1 ? "会话开启" : "未知会话");
		}

		public void setStatus(int status) {
			this.status = status;
		}

		public String getUname() {
			return uname;
		}

		public void setUname(String uname) {
			this.uname = uname;
		}

		public String getCqid() {
			return cqid;
		}

		public void setCqid(String cqid) {
			this.cqid = cqid;
		}

		public int getCnum() {
			return cnum;
		}

		public void setCnum(int cnum) {
			this.cnum = cnum;
		}
	}

	/**
	 * Adapts a received message to ChatMsg, treating it as always coming from the other party.
	 */
	public static class ReceivedMsgBean implements ChatMsg {
		private String mid;
		private String mname;
		private String dadate;
		private int type;
		private String con;
		private int pn;
		private String cqid;
		private String uuid;
		/**
		 * setMsgStatus ignores its argument, so this stays 1 and getMsgStatus reports 1.
		 */
		private int msgStatus = 1;
		/**
		 * Each bean has its own formatter. The pattern gives exactly 16 characters, so
		 * getMsgTime's substring keeps the whole formatted time.
		 */
		private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");

		public String getMname() {
			return mname;
		}

		public void setMname(String mname) {
			this.mname = mname;
		}

		public String getMid() {
			return mid;
		}

		public void setMid(String mid) {
			this.mid = mid;
		}

		public String getDadate() {
			return dadate;
		}

		public void setDadate(String dadate) {
			this.dadate = dadate;
		}

		public int getType() {
			return type;
		}

		public void setType(int type) {
			this.type = type;
		}

		public String getCon() {
			return con;
		}

		public void setCon(String con) {
			this.con = con;
		}

		public int getPn() {
			return pn;
		}

		public void setPn(int pn) {
			this.pn = pn;
		}

		public String getCqid() {
			return cqid;
		}

		public void setCqid(String cqid) {
			this.cqid = cqid;
		}

		public String getUuid() {
			return uuid;
		}

		public void setUuid(String uuid) {
			this.uuid = uuid;
		}

		@Override
		public String getMsgContent() {
			return con;
		}

		@Override
		public String getSenderName() {
			// mname is preferred, with mid used when mname is null or empty; mid then must not be
			// null, or length() throws. Names over 6 characters are cut, e.g. "abcdefgh" becomes
			// "abcdef..".
			String senderName;
			if (!TextUtils.isEmpty(mname)) {
				senderName = mname;
			} else {
				senderName = mid;
			}
			if (senderName.length() > 6) {
				senderName = senderName.substring(0, 6) + "..";
			}
			return senderName;
		}

		@Override
		public String getMsgTime() {
			String strTime;
			// Server time is cut to minute precision. A missing value, or one shorter than 16
			// characters (a push carries none), is replaced by the current local time.
			if (dadate != null && dadate.length() >= 16) {
				strTime = dadate.substring(0, 16);
			} else {
				strTime = format.format(new Date()).substring(0, 16);
			}
			return strTime;
		}

		@Override
		public boolean isOthersMsg() {
			return true;
		}

		@Override
		public String getSenderHeadIcon() {
			// This class returns null for the icon, while ChatMsgBean returns "".
			return null;
		}

		@Override
		public void setMsgStatus(int msgStatus) {
		}

		@Override
		public int getMsgStatus() {
			return msgStatus;
		}

		@Override
		public boolean isImageMsg() {
			// Any pn other than 2 counts as an image here, whereas ChatMsgBean treats only pn 1 as
			// one. So pn 0 is an image in this class but not in ChatMsgBean.
			return pn != 2;
		}

	}

	/**
	 * Adapts a stored chat record to ChatMsg, with status deciding which side sent it.
	 */
	public static class ChatMsgBean implements ChatMsg {
		private String caid;
		private String uuid;
		private String mid;
		private String con;
		private String rn;
		private int status;
		private String dadate;
		private int pn;

		public String getCaid() {
			return caid;
		}

		public void setCaid(String caid) {
			this.caid = caid;
		}

		public String getUuid() {
			return uuid;
		}

		public void setUuid(String uuid) {
			this.uuid = uuid;
		}

		public String getMid() {
			return mid;
		}

		public void setMid(String mid) {
			this.mid = mid;
		}

		public String getCon() {
			return con;
		}

		public void setCon(String con) {
			this.con = con;
		}

		public String getRn() {
			return rn;
		}

		public void setRn(String rn) {
			this.rn = rn;
		}

		public int getStatus() {
			return status;
		}

		public void setStatus(int status) {
			this.status = status;
		}

		public String getDadate() {
			// Keeps the first 16 characters and returns a shorter value unchanged. dadate must be
			// set, since a null value throws at length(), unlike ConsultQuestionBean which returns
			// "".
			return dadate.length() >= 16 ? dadate.substring(0, 16) : dadate;
		}

		public void setDadate(String dadate) {
			this.dadate = dadate;
		}

		public int getPn() {
			return pn;
		}

		public void setPn(int pn) {
			this.pn = pn;
		}

		public boolean hasImage() {
			return pn == 1;
		}

		/**
		 * The name is a fixed two-character text meaning "name", so getSenderName never truncates
		 * it.
		 */
		public String getName() {
			return "姓名";
		}

		@Override
		public String getMsgContent() {
			return getCon();
		}

		@Override
		public String getSenderName() {
			return getName().length() > 6 ? getName().substring(0, 6) + ".." : getName();
		}

		@Override
		public String getMsgTime() {
			return getDadate();
		}

		@Override
		public boolean isOthersMsg() {
			// Status 2 marks a message from the other party; every other status counts as the
			// user's own.
			return status == 2;
		}

		@Override
		public String getSenderHeadIcon() {
			return "";
		}

		@Override
		public void setMsgStatus(int msgStatus) {

		}

		@Override
		public int getMsgStatus() {
			// A constant 1, whatever setMsgStatus is given.
			return 1;// 消息发送成功
		}

		@Override
		public boolean isImageMsg() {
			return hasImage();
		}

	}

	public static class DoctorInfoBean {
		private int sex;
		private String uname;
		private String adate;
		private String upho;
		private String hospital; // 医生所属单位
		private String tpath;

		public int getSex() {
			return sex;
		}

		public void setSex(int sex) {
			this.sex = sex;
		}

		public String getUname() {
			return uname;
		}

		public void setUname(String uname) {
			this.uname = uname;
		}

		public String getAdate() {
			return adate;
		}

		public void setAdate(String adate) {
			this.adate = adate;
		}

		public String getUpho() {
			return upho;
		}

		public void setUpho(String upho) {
			this.upho = upho;
		}

		public String getHospital() {
			return hospital;
		}

		public void setHospital(String hospital) {
			this.hospital = hospital;
		}

		public String getTpath() {
			return tpath;
		}

		public void setTpath(String tpath) {
			this.tpath = tpath;
		}
	}
}
