/*
 * Binds each RecordMsg to a three-text row. findViews runs once per inflated row, and freshViews
 * runs on every bind, putting the sequence number, the date and the description into txt1 to txt3.
 */
package com.bralavio.healthbank.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bralavio.healthbank.R;
import com.bralavio.healthbank.common.widget.SimpleAdp;
import com.bralavio.healthbank.common.widget.ViewHolder;
import com.bralavio.healthbank.user.record.bean.RecordMsg;

import java.util.ArrayList;

/**
 * 健康档案列表：序号、日期和描述；持有调用者的列表，调用者追加后notify即可
 */
public class RecordDesAdp extends SimpleAdp<RecordMsg> {

	public RecordDesAdp(Context context, ArrayList<RecordMsg> list) {
		super(context, list);
	}

	@Override
	public int getLayoutId() {
		return R.layout.record_des_item;
	}

	@Override
	public void findViews(View convertView, ViewHolder holder) {
		holder.txt1 = (TextView) convertView.findViewById(R.id.tv_oder);
		holder.txt2 = (TextView) convertView.findViewById(R.id.tv_date);
		holder.txt3 = (TextView) convertView.findViewById(R.id.tv_describe);
	}

	@Override
	public void freshViews(ViewHolder holder, RecordMsg msg) {
		holder.txt1.setText(msg.getRn());
		holder.txt2.setText(msg.getAdddate());
		holder.txt3.setText(msg.getDescriptorer());
	}
}
