/*
 * Carries one screening package order as plain string fields with matching getters and setters and
 * no logic. Every value, the price included, may be null and is never checked or converted here.
 */
package com.bralavio.healthbank.Bean;

/**
 * 体检套餐订单
 */
public class IndentBean {
	private String aoid;
	private String productname;
	private String details;
	/**
	 * The discounted price is held as text, so anyone adding or comparing prices must parse it
	 * first and handle a null or non-numeric value.
	 */
	private String discountprice;
	private String aoname;
	private String aopho;
	private String address;
	private String barcode;
	private String checkname;
	private String checkphone;
	private String sex;

	public String getAoid() {
		return aoid;
	}

	public void setAoid(String aoid) {
		this.aoid = aoid;
	}

	public String getProductname() {
		return productname;
	}

	public void setProductname(String productname) {
		this.productname = productname;
	}

	public String getDetails() {
		return details;
	}

	public void setDetails(String details) {
		this.details = details;
	}

	public String getDiscountprice() {
		return discountprice;
	}

	public void setDiscountprice(String discountprice) {
		this.discountprice = discountprice;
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

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getBarcode() {
		return barcode;
	}

	public void setBarcode(String barcode) {
		this.barcode = barcode;
	}

	public String getCheckname() {
		return checkname;
	}

	public void setCheckname(String checkname) {
		this.checkname = checkname;
	}

	public String getCheckphone() {
		return checkphone;
	}

	public void setCheckphone(String checkphone) {
		this.checkphone = checkphone;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}
}
