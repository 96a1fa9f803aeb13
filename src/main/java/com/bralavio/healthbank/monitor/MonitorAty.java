/*
 * Shows a grid of monitor tools and opens the matching screen when one is tapped. onCreate runs
 * initData, initViews and setListeners in that order. The adapter built in initData is attached in
 * initViews, and the grid found there then gets the click listener. onResume reloads the items and
 * reattaches the adapter.
 */
package com.bralavio.healthbank.monitor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.bralavio.healthbank.R;
import com.bralavio.healthbank.common.activity.ver1.BaseAty;
import com.bralavio.healthbank.monitor.jibu.StepActivity;
import com.bralavio.healthbank.monitor.utils.MonitorAdp;
import com.bralavio.healthbank.monitor.utils.MonitorItem;
import com.bralavio.healthbank.monitor.utils.MonitorUtils;

import java.util.ArrayList;

public class MonitorAty extends BaseAty {
	Context context;

	GridView gv_items;
	
	MonitorAdp monitorAdp;
	
	/**
	 * Replaced on every resume by the list from MonitorUtils, which is then passed to the adapter
	 * through setList.
	 */
	ArrayList<MonitorItem> items;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.monitor);
		initData();
		initViews();
		setListeners();
	}


	@Override
	public void initData() {
		context = this;
		items=new ArrayList<MonitorItem>();
		monitorAdp=new MonitorAdp(context, items);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		items = MonitorUtils.getMonitorList(context);
		monitorAdp.setList(items);
		// Setting the adapter again after setList makes the grid rebuild its cells from the new
		// list.
		gv_items.setAdapter(monitorAdp);
	}


	@Override
	public void initViews() {
		gv_items=(GridView)findViewById(R.id.gridview_monitor_list);
		gv_items.setAdapter(monitorAdp);
	}

	@Override
	public void setListeners() {
		gv_items.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Screens are chosen by grid position alone, so the order of the items from
				// getMonitorList must match these cases. For example, the fourth cell at position
				// 3 opens HeartRateAty, and positions past 6 do nothing.
				switch (position) {
				case 0: {
					Intent intent = new Intent(context, BloodAty.class);
					startActivity(intent);
					break;
				}
				case 1: {
					// 体重管理
					Intent intent = new Intent(context, WeightAty.class);
					startActivity(intent);
					break;
				}
				case 2: {
					Intent intent = new Intent(context, PressAty.class);
					startActivity(intent);
					break;
				}
				case 3: {
					// 心率
					Intent intent = new Intent(context, HeartRateAty.class);
					startActivity(intent);
					break;
				}
				case 4: {
					// 腰臀比
					Intent intent = new Intent(context, WHRAty.class);
					startActivity(intent);
					break;
				}
				case 5: {
					Intent intent = new Intent(context, PhAty.class);
					startActivity(intent);
					break;
				}
				case 6: {
					// 计步器
					startActivity(new Intent(context, StepActivity.class));
					break;
				}

				default:
					break;
				}
			}
		});
	}
	
}
