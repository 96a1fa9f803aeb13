/*
 * A plain holder of one report row's four strings; rid identifies the report, and name, adddate
 * and descrip are kept as strings with no parsing or checks.
 */
package com.bralavio.healthbank.exam.model.bean;

/**
 * One root screening report in the list: its id, the person's name, the date and a short text.
 */
public class ReportMsg {
	private String rid;
	private String name;
	private String adddate;
	private String descrip;

	public String getRid() {
		return rid;
	}

	public void setRid(String rid) {
		this.rid = rid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAdddate() {
		return adddate;
	}

	public void setAdddate(String adddate) {
		this.adddate = adddate;
	}

	public String getDescrip() {
		return descrip;
	}

	public void setDescrip(String descrip) {
		this.descrip = descrip;
	}
}
