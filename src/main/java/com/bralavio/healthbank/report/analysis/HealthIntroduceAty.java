/*
 * Shows the narrative text of a HealthMsgBean passed in the intent under health. The next button
 * hands the same bean to the original report detail screen. initViews reads data, so initData has
 * to run first.
 */
package com.bralavio.healthbank.report.analysis;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bralavio.healthbank.R;
import com.bralavio.healthbank.common.activity.ver3.NetBaseAty3;
import com.bralavio.healthbank.exam.activity.OrigReportDetailAty;

public class HealthIntroduceAty extends NetBaseAty3 {

	private TextView tv_context;
	private Button btn_next;
	private HealthMsgBean data;

	@Override
	public void initData() {
		data = (HealthMsgBean)getIntent().getSerializableExtra("health");
    }

	@Override
	public void initViews() {
		tv_context = (TextView) findViewById(R.id.content);
		btn_next=(Button)findViewById(R.id.next);
		init();
	}
	
	private void init() {
		tv_context.setText(data.getNarrateText());
	}

	@Override
	public void setListeners() {
		btn_next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent i = new Intent(HealthIntroduceAty.this,OrigReportDetailAty.class);
				Bundle b = new Bundle();
				// HealthChartTwoAty passes the bean to the detail screen under this same key.
				b.putSerializable("health", data);
				i.putExtras(b);
				startActivity(i);
			}
		});
	}

	@Override
	public int getLayoutId() {
		return R.layout.healthintroduce;
	}

}
