/*
 * Holds one clinical lab report as plain strings: header fields such as hospital, patient, dates
 * and sign-off people, plus a list of Detail rows, one per test item with its result, unit and
 * reference range. Nothing is parsed or checked, and every field is set and read through its own
 * accessor pair, so dates and age keep whatever text was given. The bean and its nested Detail
 * rows both implement Serializable with version 1, so the whole report, items included, can be
 * written as one object graph.
 */
package com.bralavio.healthbank.report.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 功能：临检报告
 */
public class LinJianBean implements Serializable{
	/**
	 * Kept at 1 for both classes; changing it makes previously serialized reports fail to
	 * deserialize with an InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	private String reportType;//报告类型
	private String reportNo;//报告单号
	private String bgbh;//报告编号
	private String sqyy;//申请医院
	private String sqks;//申请科室
	private String sqys;//申请医生
	/**
	 * This date, like cydate, sydate and bgrq, is free text with no format enforced, so sorting or
	 * comparing dates means parsing them first.
	 */
	private String sqdate;//申请日期
	private String name;//姓名
	private String ID;//编号
	private String bbbh;//病历编号
	private String cydate;//采样日期
	private String sydate;//送样日期
	private String sex;//性别
	private String hzlx;//患者类型
	private String bblx;//标本类型
	private String lczd;//临床诊断
	/**
	 * Stored as text, so it is never range-checked or converted to a number.
	 */
	private String age;//年龄
	private String ch;//床号
	private String bzzt;//标志状态
	private String bz;//备注
	private String bgrq;//报告日期
	private String bgz;//报告者
	private String shz;//审核者
	/**
	 * Starts as an empty list, so a new report has zero items rather than null; getItems hands out
	 * this same list, so adding to the returned list changes the report.
	 */
	private ArrayList<Detail> items = new ArrayList<Detail>();
	public String getReportType() {
		return reportType;
	}
	public void setReportType(String reportType) {
		this.reportType = reportType;
	}
	public String getReportNo() {
		return reportNo;
	}
	public void setReportNo(String reportNo) {
		this.reportNo = reportNo;
	}
	public String getBgbh() {
		return bgbh;
	}
	public void setBgbh(String bgbh) {
		this.bgbh = bgbh;
	}
	public String getSqyy() {
		return sqyy;
	}
	public void setSqyy(String sqyy) {
		this.sqyy = sqyy;
	}
	public String getSqks() {
		return sqks;
	}
	public void setSqks(String sqks) {
		this.sqks = sqks;
	}
	public String getSqys() {
		return sqys;
	}
	public void setSqys(String sqys) {
		this.sqys = sqys;
	}
	public String getSqdate() {
		return sqdate;
	}
	public void setSqdate(String sqdate) {
		this.sqdate = sqdate;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getID() {
		return ID;
	}
	/**
	 * The parameter differs from the field only by case, so the plain assignment targets the field
	 * without needing this.
	 */
	public void setID(String iD) {
		ID = iD;
	}
	public String getBbbh() {
		return bbbh;
	}
	public void setBbbh(String bbbh) {
		this.bbbh = bbbh;
	}
	public String getCydate() {
		return cydate;
	}
	public void setCydate(String cydate) {
		this.cydate = cydate;
	}
	public String getSydate() {
		return sydate;
	}
	public void setSydate(String sydate) {
		this.sydate = sydate;
	}
	public String getSex() {
		return sex;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	public String getHzlx() {
		return hzlx;
	}
	public void setHzlx(String hzlx) {
		this.hzlx = hzlx;
	}
	public String getBblx() {
		return bblx;
	}
	public void setBblx(String bblx) {
		this.bblx = bblx;
	}
	public String getLczd() {
		return lczd;
	}
	public void setLczd(String lczd) {
		this.lczd = lczd;
	}
	public String getAge() {
		return age;
	}
	public void setAge(String age) {
		this.age = age;
	}
	public String getCh() {
		return ch;
	}
	public void setCh(String ch) {
		this.ch = ch;
	}
	public String getBzzt() {
		return bzzt;
	}
	public void setBzzt(String bzzt) {
		this.bzzt = bzzt;
	}
	public String getBz() {
		return bz;
	}
	public void setBz(String bz) {
		this.bz = bz;
	}
	public String getBgrq() {
		return bgrq;
	}
	public void setBgrq(String bgrq) {
		this.bgrq = bgrq;
	}
	public String getBgz() {
		return bgz;
	}
	public void setBgz(String bgz) {
		this.bgz = bgz;
	}
	public String getShz() {
		return shz;
	}
	public void setShz(String shz) {
		this.shz = shz;
	}
	public ArrayList<Detail> getItems() {
		return items;
	}
	/**
	 * Replaces the list reference outright; passing null makes later getItems calls return null.
	 */
	public void setItems(ArrayList<Detail> items) {
		this.items = items;
	}

	/**
	 * Being static, a row needs no outer report instance and is serialized under its own class
	 * version; its bz is separate from the report-level bz.
	 */
	public static class Detail implements Serializable {
		private static final long serialVersionUID = 1L;
		private String bh;//编号
		private String xmmc;//项目名称
		private String sx;//缩写
		private String res;//检测结果
		private String dw;//单位
		private String ckfw;//参考范围
		private String ts;//特殊
		private String bz;//备注
		public String getBh() {
			return bh;
		}
		public void setBh(String bh) {
			this.bh = bh;
		}
		public String getXmmc() {
			return xmmc;
		}
		public void setXmmc(String xmmc) {
			this.xmmc = xmmc;
		}
		public String getSx() {
			return sx;
		}
		public void setSx(String sx) {
			this.sx = sx;
		}
		public String getRes() {
			return res;
		}
		public void setRes(String res) {
			this.res = res;
		}
		public String getDw() {
			return dw;
		}
		public void setDw(String dw) {
			this.dw = dw;
		}
		public String getCkfw() {
			return ckfw;
		}
		public void setCkfw(String ckfw) {
			this.ckfw = ckfw;
		}
		public String getTs() {
			return ts;
		}
		public void setTs(String ts) {
			this.ts = ts;
		}
		public String getBz() {
			return bz;
		}
		public void setBz(String bz) {
			this.bz = bz;
		}
		
	}
}
