/*
 * Holds the question list that IDataObj implementations receive through setQuestions and hands it
 * to subclasses, which still have to supply getSubmitData.
 */
package com.bralavio.healthbank.exam.model;

import com.bralavio.healthbank.exam.model.question.IQuestion;

import java.util.List;

public abstract class AbstractDataObj implements IDataObj {
	private List<IQuestion> listQuestion;
	@Override
	public void setQuestions(List<IQuestion> questions) {
		this.listQuestion = questions;
	}
	protected List<IQuestion> getQuestions() {
		return listQuestion;
	}

}
