/*
 * Holds a user's registration record as plain strings, passed between registration screens as a
 * Serializable intent extra and flattened into one tilde-separated string for the server. Each
 * setter returns the object so calls can be chained, and each ignores null or empty input, so a
 * field can be filled but never cleared back to empty. getAllValue writes the fields in one fixed
 * positional order.
 */
package com.bralavio.healthbank.user.login;

import android.text.TextUtils;

import java.io.Serializable;

public class RegisterObj implements Serializable {

	private static final long serialVersionUID = 1L;

	private String nickName = "";

	private String account = "";

	private String name = "";

	private String sex = "";

	private String blood = "";

	private String birthday = "";

	private String idCard = "";

	private String profession = "";

	/**
	 * Defaults to "~~", three empty parts, so the flattened string has the same number of slots
	 * whether or not a place was set.
	 */
	private String birthPlace = "~~";

	private String userId = "";

	private String barcode = "";

	private String sendHospital = "";

	private String sendDoctor = "";

	private String menopauseDate = "";

	/**
	 * Defaults to "2", the value the extra-info screen stores for its "no" choice, and is sent as
	 * is when that screen never sets it.
	 */
	private String haveImage = "2";

	private String personAddress = "~~";

	private String personAddressDetail = "";

	private String samplingDate = "";

	private String scancodedate = "";

	private String invoice = "";

	private String upho = "";

	private String other = "";

	/**
	 * Null or empty input leaves the current value; returning this lets callers chain setters.
	 */
	public RegisterObj setNickName(String nickName) {

		if (!TextUtils.isEmpty(nickName)) {
			this.nickName = nickName;
		}

		return this;
	}

	public RegisterObj setAccount(String account) {

		if (!TextUtils.isEmpty(account)) {
			this.account = account;
		}
		return this;
	}

	public RegisterObj setName(String name) {

		if (!TextUtils.isEmpty(name)) {
			this.name = name;
		}
		return this;
	}

	public RegisterObj setSex(String sex) {

		if (!TextUtils.isEmpty(sex)) {
			this.sex = sex;
		}
		return this;
	}

	public RegisterObj setBlood(String blood) {

		if (!TextUtils.isEmpty(blood)) {
			this.blood = blood;
		}
		return this;
	}

	public RegisterObj setBirthday(String birthday) {

		if (!TextUtils.isEmpty(birthday)) {
			this.birthday = birthday;
		}
		return this;
	}

	public RegisterObj setIdCard(String idCard) {

		if (!TextUtils.isEmpty(idCard)) {
			this.idCard = idCard;
		}
		return this;
	}

	public RegisterObj setProfession(String profession) {

		if (!TextUtils.isEmpty(profession)) {
			this.profession = profession;
		}
		return this;
	}

	public RegisterObj setBirthPlace(String birthPlace) {

		if (!TextUtils.isEmpty(birthPlace)) {
			this.birthPlace = birthPlace;
		}
		return this;
	}

	public RegisterObj setUserId(String userId) {

		if (!TextUtils.isEmpty(userId)) {
			this.userId = userId;
		}
		return this;
	}

	public RegisterObj setBarcode(String barcode) {

		if (!TextUtils.isEmpty(barcode)) {
			this.barcode = barcode;
		}
		return this;
	}

	public RegisterObj setSendHospital(String sendHospital) {

		if (!TextUtils.isEmpty(sendHospital)) {
			this.sendHospital = sendHospital;
		}
		return this;
	}

	public RegisterObj setSendDoctor(String sendDoctor) {

		if (!TextUtils.isEmpty(sendDoctor)) {
			this.sendDoctor = sendDoctor;
		}
		return this;
	}

	public RegisterObj setMenopauseDate(String menopauseDate) {

		if (!TextUtils.isEmpty(menopauseDate)) {
			this.menopauseDate = menopauseDate;
		}
		return this;
	}

	public RegisterObj setHaveImage(String haveImage) {

		if (!TextUtils.isEmpty(haveImage)) {
			this.haveImage = haveImage;
		}
		return this;
	}

	public RegisterObj setPersonAddress(String personAddress) {

		if (!TextUtils.isEmpty(personAddress)) {
			this.personAddress = personAddress;
		}

		return this;
	}

	public RegisterObj setPerseonAddressDetail(String perseonAddressDetail) {

		if (!TextUtils.isEmpty(perseonAddressDetail)) {
			this.personAddressDetail = perseonAddressDetail;
		}

		return this;
	}

	public RegisterObj setSamplingDate(String samplingDate) {

		if (!TextUtils.isEmpty(samplingDate)) {
			this.samplingDate = samplingDate;
		}
		return this;
	}

	public RegisterObj setScancodedate(String scancodedate) {

		if (!TextUtils.isEmpty(scancodedate)) {
			this.scancodedate = scancodedate;
		}
		return this;
	}

	public RegisterObj setInvoice(String invoice) {

		if (!TextUtils.isEmpty(invoice)) {
			this.invoice = invoice;
		}

		return this;
	}

	public RegisterObj setUpho(String upho) {

		if (!TextUtils.isEmpty(upho)) {
			this.upho = upho;
		}
		return this;
	}

	public RegisterObj setOther(String other) {

		if (!TextUtils.isEmpty(other)) {
			this.other = other;
		}

		return this;
	}

	/**
	 * Joins all 22 fields with "~", ending with other and then upho, unlike declaration order. A
	 * fresh object yields only separators, and birthPlace and personAddress add two more each, so
	 * splitting on every "~" gives 26 parts, not 22; any value containing "~" likewise shifts
	 * every later position.
	 */
	public String getAllValue() {

		StringBuffer sb = new StringBuffer();
		sb.append(nickName).append("~").append(account).append("~").append(name).append("~").append(sex).append("~")
				.append(blood).append("~").append(birthday).append("~").append(idCard).append("~").append(profession)
				.append("~").append(birthPlace).append("~").append(userId).append("~").append(barcode).append("~")
				.append(sendHospital).append("~").append(sendDoctor).append("~").append(menopauseDate).append("~")
				.append(haveImage).append("~").append(personAddress).append("~").append(personAddressDetail).append("~")
				.append(samplingDate).append("~").append(scancodedate).append("~").append(invoice).append("~")
				.append(other).append("~").append(upho);

		return sb.toString();
	}
}
