/*
 * Holds one purchase record as plain text fields, each reachable through its own getter and setter
 * pair. There is no logic or validation, and values come back exactly as stored, null until set.
 * Because it has only the implicit no-argument constructor and bean-style accessors, a bean-style
 * mapper can fill it by property name.
 */
package com.bralavio.healthbank.report.buygoods;

/**
 * All 28 fields are Strings, so numbers, dates and status codes keep whatever text they were
 * given, and callers have to parse them before doing any arithmetic or comparison.
 */
public class BuyBean {
	private String rn;
	private String aoname;
	private String aoage;
	private String aoadress;
	private String aomail;
	private String aopho;
	private String aosex;
	private String aykorderid;
	private String barcode;
	private String addresscode;
	private String aodate;
	private String aoid;
	private String aid;
	private String apid;
	private String fdate;
	private String status;
	private String fpath;
	private String uuid;
	/**
	 * The date and time fields in this group are plain strings with no format enforced; two values
	 * compare as text, not as times.
	 */
	private String docdate;// 完成时间
	private String paydate;// 付款时间
	private String reportexpress;// 邮递方式
	private String atype;// 关系
	/**
	 * Held as text, so no price arithmetic happens here, and an empty or non-numeric value passes
	 * through unchanged.
	 */
	private String discountprice;// 折扣
	private String productname;// 产品名称
	private String receivetime;// 领取时间
	private String checkname;// 体检人姓名
	private String checkphone;// 体检人手机号码
	private String express;// 领取方式

	/**
	 * The accessors are ordered differently from the fields, but every field has exactly one
	 * getter and one setter.
	 */
	public String getCheckname() {
		return checkname;
	}

	/**
	 * Setters store the argument unchanged, including null or empty strings, and never check it
	 * against the other fields.
	 */
	public void setCheckname(String checkname) {
		this.checkname = checkname;
	}

	public String getCheckphone() {
		return checkphone;
	}

	public void setCheckphone(String checkphone) {
		this.checkphone = checkphone;
	}

	public String getAykorderid() {
		return aykorderid;
	}

	public void setAykorderid(String aykorderid) {
		this.aykorderid = aykorderid;
	}

	public String getPaydate() {
		return paydate;
	}

	public void setPaydate(String paydate) {
		this.paydate = paydate;
	}

	public String getProductname() {
		return productname;
	}

	public void setProductname(String productname) {
		this.productname = productname;
	}

	public String getReceivetime() {
		return receivetime;
	}

	public void setReceivetime(String receivetime) {
		this.receivetime = receivetime;
	}

	public String getDocdate() {
		return docdate;
	}

	public void setDocdate(String docdate) {
		this.docdate = docdate;
	}

	public String getRn() {
		return rn;
	}

	public void setRn(String rn) {
		this.rn = rn;
	}

	public String getAodate() {
		return aodate;
	}

	public void setAodate(String aodate) {
		this.aodate = aodate;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getAddresscode() {
		return addresscode;
	}

	public void setAddresscode(String addresscode) {
		this.addresscode = addresscode;
	}

	public String getAomail() {
		return aomail;
	}

	public void setAomail(String aomail) {
		this.aomail = aomail;
	}

	public String getAoid() {
		return aoid;
	}

	public void setAoid(String aoid) {
		this.aoid = aoid;
	}

	public String getBarcode() {
		return barcode;
	}

	public void setBarcode(String barcode) {
		this.barcode = barcode;
	}

	public String getAoname() {
		return aoname;
	}

	public void setAoname(String aoname) {
		this.aoname = aoname;
	}

	public String getAopho() {
		return aopho;
	}

	public void setAopho(String aopho) {
		this.aopho = aopho;
	}

	public String getAosex() {
		return aosex;
	}

	public void setAosex(String aosex) {
		this.aosex = aosex;
	}

	public String getAid() {
		return aid;
	}

	public void setAid(String aid) {
		this.aid = aid;
	}

	public String getExpress() {
		return express;
	}

	public void setExpress(String express) {
		this.express = express;
	}

	public String getAoadress() {
		return aoadress;
	}

	public void setAoadress(String aoadress) {
		this.aoadress = aoadress;
	}

	public String getAtype() {
		return atype;
	}

	public void setAtype(String atype) {
		this.atype = atype;
	}

	public String getAoage() {
		return aoage;
	}

	public void setAoage(String aoage) {
		this.aoage = aoage;
	}

	public String getFdate() {
		return fdate;
	}

	public void setFdate(String fdate) {
		this.fdate = fdate;
	}

	public String getApid() {
		return apid;
	}

	public void setApid(String apid) {
		this.apid = apid;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getDiscountprice() {
		return discountprice;
	}

	public void setDiscountprice(String discountprice) {
		this.discountprice = discountprice;
	}

	public String getFpath() {
		return fpath;
	}

	public void setFpath(String fpath) {
		this.fpath = fpath;
	}

	public String getReportexpress() {
		return reportexpress;
	}

	/**
	 * Like every setter here it replaces the earlier value outright; nothing is merged or kept.
	 */
	public void setReportexpress(String reportexpress) {
		this.reportexpress = reportexpress;
	}

}
