package com.bralavio.healthbank.exam.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bralavio.healthbank.R;
import com.bralavio.healthbank.exam.model.bean.ReportMsg;

import java.util.List;

/**
 * One row per root screening report: name, date and a short text under the report icon.
 */
public class ReportAdp extends BaseAdapter {
	private List<ReportMsg> list;
	private Context context;

	public ReportAdp(List<ReportMsg> list, Context context) {
		this.list = list;
		this.context = context;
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_report, null);
		}
		ReportMsg msg = list.get(position);
		((TextView) convertView.findViewById(R.id.item_report_txt_name)).setText(msg.getName());
		((TextView) convertView.findViewById(R.id.item_report_txt_time)).setText(msg.getAdddate());
		((TextView) convertView.findViewById(R.id.item_report_txt_descrip)).setText(msg.getDescrip());
		return convertView;
	}
}
