/*
 * Serializable holder for one health report: personal details, a repair index, a damage index and
 * two report texts, all as strings with plain getters and setters. Nothing converts or checks the
 * values, so parsing bmi, adddate or the indices into numbers or dates is up to the caller.
 */
package com.bralavio.healthbank.report.analysis;

import java.io.Serializable;

/**
 * 根源体检报告的数据：个人信息、修复与破坏指数和报告文字
 */
public class HealthMsgBean implements Serializable {
	/**
	 * A fixed version id lets ObjectInputStream read back stored instances after compatible edits.
	 * Changing a field's type can still make reading fail.
	 */
	private static final long serialVersionUID = 1L;
	private String name;
	private String sex;
	private String birthday;
	private String bmi;
	private String adddate;
	private String repairIndex;
	private String damageIndex;
	private String narrateText;
	private String screeningText;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getBmi() {
		return bmi;
	}

	public void setBmi(String bmi) {
		this.bmi = bmi;
	}

	public String getAdddate() {
		return adddate;
	}

	public void setAdddate(String adddate) {
		this.adddate = adddate;
	}

	public String getRepairIndex() {
		return repairIndex;
	}

	public void setRepairIndex(String repairIndex) {
		this.repairIndex = repairIndex;
	}

	public String getDamageIndex() {
		return damageIndex;
	}

	public void setDamageIndex(String damageIndex) {
		this.damageIndex = damageIndex;
	}

	public String getNarrateText() {
		return narrateText;
	}

	public void setNarrateText(String narrateText) {
		this.narrateText = narrateText;
	}

	public String getScreeningText() {
		return screeningText;
	}

	public void setScreeningText(String screeningText) {
		this.screeningText = screeningText;
	}
}
