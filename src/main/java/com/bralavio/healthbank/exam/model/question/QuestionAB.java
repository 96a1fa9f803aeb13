/*
 * Yes/no question: option A carries the message answer as its value and option B has a null value,
 * which OrigDataObj leaves out.
 */
package com.bralavio.healthbank.exam.model.question;

import java.util.List;

public class QuestionAB extends AbstractQuestion {

	public QuestionAB(IQuestionMsg msg, String description) {
		super(msg, description);
	}

	@Override
	public void initOptions(List<OptionObj> list,
			Object isplittedBy) {
		list.add(new OptionObj("A : 是", getMsg().getAnswer()));
		list.add(new OptionObj("B : 否", null));
	}

}
