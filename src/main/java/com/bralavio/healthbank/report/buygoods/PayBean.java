/*
 * Holder for the payment parameters returned for one order, each a string with plain getters and
 * setters. The class only stores the values: it neither builds nor checks the signed request, so
 * sign, the public key and notify_url stay exactly as they were set.
 */
package com.bralavio.healthbank.report.buygoods;

/**
 * 支付宝支付参数，由服务器按订单给出
 */
public class PayBean {
	private String partner;
	private String seller_id;
	private String orderid;
	private String sign;
	private String ali_public_key;
	private String notify_url;

	public String getPartner() {
		return partner;
	}

	public void setPartner(String partner) {
		this.partner = partner;
	}

	public String getSeller_id() {
		return seller_id;
	}

	public void setSeller_id(String seller_id) {
		this.seller_id = seller_id;
	}

	public String getOrderid() {
		return orderid;
	}

	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getAli_public_key() {
		return ali_public_key;
	}

	public void setAli_public_key(String ali_public_key) {
		this.ali_public_key = ali_public_key;
	}

	public String getNotify_url() {
		return notify_url;
	}

	public void setNotify_url(String notify_url) {
		this.notify_url = notify_url;
	}
}
