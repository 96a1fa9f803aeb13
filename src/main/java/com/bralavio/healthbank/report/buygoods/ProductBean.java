/*
 * Holder for one product offered for purchase, with every field a string and plain accessors.
 * Because price, discount and discountprice are text, any sum or comparison needs parsing first.
 * Nothing here keeps discountprice consistent with price and discount.
 */
package com.bralavio.healthbank.report.buygoods;

/**
 * 爱源康产品：价格、折扣和折后价均为数字文本
 */
public class ProductBean {
	private String productid;
	private String name;
	private String details;
	private String valid;
	private String price;
	/**
	 * Set independently of price. The discounted value comes only from discountprice and is never
	 * computed here.
	 */
	private String discount;
	private String discountprice;
	private String aid;
	private String barcode;

	public String getProductid() {
		return productid;
	}

	public void setProductid(String productid) {
		this.productid = productid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDetails() {
		return details;
	}

	public void setDetails(String details) {
		this.details = details;
	}

	public String getValid() {
		return valid;
	}

	public void setValid(String valid) {
		this.valid = valid;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getDiscount() {
		return discount;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
	}

	public String getDiscountprice() {
		return discountprice;
	}

	public void setDiscountprice(String discountprice) {
		this.discountprice = discountprice;
	}

	public String getAid() {
		return aid;
	}

	public void setAid(String aid) {
		this.aid = aid;
	}

	public String getBarcode() {
		return barcode;
	}

	public void setBarcode(String barcode) {
		this.barcode = barcode;
	}
}
