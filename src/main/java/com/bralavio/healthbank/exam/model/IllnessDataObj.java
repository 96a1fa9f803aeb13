/*
 * Serializes an illness questionnaire for submission as colon-terminated entries of question id,
 * question text and selected option value.
 */
package com.bralavio.healthbank.exam.model;

import com.bralavio.healthbank.exam.model.question.IQuestion;

import java.util.List;

public class IllnessDataObj implements IDataObj {
	private List<IQuestion> listQuestion;

	@Override
	public void setQuestions(List<IQuestion> questions) {
		this.listQuestion = questions;
	}
    //lấy dữ liệu để gửi lên server
	@Override
	public String getSubmitData() {
		StringBuffer sb = new StringBuffer();
		for (IQuestion question : listQuestion) {
			sb.append(getAQuestionData(question)).append(":");
		}
		return sb.toString();
	}
	
	//lấy thông tin câu hỏi
	private String getAQuestionData(IQuestion question) {
		// Fields are joined with "-", so id 3, text "t" and value "2" give "3-t-2"; the caller
		// appends the ":".
		String data = new StringBuilder(String.valueOf(question.getMsg().getId())).append("-")
				.append(question.getQuestion()).append("-")
				.append(question.getSelectedOption().getOptionValue())
				.toString();
		return data;
	}
}
