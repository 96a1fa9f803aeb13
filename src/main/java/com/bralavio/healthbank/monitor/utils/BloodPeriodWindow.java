/*
 * Shows a focusable popup list of period labels for BloodAddAty and hands the tapped label back
 * through activity.setPeriod, closing the popup first. The constructor must run its steps in
 * order: initData copies the labels that getList reads while initViews builds the adapter, and
 * initViews creates item_lv before setListeners attaches the click handler.
 */
package com.bralavio.healthbank.monitor.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;

import com.bralavio.healthbank.R;
import com.bralavio.healthbank.monitor.BloodAddAty;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BloodPeriodWindow extends PopupWindow{
	private ListView item_lv;
	private View mMenuView;
	private BloodAddAty activity ;
	private String[] items;
	private ArrayList<HashMap<String, Object>> arrayList = new ArrayList<HashMap<String, Object>>();
	public BloodPeriodWindow(BloodAddAty activity, int width, int height ,String[] listitem){
		super(activity);
		initData(activity ,listitem);
		initViews(width, height);
		setListeners();
	}
	private void initData(BloodAddAty activity ,String[] listitem) {
		this.activity = activity;
		// Copies the labels element by element, so later changes to the caller's array do not
		// change the rows.
		items = new String[listitem.length];
		for (int i = 0; i < listitem.length; i++) {
			items[i] = listitem[i];
		}
	}
	private void initViews(int width, int height) {

		LayoutInflater inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater
				.inflate(R.layout.blood_period_list, null);
		item_lv = (ListView)mMenuView.findViewById(R.id.listview_blood_period_popwin);
		SimpleAdapter adapter = new SimpleAdapter(activity, this.getList(),
				R.layout.blood_period_list_item ,new String[] { "text" },
				new int[] { R.id.tv_blood_period_list_item});
		item_lv.setAdapter(adapter);
		// 设置弹出窗体的View
		this.setContentView(mMenuView);
		// 设置弹出窗体的宽
		this.setWidth(width);
		// 设置弹出窗体的高
		this.setHeight(height);
		// 设置弹出窗体可获得焦点
		this.setFocusable(true);
	}
	private void setListeners() {
		
		item_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				itemclick(position);
			}
		});
	}
	/**
	 * position matches items because getList builds the rows in the same order.
	 */
	public void itemclick(int position) {
		dismiss();
		activity.setPeriod(items[position]);
	}
	public List<HashMap<String, Object>> getList() {
		// Clearing first keeps repeated calls from duplicating rows; the same list object is
		// returned each time.
		arrayList.clear();
		for (int i = 0; i < items.length; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("text", items[i]);
			arrayList.add(map);
		}
		return arrayList;
	}
}
