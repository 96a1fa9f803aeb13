/*
 * Adapts a bean of five string fields to IQuestionMsg by mapping interface getters onto fields:
 * question text to pname, answer to panswer, id to pid, type to pcate and extra to porder.
 */
package com.bralavio.healthbank.exam.model.bean;

import com.bralavio.healthbank.exam.model.question.IQuestionMsg;

public class ExamMsg implements IQuestionMsg {
	private String panswer;
	private String pcate;
	private String pid;
	private String pname;
	private String porder;

	public String getPanswer() {
		return panswer;
	}

	public void setPanswer(String panswer) {
		this.panswer = panswer;
	}

	public String getPname() {
		return pname;
	}

	public void setPname(String pname) {
		this.pname = pname;
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getPorder() {
		return porder;
	}

	public void setPorder(String porder) {
		this.porder = porder;
	}

	public String getPcate() {
		return pcate;
	}

	public void setPcate(String pcate) {
		this.pcate = pcate;
	}

	@Override
	public String getQuestion() {
		return pname;
	}

	@Override
	public String getAnswer() {
		return panswer;
	}

	@Override
	public String getId() {
		return pid;
	}

	@Override
	public String getType() {
		return pcate;
	}

	@Override
	public String getExtra(String filed) {
		return porder;
	}

	@Override
	public String getReturnValue() {
		return null;
	}

	@Override
	public String getnarrateid() {
		return null;
	}

}
