/*
 * Options come from splitting the message answer on the separator regex. Each piece is used whole
 * as the value and, after a letter prefix, as the label; at most fourteen pieces fit the letters
 * table.
 */
package com.bralavio.healthbank.exam.model.question;

import java.util.List;

public class QuestionDiary extends QuestionDynamic {

	public QuestionDiary(IQuestionMsg msg, String description, String isplittedBy) {
		super(msg, description, isplittedBy);
	}

	@Override
	public void initOptions(List<OptionObj> list, Object isplittedBy) {
		String[] nameValues = getMsg().getAnswer().split(isplittedBy.toString());
		for (int i = 0; i < nameValues.length; i++) {
			String value = nameValues[i];
			String name = nameValues[i];
			list.add(new OptionObj(new StringBuilder(String.valueOf(letters[i])).append(name).toString(), value));
		}
	}

}
