/*
 * Adds a typed question list to BaseBean; the list starts empty rather than null until setQuestion
 * replaces it.
 */
package com.bralavio.healthbank.common.widget;

import java.util.ArrayList;

public class QuestionBean<T> extends BaseBean{
	private ArrayList<T> question=new ArrayList<T>();
	public ArrayList<T> getQuestion() {
		return question;
	}

	public void setQuestion(ArrayList<T> question) {
		this.question = question;
	}

}
