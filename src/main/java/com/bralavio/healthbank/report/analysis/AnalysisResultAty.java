/*
 * Menu screen for one exam result. It reads the result id from the launching intent and lists two
 * fixed entries. Tapping an entry opens either the function analysis report or the chart screen
 * for that id. initData must run before initViews, since the adapter is built from the list it
 * fills.
 */
package com.bralavio.healthbank.report.analysis;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bralavio.healthbank.R;
import com.bralavio.healthbank.main.Item;
import com.bralavio.healthbank.main.TabExamAdp;

import java.util.ArrayList;
import java.util.List;

public class AnalysisResultAty extends AnalysisBaseAty {
	//诊断结果
	// 列表对象
	private ListView mLvi;
	// 数据源
	private List<Item> listItems;
	Context context;
	String resultid;

	@Override
	public void initData() {
		context = this;
		Bundle bundle = this.getIntent().getExtras();
		// The id is passed on unchanged to both target screens.
		resultid = bundle.getString("resultid");
		listItems = new ArrayList<Item>();
		listItems.add(new Item(this.getResources().getDrawable(R.drawable.icon_history_analysis), "体检结果功能分析报告"));
		listItems.add(new Item(this.getResources().getDrawable(R.drawable.icon_analysis_analysis), "达人图"));
	}

	@Override
	public void initViews() {
		super.initViews();
		setTitle("体检智能报告分析");
		mLvi = (ListView) findViewById(R.id.lvi);
		mLvi.setAdapter(new TabExamAdp(listItems, this));
	}

	@Override
	public void setListeners() {
		super.setListeners();
		mLvi.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The row id serves as the index into the fixed list: 0 is the report entry and 1
				// is the chart entry.
				if (id < 0) {
					return;
				}
				int pos = (int) id;
				switch (pos) {
				case 0:
					Intent intent = new Intent(AnalysisResultAty.this.context, ReportAty.class);
					intent.putExtra("resultid", resultid);
					// 2 makes ReportAty load the function report rather than the clinical one.
					intent.putExtra("whichreport", 2);
					AnalysisResultAty.this.startActivity(intent);
					break;
				case 1:
					Intent i = new Intent(AnalysisResultAty.this,HealthChartAty.class);
					// HealthChartAty reads this under the key result_id, unlike the resultid key
					// that ReportAty uses.
					i.putExtra("result_id", resultid);
					startActivity(i);
					
					break;
				}
			}
		});
	}

	@Override
	protected int getContentLayoutId() {
		return R.layout.tabexam;
	}
}
