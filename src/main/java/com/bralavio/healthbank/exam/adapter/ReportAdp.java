/*
 * Binds each ReportMsg to item_report. findViews stores the name, time and description views in
 * txt1 to txt3 once per inflated row, and freshViews writes the name, add date and description on
 * every bind.
 */
package com.bralavio.healthbank.exam.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bralavio.healthbank.R;
import com.bralavio.healthbank.common.widget.SimpleAdp;
import com.bralavio.healthbank.common.widget.ViewHolder;
import com.bralavio.healthbank.exam.model.bean.ReportMsg;

import java.util.List;

/**
 * One row per root screening report: name, date and a short text under the report icon.
 */
public class ReportAdp extends SimpleAdp<ReportMsg> {

	/**
	 * Takes the list before the context, the reverse of SimpleAdp, and passes the caller's own
	 * list as the data.
	 */
	public ReportAdp(List<ReportMsg> list, Context context) {
		super(context, list);
	}

	@Override
	public int getLayoutId() {
		return R.layout.item_report;
	}

	@Override
	public void findViews(View convertView, ViewHolder holder) {
		holder.txt1 = (TextView) convertView.findViewById(R.id.item_report_txt_name);
		holder.txt2 = (TextView) convertView.findViewById(R.id.item_report_txt_time);
		holder.txt3 = (TextView) convertView.findViewById(R.id.item_report_txt_descrip);
	}

	@Override
	public void freshViews(ViewHolder holder, ReportMsg msg) {
		holder.txt1.setText(msg.getName());
		holder.txt2.setText(msg.getAdddate());
		holder.txt3.setText(msg.getDescrip());
	}
}
