/*
 * Exam screen built on ExamAty that, once the base onCreate has run, sends a question request with
 * an empty command string and shows a download message while it waits.
 */
package com.bralavio.healthbank.exam.activity;

import android.os.Bundle;
import android.view.View;

import com.bralavio.healthbank.tools.webservice.DefReturnCallback;

public class AskExamAty extends ExamAty {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sendRequest("", true, "正在下载试题....", new DefReturnCallback(this) {
			@Override
			public void onSuccess(String json) {

			}
		});
	}

	@Override
	public void updateData(String jsonStr) {

	}

	@Override
	public void OnClickSubmitBtn(View submitBtn) {

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

}
