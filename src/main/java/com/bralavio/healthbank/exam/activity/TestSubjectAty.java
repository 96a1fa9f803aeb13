/*
 * Shows the text passed in as the "content" extra in a single TextView, indented by one leading
 * tab.
 */
package com.bralavio.healthbank.exam.activity;

import android.widget.TextView;

import com.bralavio.healthbank.R;
import com.bralavio.healthbank.common.activity.ver3.NetBaseAty3;

public class TestSubjectAty extends NetBaseAty3 {

	private String content;
	private TextView tv_content;

	@Override
	public int getLayoutId() {
		return R.layout.textsubject;
	}

	@Override
	public void initData() {
		// Filled by OrigReportDetailAty from the server reply's data.
		content = getIntent().getStringExtra("content");
	}

	@Override
	public void initViews() {
		tv_content = (TextView) findViewById(R.id.content);
		init();
	}

	private void init() {
		tv_content.setText("	" + content);

	}

	@Override
	public void setListeners() {
	}

}
