package com.bralavio.healthbank.exam.model.question;

/**
 * Each implementation maps its own fields onto these getters.
 */
public interface IQuestionMsg {
	String getQuestion();

	String getAnswer();

	// id của câu hỏi
	String getId();

	// type của câu hỏi
	String getType();

	// Thông tin thêm của câu hỏi
	String getExtra(String filed);

	// Giá trị trả về của câu hỏi
	String getReturnValue();

	// narrateid của câu hỏi
	String getnarrateid();
}
