package com.bralavio.healthbank.exam.model;

import com.bralavio.healthbank.exam.model.question.IQuestion;

import java.util.List;

//Giao diện dữ liệu dùng chung
public interface IDataObj {
	// Cài đặt câu hỏi cho giao diện
	void setQuestions(List<IQuestion> questions);
	
	// Dữ liệu để gửi lên server
	String getSubmitData();
}
