/*
 * Holds the list of ExamMsg entries parsed from the fqbc reply; no field keeps the result flag.
 */
package com.bralavio.healthbank.exam.model.bean;

import java.util.List;

/**
 * The question bank reply of "fqbc": {result, data:[ExamMsg]}.
 */
public class ExamBean {
	private List<ExamMsg> data;

	public List<ExamMsg> getData() {
		return data;
	}

	public void setData(List<ExamMsg> data) {
		this.data = data;
	}
}
