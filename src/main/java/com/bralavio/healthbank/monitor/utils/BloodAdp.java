/*
 * Binds a list of blood readings to list rows showing date, time, period, value, assessment and a
 * remark that can be expanded row by row. A parallel list of "1"/"2" strings records each row's
 * expanded state by position. Tapping a row's arrow flips its flag and calls notifyDataSetChanged,
 * and the next getView applies the new visibility. setList must run before rows are drawn, because
 * the constructor leaves the flag list empty and every bind reads the flag at its position.
 */
package com.bralavio.healthbank.monitor.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralavio.healthbank.R;

import java.util.ArrayList;
import java.util.List;

public class BloodAdp extends BaseAdapter {
	private static final String show = "1";
	private static final String noshow = "2";
	List<BloodMsg> list;
	LayoutInflater mInflater;
	ViewHolder holder;
	/**
	 * Holds show ("1") or noshow ("2") for each position, indexed the same way as list.
	 */
	ArrayList<String> isShowRemark;

	public BloodAdp(Context context, List<BloodMsg> list) {
		mInflater = LayoutInflater.from(context);
		this.list = list;
		isShowRemark = new ArrayList<String>();
	}

	/**
	 * Appends one hidden flag per item after any flags already present without removing them, and
	 * rows look flags up by position.
	 */
	public void setList(List<BloodMsg> list) {
		this.list = list;
		for (int i = 0; i < list.size(); i++) {
			isShowRemark.add("2");
		}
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

	/**
	 * Returning false makes every row unselectable, so the only tap a row reacts to is the remark
	 * icon's own listener.
	 */
	@Override
	public boolean isEnabled(int position) {
		return false;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A row is inflated only when no recycled view is offered; its child views are looked up
		// once and kept in the holder stored as the tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.blood_list_item, null);
			holder = new ViewHolder();
			holder.tv_date = (TextView) convertView
					.findViewById(R.id.tv_blood_item_date);
			holder.tv_time = (TextView) convertView
					.findViewById(R.id.tv_blood_item_time);
			holder.tv_period = (TextView) convertView
					.findViewById(R.id.tv_blood_item_period);
			holder.tv_value = (TextView) convertView
					.findViewById(R.id.tv_blood_item_value);
			holder.tv_pingjia = (TextView) convertView
					.findViewById(R.id.tv_blood_item_pingjia);
			holder.iv_remark = (ImageView) convertView
					.findViewById(R.id.iv_blood_item_remark);
			holder.tv_remark = (TextView) convertView
					.findViewById(R.id.tv_blood_item_remark);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Binding runs on every call, because a recycled row still shows the data of the position
		// it last served.
		holder.setDate(list.get(position), position);
		return convertView;
	}

	private class ViewHolder {
		TextView tv_date;
		TextView tv_time;
		TextView tv_period;
		TextView tv_value;
		TextView tv_pingjia;
		TextView tv_remark;
		ImageView iv_remark;

		public void setDate(BloodMsg bloodms, final int position) {
			tv_date.setText(MonitorUtils.date_sdf.format(bloodms.getDate()));
			tv_time.setText(MonitorUtils.time_sdf.format(bloodms.getTime()));
			tv_period.setText(bloodms.getPeriod());
			tv_value.setText(bloodms.getBlood());
			tv_pingjia.setText(bloodms.getPingjia());
			tv_remark.setText("备注：" + bloodms.getRemark());
			if (isShowRemark.get(position).equals(show)) {
				tv_remark.setVisibility(View.VISIBLE);
			} else {
				tv_remark.setVisibility(View.GONE);
			}

			// An empty remark shows a divider and disables the icon; otherwise a new listener
			// capturing this position is attached on each bind.
			if ("".equals(bloodms.getRemark())) {
				iv_remark.setImageResource(R.drawable.icon_item_horizontal_divider);
				iv_remark.setClickable(false);
			} else {
				iv_remark.setImageResource(R.drawable.icon_item_down_arrow);
				iv_remark.setClickable(true);
				iv_remark.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (isShowRemark.get(position).equals(noshow)) {
							isShowRemark.set(position, show);
						} else {
							isShowRemark.set(position, noshow);
						}
						BloodAdp.this.notifyDataSetChanged();
					}
				});
			}
		}
	}
}
