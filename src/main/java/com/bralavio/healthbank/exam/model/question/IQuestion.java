package com.bralavio.healthbank.exam.model.question;

import java.util.List;

public interface IQuestion {
	List<OptionObj> getOptions();
    //trả về nội dung câu hỏi tương ứng
	String getQuestion();
    //Gán câu trả lời cho câu hỏi
	void setSelected(int index);
	
	
	/**
	 * In AbstractQuestion, -1 means no option is chosen yet.
	 */
	int getSelected();
   // Lấy câu trả lời đã chọn
	OptionObj getSelectedOption();
     
	//Lấy mô tả
	String getDescription();
    //Lấy msg câu hỏi
	IQuestionMsg getMsg();
    //Lấy kiểu câu hỏi
	String getQuestionType();
}
