package com.bralavio.healthbank.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bralavio.healthbank.R;
import com.bralavio.healthbank.user.record.bean.RecordMsg;

import java.util.ArrayList;

/**
 * 健康档案列表：序号、日期和描述；持有调用者的列表，调用者追加后notify即可
 */
public class RecordDesAdp extends BaseAdapter {
	private final LayoutInflater inflater;
	protected ArrayList<RecordMsg> list;

	public RecordDesAdp(Context context, ArrayList<RecordMsg> list) {
		this.inflater = LayoutInflater.from(context);
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public RecordMsg getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.record_des_item, parent, false);
		}
		RecordMsg msg = list.get(position);
		((TextView) convertView.findViewById(R.id.tv_oder)).setText(msg.getRn());
		((TextView) convertView.findViewById(R.id.tv_date)).setText(msg.getAdddate());
		((TextView) convertView.findViewById(R.id.tv_describe)).setText(msg.getDescriptorer());
		return convertView;
	}
}
