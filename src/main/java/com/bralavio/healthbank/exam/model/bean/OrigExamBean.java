/*
 * Holds the root screening questions parsed from frmq as OrigQuestionMsg entries; only the data
 * list is kept, with no field for the result flag.
 */
package com.bralavio.healthbank.exam.model.bean;

import com.bralavio.healthbank.exam.model.question.OrigQuestionMsg;

import java.util.List;

/**
 * The root screening questions of "frmq": {result, data:[OrigQuestionMsg]}.
 */
public class OrigExamBean {
	private List<OrigQuestionMsg> data;

	public List<OrigQuestionMsg> getData() {
		return data;
	}

	public void setData(List<OrigQuestionMsg> data) {
		this.data = data;
	}
}
