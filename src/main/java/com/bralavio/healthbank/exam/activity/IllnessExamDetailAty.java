/*
 * Shows one question's explanation, with the question text as the title and the explanation as the
 * body; both come from the Intent extras that IllnessExamAty sets.
 */
package com.bralavio.healthbank.exam.activity;

import android.widget.TextView;

import com.bralavio.healthbank.R;
import com.bralavio.healthbank.common.activity.ver3.NetBaseAty3;
import com.bralavio.healthbank.common.custom.TopBarView;

public class IllnessExamDetailAty extends NetBaseAty3 {
	
	private TopBarView title;
	private TextView content;
	private String answer;
	private String question;
	@Override
	public void initData() {
		answer = getIntent().getStringExtra("answer");
		question = getIntent().getStringExtra("question");
		
	}

	@Override
	public void initViews() {
		content = (TextView) findViewById(R.id.content);
		title = (TopBarView) findViewById(R.id.topbar);
		
		// setData needs both the views found just above and the extras read in initData, so
		// initData must already have run.
		setData();
	}

	private void setData() {
		title.setTilte(question);
		content.setText(answer);
	}

	@Override
	public void setListeners() {
	}

	@Override
	public int getLayoutId() {
		return R.layout.illnessexamdetail;
	}

}
