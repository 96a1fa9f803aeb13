/*
 * Monitor screen whose content area is a single list: it supplies the list layout, finds the
 * ListView after the base inflation, and fills it through freshList.
 */
package com.bralavio.healthbank.monitor.base;

import android.widget.BaseAdapter;
import android.widget.ListView;

import com.bralavio.healthbank.R;

public abstract class MonitorListBaseAty extends MonitorBaseAty {

	ListView monitorList;
	BaseAdapter baseAdp;

	@Override
	public int getContentLayoutId() {
		return R.layout.monitor_list;
	}

	@Override
	public void initViews() {
		super.initViews();

		monitorList = (ListView) findViewById(R.id.listview_monitorlist);
	}

	public abstract BaseAdapter initAdapter();

	/**
	 * The first call builds the adapter with initAdapter and attaches it; later calls only notify
	 * it, so its data must be changed in place.
	 */
	public void freshList() {
		if (baseAdp == null) {
			baseAdp = initAdapter();
			monitorList.setAdapter(baseAdp);
		} else {
			baseAdp.notifyDataSetChanged();
		}
	}
}
