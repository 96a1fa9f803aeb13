/*
 * Carries one screening report as strings and moves it between Android components through a
 * Parcel. writeToParcel writes the fourteen fields one after another, and CREATOR rebuilds a bean
 * by reading them back through the setters. Parcel strings carry no names, so the two sequences
 * must stay in matching order. No other logic or validation is applied to the values.
 */
package com.bralavio.healthbank.report.model;

import android.os.Parcel;
import android.os.Parcelable;

public class XinShaiBean implements  Parcelable{

	private String reportType;//报告类型
	private String yexm;
	private String mqxm;
	private String csrq; //出生年月日
	private String dh; //电话
	private String cyrq; //采样日期
	private String cyyy; //采样医院
	private String syrq; //送样日期
	private String cydh; //采样电话
	private String bgrq; //报告日期
	private String email; //Email
	private String bcjyjg; //补充实验检验结果
	private String syr; //送样人
	private String shr; //审核人
	
	public String getReportType() {
		return reportType;
	}
	public void setReportType(String reportType) {
		this.reportType = reportType;
	}
	public String getYexm() {
		return yexm;
	}
	public void setYexm(String yexm) {
		this.yexm = yexm;
	}
	public String getMqxm() {
		return mqxm;
	}
	public void setMqxm(String mqxm) {
		this.mqxm = mqxm;
	}
	public String getCsrq() {
		return csrq;
	}
	public void setCsrq(String csrq) {
		this.csrq = csrq;
	}
	public String getDh() {
		return dh;
	}
	public void setDh(String dh) {
		this.dh = dh;
	}
	public String getCyrq() {
		return cyrq;
	}
	public void setCyrq(String cyrq) {
		this.cyrq = cyrq;
	}
	public String getCyyy() {
		return cyyy;
	}
	public void setCyyy(String cyyy) {
		this.cyyy = cyyy;
	}
	public String getSyrq() {
		return syrq;
	}
	public void setSyrq(String syrq) {
		this.syrq = syrq;
	}
	public String getCydh() {
		return cydh;
	}
	public void setCydh(String cydh) {
		this.cydh = cydh;
	}
	public String getBgrq() {
		return bgrq;
	}
	public void setBgrq(String bgrq) {
		this.bgrq = bgrq;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getBcjyjg() {
		return bcjyjg;
	}
	public void setBcjyjg(String bcjyjg) {
		this.bcjyjg = bcjyjg;
	}
	public String getSyr() {
		return syr;
	}
	public void setSyr(String syr) {
		this.syr = syr;
	}
	public String getShr() {
		return shr;
	}
	public void setShr(String shr) {
		this.shr = shr;
	}
	@Override
	public int describeContents() {
		// Zero means the parcel holds no file descriptors; every field is a plain string.
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// writeString records a null field as a null marker, so it comes back as null rather than
		// an empty string.
		dest.writeString(yexm);
		dest.writeString(mqxm);
		dest.writeString(csrq);
		dest.writeString(dh);
		dest.writeString(cyrq);
		dest.writeString(cyyy);
		dest.writeString(syrq);
		dest.writeString(cydh);
		dest.writeString(bgrq);
		dest.writeString(email);
		dest.writeString(bcjyjg);
		dest.writeString(syr);
		dest.writeString(shr);
		// reportType is declared first but written last, so the reader must also take it last; a
		// new field has to be appended at the same position in both methods, or every later value
		// shifts into the wrong field.
		dest.writeString(reportType);
	}
	public static Parcelable.Creator<XinShaiBean> CREATOR=new Creator<XinShaiBean>() {

		@Override
		public XinShaiBean createFromParcel(Parcel source) {
			// Built with the implicit no-argument constructor, then filled field by field.
			XinShaiBean bean=new XinShaiBean();
			// Reads back the fourteen fields written above, in the same order.
			bean.setYexm(source.readString());
			bean.setMqxm(source.readString());
			bean.setCsrq(source.readString());
			bean.setDh(source.readString());
			bean.setCyrq(source.readString());
			bean.setCyyy(source.readString());
			bean.setSyrq(source.readString());
			bean.setCydh(source.readString());
			bean.setBgrq(source.readString());
			bean.setEmail(source.readString());
			bean.setBcjyjg(source.readString());
			bean.setSyr(source.readString());
			bean.setShr(source.readString());
			bean.setReportType(source.readString());
			return bean;
		}

		@Override
		public XinShaiBean[] newArray(int size) {
			// Returns an array of nulls of the requested length, which the framework uses when
			// unparceling typed arrays.
			return new XinShaiBean[size];
		}
	};
	
	
}
