/*
 * Fixed five-option question with values "0" to "4", like QuestionIllness, but its constructor
 * accepts only an OrigQuestionMsg; these values parse as integers in OrigDataObj's sums.
 */
package com.bralavio.healthbank.exam.model.question;

import java.util.List;

public class QuestionMulti extends AbstractQuestion {
	public QuestionMulti(OrigQuestionMsg msg, String description) {
		super(msg, description);
	}

	@Override
	public void initOptions(List<OptionObj> list,
			Object isplittedBy) {
		list.add(new OptionObj("A : 未有此症状", "0"));
		list.add(new OptionObj("B : 偶尔有，且不严重", "1"));
		list.add(new OptionObj("C : 偶尔有，但很严重", "2"));
		list.add(new OptionObj("D : 经常有，但不严重", "3"));
		list.add(new OptionObj("E : 经常有，且很严重", "4"));
	}
}
