/*
 * Serializable message bean for the basic questionnaire that maps IQuestionMsg onto its own
 * fields: question text from itemname, answer from relationtype, id from itemid, type from
 * rmqtype, extra from mcid, return value from value and narrate id from narrateid. The type is the
 * code OrigDataObj filters on to place each answer in a section. relationtype, mcid, value and
 * narrateid are read there for type 5 records.
 */
package com.bralavio.healthbank.exam.model.question;

import java.io.Serializable;

public class OrigQuestionMsg implements IQuestionMsg, Serializable {
	/**
	 * An explicit serialVersionUID means deserialization does not depend on a computed one.
	 */
	private static final long serialVersionUID = 1484808298263249848L;
	private String itemid; /* id câu hỏi */
	private String itemname;/* item name câu hỏi */
	private String rmqtype;/* item type câu hỏi */
	private String mcid; /* ID loại câu hỏi trong trường hợp sức khỏe */
	private String relationtype;
	private String value;
	private String narrateid;

	public String getNarrateid() {
		return narrateid;
	}

	public void setNarrateid(String narrateid) {
		this.narrateid = narrateid;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getRelationtype() {
		return relationtype;
	}

	public void setRelationtype(String relationtype) {
		this.relationtype = relationtype;
	}

	public String getItemname() {
		return itemname;
	}

	public void setItemname(String itemname) {
		this.itemname = itemname;
	}

	public String getItemid() {
		return itemid;
	}

	public void setItemid(String ititemid) {
		this.itemid = ititemid;
	}

	public String getRmqtype() {
		return rmqtype;
	}

	public void setRmqtype(String rmqtype) {
		this.rmqtype = rmqtype;
	}

	public String getMcid() {
		return mcid;
	}

	public void setMcid(String mcid) {
		this.mcid = mcid;
	}

	@Override
	public String getQuestion() {
		return getItemname();
	}

	@Override
	public String getAnswer() {
		return getRelationtype();
	}

	@Override
	public String getId() {
		return getItemid();
	}

	@Override
	public String getType() {
		return getRmqtype();
	}

	@Override
	public String getExtra(String filed) {
		return getMcid();
	}

	@Override
	public String getReturnValue() {
		return getValue();
	}

	@Override
	public String getnarrateid() {
		return getNarrateid();
	}
}
