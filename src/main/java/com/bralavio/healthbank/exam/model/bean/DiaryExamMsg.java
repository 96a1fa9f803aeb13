/*
 * Adapts one diary question to IQuestionMsg: getId, getQuestion and getAnswer return qid, qname
 * and the raw qanswer, and the other interface methods always return null.
 */
package com.bralavio.healthbank.exam.model.bean;

import com.bralavio.healthbank.exam.model.question.IQuestionMsg;

/**
 * One life diary question: qid, the question qname, and qanswer, the options joined by "♀".
 */
public class DiaryExamMsg implements IQuestionMsg {
	private String qid;
	private String qname;
	private String qanswer;

	public void setQid(String qid) {
		this.qid = qid;
	}

	public void setQname(String qname) {
		this.qname = qname;
	}

	public void setQanswer(String qanswer) {
		this.qanswer = qanswer;
	}

	@Override
	public String getQuestion() {
		return qname;
	}

	@Override
	public String getAnswer() {
		return qanswer;
	}

	@Override
	public String getId() {
		return qid;
	}

	@Override
	public String getType() {
		// Diary questions carry no type, extra, return value or narrate id, so callers of this
		// interface must accept null from these four methods.
		return null;
	}

	@Override
	public String getExtra(String filed) {
		return null;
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
