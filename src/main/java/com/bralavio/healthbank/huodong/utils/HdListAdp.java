package com.bralavio.healthbank.huodong.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bralavio.healthbank.R;

import java.util.ArrayList;

/**
 * 活动列表：标题、起止日期（sdate~edate）
 */
public class HdListAdp extends BaseAdapter {
	LayoutInflater mInflater;
	ArrayList<HdListMsg> list;

	public HdListAdp(Context context, ArrayList<HdListMsg> list) {
		mInflater = LayoutInflater.from(context);
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.hdlist_item, parent, false);
		}
		HdListMsg msg = list.get(position);
		((TextView) convertView.findViewById(R.id.tv_hdlist_item_title)).setText(msg.getAtitl());
		((TextView) convertView.findViewById(R.id.tv_hdlist_item_sedate)).setText(msg.getSdate() + "~" + msg.getEdate());
		return convertView;
	}
}
