/*
 * Entry menu for report analysis: shows three icon-and-label rows and opens the matching screen
 * when one is tapped. The first row starts the AddInfoAty form and the second opens the history
 * list. The third opens SelectItemAty in type 2 mode, tagged with the screen it came from.
 */
package com.bralavio.healthbank.report.analysis;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bralavio.healthbank.R;
import com.bralavio.healthbank.main.Item;
import com.bralavio.healthbank.main.TabExamAdp;

import java.util.ArrayList;
import java.util.List;

public class AnalysisAty extends AnalysisBaseAty{
	Context context;
	private ListView mLvi;
	private List<Item> listItems;
	@Override
	public void initData() {
		context = this;
		listItems = new ArrayList<Item>();
		listItems.add(new Item(getResources().getDrawable(R.drawable.icon_analysis_analysis), "智能分析"));
		listItems.add(new Item(getResources().getDrawable(R.drawable.icon_history_analysis), "历史查询"));
		listItems.add(new Item(getResources().getDrawable(R.drawable.icon_trend_analysis), "趋势图"));
	}
	@Override
	public void initViews() {
		super.initViews();
		setTitle("体检智能报告分析");
		mLvi = (ListView) findViewById(R.id.lvi);
		mLvi.setAdapter(new TabExamAdp(listItems, this));
	}
	@Override
	protected int getContentLayoutId() {
		return R.layout.tabexam;
	}
	@Override
	public void setListeners() {
		super.setListeners();
		mLvi.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (id >= 0) {
					int realId = (int) id;
					// The item id is treated as the row index, so the order of the adds in
					// initData must stay in step with these cases; an id outside 0 to 2 does
					// nothing.
					switch (realId) {
					case 0://智能分析
						Intent intent0 = new Intent(context, AddInfoAty.class);
						startActivity(intent0);
						break;
					case 1:
						Intent intent1 = new Intent(context, AnalysisHistoryAty.class);
						startActivity(intent1);
						break;
					case 2://跳转至选择项目
						Intent intent2 = new Intent(context,SelectItemAty.class);
						// AddInfoAty2 launches with type 1 and waits for a result; this launch
						// passes type 2 and expects nothing back.
						intent2.putExtra("whichin", "AnalysisAty");
						intent2.putExtra("type",2);
						startActivity(intent2);
						break;
					default:
						break;
					}
				}
			}
		});
		
	}

}
