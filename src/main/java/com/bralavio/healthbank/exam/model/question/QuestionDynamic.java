/*
 * Splits the message answer on the separator regex into pieces that each end in a one-character
 * value; the rest of each piece, after a letter prefix, becomes the label.
 */
package com.bralavio.healthbank.exam.model.question;

import java.util.List;

public class QuestionDynamic extends AbstractQuestion {
	/**
	 * Fourteen prefixes, A to N; an answer with more pieces makes letters[i] throw
	 * ArrayIndexOutOfBoundsException.
	 */
	protected final static String[] letters = { 
		"A : ", "B : ", "C : ", "D : ",
		"E : ", "F : ", "G : ", "H : ", 
		"I : ", "J : ", "K : ", "L : ",
		"M : ", "N : " };

	public QuestionDynamic(IQuestionMsg msg, String description, String isplittedBy) {
		super(msg, description, isplittedBy);
	}

	@Override
	public void initOptions(List<OptionObj> list, Object isplittedBy) {
		String[] nameValues = getMsg().getAnswer().split(isplittedBy.toString());
		for (int i = 0; i < nameValues.length; i++) {
			String name = nameValues[i].substring(0, nameValues[i].length() - 1);
			// For "Never0" the option gets label "A : Never" and value "0".
			String value = nameValues[i].substring(nameValues[i].length() - 1, nameValues[i].length());
			list.add(new OptionObj(new StringBuilder(String.valueOf(letters[i])).append(name).toString(), value));
		}
		
	}

}
