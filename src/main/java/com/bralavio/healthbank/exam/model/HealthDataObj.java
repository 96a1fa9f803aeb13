/*
 * Builds the submission string for a health questionnaire and sums its score, both by reading the
 * selected option of each question in the list given to setQuestions.
 */
package com.bralavio.healthbank.exam.model;

import com.bralavio.healthbank.exam.model.question.IQuestion;

import java.util.List;

public class HealthDataObj implements IDataObj {
	private List<IQuestion> listQuestion;

	@Override
	public void setQuestions(List<IQuestion> questions) {
		this.listQuestion = questions;
	}
    //lấy dữ liệu để gửi lên server
	@Override
	public String getSubmitData() {
		StringBuffer sb = new StringBuffer();
		// Each entry is id-optionValue followed by a colon, so the result keeps a trailing colon:
		// id 7 with value "x" and id 9 with value "y" give "7-x:9-y:".
		for (IQuestion question : listQuestion) {
			sb.append(getAQuestionStr(question)).append(":");
		}
		return sb.toString();
	}
    // lấy thông tin câu hỏi
	private String getAQuestionStr(IQuestion question) {
		StringBuffer sb = new StringBuffer();
		sb.append(question.getMsg().getId()).append("-")
		  .append(question.getSelectedOption().getOptionValue());
		return sb.toString();
	}
    //trả về tổng số điểm
	public int getScore() {
		int score = 0;
		for (IQuestion question : listQuestion) {
			// Every question must have a selection and a numeric option extra; an unanswered
			// question (index -1) makes getSelectedOption throw, and a null extra makes parseInt
			// throw.
			score += Integer.parseInt(question.getSelectedOption().getOptionExtra());
		}
		return score;
	}

}
