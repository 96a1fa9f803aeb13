/*
 * Builds scored options from the message answer string: each piece split on the separator regex is
 * a label followed by a single score character.
 */
package com.bralavio.healthbank.exam.model.question;

import java.util.List;

public class HealthQuestionDynamic extends QuestionDynamic {

	public HealthQuestionDynamic(IQuestionMsg msg, String description,
			String isplittedBy) {
		super(msg, description, isplittedBy);
	}

	@Override
	public void initOptions(List<OptionObj> list, Object isplittedBy) {
		String[] nameValues = getMsg().getAnswer().split(
				isplittedBy.toString());
		for (int i = 0; i < nameValues.length; i++) {
			String nameValue = nameValues[i];
			// The last character is the score and the rest is the label, so "Often3" gives label
			// "A : Often", value "Often-3" and extra "3"; an empty piece makes substring throw.
			String name = nameValue.substring(0, nameValue.length() - 1);
			String value = nameValue.substring(nameValue.length() - 1,
					nameValue.length());
			String score = new String(value);
			value = new StringBuilder(String.valueOf(name)).append("-").append(value).toString();
			name = new StringBuilder(String.valueOf(letters[i])).append(name).toString();
			list.add(new OptionObj(name, value, score));
		}

	}

}
