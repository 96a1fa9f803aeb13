/*
 * Holds the parsed fshq reply: the result flag and the list of diary questions, each an
 * IQuestionMsg that carries only its id, question and answer text.
 */
package com.bralavio.healthbank.exam.model.bean;

import java.util.List;

/**
 * The life diary questions of "fshq": {result, data:[DiaryExamMsg]}.
 */
public class DiaryExamBean {
	private boolean result;
	private List<DiaryExamMsg> data;

	public boolean isResult() {
		return result;
	}

	public void setResult(boolean result) {
		this.result = result;
	}

	public List<DiaryExamMsg> getData() {
		return data;
	}

	public void setData(List<DiaryExamMsg> data) {
		this.data = data;
	}
}
