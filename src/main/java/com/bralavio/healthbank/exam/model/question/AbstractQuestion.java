/*
 * Base for questions. It stores the message, a description, the selection index and the option
 * list, which each subclass fills in initOptions. The selection starts at -1 and is an index into
 * that list, so getSelectedOption works only once setSelected has received an index in range.
 */
package com.bralavio.healthbank.exam.model.question;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractQuestion implements IQuestion {
	private IQuestionMsg msg; // chứa thông tin cơ bản của câu hỏi
	private List<OptionObj> listOption;
	private int selected;
	private String description;

	public AbstractQuestion(IQuestionMsg msg, String description) {
		this.msg = msg;
		this.listOption = new ArrayList<OptionObj>();
		this.selected = -1;
		this.description = description;
		// msg is assigned before this call because subclasses read getMsg() inside initOptions;
		// this constructor passes a null separator, so its subclasses must not use it.
		initOptions(listOption, null);
		
	}
    //Khởi tạo các tùy chọn bằng cách sử dụng các dấu phân isplittedBy
	public AbstractQuestion(IQuestionMsg msg, String description, String isplittedBy) {
		this.msg = msg;
		this.listOption = new ArrayList<OptionObj>();
		this.selected = -1;
		this.description = description;
		initOptions(listOption, isplittedBy);
	}

	public abstract void initOptions(List<OptionObj> list, Object isplittedBy);

	@Override
	public void setSelected(int selected) {
		this.selected = selected;

	}

	@Override
	public int getSelected() {
		return this.selected;
	}

	@Override
	public OptionObj getSelectedOption() {
		// With selected still -1, or past the last option, List.get throws
		// IndexOutOfBoundsException.
		return listOption.get(selected);
	}

	@Override
	public String getQuestion() {
		return msg.getQuestion();
	}

	@Override
	public List<OptionObj> getOptions() {
		return listOption;
	}

	@Override
	public String getDescription() {
		return description;
	}

	@Override
	public IQuestionMsg getMsg() {
		return msg;
	}

	@Override
	public String getQuestionType() {
		return msg.getType();
	}

}
